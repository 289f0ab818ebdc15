package org.soafaces.bundle.workflow;

import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.rpc.TaskletStatus.Scope;

/**
 * Stand-in for the SOAFaces tasklet API: what the container hands a tasklet run, the input bean,
 * the job, the retry flag and the cookies kept from earlier runs.
 */
public class TaskletInputContext {

	private Object			_oInputBean;
	private JobContext		_oJobContext;
	private boolean			_bRetry;
	private TaskletStatus	_oCookies;

	public TaskletInputContext(Object oInputBeanIn, JobContext oJobContextIn, boolean bRetryIn, TaskletStatus oCookiesIn) {
		_oInputBean = oInputBeanIn;
		_oJobContext = oJobContextIn;
		_bRetry = bRetryIn;
		_oCookies = oCookiesIn;
	}

	/**
	 * @return the input bean
	 */
	public Object getInputBean() {
		return _oInputBean;
	}

	/**
	 * @return the job context
	 */
	public JobContext getJobContext() {
		return _oJobContext;
	}

	/**
	 * @return true when this run retries an earlier one
	 */
	public boolean isRetry() {
		return _bRetry;
	}

	public String getCookie(String sNameIn, Scope oScopeIn) {
		return _oCookies.getCookie(sNameIn, oScopeIn);
	}
}
