/*
 * Prints every 2-element result of CombinationIterator over the letters A, B and C, then counts
 * the results for each size from 1 to 10 over A to J and reports the CPU time gathered by a
 * ThreadTimes timer.
 */
package tests.iterator;

import java.util.ArrayList;

import sellaRix.Iterator.CombinationIterator;
import sellaRix.Utilities.ThreadTimes;
import sellaRix.Utilities.Utilities;

import org.junit.Test;

public class CombinationIteratorTest {

	/**
	 * <pre>
	 *		"regular" combination of the set
	 * </pre>
	 */
	@Test
	public void test() {
		int size = 3;
		int subset = 2;
		ArrayList<Character> set = new ArrayList<Character>();
		for (int i = 0; i < size; i++) {
			set.add((char) ('A' + i));
		}

		CombinationIterator<Character> it = new CombinationIterator<Character>(set, subset);
		while (it.hasNext()) {
			System.out.println(it.next());
		}
	}

	/*
	 * time tests
	 */
	@Test
	public void timetest() {
		int size = 10;

		ArrayList<Character> set = new ArrayList<Character>();
		for (int i = 0; i < size; i++) {
			set.add((char) ('A' + i));
		}

		ThreadTimes timer = new ThreadTimes(100L);
		timer.start();
		// Each pass builds a fresh iterator for size i, so the output has one count line per size,
		// ten lines in all.
		for (int i = 1; i <= size; i++) {
			long count = 0;
			CombinationIterator<Character> it = new CombinationIterator<Character>(set, i);
			while (it.hasNext()) {
				count++;
				it.next();
			}
			System.out.println(count);
		}

		timer.interrupt();
		long time = timer.getTotalCpuTime() / 1000000;
		System.out.println(Utilities.getTime(time));
	}

}
