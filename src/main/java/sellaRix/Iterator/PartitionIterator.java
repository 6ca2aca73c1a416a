package sellaRix.Iterator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Itertor to generate Partition-Sets like the PartitionIteratorDyn,
 * but with lower memory needs
 * 
 *
 */
public class PartitionIterator implements Iterator<List<Long>> {

	/**
	 * MaximumSetSize, that is avaible with this object
	 */
	private final int setSize;
	/**
	 * Contains the actually used Bit;
	 * 0 = unsued;
	 * 1 = used;
	 */
	private final long usedBits;
	/**
	 * Counted free Bits in the actually used Bits {@code long usedbits}
	 */
	private final int countFreeBits;
	/**
	 * The Iterator, that is used for the loop
	 */
	private PowersetIterator      powersetIt;
	/**
	 * Contains the add Powerset of this Level
	 */
	private long 		 aktPowerset;
	/**
	 * this Iterator is only used, when {@code (maxsetsize-usedbits)} > 2,
	 * because the next(){@link #next next} has to calculate only the PowerSet,
	 * if the falls is more difficult partitionIt is used to calculate
	 * the following partitions 
	 */
	private PartitionIterator partitionIt;
	/**
	 * Will be fill with the whole Value that have to be return by next 
	 */
	private List<Long> tmpResultList;
	
	/**
	 * Constructor that create the PartitionIterator for the Set: [0,Size-1] (only this!!)
	 * The second constructor generates partitionIterator for the bits not in usedBits
	 * @param size
	 */
	public PartitionIterator(final int size){
		// Bits must fit in a long, and a single element is rejected.
		if(size <= 1 || size > 64)
			throw new IllegalArgumentException();
		this.setSize = size;
		this.usedBits = 0;
		this.countFreeBits = size;
		powersetIt = new PowersetIterator(size-1);
		if(setSize > 2){
			//for getting the first element
			aktPowerset = powersetIt.next();
			if(aktPowerset != 0){
				throw new IllegalArgumentException("PowIt is brocken - first Powerset musst be 0!");
			}
			//this step wil be done here to avoid setting partitionIt = null
			aktPowerset |= 1L<<(setSize-1);
			partitionIt = new PartitionIterator(size,aktPowerset);
		}
	}
	
	public PartitionIterator(final int size,final long usedBits){
		 this.setSize = size;
		 // With one or zero free bits no iterator is built; the parent handles those cases itself.
		 this.countFreeBits = size - Long.bitCount(usedBits);
		 if(size <= 1 || size > 64 || countFreeBits <= 1)
				throw new IllegalArgumentException();
		 this.usedBits = usedBits;
		
		 powersetIt = new PowersetIterator(size,swapFirstZeroBit(usedBits));
		
		if(countFreeBits > 2){
			//for getting the first element
			aktPowerset = powersetIt.next();
			if(aktPowerset != 0){
				throw new IllegalArgumentException("PowIt is brocken - first Powerset musst be 0!");
			}
			//this step wil be done here to avoid setting partitionIt = null
			aktPowerset = swapFirstZeroBit(aktPowerset);
			partitionIt = new PartitionIterator(size,aktPowerset|usedBits);
		}
	}
	
	@Override
	public boolean hasNext() {
		// With at most two free bits, partitionIt is never created and stays null.
		if(countFreeBits <= 2){
			if(powersetIt.hasNext())
				return true;
			return false;
		}else{
			//if one Iterator has any Element left
			if(powersetIt.hasNext() || partitionIt.hasNext())
				return true;
			return false;
		}
	}

	@Override
	public List<Long> next() {
		if(!hasNext())
			throw new NoSuchElementException();
		if(countFreeBits <= 2){
			// 0 || 1 || 2 first set- Elements
			// || 0 = they are the same by using swapFirstZeroBit
			
			tmpResultList = new LinkedList<>();
			aktPowerset = powersetIt.next();
			// Adds the highest free bit to the block. Example: setSize 4 and usedBits 0b1100 turn
			// block 0 into 0b0010, leaving 0b0001 unset.
			aktPowerset = swapFirstZeroBit(aktPowerset); //resultIsUsedBit;
			
			//add the PowerSet that is only one, because only one Bit is free!
			tmpResultList.add(aktPowerset);
			//only if one free Bit is left
			if(getUnsetBits(aktPowerset) != 0)
				tmpResultList.add(getUnsetBits(aktPowerset));
			return tmpResultList;
		}else{
			//if there is one Slot available use it!
			if(partitionIt.hasNext()){
				// This level's block is appended to the child's list, so blocks appear innermost
				// first.
				tmpResultList = partitionIt.next();
			}else{//get new Slot! 
				aktPowerset = powersetIt.next();
				
				aktPowerset = swapFirstZeroBit(aktPowerset); //resultIsUsedBit;
				long unsetBits = getUnsetBits(aktPowerset);
				//only one Slot that is left if one bit is zero; 
				if(unsetBits == 0){//0-Elements-Set
					tmpResultList = new LinkedList<>();
					tmpResultList.add(aktPowerset);
					return tmpResultList;
				}else if(Long.bitCount(unsetBits) == 1){//1Element-Set
					tmpResultList = new LinkedList<>();
					tmpResultList.add(aktPowerset);
					tmpResultList.add(unsetBits);
					return tmpResultList;
				}else {	//reste
					// Two or more bits are left: recurse with this block added to usedBits.
					partitionIt = new PartitionIterator(setSize, aktPowerset|usedBits);
					
					//for getting the first element
					tmpResultList = partitionIt.next();
				}
			}
			//change tmp listentry to the entries of the slot
			tmpResultList.add(aktPowerset);
			return tmpResultList;
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}


	
	/**
	 * Method that calculates the next bit, that is not set in both 'longs'
	 */
	private final long swapFirstZeroBit(long target){		
		// Scans from the top bit down and returns target unchanged when no bit is free.
		for(int i = setSize-1;i>=0;i--) {
			if((target&1L<<i)==0 && (usedBits &1L<<i)==0)
				return target|1L<<i;//swap not set bit in Powerset
		}
		return target; //the Powerset includes all Elements
	}
	
	/**
	 * @param target [0]:No Element { [1]:some Element included }
	 * @return Bitmask inverse to the target; and inverse {@link #usedBits usedBits}
	 */
	private final long getUnsetBits(long target) {
		// The mask keeps the low setSize bits: setSize 3 gives 0b111, and setSize 64 shifts by 0
		// and keeps all bits.
		return (~(target|usedBits))&(-1L>>>(64-setSize));
	}
}
