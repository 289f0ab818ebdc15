package org.melmevio.hadooprunjob.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Output bean of the run job; reportBody is null until it is set.
 */
public class HRunJobOutput implements IsSerializable {
	
	private String reportBody = null;

	public HRunJobOutput() {}


	/**
	 * @return the reportBody
	 */
	public String getReportBody() {
		return reportBody;
	}


	/**
	 * @param reportBody the reportBody to set
	 */
	public void setReportBody(String reportBody) {
		this.reportBody = reportBody;
	}
	
}
