/*
 * Counts all partitions of a 14-element set in two ways and reports time and heap use for each:
 * testLoop steps a hand-written array of block indices, and testNew drives PartitionIteratorNew.
 * Both print their count, so the two numbers can be compared by eye.
 */
package tests.iterator;

import java.util.ArrayList;

import sellaRix.Iterator.PartitionIteratorNew;

import org.junit.Test;

public class PartitionIeratorTest {

	private ArrayList<Integer> set;

	/**
	 * Shared by both tests; the number of partitions grows fast, and 14 elements give 190,899,322.
	 */
	private int size = 14;

	/**
	 * Sanity Check
	 */
	@Test
	public void testLoop() {
		System.out.println();
		long time = System.currentTimeMillis();
		reportPerformanceFor("starting at test AGAIN ", time);

		// Partitionen durchgehen
		long count = 0;
		set = new ArrayList<Integer>();
		for (int i = 1; i <= size; i++) {
			set.add(i);
		}

		// alle Partionen durchgehen
		// currentPartition = [0,0,0] dann [0,0,1], [0,1,0], [0,1,1], [0,1,2] ...
		ArrayList<Integer> currentPartition = new ArrayList<Integer>(size);
		for (int i = 0; i < size; i++) {
			currentPartition.add(0);
		}

		ArrayList<ArrayList<Integer>> partition = new ArrayList<ArrayList<Integer>>();
		partition.add(new ArrayList<Integer>(set));

		// hoechster bisher vergebener Index bis zur jeweiligen Stelle
		ArrayList<Integer> grenze = new ArrayList<Integer>(currentPartition);
		// alle Partitionen durchgehen
		boolean end = false;
		// The loop counts before it tries to step, so the starting all-zero array is counted and
		// the final failed step adds nothing extra; for 3 elements the loop runs 5 times and
		// prints 5.
		while (!end) {
			// Partition akutalisieren (durchzaehlen)
			count++;
			end = true;
			// The rightmost position whose value does not exceed the largest value to its left is
			// raised by one, and the positions after it restart at 0 and take over the new
			// maximum; this keeps each value at most one above the largest value before it.
			// Position 0 is never touched and stays 0.
			for (int i = size - 1; i > 0; i--) {
				int current = currentPartition.get(i);
				if (current <= grenze.get(i - 1)) {
					currentPartition.set(i, current + 1);
					int new_max = Math.max(current + 1, grenze.get(i));
					grenze.set(i, new_max);
					for (int j = i + 1; j < size; j++) {
						currentPartition.set(j, 0);
						grenze.set(j, new_max);
					}
					end = false;
					break;
				}
			}
		}
		System.out.println("Anzahl Partition: " + count);
		reportPerformanceFor("All Partition created!", time);
		System.out.println();
		Runtime.getRuntime().gc();

	}

	@Test
	public void testNew() {
		System.out.println();
		set = new ArrayList<Integer>();
		for (int i = 1; i <= size; i++) {
			set.add(i);
		}

		long time = System.currentTimeMillis();
		reportPerformanceFor("starting at test NEW ", time);

		// Partitionen durchgehen
		PartitionIteratorNew NewParIt = new PartitionIteratorNew(set.size());
		int count = 0;
		while (NewParIt.hasNext()) {
			NewParIt.next();
			count++;
		}
		System.out.println("Anzahl Partition: " + count);
		reportPerformanceFor("All Partition created!", time);
		System.out.println();
		Runtime.getRuntime().gc();
	}

	/**
	 * Report memory used
	 * 
	 * @param msg
	 *            Message
	 * @param refTime
	 *            Reference time
	 */
	private static void reportPerformanceFor(String msg, long refTime) {
		Runtime rt = Runtime.getRuntime();
		double time = (System.currentTimeMillis() - refTime) / 1000.0;

		// round memory amount to 2 decimal places
		double mem = (rt.totalMemory() - rt.freeMemory()) / (Math.pow(2, 20));
		// For example, 1,234,567 bytes in use is 1.17737 MiB; times 100 that rounds to 118, which
		// gives 1.18.
		mem = Math.round(mem * 100.0) / 100.0;

		System.out.println(msg + " (" + time + " sec, " + mem + "MB)");
	}
}
