package org.soafaces.bundle.client.ui;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.soafaces.bundle.client.rpc.TaskletStatus;

/**
 * Stand-in for the SOAFaces client API: a weblet that shows one tasklet run. The host hands it
 * input bean, output bean and the run's TaskletStatus with init.
 */
public abstract class SimplePOJORuntimeViewer extends Composite {

	private VerticalPanel	_oMainPanel	= new VerticalPanel();

	public SimplePOJORuntimeViewer() {
		initWidget(_oMainPanel);
	}

	public void init(IsSerializable oInputBeanIn, IsSerializable oOutputBeanIn, TaskletStatus oTaskletStatusIn) {
		buildUI(oInputBeanIn, oOutputBeanIn, oTaskletStatusIn);
	}

	protected abstract void buildUI(IsSerializable oInputBeanIn, IsSerializable oOutputBeanIn,
			TaskletStatus oTaskletStatusIn);

	/**
	 * @return the panel that holds the viewer
	 */
	public VerticalPanel getMainPanel() {
		return _oMainPanel;
	}
}
