/*
 * Tests PowersetIterator, which hands out subsets of an n-element set as long bit masks and takes
 * an optional second mask; the tests expect each set bit in that mask to halve the number of
 * results. Each count test checks the total against powerOfTwo, and the small cases print each
 * mask beside its decoded set. testBits and the helpers below try the same bit operations by hand.
 */
package tests.iterator;

import java.util.ArrayList;

import sellaRix.Iterator.PowersetIterator;

import org.junit.Assert;
import org.junit.Test;

public class PowersetIteratorTest {

	private PowersetIterator PIt;
	private ArrayList<Integer> set;

	/*
	 * Einfacher Test ohne usedBits. Vereinfacht, dass alle Kanten verwendet werden
	 * muessen. Durchgehen PowersetIterator
	 */

	@Test
	public void testPowersetItsimple() {
		// Add Set

		int size = 30;
		// This gives 2^30 = 1,073,741,824 calls to next(), far more than any other test here.
		set = new ArrayList<Integer>();
		for (int i = 1; i <= size; i++) {
			set.add(i);
		}
		System.out.println("Set: " + set);

		PIt = new PowersetIterator(set.size());

		long count = 0;

		while (PIt.hasNext()) {
			PIt.next();
			count++;
		}
		System.out.println("Powerset besteht aus " + count);
		// Test ob Ergebnis korrekt (Anzahl)
		Assert.assertTrue(count == powerOfTwo(set.size()));
		System.out.println("Powerset simple passed");
		System.out.println();
	}

	// Erster Bit (von rechts) wird verwendet
	@Test
	public void testPowersetItfirstusedbit() {
		// Add Set

		int size = 4;
		set = new ArrayList<Integer>();
		for (int i = 1; i <= size; i++) {
			set.add(i);
		}
		System.out.println("Set: " + set);

		// Mask 1 marks bit 0, the rightmost one, so 4 elements should give 2^3 = 8 masks.
		PIt = new PowersetIterator(set.size(), 1);

		Long next;
		long count = 0;

		while (PIt.hasNext()) {
			next = PIt.next();
			System.out.println(PowersetIterator.DecodeToSet(next, set) + " - " + Long.toBinaryString(next));
			count++;
		}
		System.out.println("Powerset besteht aus " + count);
		// Test ob Ergebnis korrekt (Anzahl)
		Assert.assertTrue(count == powerOfTwo(set.size() - 1));
		System.out.println("Powerset with first used bit passed");
		System.out.println();
	}

	// Letzter Bit (von rechts) wird verwendet
	@Test
	public void testPowersetItlastusedbit() {
		// Add Set

		int size = 4;
		set = new ArrayList<Integer>();
		for (int i = 1; i <= size; i++) {
			set.add(i);
		}
		System.out.println("Set: " + set);

		// 8 = 0b1000 marks bit 3, the leftmost of the four.
		PIt = new PowersetIterator(set.size(), 8);

		Long next;
		long count = 0;

		while (PIt.hasNext()) {
			next = PIt.next();
			System.out.println(PowersetIterator.DecodeToSet(next, set) + " - " + Long.toBinaryString(next));
			count++;
		}
		System.out.println("Powerset besteht aus " + count);
		// Test ob Ergebnis korrekt (Anzahl)
		Assert.assertTrue(count == powerOfTwo(set.size() - 1));
		System.out.println("Powerset with last used bit passed");
		System.out.println();
	}

	// first and last bit not used
	@Test
	public void testPowersetItWithUsedBits() {
		// Add Set

		int size = 4;
		set = new ArrayList<Integer>();
		for (int i = 1; i <= size; i++) {
			set.add(i);
		}
		System.out.println("Set: " + set);

		// 6 = 0b0110 marks bits 1 and 2, so 2^(4-2) = 4 masks are expected.
		PIt = new PowersetIterator(set.size(), 6);

		Long next;
		long count = 0;

		while (PIt.hasNext()) {
			next = PIt.next();
			System.out.println(PowersetIterator.DecodeToSet(next, set) + " - " + Long.toBinaryString(next));
			count++;
		}
		System.out.println("Powerset besteht aus " + count);
		// Test ob Ergebnis korrekt (Anzahl)
		Assert.assertTrue(count == powerOfTwo(set.size() - 2));
		System.out.println("Powerset with used bit passed");
		System.out.println();
	}

	@Test
	public void testPowersetIt() {
		boolean b;
		b = false;
		// Both negative masks are expected to make the constructor throw; any Exception type
		// counts as a pass.
		try {
			PIt = new PowersetIterator(1, -5);
		} catch (Exception e) {
			b = true;
		}
		Assert.assertTrue(b);
		b = false;
		try {
			PIt = new PowersetIterator(3, -17);
		} catch (Exception e) {
			b = true;
		}
		Assert.assertTrue(b);

		// Long.MAX_VALUE sets bits 0 to 62 and leaves only bit 63 out of the mask, so exactly two
		// results are expected before hasNext() turns false.
		PIt = new PowersetIterator(64, Long.MAX_VALUE - 0);
		if (PIt.hasNext()) {
			Long next = PIt.next();
			System.out.println(Long.toBinaryString(next));
		}
		if (PIt.hasNext()) {
			Long next = PIt.next();
			System.out.println(Long.toBinaryString(next));
		}
		Assert.assertFalse(PIt.hasNext());

		System.out.println("ALL TESTS PASSED");
		System.out.println();
	}

	@Test
	public void testBits() {
		System.out.println("BIT TEST!");

		long aktPow = 1;
		long setSize = 3;
		// Erste edge hinzufuegen
		aktPow |= 1 << (setSize - 1);
		Assert.assertTrue("Ergebnis: " + aktPow, aktPow == 5);

		long test = 0b001;
		// The scan starts at bit 2 and moves down: for 0b001 bit 2 is free and gets set, giving
		// 101; for 0 with bit 2 in usedBits, bit 1 is set instead, giving 10.
		System.out.println(Long.toBinaryString(swapFirstZeroBit(test, 3, 0)));
		test = 0b000;
		System.out.println(Long.toBinaryString(swapFirstZeroBit(test, 3, 0b100)));

		long target = 0b100;
		System.out.println(Long.toBinaryString(((1 << setSize) - 1)));
		System.out.println(Long.toBinaryString(~(0b0100)));
		// ~0b100 keeps every bit except bit 2, and the 3-bit mask 0b111 trims it to 0b011.
		long l = ~target & ((1 << setSize) - 1);
		System.out.println(Long.toBinaryString(l));

	}

	/**
	 * For better printing representation of binary values
	 */
	public static String bits(byte b) {
		String bits = "";
		for (int bit = 7; bit >= 0; bit--) {
			bits += b >>> bit & 1;
		}
		return bits;
	}

	/**
	 * Doubles 2 a total of exponent minus 1 times; the result stays exact in a long only up to
	 * exponent 62.
	 */
	public long powerOfTwo(long exponent) {
		if (exponent == 0) {
			return 1;
		}
		long result = 2;
		for (int i = 1; i < exponent; i++) {
			result *= 2;
		}
		return result;
	}

	/**
	 * Sets the leftmost bit below setSize that is zero in both target and usedBits, and returns
	 * target unchanged when no such bit is left. The masks are int shifts, so single bits are
	 * addressed only for setSize up to 31.
	 */
	private final long swapFirstZeroBit(long target, int setSize, long usedBits) {
		for (int i = setSize - 1; i >= 0; i--) {
			// setze erstes freies 0-Bit (von links)
			if ((target & (1 << i)) == 0 && (usedBits & (1 << i)) == 0) {
				return target | (1 << i);
			}

		}
		return target;

	}

}
