package org.soafaces.bundle.client.rpc;

import java.util.HashMap;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in for the SOAFaces client API: the app scope cookies that the host holds for a tasklet.
 */
public class AppCookie implements IsSerializable {

	private HashMap<String, String>	_oCookies	= new HashMap<String, String>();

	public String getCookie(String sNameIn) {
		return _oCookies.get(sNameIn);
	}

	public void setCookie(String sNameIn, String sValueIn) {
		_oCookies.put(sNameIn, sValueIn);
	}
}
