/*
 * List of hints compared as a multiset. equals checks sizes, then removes each of this advice's
 * hints from a copy of the other, so order is ignored but duplicate counts must match. hashCode
 * sums hint hashes to stay consistent with that. An advice takes one solution array through
 * saveBestSolution; getSolvedHints then writes its entries into the hints that are not real cycle
 * hints.
 */
package sellaRix.AdviceAlgorithmen.makingConnected;

import java.util.LinkedList;

import org.jgrapht.graph.DefaultEdge;

public class Advice<V, E extends DefaultEdge> extends LinkedList<Hint<V,E>> {

	private static final long serialVersionUID = 1L;
	private int[] solution = null;

	public Advice() {
		super();
	}

	/**
	 * Shallow copy that shares the Hint objects; copyWithHintCopy copies each hint instead.
	 */
	public Advice<V,E> copy(){
		Advice<V,E> a = new Advice<V,E>();
		for(Hint<V,E> h: this)
			a.add(h);
		return a;
	}

	public Advice<V,E> copyWithHintCopy(){
		Advice<V,E> a = new Advice<V,E>();
		for(Hint<V,E> h: this)
			a.add(h.copyHint());
		return a;
	}
	
	@Override
	public boolean equals(Object o){
		if (!(o instanceof Advice) || size() != ((Advice) o).size() ){
			return false;
		}
		Advice<V,E> rest = ((Advice<V,E>) o).copy();
		for(Hint<V,E> h: this){
			if(!rest.remove(h))
				return false;
		}
		return true;
		
	}
	
	@Override
	public String toString(){
		String s = "Size: " + this.size() + " Elements: ";
		for(Hint<V, E> h: this){
			s += "{" + h + "}, ";
		}
		// Drops the trailing ", ". For an empty advice it drops ": " instead, giving "Size: 0
		// Elements".
		return (s.substring(0, s.length() - 2));
	}

	@Override
	public int hashCode(){
		int x = 0;
		for(Hint<V,E> h:this)
			x += h.hashCode();
		return x;
	}

	public void saveBestSolution(int[] bestSolution){
		if(solution != null)
			throw new IllegalArgumentException("reused Advice!");
		solution = bestSolution;
	}
	
	public LinkedList<Hint<V,E>> getSolvedHints(){
		if(solution == null)
			throw new IllegalArgumentException("no Solution for this Advice!");
		int solutions = 0;
		// solutions are stored only for hints that are not real cycle hints, in order
		for(int i = 0; i < this.size(); i++){
			if(!get(i).isRealCycleHint()){
				get(i).setBestSolution(solution[solutions]);
				solutions ++;
			}
		}	
		return this;
	}

}
