/*
 * A linked list of hints compared as a multiset: equality ignores order but counts duplicates, and
 * the hash sums the hints' hashes so it agrees. copy shares the hint objects; copyWithHintCopy
 * clones each one.
 */
package tests.AdviceAlg.compareOldNewAI;

import java.util.LinkedList;

import org.jgrapht.graph.DefaultEdge;

public class Advice<E extends DefaultEdge> extends LinkedList<Hint<E>> {
	private static final long serialVersionUID = 1L;

	public Advice<E> copy() {
		Advice<E> result = new Advice<E>();
		for(Hint<E> h : this)
			result.add(h);
		return result;
	}

	public Advice<E> copyWithHintCopy() {
		Advice<E> result = new Advice<E>();
		for(Hint<E> h : this)
			result.add(h.copyHint());
		return result;
	}
	/**
	 * Sizes already match, so if each hint of this list can remove one equal hint from a copy of
	 * the other, both hold the same multiset.
	 */
	public boolean equals(Object o) {
		if ((o instanceof Advice<?>) && size() == ((Advice<?>)o).size()) {
			Advice<E> rest = ((Advice<E>)o).copy();
			for (Hint<E> h : this) {
				if (!rest.remove(h))
					return false;
			}
			return true;
		} else return false;
	}

	public String toString() {
		String s = "Size: " + size() + " Elements: ";
		for (Hint<E> h : this)
			s += "{" + h + "}, ";
		return s.substring(0, s.length() - 2);// remove last comma and space
	}

	public int hashCode() {
		int x = 0;
		for (Hint<E> h : this)
			x += h.hashCode();
		return x;
	}
}
