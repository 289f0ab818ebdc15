package org.soafaces.host;

import java.io.File;
import java.io.IOException;

import org.apache.hadoop.hdfs.MiniDFSCluster;
import org.apache.hadoop.mapred.JobConf;
import org.apache.hadoop.mapred.MiniMRCluster;

/**
 * Launcher, not part of the bundle: starts a local Hadoop 1.2.1 cluster (NameNode, DataNode,
 * JobTracker with its web UI, TaskTracker) from hadoop-test's MiniDFSCluster and MiniMRCluster, for
 * HRunJob to run against. Its data and logs go under target/hadoop.
 */
public class LocalHadoopCluster {

	private MiniDFSCluster	_oDfsCluster;
	private MiniMRCluster	_oMrCluster;

	/**
	 * Starts the cluster; a port of 0 takes a free one.
	 */
	public LocalHadoopCluster(int iFsPortIn, int iJobTrackerPortIn) throws IOException {
		File oDir = new File("target/hadoop").getAbsoluteFile();
		System.setProperty("hadoop.log.dir", new File(oDir, "logs").getPath());
		System.setProperty("test.build.data", new File(oDir, "data").getPath());
		_oDfsCluster = new MiniDFSCluster(iFsPortIn, new JobConf(), 1, true, true, null, null);
		_oMrCluster = new MiniMRCluster(iJobTrackerPortIn, 0, 1, "hdfs://localhost:" + getFsPort(), 1);
	}

	/**
	 * @return the HDFS (fs.default.name) port
	 */
	public int getFsPort() {
		return _oDfsCluster.getNameNodePort();
	}

	/**
	 * @return the JobTracker (mapred.job.tracker) port
	 */
	public int getJobTrackerPort() {
		return _oMrCluster.getJobTrackerPort();
	}

	/**
	 * @return the JobTracker admin URL, its web UI
	 */
	public String getAdminURL() {
		return "http://localhost:" + _oMrCluster.getJobTrackerRunner().getJobTrackerInfoPort();
	}

	/**
	 * @return the HDFS client of the cluster
	 */
	public MiniDFSCluster getDfsCluster() {
		return _oDfsCluster;
	}

	public void shutdown() {
		_oMrCluster.shutdown();
		_oDfsCluster.shutdown();
	}

	public static void main(String[] args) throws Exception {
		LocalHadoopCluster oCluster = new LocalHadoopCluster(9000, 9001);
		System.out.println("fs.default.name:    hdfs://localhost:" + oCluster.getFsPort());
		System.out.println("mapred.job.tracker: localhost:" + oCluster.getJobTrackerPort());
		System.out.println("JobTracker admin URL: " + oCluster.getAdminURL());
		System.out.println("Running; stop with Ctrl-C");
		Thread.currentThread().join();
	}
}
