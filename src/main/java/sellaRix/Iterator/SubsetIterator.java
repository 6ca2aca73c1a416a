/*
 * Iterates over all k-element subsets of a list in lexicographic order of element positions and
 * returns each as a new list. aktSet holds the subset to return next, and marker holds its element
 * indices in reverse, so marker[0] is the index of aktSet's last element. update advances both
 * together like an odometer; for a,b,c,d with k = 2 the order is ab, ac, ad, bc, bd, cd.
 */
package sellaRix.Iterator;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import sellaRix.Utilities.Utilities;

public class SubsetIterator<Element> implements Iterator<List<Element>>{

    private LinkedList<Element> aktSet;

    private final List<Element> set;

    private int[] marker;

    private long totalnumber;

    public SubsetIterator(List<Element>  set, int subsetSize)  {
        this.set = set;
        if ((set == null) || (subsetSize > set.size()) || (subsetSize < 1)) {
            throw new IllegalArgumentException("subsetsize positiv and < set.size, size != null ");
        }
        this.marker = new int[subsetSize];
        aktSet = new LinkedList<Element>();
        for (int i=0; i<subsetSize; i++) {
            aktSet.addLast(this.set.get(i));
            marker[i] = subsetSize - i - 1;
        }
        // The count is C(n, k), computed once here and only reported by numberOfSubsets.
        this.totalnumber = Utilities.binomialCoefficient(BigInteger.valueOf(set.size()), BigInteger.valueOf(subsetSize)).longValue();
    }

    public boolean hasNext() {
        if (aktSet == null) {
            return false;
        } else {
            return true;
        }
    }

    public List<Element> next() {
        List<Element> next = new ArrayList<Element>(aktSet);
        update(0);
        return next;
    }

    /**
     * Position i, counted from the end, may reach index n-1-i; when it cannot, position i+1 is
     * advanced recursively and position i restarts just after it. From ad with marker [3,0],
     * update(1) turns a into b, then marker[0] becomes 2, giving bc.
     */
    private void update(int i) {
        aktSet.removeLast();
        // if this position can still be advanced
        if (marker[i] + 1 < set.size() - i) {
            marker[i] = marker[i] + 1;
            aktSet.addLast(set.get(marker[i]));
        } 
        // if the last position cannot be advanced either, all subsets have been returned
        else if (i >= marker.length - 1) {
            aktSet = null;
        } else {
            update(i + 1);
            if (aktSet != null) {
                marker[i] = marker[i + 1] + 1;
                if (marker[i] >= set.size()) { // no element left for this position
                    aktSet = null;
                } else {
                    aktSet.addLast(set.get(marker[i]));
                }
            }
        }
    }

    public void remove() {
        throw new UnsupportedOperationException("SubsetIterator: no delete!");
    }

    public long numberOfSubsets() {
        return totalnumber;
    }
}
