package org.soafaces.bundle.client.rpc;

import java.util.Date;
import java.util.HashMap;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Stand-in for the SOAFaces client API (not served by any registry), written from its callers:
 * the state of one tasklet run, start and end time, custom status and cookies per scope.
 */
public class TaskletStatus implements IsSerializable {

	/** Run scope cookies live for one run and its retries; app scope cookies for all runs. */
	public enum Scope {
		RUN_SCOPE, APP_SCOPE
	}

	private Date					_oStartTime			= null;
	private Date					_oEndTime			= null;
	private int						_iCustomStatus		= 0;
	private String					_sCustomStatusMessage	= null;
	private HashMap<String, String>	_oCookies			= new HashMap<String, String>();

	/**
	 * @return the start time
	 */
	public Date getStartTime() {
		return _oStartTime;
	}

	public void setStartTime(Date oStartTimeIn) {
		_oStartTime = oStartTimeIn;
	}

	/**
	 * @return the end time, null while running
	 */
	public Date getEndTime() {
		return _oEndTime;
	}

	/**
	 * @return the custom status code
	 */
	public int getCustomStatus() {
		return _iCustomStatus;
	}

	/**
	 * @return the custom status message
	 */
	public String getCustomStatusMessage() {
		return _sCustomStatusMessage;
	}

	public void setCustomStatusMessage(String sMessageIn) {
		_sCustomStatusMessage = sMessageIn;
	}

	public void setCustomStatus(int iStatusIn, String sMessageIn) {
		_iCustomStatus = iStatusIn;
		_sCustomStatusMessage = sMessageIn;
	}

	/**
	 * @return every cookie, keyed by scope:name
	 */
	public HashMap<String, String> getCookies() {
		return _oCookies;
	}

	public String getCookie(String sNameIn, Scope oScopeIn) {
		return _oCookies.get(oScopeIn + ":" + sNameIn);
	}

	public void setCookie(String sNameIn, String sValueIn, Scope oScopeIn) {
		_oCookies.put(oScopeIn + ":" + sNameIn, sValueIn);
	}
}
