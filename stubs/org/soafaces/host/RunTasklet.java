package org.soafaces.host;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.melmevio.hadooprunjob.client.HRunJobInput;
import org.melmevio.hadooprunjob.client.HRunJobOutput;
import org.melmevio.hadooprunjob.workflow.HRunJob;
import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.workflow.JobContext;
import org.soafaces.bundle.workflow.TaskletFailureException;
import org.soafaces.bundle.workflow.TaskletInputContext;
import org.soafaces.bundle.workflow.TaskletOutputContext;

/**
 * Launcher standing in for the SOAFaces container (JobServer): runs the HRunJob tasklet once, as the
 * container would, and prints its custom status messages as they come. Cookies are kept between runs
 * in tasklet-cookies.properties: app scope ones always, run scope ones only for a -retry run.
 * Usage: RunTasklet [-retry] jobTrackerHost jobTrackerPort fsDefaultNameURL fsDefaultNamePort jobName
 * [setupClass [allowOneJobAtTime]]
 */
public class RunTasklet {

	public static void main(String[] args) throws IOException {
		List<String> oArgs = new ArrayList<String>(Arrays.asList(args));
		boolean bRetry = oArgs.remove("-retry");
		HRunJobInput oInput = new HRunJobInput();
		oInput.setJobTrackerURL(oArgs.get(0));
		oInput.setJobTrackerPort(Integer.parseInt(oArgs.get(1)));
		oInput.setFsDefaultNameURL(oArgs.get(2));
		oInput.setFsDefaultNamePort(Integer.parseInt(oArgs.get(3)));
		oInput.setJobName(oArgs.get(4));
		if (oArgs.size() > 5) {
			oInput.setCustomHadoopSetupClass(oArgs.get(5));
		}
		if (oArgs.size() > 6) {
			oInput.setAllowOneJobAtTime(Boolean.parseBoolean(oArgs.get(6)));
		}

		//The container's cookie store
		File oCookieFile = new File("tasklet-cookies.properties");
		Properties oCookies = new Properties();
		if (oCookieFile.exists()) {
			try (FileReader oReader = new FileReader(oCookieFile)) {
				oCookies.load(oReader);
			}
		}
		TaskletStatus oStatus = new TaskletStatus();
		oStatus.setStartTime(new Date());
		for (String sKey : oCookies.stringPropertyNames()) {
			if (bRetry || sKey.startsWith(TaskletStatus.Scope.APP_SCOPE + ":")) {
				oStatus.getCookies().put(sKey, oCookies.getProperty(sKey));
			}
		}

		TaskletOutputContext oOutputCtx = new TaskletOutputContext(new HRunJobOutput(), oStatus) {
			@Override
			public void setCustomStatusMessage(String sMessageIn) {
				super.setCustomStatusMessage(sMessageIn);
				System.out.println("status: " + sMessageIn);
			}

			@Override
			public void setCookie(String sNameIn, String sValueIn, TaskletStatus.Scope oScopeIn) {
				super.setCookie(sNameIn, sValueIn, oScopeIn);
				saveCookies(oStatus, oCookieFile);
			}
		};
		int iExit = 0;
		try {
			new HRunJob().onExecute(new TaskletInputContext(oInput, new JobContext(), bRetry, oStatus), oOutputCtx);
			System.out.println("final status: " + oStatus.getCustomStatus() + " " + oStatus.getCustomStatusMessage());
		}
		catch (TaskletFailureException eExceptIn) {
			System.out.println("tasklet failed: " + eExceptIn.getMessage());
			iExit = 1;
		}

		saveCookies(oStatus, oCookieFile);
		for (Map.Entry<String, String> oCookie : oStatus.getCookies().entrySet()) {
			System.out.println("cookie " + oCookie.getKey() + " = " + oCookie.getValue());
		}
		System.exit(iExit);
	}

	/**
	 * Keeps the run's cookies as they are set, so that another run sees them at once.
	 */
	private static void saveCookies(TaskletStatus oStatusIn, File oCookieFileIn) {
		Properties oCookies = new Properties();
		oCookies.putAll(oStatusIn.getCookies());
		try (FileWriter oWriter = new FileWriter(oCookieFileIn)) {
			oCookies.store(oWriter, "tasklet cookies");
		}
		catch (IOException eExceptIn) {
			throw new UncheckedIOException(eExceptIn);
		}
	}
}
