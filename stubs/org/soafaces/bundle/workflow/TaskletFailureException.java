package org.soafaces.bundle.workflow;

/**
 * Stand-in for the SOAFaces tasklet API: thrown by a tasklet to fail its run.
 */
public class TaskletFailureException extends RuntimeException {

	public TaskletFailureException(String sMessageIn) {
		super(sMessageIn);
	}
}
