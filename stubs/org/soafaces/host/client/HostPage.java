package org.soafaces.host.client;

import java.util.Date;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.RootPanel;

import org.melmevio.hadooprunjob.client.HRunJobCustomizer;
import org.melmevio.hadooprunjob.client.HRunJobInput;
import org.melmevio.hadooprunjob.client.HRunJobOutput;
import org.melmevio.hadooprunjob.client.HRunJobRuntimeViewer;
import org.soafaces.bundle.client.rpc.AppCookie;
import org.soafaces.bundle.client.rpc.SuccessFailCallback;
import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.ui.WebletContext;

/**
 * Stand-in for the SOAFaces host (JobServer's web pages): shows the customizer for a new input bean
 * and, once it is saved, the runtime viewer of a run. The cookies take jtid and id, and the status
 * message takes status, from the page's URL parameters.
 */
public class HostPage implements EntryPoint {

	public void onModuleLoad() {
		final HRunJobInput oInputBean = new HRunJobInput();
		final String sJtID = Window.Location.getParameter("jtid");
		final String sID = Window.Location.getParameter("id");
		AppCookie oAppCookie = new AppCookie();
		oAppCookie.setCookie("jtid", sJtID);
		oAppCookie.setCookie("id", sID);

		final HRunJobCustomizer oCustomizer = new HRunJobCustomizer();
		oCustomizer.init(oInputBean, new WebletContext(oAppCookie));
		RootPanel.get().add(oCustomizer);
		RootPanel.get().add(new Button("Save", new ClickHandler() {
			public void onClick(ClickEvent oClickEventIn) {
				oCustomizer.onSaveInputBean(new SuccessFailCallback() {
					public void returnSuccess() {
						TaskletStatus oStatus = new TaskletStatus();
						oStatus.setStartTime(new Date());
						oStatus.setCustomStatusMessage(Window.Location.getParameter("status"));
						oStatus.setCookie("jtid", sJtID, TaskletStatus.Scope.RUN_SCOPE);
						oStatus.setCookie("id", sID, TaskletStatus.Scope.RUN_SCOPE);
						HRunJobRuntimeViewer oViewer = new HRunJobRuntimeViewer();
						oViewer.init(oInputBean, new HRunJobOutput(), oStatus);
						RootPanel.get().clear();
						RootPanel.get().add(oViewer);
					}

					public void returnFailure() {
					}
				});
			}
		}));
	}
}
