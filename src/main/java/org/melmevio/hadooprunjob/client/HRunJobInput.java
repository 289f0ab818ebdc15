package org.melmevio.hadooprunjob.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * GWT RPC bean carrying the job configuration. Defaults are empty URLs, ports 0, job name
 * "NoName", the WordCount setup class, and one job at a time enabled.
 */
public class HRunJobInput implements IsSerializable {

	//Member variables
	private String jobTrackerURL = "";
	/**
	 * 0 stands for not set. The customizer shows it as "0", which is accepted on save.
	 */
	private int    jobTrackerPort = 0;
	/**
	 * An empty value means no admin URL, and the status tab's details button then ignores clicks.
	 */
	private String jobTrackerAdminURL = "";
	private String fsDefaultNameURL = "";
	private int    fsDefaultNamePort = 0;
	private String jobName = "NoName";
	
	//The Hadoop Example WordCount class chosen as a default
	private String customHadoopSetupClass = "org.melmevio.hadooprunjob.workflow.WordCountJobSetupImpl";
	
	private boolean allowOneJobAtTime = true;
	
	
	/**
	 * GWT RPC serialization needs a public no-argument constructor.
	 */
	public HRunJobInput() {
		super();
		
	}


	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}


	/**
	 * @param jobName the jobName to set
	 */
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}


	/**
	 * @return the fsDefaultNamePort
	 */
	public int getFsDefaultNamePort() {
		return fsDefaultNamePort;
	}


	/**
	 * @param fsDefaultNamePort the fsDefaultNamePort to set
	 */
	public void setFsDefaultNamePort(int fsDefaultNamePort) {
		this.fsDefaultNamePort = fsDefaultNamePort;
	}


	/**
	 * @return the fsDefaultNameURL
	 */
	public String getFsDefaultNameURL() {
		return fsDefaultNameURL;
	}


	/**
	 * @param fsDefaultNameURL the fsDefaultNameURL to set
	 */
	public void setFsDefaultNameURL(String fsDefaultNameURL) {
		this.fsDefaultNameURL = fsDefaultNameURL;
	}


	/**
	 * @return the jobTrackerPort
	 */
	public int getJobTrackerPort() {
		return jobTrackerPort;
	}


	/**
	 * @param jobTrackerPort the jobTrackerPort to set
	 */
	public void setJobTrackerPort(int jobTrackerPort) {
		this.jobTrackerPort = jobTrackerPort;
	}


	/**
	 * @return the jobTrackerURL
	 */
	public String getJobTrackerURL() {
		return jobTrackerURL;
	}


	/**
	 * @param jobTrackerURL the jobTrackerURL to set
	 */
	public void setJobTrackerURL(String jobTrackerURL) {
		this.jobTrackerURL = jobTrackerURL;
	}


	/**
	 * @return the allowOneJobAtTime
	 */
	public boolean isAllowOneJobAtTime() {
		return allowOneJobAtTime;
	}


	/**
	 * @param allowOneJobAtTime the allowOneJobAtTime to set
	 */
	public void setAllowOneJobAtTime(boolean allowOneJobAtTime) {
		this.allowOneJobAtTime = allowOneJobAtTime;
	}


	/**
	 * @return the customHadoopSetupClass
	 */
	public String getCustomHadoopSetupClass() {
		return customHadoopSetupClass;
	}


	/**
	 * @param customHadoopSetupClass the customHadoopSetupClass to set
	 */
	public void setCustomHadoopSetupClass(String customHadoopSetupClass) {
		this.customHadoopSetupClass = customHadoopSetupClass;
	}


	/**
	 * @return the jobTrackerAdminURL
	 */
	public String getJobTrackerAdminURL() {
		return jobTrackerAdminURL;
	}


	/**
	 * @param jobTrackerAdminURL the jobTrackerAdminURL to set
	 */
	public void setJobTrackerAdminURL(String jobTrackerAdminURL) {
		this.jobTrackerAdminURL = jobTrackerAdminURL;
	}
	
	
}
