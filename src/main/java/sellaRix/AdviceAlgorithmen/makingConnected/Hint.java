package sellaRix.AdviceAlgorithmen.makingConnected;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sellaRix.Utilities.Pair;

import org.jgrapht.graph.DefaultEdge;

/**
 * A model for a recipe to make a {@link ConnectedEdgeSet} Eulerian.
 * To get usable Hints use {@link SubBlockSolver} for cycle-Hints and {@link BlockSolver} for normal hints.
 * @param <V> the vertex type
 * @param <E> the edge type
 * @see Advice
 * @see AdvicesCreator
 */
public class Hint<V,E extends DefaultEdge>{
	
	/** the path of the hint */
	private final ArrayList<Integer> path;
	
	/** indicates whether this hint is solved or not. true = unsolved hint */
	private boolean isPreHint;

	/** indicates whether it is a cycle hint or not */
	private boolean isCycleHint = false;
	
	/** indicates whether it is a real cycle hint or not */
	private boolean isRealCycleHint = false;
	
	/** indicates whether hint solved or not (sub block solver) */
	private volatile boolean solved = false;
	
	/** ArrayList of all solutions for this hint (if hint not solved yet null) */
	private ArrayList<Pair<V,V>> solutions = null;
	
	
	/**
	 * an empty prehint and can be changed several times/
	 * after path of hint is finished the only setLast method can be called.
	 */
	public Hint() {
		// Starts as a prehint with an empty path; vertices are appended with addVertex and the end
		// is set once with setLast.
		isPreHint = true;
		path = new ArrayList<>();
		isCycleHint = false;
		isRealCycleHint = false;
	}
	
	/**
	 * a fix path hint with start and end point pre constructed
	 * @param start the strat point of the hint
	 * @param end the end point of the hint
	 */
	public Hint(Integer start, Integer end) {
		// Two-point hints always have distinct ends, so they are never cycle hints.
		if(start.equals(end))
			throw new IllegalArgumentException("a short hint can't be a cycleHint!");
		isPreHint = false;
		path = new ArrayList<>(2);
		path.add(start);
		path.add(end);
		isCycleHint = false;
		isRealCycleHint = false;
	}
	
	/**
	 * getter for is the hint a cyclehint or not
	 * @return true or false whether hint is cycle or not
	 */
	public boolean isCycleHint() {
		// Whether a hint is a cycle is known only after setLast, so asking a prehint throws.
		if(isPreHint)
			throw new IllegalArgumentException("PREHINT!");
		return isCycleHint;
	}
	
	/**
	 * getter for is the hint a unsolved prehint without a last point or not
	 * @return true or false, whether hint is unsolved or not
	 */
	public boolean isPreHint() {
		return isPreHint;
	}
	
	/**
	 * getter for the start point of a hint
	 * @return the start point
	 */
	public int getFirst() {
		return path.get(0);
	}
	
	/**
	 * getter for the end point of the hint. if hint is unsolved the last point ist last point of incomplete patg
	 * @return the end point
	 */
	public int getLast() {
		return path.get(path.size()-1);
	}
	
	/**
	 * getter for the path of a hint
	 * @return the path of the hint
	 */
	public List<Integer> getPath(){
		// Returns the live list; changing it changes this hint, including its hashCode.
		return path;
	}
	
	/**
	 * reverse this prehint. start point ist now to end point and the other way round
	 */
	public void reverseThisHint() {
		// Reverses in place, so getFirst and getLast swap.
		Collections.reverse(path);
	}
	
	
	/**
	 * after prehint path is finished it is possible to call method to set last number of hintpath.
	 * once hint received the last element to complete hint, the hint is not a prehint anymore
	 * @param lastVertex the last vertex to add to the path, so the end point of this hint
	 */
	public void setLast(int lastVertex) {
		setLast(lastVertex,false);
	}
	
	/**
	 * after prehint path is finished it is possible to call method to set last number of hintpath.
	 * once hint received the last element to complete hint, the hint is not a prehint anymore
	 * @param lastVertex the last vertex to add to the path 
	 * @param isRealCycleHint wheter cycle has to be calculated as cycle hint or simple hint.
	 */
	public void setLast(int lastVertex, boolean isRealCycleHint) {
		// Only a prehint accepts an end point; a second call throws.
		if(!isPreHint)
			throw new IllegalArgumentException("setlast TWICE!");
		// The real-cycle flag is kept only when the end equals the start; otherwise it is ignored.
		if(getFirst()==lastVertex) {
			isCycleHint = true;
			this.isRealCycleHint = isRealCycleHint;
		}
		isPreHint = false;
		path.add(lastVertex);
	}
	
	/**
	 * true if start point == end point and computed by real cycle according to makeeulerian paper
	 * @return true if is real cycle hint, false if not.
	 */
	public boolean isRealCycleHint() {
		return isRealCycleHint;
	}
	
	/**
	 * adds an integer to the path.
	 * @param vertex the Vertex to add to the path
	 */
	public void addVertex(int vertex) {
		path.add(vertex);
	}
	
	/**
	 * copy the path of this hint into a new prehint.
	 * @return a new prehint with the same path
	 */
	public Hint<V,E> copyHint() {
		// Only the path is copied. The result is a prehint even if this hint was completed, and
		// the cycle flags and solutions are not carried over.
		Hint<V,E> h = new Hint<>();
		for (Integer i : path) {
			h.addVertex(i);
		}
		return h;
	}
	
	/**
	 * sets the solutions for this hint after sub block solver calculated it
	 * @param solutions ArrayList of potential solutions for this hint
	 */
	public synchronized void setSolutions( ArrayList<Pair<V,V>> solutions) {
		// solutions is written before the volatile solved flag, so a reader that sees solved as
		// true also sees these solutions.
		this.solutions = solutions;
		this.solved = true;
	}
	/**
	 * gives the information whether this hint is already solved according to sub block solver or not
	 * @return true whether ist solved, false if not
	 */
	public boolean isSolved() {
		return this.solved; 
	}
	
	/** 
	 * gives the list of potential solutions for this hint
	 * @return ArrayList<Pair<V,V>> of potential solutions for this hint
	 */
	public synchronized ArrayList<Pair<V,V>> getSolutions(){
		return this.solutions; 
	}
	
	/**
	 * sets the best solution to the first (maybe also only) object in the {@link Hint#getSolutions()} and deletes rest of the solutions.
	 * @param best the position of the best solution to be chosen
	 */
	public void setBestSolution(int best) {
		// Requires solutions to be set and 0 <= best < size; afterwards the list holds only that
		// entry.
		Pair<V,V> bestSolution = solutions.get(best);
		solutions.clear();
		solutions.add(bestSolution);
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Hint) {
			List<Integer> p = ((Hint) o).getPath();
			// Paths and all three flags must match, so [0,1,0] as a cycle hint differs from
			// [0,1,0] as a real cycle hint. hashCode uses only the path, so equal hints still hash
			// alike.
			if(path.size() != p.size() || (isPreHint != ((Hint) o).isPreHint) || (this.isCycleHint != ((Hint) o).isCycleHint) || (this.isRealCycleHint != ((Hint) o).isRealCycleHint())) {
				return false;
			}
			else {
				Iterator<Integer> it = p.iterator();
				Iterator<Integer> it2 = path.iterator();
				while(it.hasNext()) {
					if(!it.next().equals(it2.next())) {
						return false;
					}
				}
				
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString() {
		String s = "";
		if(isCycleHint) {
			s+="cycleHint ";
		}
		if(isRealCycleHint) {
			s+="realcycle ";
		}
		if(isPreHint) {
			s+="pre ";
		}
		s+=path.toString();
		return s;
	}
	
	@Override
	public int hashCode() {
		return path.hashCode();
	}
	
}
