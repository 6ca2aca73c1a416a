package sellaRix.Iterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**Iterator to generate k-Subset of a Set{@link #Set Set}
 * 
 *
 */
public class CombinationIterator<Element> implements Iterator<List<Element>> {
	
	
	/**
	 * Set that will be combined
	 */
	private final List<Element> set;
	/**
	 * nextSet that will be return
	 */
	private LinkedList<Element> aktSet;
	/**
	 * Marker to store the actually Position for Combination Algorithm 
	 */
	private int[] marker;
	/**
	 * Konstruktor of this Iterator
	 * 
	 */
	public CombinationIterator(List<Element> set,int subsetsize){
		this.set = set;
		
		if(set == null || subsetsize < 0 )
			throw new IllegalArgumentException("subsetsize not negative, size != null ");
		// Size 0 yields exactly one empty list.
		if(subsetsize == 0){
			aktSet = new LinkedList<>();
			this.marker = null;
			return;
		}
		marker = new int[subsetsize];
		//first
		aktSet = new LinkedList<>();
		for(int i=0;i<subsetsize;i++){
			// Starts with the first element repeated subsetsize times. An empty set with
			// subsetsize above 0 throws IndexOutOfBoundsException here.
			aktSet.addLast(this.set.get(0));
			marker[i] = 0;
		}
	}
	@Override
	public boolean hasNext() {
		if(aktSet != null)
			return true;
		return false;
	}
	
	/**
	 * Create a ArrayList,that will be return; 
	 */
	@Override
	public List<Element> next() {
		//generate ArrayList
		List<Element> nextCombination = new ArrayList<>(aktSet);
		//generate next aktSet
		update(0);
		// The copy was taken before update, so later calls do not change it.
		return nextCombination;
	}
	
	/**Update to next Set;
	 * 
	 * @param i
	 */
	private void update(int i) {
		if(marker==null) {//0elem-Set as input
			aktSet = null;
			return;
		}
		// marker[i] indexes the element at position subsetsize-1-i. Indices never decrease from
		// left to right, so elements may repeat and each multiset appears once. Example: {a,b,c}
		// with size 2 gives aa, ab, ac, bb, bc, cc.
		aktSet.removeLast();
		if(marker[i]+1<set.size()){//wenn die nachfolgende stelle in_set existiert
			marker[i]++;
			aktSet.addLast(set.get(marker[i]));
		}else if(i < marker.length-1){//wenn in_set seine der rechteren pos voll -> wir wenden unser komb alg an!
			update(i+1);
			if(aktSet!=null){
				// After a carry, the position restarts at its left neighbour's index rather than
				// 0, which keeps the indices non-decreasing.
				marker[i] = marker[i+1];
				aktSet.addLast(set.get(marker[i]));
			}
		}else {
			aktSet = null;
			return;
		}
	}
	@Override
	public void remove() {
		throw new UnsupportedOperationException("SubsetIterator: no delete!");
	}
}
