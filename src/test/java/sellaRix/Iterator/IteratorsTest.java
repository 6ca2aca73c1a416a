/*
 * Checks the iterators by counting what each one yields and comparing that count with the number
 * of distinct results, so a repeated or missing result shows up as a mismatch. Partition codes for
 * four elements, the decoding partition iterator on three elements, pairs drawn from five, and
 * combinations with repetition are each checked against their known totals.
 */
package sellaRix.Iterator;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class IteratorsTest {

	/** all that the iterator gives, each sorted; a repeated one counts once */
	private static <T extends Comparable<T>> Set<List<T>> distinct(Iterator<List<T>> it, int[] count) {
		Set<List<T>> all = new HashSet<List<T>>();
		while (it.hasNext()) {
			List<T> next = new ArrayList<T>(it.next());
			Collections.sort(next);
			all.add(next);
			count[0]++;
		}
		return all;
	}

	@Test
	public void partitionsOfNAreTheBellNumber() {
		int[] count = { 0 };
		Set<List<Integer>> partitions = new HashSet<List<Integer>>();
		PartitionIteratorNew it = new PartitionIteratorNew(4);
		while (it.hasNext()) {
			partitions.add(new ArrayList<Integer>(it.next()));
			count[0]++;
		}
		// There are 15 partitions of four elements, and a set of equal size means no code came
		// twice.
		assertEquals(15, count[0]);
		assertEquals(15, partitions.size());
		// the partition {a, b}, {c, d}, as SellaRix decodes it
		assertEquals("[[a, b], [c, d]]",
				PartitionIteratorNew.DecodeToPartition(Arrays.asList(0, 0, 1, 1), Arrays.asList("a", "b", "c", "d")).toString());

		// the decoding iterator gives the partitions themselves, from all in one cell on
		List<String> decoded = new ArrayList<String>();
		PartitionIteratorAgain<String> again = new PartitionIteratorAgain<String>(Arrays.asList("a", "b", "c"));
		while (again.hasNext())
			decoded.add(again.next().toString());
		assertEquals("[[a, b, c]]", decoded.get(0));
		assertEquals(5, new HashSet<String>(decoded).size());
		// There are 5 partitions of three elements, all of them different.
		assertEquals(5, decoded.size());
	}

	@Test
	public void subsetsAndCombinations() {
		List<String> five = Arrays.asList("a", "b", "c", "d", "e");
		int[] count = { 0 };
		SubsetIterator<String> subsets = new SubsetIterator<String>(five, 2);
		assertEquals(10, subsets.numberOfSubsets());
		Set<List<String>> pairs = distinct(subsets, count);
		assertEquals(10, count[0]);
		assertEquals(10, pairs.size());
		for (List<String> pair : pairs)
			assertEquals(2, new HashSet<String>(pair).size());

		// combinations may repeat an element: 3 elements, 2 chosen -> 6
		count[0] = 0;
		// The results are aa, ab, ac, bb, bc and cc, so C(3+2-1, 2) = 6.
		assertEquals(6, distinct(new CombinationIterator<String>(five.subList(0, 3), 2), count).size());
		assertEquals(6, count[0]);
		count[0] = 0;
		// Choosing none yields the empty list as its only distinct result.
		assertEquals(Collections.singleton(Collections.emptyList()),
				distinct(new CombinationIterator<String>(five, 0), count));
	}
}
