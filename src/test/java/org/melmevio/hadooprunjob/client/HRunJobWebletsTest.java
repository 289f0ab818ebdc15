/*
 * Checks the customizer and runtime viewer weblets in GWT's test browser by finding their widgets
 * at fixed grid and panel positions and asserting on the text they show. The customizer is saved
 * three times with more of its form filled in each time, and it passes only once the JobTracker
 * and HDFS host and numeric ports are all given.
 */
package org.melmevio.hadooprunjob.client;

import java.util.Date;

import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.TextBox;

import org.soafaces.bundle.client.rpc.AppCookie;
import org.soafaces.bundle.client.rpc.SuccessFailCallback;
import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.ui.WebletContext;

/**
 * The weblets as the host page shows them, in HtmlUnit.
 */
public class HRunJobWebletsTest extends GWTTestCase {

	private Boolean	_oSaved	= null;

	@Override
	public String getModuleName() {
		return "org.melmevio.hadooprunjob.HRunJob";
	}

	/**
	 * Reads the answer right after calling onSaveInputBean, so this relies on the customizer
	 * calling back before it returns; the field keeps the last answer between calls.
	 */
	private boolean save(HRunJobCustomizer oCustomizerIn) {
		oCustomizerIn.onSaveInputBean(new SuccessFailCallback() {
			public void returnSuccess() {
				_oSaved = Boolean.TRUE;
			}

			public void returnFailure() {
				_oSaved = Boolean.FALSE;
			}
		});
		return _oSaved.booleanValue();
	}

	public void testCustomizerValidatesAndSavesTheForm() {
		HRunJobInput oBean = new HRunJobInput();
		AppCookie oAppCookie = new AppCookie();
		oAppCookie.setCookie("jtid", "201301010000");
		oAppCookie.setCookie("id", "7");
		HRunJobCustomizer oCustomizer = new HRunJobCustomizer();
		oCustomizer.init(oBean, new WebletContext(oAppCookie));
		FlexTable oGrid = (FlexTable) oCustomizer.getMainPanel().getWidget(1);
		HorizontalPanel oJobTracker = (HorizontalPanel) oGrid.getWidget(1, 1);
		HorizontalPanel oFsDefaultName = (HorizontalPanel) oGrid.getWidget(3, 1);

		// Row 7 shows the app cookie from the context, here jtid=201301010000 and id=7 joined by
		// two spaces, a bar and two spaces.
		assertEquals("jtid=201301010000  |  id=7", ((TextBox) oGrid.getWidget(7, 1)).getText());
		// Nothing is typed in yet, so the JobTracker host is empty and the save must fail.
		assertFalse("empty JobTracker", save(oCustomizer));

		((TextBox) oJobTracker.getWidget(0)).setText("localhost");
		((TextBox) oJobTracker.getWidget(2)).setText("x9001");
		// The host is now set but the port x9001 is not a number, so the save still fails.
		assertFalse("non-numeric port", save(oCustomizer));

		((TextBox) oJobTracker.getWidget(2)).setText("9001");
		((TextBox) oFsDefaultName.getWidget(0)).setText("hdfs://localhost");
		((TextBox) oFsDefaultName.getWidget(2)).setText("9000");
		assertTrue(save(oCustomizer));
		assertEquals("localhost", oBean.getJobTrackerURL());
		assertEquals(9001, oBean.getJobTrackerPort());
		assertEquals(9000, oBean.getFsDefaultNamePort());
		// The admin URL was never typed in, and it is saved as an empty string, not null.
		assertEquals("", oBean.getJobTrackerAdminURL());
	}

	public void testRuntimeViewerShowsTheRun() {
		TaskletStatus oStatus = new TaskletStatus();
		oStatus.setStartTime(new Date(0));
		oStatus.setCustomStatusMessage("Map:100% | Reduce:50%");
		HRunJobRuntimeViewer oViewer = new HRunJobRuntimeViewer();
		oViewer.init(new HRunJobInput(), new HRunJobOutput(), oStatus);
		TabPanel oTabs = (TabPanel) oViewer.getMainPanel().getWidget(0);
		FlexTable oGrid = (FlexTable) ((HRunJobOutputContainer) oTabs.getWidget(1)).getWidget(1);

		// Date(0) is matched only by shape, such as three-letter day and month then hh:mm:ss, so
		// the check holds in any time zone.
		assertTrue(oGrid.getText(1, 1), oGrid.getText(1, 1).matches("\\w{3} \\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The status has no end time set, and row 2 reads NA.
		assertEquals("NA", oGrid.getText(2, 1));
		assertEquals("Map:100% | Reduce:50%", oGrid.getText(3, 1));
	}
}
