/*
 * Runs a Hadoop MapReduce job as a workflow tasklet. onExecute builds a Configuration from the
 * input bean's file-system and job-tracker addresses, lets a reflectively loaded JobSetupInf
 * produce the JobConf, then either reattaches to an earlier job or submits a new one. Job identity
 * is kept in "jtid" and "id" cookies: run scope serves retries, and app scope serves the
 * one-job-at-a-time mode. submitMyJob writes both scopes and getExistingHadoopRunningJob turns
 * them back into a job. The tasklet then polls the job every five seconds, reporting map and
 * reduce percentages, and ends with a success or error status, while I/O failures become status
 * -1.
 */
package org.melmevio.hadooprunjob.workflow;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapred.JobClient;
import org.apache.hadoop.mapred.JobConf;
import org.apache.hadoop.mapred.JobID;
import org.apache.hadoop.mapred.RunningJob;
import org.apache.hadoop.net.NetUtils;
import org.melmevio.hadooprunjob.client.HRunJobInput;
import org.melmevio.hadooprunjob.client.HRunJobOutput;
import org.soafaces.bundle.client.rpc.TaskletStatus.Scope;
import org.soafaces.bundle.workflow.JobContext;
import org.soafaces.bundle.workflow.Tasklet;
import org.soafaces.bundle.workflow.TaskletFailureException;
import org.soafaces.bundle.workflow.TaskletInputContext;
import org.soafaces.bundle.workflow.TaskletOutputContext;

public class HRunJob implements Tasklet {

	private boolean				_bAllowOnlyOneAtTime	= true;

	@Override
	public void onExecute(TaskletInputContext tictx, TaskletOutputContext tocx) {

		HRunJobInput inB = (HRunJobInput) tictx.getInputBean();
		HRunJobOutput outB = (HRunJobOutput) tocx.getOutputBean();
		JobContext jctx = tictx.getJobContext();

		Logger log = Logger.getLogger("myLogger");
		log.log(Level.INFO, "Starting");

		JobClient client = null;
		RunningJob runningJob = null;

		try {

			Configuration coreDefaultConf = new Configuration();

			coreDefaultConf.set("fs.default.name", inB.getFsDefaultNameURL() + ":" + inB.getFsDefaultNamePort());
			coreDefaultConf.set("mapred.job.tracker", inB.getJobTrackerURL() + ":" + inB.getJobTrackerPort());

			JobSetupInf jsi = null;
			try {
				// Class.newInstance needs an accessible no-argument constructor, and each
				// reflective failure becomes a TaskletFailureException with its own message.
				jsi = (JobSetupInf) Class.forName(inB.getCustomHadoopSetupClass()).newInstance();
			}
			catch (InstantiationException e) {
				throw new TaskletFailureException("Problem creating job. Custom JobSetupInf class not able to construct");
			}
			catch (IllegalAccessException e) {
				throw new TaskletFailureException("Problem creating job. Custom JobSetupInf class not accessable");
			}
			catch (ClassNotFoundException e) {
				throw new TaskletFailureException("Problem creating job. Custom JobSetupInf class not found");
			}

			JobConf conf = jsi.initializeHadoopJob(coreDefaultConf, inB.getJobName());
			// Set after setup so the input bean's name wins over any name the setup class chose.
			conf.setJobName(inB.getJobName());

			// Running the job:

			log.log(Level.INFO, "Creating JobClient");
			InetSocketAddress jobTrackerIsa = NetUtils.createSocketAddr(inB.getJobTrackerURL(), inB.getJobTrackerPort());
			client = new JobClient(jobTrackerIsa, conf);

			// On retry, run-scope cookies name the job this run already submitted. A jtid without
			// an id cannot be rebuilt into a JobID, while no cookies at all fall through to a
			// fresh submission.
			if (tictx.isRetry()) {
				String str_jtid = tictx.getCookie("jtid", Scope.RUN_SCOPE);
				String str_id = tictx.getCookie("id", Scope.RUN_SCOPE);
				if ((str_jtid != null) && (str_id == null)) {
					throw new TaskletFailureException("cookie in inconsistent state and thus can't retry this tasklet");
				}
				else if ((str_jtid != null) && (str_id != null)) {
					runningJob = this.getExistingHadoopRunningJob(client, str_jtid, str_id);
				}
			}

			if (runningJob == null) {

				// In one-at-a-time mode the app-scope cookies point at the last job submitted by
				// any run. It is reused only while still running, and a missing or finished job
				// leads to a new submission.
				if (inB.isAllowOneJobAtTime()) {
					String str_jtid = tictx.getCookie("jtid", Scope.APP_SCOPE);
					String str_id = tictx.getCookie("id", Scope.APP_SCOPE);

					if ((str_jtid != null) && (str_id != null)) {
						runningJob = this.getExistingHadoopRunningJob(client, str_jtid, str_id);
						if ((runningJob == null) || (runningJob.isComplete())) {
							runningJob = this.submitMyJob(client, conf, tictx, tocx, log);
						}
						else {
							log.log(Level.INFO, "Found existing Hadoop job running");
						}
					}
					else {
						runningJob = this.submitMyJob(client, conf, tictx, tocx, log);
					}
				}
				else { // otherwise we are just running a Hadoop job no
						// matter what
					runningJob = this.submitMyJob(client, conf, tictx, tocx, log);
				}
			}

			if (runningJob != null) {

				log.log(Level.INFO, "ID:" + runningJob.getID().getId() + " | JTID:" + runningJob.getID().getJtIdentifier());

				log.log(Level.INFO, "Waiting for Job to complete");

				boolean stillRunning = true;
				try {
					// Progress is reported even on the pass that sees completion, so the final
					// percentages show before the loop exits; e.g. mapProgress 0.456 gives
					// (int)45.6, which is "Map:45%".
					while (stillRunning) {
						if (runningJob.isComplete()) {
							stillRunning = false;
						}

						tocx.setCustomStatusMessage("Map:" + ((int) (runningJob.mapProgress() * 100.00f)) + "%"
								+ " | Reduce:" + ((int) (runningJob.reduceProgress() * 100.00f)) + "%");

						if (stillRunning) {
							synchronized (this) {
								// Waits up to five seconds on this object's monitor between polls.
								this.wait(5 * 1000);
							}
						}
					}
				}
				catch (InterruptedException e) {
					// Restores the interrupt flag before failing so callers can still see it.
					Thread.currentThread().interrupt();
					throw new TaskletFailureException("Interrupted while waiting for the Hadoop job to complete");
				}

				String bComplete = runningJob.isComplete() ? "yes" : "no";
				String bSuc = runningJob.isSuccessful() ? "yes" : "no";
				String msg = runningJob.isSuccessful() ? "success" : "error";

				log.log(Level.INFO, "Complete: " + bComplete + ", Successful: " + bSuc);

				tocx.setCustomStatusMessage(msg);
				jctx.setCustomStatusMessage(msg);

			}
			else {
				throw new TaskletFailureException("Not able to run Hadoop job");
			}
		}
		catch (IOException e) {
			// I/O failures are logged and reported as status -1 on both contexts instead of
			// propagating.
			log.log(Level.SEVERE, "Problem", e);

			tocx.setCustomStatus(-1, e.getMessage());
			jctx.setCustomStatus(-1, e.getMessage());
		}
		finally {
			// Closed on every path once created, including failures.
			if (client != null) {
				try {
					client.close();
				}
				catch (IOException e) {
					log.log(Level.SEVERE, "Problem closing JobClient", e);

				}
			}
		}
	}

	private RunningJob submitMyJob(JobClient client, JobConf conf, TaskletInputContext tx_in, TaskletOutputContext tx_out,
			Logger log) throws FileNotFoundException, IOException {

		RunningJob aJob = null;

		log.log(Level.INFO, "Submitting new Hadoop Job");
		aJob = client.submitJob(conf);
		// Written in both scopes: run scope lets a retry of this run reattach, and app scope lets
		// later runs find the job in one-at-a-time mode.
		tx_out.setCookie("jtid", aJob.getID().getJtIdentifier(), Scope.RUN_SCOPE);
		tx_out.setCookie("id", String.valueOf(aJob.getID().getId()), Scope.RUN_SCOPE);

		tx_out.setCookie("jtid", aJob.getID().getJtIdentifier(), Scope.APP_SCOPE);
		tx_out.setCookie("id", String.valueOf(aJob.getID().getId()), Scope.APP_SCOPE);

		return aJob;
	}

	private RunningJob getExistingHadoopRunningJob(JobClient client, String jtid, String id) throws IOException {
		// A non-numeric id makes parseInt throw NumberFormatException. Callers treat a null result
		// from getJob as no existing job.
		int jobNumber = Integer.parseInt(id);
		return client.getJob(new JobID(jtid, jobNumber));
	}

}
