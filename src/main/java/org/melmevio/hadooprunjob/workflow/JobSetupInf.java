/*
 * Contract for classes that turn a base Hadoop Configuration and a job name into a ready-to-submit
 * JobConf.
 */
package org.melmevio.hadooprunjob.workflow;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.mapred.JobConf;

public interface JobSetupInf {
	JobConf initializeHadoopJob(Configuration coreDefaultConf, String jobName);
}
