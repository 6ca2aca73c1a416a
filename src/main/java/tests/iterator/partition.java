package tests.iterator;

import java.util.LinkedList;
import java.util.List;

public class partition {
	
	public static void main(String args[]){
		long time = System.currentTimeMillis();
		reportPerformanceFor("starting at", time);
		
	    Runtime r = Runtime.getRuntime();
	    r.gc();
	    
		reportPerformanceFor("after garbage collection", time);
	    time = System.currentTimeMillis();
		
		LinkedList<Integer> l = new LinkedList<Integer>();
		
		int anzahl = 12;
		
		for(int i =0; i < anzahl; i++){
			l.add( i+1 );
		}
		
		System.out.println("Anzahl an Elementen: " + anzahl);
		
		LinkedList<LinkedList<Integer>> PS = powerset(l);
		
		reportPerformanceFor("Powerset created!", time);
		
		System.out.println("Powerset:" + printSetofSet(PS));
		
		time = System.currentTimeMillis();
		LinkedList<LinkedList<LinkedList<Integer>>> Par = AllPartition(l);
		
		reportPerformanceFor("Partition created!", time);
		time = System.currentTimeMillis();
		
		System.out.println("Anzahl der Partitionen: " + Par.size());
		r.gc();
		reportPerformanceFor("garbage!", time);
	}
	
	private static <Inhalt> String printSetofSet(LinkedList<LinkedList<Inhalt>> MultiSet){
		String result = "{";
		for(LinkedList<Inhalt> Set : MultiSet){
			String s = "{";
			for(int i = 0; i < Set.size(); i ++){
				s += " " + Set.get(i);
			}
			s+= " }" ;
			result += " " + s;
		}
		result += " }";
		return result;
	}
	
	private static void printPartition(LinkedList<LinkedList<String>> p){
		
	}
	
	
	/**
	 *for Set with N elements this will create a Powerset with 2^N elements.
	 * 
	 * @param set
	 * @return list of all element in the Powerset
	 */
	public static <Inhalt> LinkedList<LinkedList<Inhalt>> powerset(List<Inhalt> set) {
		LinkedList<LinkedList<Inhalt>> power = new LinkedList<LinkedList<Inhalt>>();
		int elements = set.size();
		// 2^N subsets, e.g. 3 elements give 8, starting with the empty set at i = 0.
		int powerElements = (int)Math.pow(2,elements);
		
		// The subset index is an int used as a bit mask, which caps the set size.
		if(set.size() > 31){
			throw new IllegalArgumentException("Can't calculate the power set of a Set with more then 31 Elements!");
		}
		
		for(int i = 0; i < powerElements; i++){
			LinkedList<Inhalt> InnerSet = new LinkedList<Inhalt>();
			// bit j of i decides whether element j belongs to this subset
			for(int j = 0;j < set.size(); j++){
					if(((i >>> j) & 1) == 1){
						InnerSet.add(set.get(j));
					}

			}
			power.add(InnerSet);
		}
		
		return power;
	}
	
	public static <Inhalt> LinkedList<LinkedList<LinkedList<Inhalt>>> AllPartition(List<Inhalt> set){
		if(set==null || set.size() == 0){
			throw new IllegalArgumentException();
		}
		LinkedList<LinkedList<LinkedList<Inhalt>>> ListPartitionen = new LinkedList<LinkedList<LinkedList<Inhalt>>>();
		
		if(set.size() == 1){
			LinkedList<LinkedList<Inhalt>> ListSubset = new LinkedList<LinkedList<Inhalt>>();
			LinkedList<Inhalt> Subset = new LinkedList<Inhalt>();
			Subset.add(set.get(0));
			ListSubset.add(Subset); 
			ListPartitionen.add(ListSubset);
			return ListPartitionen;
		}
		
		// This removes from the caller's list, so the argument must be mutable and comes back one
		// element shorter.
		Inhalt firstElem = set.remove(0);   // Remove removes the element at the current location and shifts everything 
													// so that the following element is at the location the removed element had.
		
		// at this time we have a list with all elements minus one elements
		
		LinkedList<LinkedList<Inhalt>> subsets = powerset(set);
		
		// every subset gets the removed first element, so each one is a possible block containing it
		for(int i = 0; i < subsets.size(); i++){
			subsets.get(i).addFirst(firstElem);
		}
		
		// Each subset is the block containing firstElem; the remaining elements are partitioned
		// recursively. This yields every partition exactly once, e.g. 5 for three elements.
		for(LinkedList<Inhalt> ss : subsets){
			// the complement of the subset ss within the remaining elements
			LinkedList<Inhalt> rest = new LinkedList<Inhalt>();
			for(Inhalt i : set){
				// With duplicate values, every copy equal to a member of ss is left out of rest.
				if(!ss.contains(i)){
					rest.add(i);
				}
			}
			
				// Only when ss holds every element, so the partition is this single block.
				if(rest.size() == 0){
					LinkedList<LinkedList<Inhalt>> Partition = new LinkedList<LinkedList<Inhalt>>();
					Partition.add(ss);
					ListPartitionen.add(Partition);
				}else{
							LinkedList<LinkedList<LinkedList<Inhalt>>> par = AllPartition(rest);
							
						for(LinkedList<LinkedList<Inhalt>> Partition : par){
							// The same ss object is appended to every sub-partition, so those
							// partitions share it.
							Partition.add(ss);
							ListPartitionen.add(Partition);
						}
				}
		}
		//ListPartitionen now contains the Partitions of this Set

		return ListPartitionen;
	}
	
	
	
	
	
	private static <I> void print(List<I> ss, List<I> rest){
		String debug ="Subset: ";
		for(int i = 0; i<ss.size();i++){
			debug += ss.get(i) + " ";
		}
		debug += "Rest: ";
		for(int i = 0; i<rest.size();i++){
			debug +=rest.get(i) + " ";
		}
		System.out.println(debug);
	}
	
	private static void reportPerformanceFor(String msg, long refTime){
		//elapsed time since refTime
		double time = (System.currentTimeMillis() - refTime) / 1000.0;  
		//used memory
		double mem = usedMemory()/(1024.0*1024.0);  
		//visual improvement of the mem variable
		mem = Math.round(mem*100.0)/100.0;
		
		System.out.println(msg +
				" (" + time + " sec, " 
			    + mem + "MB)");
	}
	
	private static long usedMemory(){
		Runtime rt = Runtime.getRuntime();
		return rt.totalMemory() - rt.freeMemory();		
	}
}
