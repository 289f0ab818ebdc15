/*
 * Configures a word-count MapReduce job. It copies the given Configuration into a JobConf and uses
 * WordCount's Map as mapper and its Reduce as both combiner and reducer. Input is read as text,
 * and output is written as text with Text keys and IntWritable counts.
 */
package org.melmevio.hadooprunjob.workflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.filecache.DistributedCache;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.FileInputFormat;
import org.apache.hadoop.mapred.FileOutputFormat;
import org.apache.hadoop.mapred.JobConf;
import org.apache.hadoop.mapred.TextInputFormat;
import org.apache.hadoop.mapred.TextOutputFormat;
import org.melmevio.hadoop.example.WordCount;

public class WordCountJobSetupImpl implements JobSetupInf {

	public JobConf initializeHadoopJob(Configuration conf, String jobName) {

		JobConf jobConf = new JobConf(conf);
		jobConf.setJarByClass(WordCount.class);

		jobConf.setOutputKeyClass(Text.class);
		jobConf.setOutputValueClass(IntWritable.class);

		jobConf.setMapperClass(WordCount.Map.class);
		jobConf.setCombinerClass(WordCount.Reduce.class);
		jobConf.setReducerClass(WordCount.Reduce.class);

		jobConf.setInputFormat(TextInputFormat.class);
		jobConf.setOutputFormat(TextOutputFormat.class);

		// With this fixed argument list the job reads from "input" and writes to "output", both
		// relative paths on the default file system.
		String[] args = new String[2];
		args[0] = "input";
		args[1] = "output";

		List<String> other_args = new ArrayList<String>();
		for (int i = 0; i < args.length; ++i) {
			// A "-skip" entry consumes the next entry as a cached pattern file, and every other
			// entry is kept in order as a path argument.
			if ("-skip".equals(args[i])) {
				DistributedCache.addCacheFile(new Path(args[++i]).toUri(), conf);
				conf.setBoolean("wordcount.skip.patterns", true);
			}
			else {
				other_args.add(args[i]);
			}
		}

		// The first kept argument becomes the input path and the second the output path.
		FileInputFormat.addInputPath(jobConf, new Path(other_args.get(0)));
		FileOutputFormat.setOutputPath(jobConf, new Path(other_args.get(1)));

		return jobConf;
	}

}
