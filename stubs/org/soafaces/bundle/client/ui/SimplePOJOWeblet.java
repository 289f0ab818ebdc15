package org.soafaces.bundle.client.ui;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.soafaces.bundle.client.rpc.SuccessFailCallback;

/**
 * Stand-in for the SOAFaces client API: a weblet that edits a tasklet's input bean. The host hands
 * it the bean and its context with init, then calls onSaveInputBean.
 */
public abstract class SimplePOJOWeblet extends Composite {

	private VerticalPanel	_oMainPanel	= new VerticalPanel();
	private WebletContext	_oContext	= null;

	public SimplePOJOWeblet() {
		initWidget(_oMainPanel);
	}

	public void init(IsSerializable oBeanIn, WebletContext oContextIn) {
		_oContext = oContextIn;
		buildUI(oBeanIn);
	}

	protected abstract void buildUI(IsSerializable oBeanIn);

	public abstract void onSaveInputBean(SuccessFailCallback callbackIn);

	/**
	 * @return the panel that holds the weblet
	 */
	public VerticalPanel getMainPanel() {
		return _oMainPanel;
	}

	/**
	 * @return the host's context
	 */
	public WebletContext getContext() {
		return _oContext;
	}
}
