/*
 * Keeps a list of component copies whose equality ignores order: two lists match when their sizes
 * agree and each element of this one is in the other. The hash is a bitmask of component numbers.
 */
package sellaRix.DynamikAlgorithmen;

import java.util.LinkedList;
import java.util.List;

public class SubsetOfCopyList<V> extends LinkedList<CopyOfComponent<V>>{

	/**
	 * Ruft den Konstruktor einer Liste auf;
	 * @param subset
	 */
	public SubsetOfCopyList(List<CopyOfComponent<V>> subset){
		super.addAll(subset);
	}
	public SubsetOfCopyList(){
		super();
	}
	
	@Override
	public boolean equals(Object o){
		if(o instanceof SubsetOfCopyList<?> && ((SubsetOfCopyList<?>)o).size() == size()){
			for(CopyOfComponent<V> coc : this){
				if(!((SubsetOfCopyList<V>)o).contains(coc))
					return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Erzeugt einen HashCode als Bitmaske;
	 * Verwendet CoC.number(); 
	 */
	@Override
	public int hashCode(){
		int hash = 0;
		for(CopyOfComponent<?> coc : this){
			// Numbers 0, 2 and 3 give 0b1101 = 13; an int shift uses only the low five bits, so
			// numbers 32 apart set the same bit.
			hash = hash | 1<<coc.getNumber();
		}
		return hash;
	}
	
	public String toString(){
		return "Subset:{"+super.toString()+"}";
	}
}
