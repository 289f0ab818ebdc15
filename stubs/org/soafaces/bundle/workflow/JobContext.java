package org.soafaces.bundle.workflow;

import org.soafaces.bundle.client.rpc.TaskletStatus;

/**
 * Stand-in for the SOAFaces tasklet API: the job that runs the tasklet, with its own custom status.
 */
public class JobContext {

	private TaskletStatus	_oStatus	= new TaskletStatus();

	public void setCustomStatusMessage(String sMessageIn) {
		_oStatus.setCustomStatusMessage(sMessageIn);
	}

	public void setCustomStatus(int iStatusIn, String sMessageIn) {
		_oStatus.setCustomStatus(iStatusIn, sMessageIn);
	}
}
