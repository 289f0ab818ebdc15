package org.soafaces.bundle.workflow;

/**
 * Stand-in for the SOAFaces tasklet API (not served by any registry), written from HRunJob's calls:
 * a unit of work that a container such as JobServer runs.
 */
public interface Tasklet {
	void onExecute(TaskletInputContext tictx, TaskletOutputContext tocx);
}
