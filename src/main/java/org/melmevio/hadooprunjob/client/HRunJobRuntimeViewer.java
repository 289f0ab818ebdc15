/*
 * Builds the runtime view of a job run as a two-tab panel. The first tab shows the read-only
 * Hadoop connection settings, the second shows job status, and the status tab is selected before
 * the panel is added to the main panel.
 */
package org.melmevio.hadooprunjob.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.TabPanel;

import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.ui.SimplePOJORuntimeViewer;

public class HRunJobRuntimeViewer extends SimplePOJORuntimeViewer {

	private TabPanel _oTabPanel = new TabPanel();

	
	@Override
	protected void buildUI(IsSerializable oInputBeanIn , IsSerializable oOutputBeanIn, TaskletStatus oTaskletStatusIn) {

		//Build the first tab
		HRunJobInputContainer oInputContainer = new HRunJobInputContainer(oInputBeanIn);
		this._oTabPanel.add(oInputContainer, "Hadoop Run Config");
		
		//Build the next tab
		HRunJobOutputContainer oOutputContainer = new HRunJobOutputContainer(oInputBeanIn, oOutputBeanIn, oTaskletStatusIn);
		this._oTabPanel.add(oOutputContainer, "Hadoop Job Status");
		
		// Tabs are indexed in the order they were added, so index 1 opens the viewer on the status
		// tab.
		this._oTabPanel.selectTab(1);
		
		this.getMainPanel().add(this._oTabPanel);
	}
}
