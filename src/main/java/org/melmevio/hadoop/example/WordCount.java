/*
 * Counts how often each whitespace-separated token occurs, using the old mapred API: Map splits
 * each input line and emits the pair (token, 1) for every token, and Reduce adds up the counts
 * collected for each token.
 */
package org.melmevio.hadoop.example;

import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapred.MapReduceBase;
import org.apache.hadoop.mapred.Mapper;
import org.apache.hadoop.mapred.OutputCollector;
import org.apache.hadoop.mapred.Reducer;
import org.apache.hadoop.mapred.Reporter;

/**
 * The WordCount example run by WordCountJobSetupImpl: counts each whitespace separated word.
 */
public class WordCount {

	/**
	 * A single shared count of one, emitted with every token, so no new object is built per word.
	 */
	private static final IntWritable	ONE	= new IntWritable(1);

	public static class Map extends MapReduceBase implements Mapper<LongWritable, Text, Text, IntWritable> {

		/**
		 * One Text is reused for every token instead of allocating one per word.
		 */
		private Text	_oWord	= new Text();

		public void map(LongWritable key, Text value, OutputCollector<Text, IntWritable> output, Reporter reporter)
				throws IOException {
			// The line's position key is ignored; default delimiters are space, tab, newline,
			// carriage return and form feed, so a blank line emits nothing.
			StringTokenizer tokenizer = new StringTokenizer(value.toString());
			while (tokenizer.hasMoreTokens()) {
				_oWord.set(tokenizer.nextToken());
				output.collect(_oWord, ONE);
			}
		}
	}

	public static class Reduce extends MapReduceBase implements Reducer<Text, IntWritable, Text, IntWritable> {

		public void reduce(Text key, Iterator<IntWritable> values, OutputCollector<Text, IntWritable> output,
				Reporter reporter) throws IOException {
			int sum = 0;
			while (values.hasNext()) {
				sum += values.next().get();
			}
			// For values 1, 1 and 1 the sum is 3; pre-summed counts are added the same way.
			output.collect(key, new IntWritable(sum));
		}
	}
}
