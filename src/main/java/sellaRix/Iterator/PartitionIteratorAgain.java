package sellaRix.Iterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Iterator that will create for every next() Partition the enum of the Partition
 * 
 	{@code 
 Uses the same method as {@link #PartitionIteratorNew PartitionIteratorNew},
 except that the curent Set will be saved in {@link #currentPartition currentPartition} and next() returns {@link #nextResult nextResult};

 } 
 *
 */
public class PartitionIteratorAgain<Value> implements Iterator<List<? extends List<Value>>>{
	
	/**
	 * Number of Elements in the set for (of/this) the partition
	 */
	private final int setSize;
	
	/**
	* Gives the actually Partition, that has to be calculated from
	* Vector a to {decimal/enum?} 
	*/
	private ArrayList<Integer> currentPartition;
	/**
	* Max of the argument steps bevor step i 
	*/
	private final ArrayList<Integer> grenze;
	/**
	 * Replaced on every next(), so a list already returned is not changed later.
	 */
	private ArrayList<ArrayList<Value>> nextResult;
	private final List<Value> set;
	
	/**
	* Constructor
	* 
	* @param set the Set that will be partitioned
	*/
	public PartitionIteratorAgain(List<Value> set){
		final int size = set.size();
		this.setSize = size;
		// An empty set is rejected; DecodeToPartition would fail on an empty label list.
		if(size<1)
			throw new IllegalArgumentException();
		currentPartition = new ArrayList<>(size);
		
		for(int i=0;i<size;i++){
			currentPartition.add(0);
		}
		// grenze[i] holds the largest label among positions 0..i.
		grenze = new ArrayList<>(currentPartition);
		
		nextResult = new ArrayList<>();
		this.set = set;
	}
	
	@Override
	public boolean hasNext() {
		if(currentPartition!= null)
			return true;
		return false;
	}

	@Override
	public List<? extends List<Value>> next() {
		/*für aktuelle Partition muss man kontrollieren ob {@link #A[i] a[i-1]} > max von A[i];
		 * falls das nicht der Fall ist dann füge 1 an {@link #A[i] a[i-1]} & setzte {@link #A[j] a[j]} < i = part i
		 *  dies wird für {@link #setSize Setsize}' Elemente wiederholt 
		 *  gilt für A: N-> N:  neue partition liefern als benutzt */
		//end tag is the Value, that will show, that the complete Table was tested and there is no partition left
		boolean end=true;
		// Decoded before advancing, so the partition returned is the one current on entry.
		nextResult = DecodeToPartition(currentPartition, set);
		for(int i = setSize-1;i>0;i--) {
			final int current = currentPartition.get(i);
			// Labels form a restricted growth string: a label may exceed every earlier one by at
			// most 1. Three elements give 000, 001, 010, 011, 012, five partitions in all.
			if(current <= grenze.get(i-1)) {
				currentPartition.set(i, current+1);
				final int new_max = Math.max(current+1 ,grenze.get(i));
				grenze.set(i, new_max);
				for(int j = i+1;j<setSize;j++) {//reset prefixes
					currentPartition.set(j,0);
					grenze.set(j, new_max);
				}
				end=false;
				break;
			}
		}
		// No position could grow, so 0,1,..,n-1 was the last string and hasNext turns false.
		if(end){
			currentPartition = null;
		}
		return this.nextResult;
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	
	
	/**
	 * @param partition an enumeration set of {@link #setSize integers}
	 * @param set that has to be enumeration
	 * @return a array of arraylists (k;l) k max of @param partition l all listelements that has the same enum value  
	 */
	public static <Value> ArrayList<ArrayList<Value>> DecodeToPartition(List<Integer> partition,List<Value> set){
		// Labels have no gaps, so no block is empty. partition must be at least as long as set.
		int number = Collections.max(partition)+1;
		ArrayList<ArrayList<Value>> result = new ArrayList<>(number);
		for(int i=0;i<number;i++) result.add(new ArrayList<Value>());
		for(int i=0;i<set.size();i++){
			
			result.get(partition.get(i)).add(set.get(i));
		}
		return result;
	}
}
