package sellaRix.Iterator;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterator, that returns all subsets of a fixed sized input set.
 * 
 * A subset is given as a long, the length is limited by 64 elements.
 * Encoding is binary (1 means "element i is in the subset", 0 means "elements i is not in the subset".
 * So, next() gives the subset encoded as a long (value 31 means, that
 * elements 0,1,2,3 and 4 are in the subset.
 * 
 * Indexing of the elements is from the right. So subset 31 is denoted by 0...011111.
 * 
 */
public class PowersetIterator implements Iterator<Long>{

    /**
     * size of the sets
     */
    private final int setSize;

    /**
     * conatins the actual iteration step of the subset
     */
    private long akt;

    /**
     * counter, necessary for computing if we reach an iteration step,
     * where we compute two times (due to marked elements)
     * the same subset.
     */
    private int count;

    /**
     * this field is an bitencoded field. A  bit set true is never set in the returned subsets.
     * So, if bit 3 is set here, no subset contains element 3,
     * this allows "Marked" elements, that can not be used in the subsets.  
     */
    private final long usedBits;

    /**
     * Second constructor for marking elements,
     * so with size 3 the value 00..011 iterates over the subsets 000 and 100 only
     * (the first two bits are 'marked' and never set).
     * 
     * 
     * @param size size of the set, size > 0, size &le; 64
     * @param usedBits vector mit markierten positionen.
     */
    public PowersetIterator(int size, long usedBits) {
        this.setSize = size;
        this.usedBits = usedBits;
        // getUnusedBits() reads setSize, so the field must be set before this check. At least one
        // element must stay unmarked.
        if (this.setSize < 1 || this.setSize > 64 || this.getUnusedBits() <= 0) {
            throw new IllegalArgumentException();
        } 	
        akt = 0;
        count = 1;
    }

    /**
     * standardconstructor for unlimited elements
     * 
     * 
     * @param size size of the set, size > 0, size &le; 64
     */
    public PowersetIterator(int size){
        if(size<1||size>64){
            throw new IllegalArgumentException();
        }
        this.setSize = size;
        this.akt = 0;
        this.count = 1;
        this.usedBits = 0;
    }

    public int getUnusedBits(){
        return this.setSize - Long.bitCount(this.usedBits);
    }

    @Override
    public boolean hasNext() {
        // Only the unmarked elements vary, so 2^free subsets are returned in all.
        int free = this.setSize - Long.bitCount(this.usedBits);
        // count - 1 subsets given so far, of 2^free (unsigned: free may be 63 or 64)
        if(this.akt == -1 || Long.compareUnsigned(this.count - 1, -1L >>> (64 - free)) > 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Long next() {
        if(!hasNext()){
            throw new NoSuchElementException();
        }
        long tmp=this.akt;
        this.akt++;
        // Adding the marked bits that got set carries past them, so akt skips every value touching
        // a marked bit. Example: with usedBits 011, akt goes from 1 to 2, then to 4, so size 3
        // yields only 000 and 100.
        while((this.akt & this.usedBits) != 0){
            this.akt += this.akt & this.usedBits;
        }
        this.count++;

        return tmp;  	
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Converts a subset, given encoded as a long to a linked list, that contains the resulting set as a list.
     * Usage: get a set S=0,..,4, the powerset iterator has as iteration step 7=...00111 as next subset.
     * Then, this function maps 7 via Decodetoset(7,S) to the next iteration setstep.
     * 
     * @param Powerset encoded set
     * @param Set list of elements, to devour the elements from
     * @return list of the elements of Set contained in the encoded subset
     */
    public static <Value> LinkedList<Value> DecodeToSet(Long Powerset, List<Value> Set){
        LinkedList<Value> result = new LinkedList<Value>();
        for (int i = 0; i < Set.size(); i++) {
            // List index i maps to bit size-1-i, so the first element is the highest bit. With
            // five elements, 7 (00111) selects the elements at indices 2, 3 and 4.
            if (((Powerset >> ((Set.size() - 1) - i)) & 1) == 1) {
                result.add(Set.get(i));
            }
        }
        return result;
    }
}
