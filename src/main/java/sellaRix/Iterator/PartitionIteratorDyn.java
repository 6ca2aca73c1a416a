package sellaRix.Iterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Creates a List including {@link #PartitionIteratorDyn.java all Partitions of a given Set}
 *
 */
public class PartitionIteratorDyn implements Iterator<List<Long>>{


//Fields
	/**
	 * Number of Elements in the set for (of/this) the partition
	 */
	private final int setSize;
	
	/**
	* Dyn Map
	*/
	private final ArrayList<LinkedList<LinkedList<Long>>> partitionList; 
	/**
	* PowerSetIt that is used as first Element of Partition
	*/
	private PowersetIterator PowersetIt;
	/**
	* PartitionIt of previous population
	*/
	private ListIterator<LinkedList<Long>> oldPartitionIt;
	/**
	* Represents the next generated partition
	*/
	private LinkedList<Long> aktPar;
	/**
	* Powerset generated for AktPar;
	*/
	private Long aktPowerset;
	 
//Constructors
	
	/**
	* it is used for populate the partitionList and set initial values
	*
	*/
	public PartitionIteratorDyn(int setSize){
		// Precomputes every partition of sets with 1..setSize-1 elements. The table grows with the
		// Bell numbers, so memory rises quickly with setSize.
		this.setSize = setSize;
		if(setSize <1 ||setSize>64)
			throw new IllegalArgumentException();
		// Index k-1 holds all partitions of the k-element set with bits 0..k-1, each as a list of
		// block masks.
		partitionList = new ArrayList<>(setSize);//all possible p. of this set {[0]... }
		
		//	current partition is a view of the ArrayList -> Set & entries are NOT COPIES
		LinkedList<LinkedList<Long>> allPartitionOfThisSize = new LinkedList<>();
		//LinkedList = Partition in Bitcoding; [6] = (110) first 0-Element Set;[+3] =(010010) 
			
	
	// first populate {int[i] partitionList} §int[0]::= i=1
		LinkedList<Long> aPartition = new LinkedList<>();
		aPartition.add(1L);
		allPartitionOfThisSize.add(aPartition);
		partitionList.add(0,allPartitionOfThisSize);
	//for second:: i=2;::		
		allPartitionOfThisSize = new LinkedList<>();
		aPartition = new LinkedList<>();
		// Two elements: either one block 0b11, or the blocks 0b01 and 0b10.
		aPartition.addFirst(0b11L);//[0]First Partition of this set
		allPartitionOfThisSize.add(aPartition);//not use convert!!!, because this is the initial Partition;
		
		aPartition = new LinkedList<>();
		aPartition.addFirst(0b10L);
		aPartition.addFirst(0b01L);
		allPartitionOfThisSize.add(aPartition);
		partitionList.add(1,allPartitionOfThisSize);
		
		
		// Only sizes up to setSize-1 are stored; partitions of the full size are built one at a
		// time in next().
		for(int i =3;i<this.setSize;i++){
			populatePartitionList(i);
		}
			//at last we use a empty PowerSet and calculate the 'real' powerSet
		if(setSize==1)
			aktPar = partitionList.get(0).getFirst();	
		else{
			PowersetIt = new PowersetIterator(setSize-1);
			aktPowerset = PowersetIt.next();
			// The top element is forced into the first block, so every partition is listed once
			// with that block first.
			aktPowerset = aktPowerset | 1L<<(setSize-1);//cant set last bit by len = this.setSize-1; => setSize==64
			int freeBits = setSize-Long.bitCount(aktPowerset);
			// The elements outside the block are partitioned by the stored table for their count.
			oldPartitionIt = partitionList.get(freeBits-1).listIterator(); 
			aktPar = convertPartition(aktPowerset, oldPartitionIt.next(),this.setSize);
		}

	}
	
	/**
	 * Create the PartitionList that is necessarily for the prior one;
	 * this is only used by Initialization
	 */
	private void populatePartitionList(int currentSetSize){
		
		//for every Partition P of i-1 build all {(p,1..i-1) && p}
		LinkedList<LinkedList<Long>> allPartitionOfSizeI = new LinkedList<>(); //aktuell gebaute Partition von anzahl elem i {int[][F_1]= POWERSET_8 (0..0)}
		PowersetIt = new PowersetIterator(currentSetSize-1);
		while(PowersetIt.hasNext()){
			Long powerset = PowersetIt.next();
			// Each partition of this size starts with the block holding its top element.
			powerset=powerset | 1L<<(currentSetSize-1);
			LinkedList<Long> aPartition= new LinkedList<>(); //first item
			aPartition.addFirst(powerset);
			//these elements are available 	
			//partitionList[curent-F_11] ::= int[]{0..anzahlFreeElm::= (currentSizeOfSet-1)-(Element are ignored by the powerset)}
			int freeBits = currentSetSize-Long.bitCount(powerset);
			
			//TODO all these elseif cases are very similar to perform one operation => maybe give it in one construct    
			if(freeBits==0){//no Element is free
				allPartitionOfSizeI.addFirst(aPartition);
			}else if(freeBits==1){//Special case 1 free place in the set - just add the last element!
				aPartition.addFirst(~powerset&(-1L>>>(64-setSize)));
				allPartitionOfSizeI.addFirst(aPartition);
			}else{//once got every partition of the elements left;
				// Reuses the stored partitions of the free elements, mapped onto their real
				// positions.
				for(LinkedList<Long> partition : partitionList.get(freeBits-1) )
					allPartitionOfSizeI.addFirst(convertPartition(powerset,partition,currentSetSize));
			}
		}
		
		partitionList.add(currentSetSize-1,allPartitionOfSizeI); //partitionList[currentSize]
	
	}
	
	/**
	 * @param powerset the PowerSet that have to be add to this partitionSet;
	 * @param partition the Partition WITHOUT the powerset at position [0]!!!
	 * @param maxSizeOfPowerset the size of this/the Set for the Partition
	 * @return Partition with same Set sepparated in all Subsets of the Powerset and on the first Position the powerset
	 */
	private final LinkedList<Long> convertPartition(long powerset,LinkedList<Long> partition,int maxSizeOfPowerset){
		// Maps a partition of a compact k-element set onto the bits not in powerset, in ascending
		// order. Example: powerset 0b1010 with size 4 leaves free bits 0 and 2, so compact 0b10
		// becomes 0b0100. Block masks come out reversed, with powerset first.
		LinkedList<Long> result = new LinkedList<>();
		for (Long l : partition) {
			//transform
			long subset = l; //first Powerset
			long newSubset = 0;
			int aktPos = 0;
			for(int i = 0;i<maxSizeOfPowerset;i++) {
				//assume the same powerset
				if((powerset&1L<<i)==0) {//needs to be coppied;{i}\in Powerset}
					if((subset&1L<<aktPos)!=0) {
						newSubset = newSubset | 1L<<i;
					}
					aktPos++;
				}
			}
					//b=(101111) b=(010000)=>i==3 ((nS=000)<<3 next time!)
					//b=(101111) b=(111111)=>i==5 ((nS=000<<1)<<5)
			result.addFirst(newSubset);
		}
		result.addFirst(powerset); //add the new Powerset to the Partition!
		return result;
	}
	
	
//Methods

	@Override
	public boolean hasNext() {
		if(aktPar!=null) 
			return true;
		return false;
	}

	/**
	 * Generate the Partition for the next 
	 */
	@Override
	public List<Long> next() {
		if(!hasNext())
			throw new NoSuchElementException();
		
		// The returned list is not copied. For setSize 1 it is the entry stored in partitionList.
		final LinkedList<Long> result = aktPar;
		//take next Element of PowersetIt {int[PowersetIt]}
		//create partition ...... => if the iterator has a next Element we still can generate a new Element
		if(setSize==1)
			aktPar = null;//only generate one Element
		else if(oldPartitionIt!=null && oldPartitionIt.hasNext()){
			// Gives further partitions of the free elements under the same first block.
			aktPar = convertPartition(aktPowerset, oldPartitionIt.next(),setSize);
		}else {
			if(PowersetIt.hasNext()) {
				aktPowerset = PowersetIt.next();
				aktPowerset = aktPowerset | 1L<<(setSize-1);
				int freeBits = setSize-Long.bitCount(aktPowerset);
				if(freeBits==0){
					oldPartitionIt = null;
					aktPar = new LinkedList<>();
					aktPar.add(aktPowerset);
				}else if(freeBits==1){
					oldPartitionIt = null;
					aktPar = new LinkedList<>();
					// The single free element forms its own block. The mask keeps the complement
					// within setSize bits, and setSize 64 uses all 64.
					aktPar.addFirst(~aktPowerset&(-1L>>>(64-setSize)));
					aktPar.addFirst(aktPowerset);
				}else{
					oldPartitionIt = partitionList.get(freeBits-1).listIterator();
					aktPar = convertPartition(aktPowerset, oldPartitionIt.next(),setSize);
				}
			}else 
				aktPar = null;
		}
		return result;
	}
	
	

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
}
