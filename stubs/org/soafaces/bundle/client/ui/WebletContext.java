package org.soafaces.bundle.client.ui;

import org.soafaces.bundle.client.rpc.AppCookie;
import org.soafaces.bundle.client.rpc.FetchAppCookieCallback;

/**
 * Stand-in for the SOAFaces client API: what the host offers a weblet, here the app cookie it holds.
 */
public class WebletContext {

	private AppCookie	_oAppCookie;

	public WebletContext(AppCookie oAppCookieIn) {
		_oAppCookie = oAppCookieIn;
	}

	public void fetchAppCookie(FetchAppCookieCallback oCallbackIn) {
		oCallbackIn.onFetchAppCookieSuccess(_oAppCookie);
	}
}
