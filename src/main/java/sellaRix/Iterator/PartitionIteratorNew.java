package sellaRix.Iterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Iterator that will create for every next() Partition the enum of the Partition
 * 
 	{@code 
This permutation algorithm implents the recursion:
{@literal P1 = (1); } 
for n = 1..setSize{
	for j=1..n{
		{@literal Add [j],i(*j0)) = (k0k1...kn) } to {P(n)} 
	}
}

This Algorithm is cited by the especial but nice looking cases:
	{@literal (k,x) = (kixn) [i = n..0 : x = ki+1} & {@code ki+1 =k_{N+1}= 0 } 
	{@literal 1<=1<=K0<k1<..<kMAX(:=n)<n } 
	
 } 
 *
 */
public class PartitionIteratorNew implements Iterator<List<Integer>>{
	

	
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
	* Constructor
	* 
	* @param size number of Elements of the Set
	*/
	public PartitionIteratorNew(int size){
		setSize = size;
		if(size<1)
			throw new IllegalArgumentException();
		currentPartition = new ArrayList<>(size);
		
		for(int i=0;i<size;i++){
			currentPartition.add(0);
		}
		// grenze[i] holds the largest label among positions 0..i. Labels start all 0, which is a
		// single block.
		grenze = new ArrayList<>(currentPartition);	
	}
	
	@Override
	public boolean hasNext() {
		if(currentPartition!= null)
			return true;
		return false;
	}

	@Override
	public List<Integer> next() {
		/*für aktuelle Partition muss man kontrollieren ob {@link #A[i] a[i-1]} > max von A[i];
		 * falls das nicht der Fall ist dann füge 1 an {@link #A[i] a[i-1]} & setzte {@link #A[j] a[j]} < i = part i
		 *  dies wird für {@link #setSize Setsize}' Elemente wiederholt 
		 *  gilt für A: N-> N:  neue partition liefern als benutzt */
		//end tag is the Value, that will show, that the complete Table was tested and there is no partition left
		boolean end=true;
		// Copy taken before advancing, so the caller gets the labels current on entry.
		ArrayList<Integer> result = new ArrayList<>(currentPartition);
		for(int i = setSize-1;i>0;i--) {
			final int current = currentPartition.get(i);
			// Advances the rightmost label that may still grow, to at most one above the largest
			// label before it. Later labels reset to 0. Three elements give 000, 001, 010, 011,
			// 012.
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
		// 0,1,..,n-1 was reached and no label can grow, so iteration ends.
		if(end){
			currentPartition = null;
		}
		return result;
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
		// The block count is the highest label plus 1. Restricted growth leaves no empty block.
		int number = Collections.max(partition)+1;
		ArrayList<ArrayList<Value>> result = new ArrayList<>(number);
		for(int i=0;i<number;i++) result.add(new ArrayList<Value>());
		for(int i=0;i<set.size();i++){
			
			result.get(partition.get(i)).add(set.get(i));
		}
		return result;
	}
}
