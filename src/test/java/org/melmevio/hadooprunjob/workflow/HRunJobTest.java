/*
 * Starts one local HDFS and JobTracker cluster, writes a small text file into it and runs the
 * HRunJob tasklet on it through onExecute, as a container would. The cases run in name order
 * because later ones reuse the first run's cookies and its output directory in HDFS. Every run
 * shares one TaskletStatus, which supplies the cookies to the tasklet and takes back its status
 * and cookies.
 */
package org.melmevio.hadooprunjob.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.melmevio.hadooprunjob.client.HRunJobInput;
import org.melmevio.hadooprunjob.client.HRunJobOutput;
import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.rpc.TaskletStatus.Scope;
import org.soafaces.bundle.workflow.JobContext;
import org.soafaces.bundle.workflow.TaskletFailureException;
import org.soafaces.bundle.workflow.TaskletInputContext;
import org.soafaces.bundle.workflow.TaskletOutputContext;
import org.soafaces.host.LocalHadoopCluster;

/**
 * Runs HRunJob as the container does, against one local cluster; the cases build on the first run.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HRunJobTest {

	/**
	 * Shared by all cases and set up once per class.
	 */
	private static LocalHadoopCluster	_oCluster;
	private static FileSystem			_oFs;
	/**
	 * Written by case a and read by cases b and c, so those fail if case a does not run first.
	 */
	private static TaskletStatus		_oFirstRun;

	@BeforeClass
	public static void startCluster() throws IOException {
		// Ports of 0 let the cluster pick free ones, and input() reads the chosen ports back.
		_oCluster = new LocalHadoopCluster(0, 0);
		_oFs = _oCluster.getDfsCluster().getFileSystem();
		try (OutputStream oOut = _oFs.create(new Path("input/words.txt"))) {
			// Word counts here are be 3, to 2, and not, or, quick 1 each, which case a expects in
			// the output.
			oOut.write("to be or not to be\nbe quick\n".getBytes("UTF-8"));
		}
	}

	@AfterClass
	public static void stopCluster() {
		_oCluster.shutdown();
	}

	/**
	 * Points the bean at the running cluster and names the job setup class to load.
	 */
	private HRunJobInput input(String sSetupClassIn) {
		HRunJobInput oInput = new HRunJobInput();
		oInput.setJobTrackerURL("localhost");
		oInput.setJobTrackerPort(_oCluster.getJobTrackerPort());
		oInput.setFsDefaultNameURL("hdfs://localhost");
		oInput.setFsDefaultNamePort(_oCluster.getFsPort());
		oInput.setCustomHadoopSetupClass(sSetupClassIn);
		return oInput;
	}

	/**
	 * Runs the tasklet with the given cookies, recording every status message it writes.
	 */
	private TaskletStatus run(HRunJobInput oInputIn, boolean bRetryIn, TaskletStatus oStatusIn, List<String> oMessagesIn) {
		TaskletOutputContext oOutputCtx = new TaskletOutputContext(new HRunJobOutput(), oStatusIn) {
			@Override
			public void setCustomStatusMessage(String sMessageIn) {
				super.setCustomStatusMessage(sMessageIn);
				// Still stores the message through super, so the status keeps the last message
				// while this list keeps all of them.
				oMessagesIn.add(sMessageIn);
			}
		};
		new HRunJob().onExecute(new TaskletInputContext(oInputIn, new JobContext(), bRetryIn, oStatusIn), oOutputCtx);
		return oStatusIn;
	}

	@Test
	public void a_wordCountRunsToSuccessWithProgressAndCookies() throws IOException {
		List<String> oMessages = new ArrayList<String>();
		// Starts from an empty status with no cookies, so the job is submitted fresh.
		_oFirstRun = run(input(WordCountJobSetupImpl.class.getName()), false, new TaskletStatus(), oMessages);

		assertEquals("success", _oFirstRun.getCustomStatusMessage());
		assertTrue(oMessages.toString(), oMessages.get(0).matches("Map:\\d+% \\| Reduce:\\d+%"));
		try (InputStream oIn = _oFs.open(new Path("output/part-00000"))) {
			assertEquals("be\t3\nnot\t1\nor\t1\nquick\t1\nto\t2\n", IOUtils.toString(oIn, "UTF-8"));
		}
		// After the run, the job's cookies hold id 1 in both scopes and the same jtid in both
		// scopes.
		assertEquals("1", _oFirstRun.getCookie("id", Scope.RUN_SCOPE));
		assertEquals("1", _oFirstRun.getCookie("id", Scope.APP_SCOPE));
		assertEquals(_oFirstRun.getCookie("jtid", Scope.RUN_SCOPE), _oFirstRun.getCookie("jtid", Scope.APP_SCOPE));
	}

	@Test
	public void b_retryReattachesToTheSubmittedJob() {
		//A new submit would fail: output exists
		TaskletStatus oRetry = new TaskletStatus();
		// Copies the run scope cookies too, so the retry finds the first run's jtid and id.
		oRetry.getCookies().putAll(_oFirstRun.getCookies());
		assertEquals("success", run(input(WordCountJobSetupImpl.class.getName()), true, oRetry, new ArrayList<String>())
				.getCustomStatusMessage());
	}

	@Test
	public void c_finishedAppJobIsNotAttachedAndSubmitErrorEndsInMinusOne() {
		TaskletStatus oNext = new TaskletStatus();
		// Only app scope cookies are passed, as for a new run. The job they name has finished, so
		// a new submit is made, and it fails because the output directory already exists.
		oNext.setCookie("jtid", _oFirstRun.getCookie("jtid", Scope.APP_SCOPE), Scope.APP_SCOPE);
		oNext.setCookie("id", _oFirstRun.getCookie("id", Scope.APP_SCOPE), Scope.APP_SCOPE);
		run(input(WordCountJobSetupImpl.class.getName()), false, oNext, new ArrayList<String>());

		assertEquals(-1, oNext.getCustomStatus());
		assertTrue(oNext.getCustomStatusMessage(), oNext.getCustomStatusMessage().endsWith("output already exists"));
		// The failed submit leaves no run scope id.
		assertEquals(null, oNext.getCookie("id", Scope.RUN_SCOPE));
	}

	@Test(expected = TaskletFailureException.class)
	public void d_unknownSetupClassFails() {
		// A setup class name that cannot be loaded makes onExecute throw TaskletFailureException.
		run(input("no.such.JobSetup"), false, new TaskletStatus(), new ArrayList<String>());
	}
}
