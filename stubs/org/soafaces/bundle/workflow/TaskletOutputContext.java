package org.soafaces.bundle.workflow;

import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.rpc.TaskletStatus.Scope;

/**
 * Stand-in for the SOAFaces tasklet API: where a tasklet run writes its output bean, custom status
 * and cookies; the container keeps them in the run's TaskletStatus.
 */
public class TaskletOutputContext {

	private Object			_oOutputBean;
	private TaskletStatus	_oStatus;

	public TaskletOutputContext(Object oOutputBeanIn, TaskletStatus oStatusIn) {
		_oOutputBean = oOutputBeanIn;
		_oStatus = oStatusIn;
	}

	/**
	 * @return the output bean
	 */
	public Object getOutputBean() {
		return _oOutputBean;
	}

	public void setCustomStatusMessage(String sMessageIn) {
		_oStatus.setCustomStatusMessage(sMessageIn);
	}

	public void setCustomStatus(int iStatusIn, String sMessageIn) {
		_oStatus.setCustomStatus(iStatusIn, sMessageIn);
	}

	public void setCookie(String sNameIn, String sValueIn, Scope oScopeIn) {
		_oStatus.setCookie(sNameIn, sValueIn, oScopeIn);
	}
}
