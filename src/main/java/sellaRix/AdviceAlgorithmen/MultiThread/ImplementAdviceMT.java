/*
 * Worker that takes advices from a shared queue on its own thread, scores each one with the
 * inherited implement routine and keeps the cheapest one it has seen. The owner builds it around a
 * bounded queue and starts it as a Runnable. Once no more advices will be queued, the owner calls
 * finish. Results are read through getCost and getBestAdvice, which throw unless finish has been
 * called and the queue is empty.
 */
package sellaRix.AdviceAlgorithmen.MultiThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import sellaRix.AdviceAlgorithmen.makingConnected.Advice;
import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.AdviceAlgorithmen.makingConnected.ImplementAdvice;
import sellaRix.Utilities.DynamikCache;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.graph.DefaultEdge;

public class ImplementAdviceMT<V, E extends DefaultEdge> extends ImplementAdvice<V, E> implements Runnable {

	private AtomicBoolean isActive;
	private double cost;
	private LinkedBlockingQueue<Advice<V,E>> queue;
	private Advice<V, E> bestAdvice;

	public ImplementAdviceMT(LinkedBlockingQueue<Advice<V,E>> newAdviceList,
			ArrayList<ArrayList<V>> negativeUnBalancedVertex,
			ArrayList<ArrayList<V>> positiveUnBalancedVertex,
			List<Set<V>> ConnectedComponents,
			DynamikCache<Hint<V, E>> cache,
			myFloydWarshall<V, E> shortestPath) {
		super(ConnectedComponents, negativeUnBalancedVertex, positiveUnBalancedVertex, cache, shortestPath);
		queue = newAdviceList;
		cost = Double.MAX_VALUE;
		isActive = new AtomicBoolean(true);
	}

	@Override
	public void run() {
		// Counts empty polls after finish and is never reset, so the worker exits on its eleventh
		// empty poll in total once inactive.
		int i = 0;
		while (true) {
			// poll does not block, so before finish the loop spins while the queue is empty.
			Advice<V, E> adviceToSolve = queue.poll();
		
			// after finish() was called, give up once the queue stayed empty for more than 10 polls
			if(adviceToSolve == null && ! isActive.get()){
				if (++i > 10)
					return;
			} else if (adviceToSolve != null) {
				double currentcost = super.implement(adviceToSolve);

				// Because cost starts at Double.MAX_VALUE, any advice scoring below that becomes
				// the first best. The stored cost is taken from getCostOfLastCalculation, not from
				// currentcost.
				if (currentcost < cost) {
					cost = super.getCostOfLastCalculation();
					bestAdvice = adviceToSolve;
				}
			}
			
		}
	}

	
	public void finish() {
		isActive.set(false);
	}

	public double getCost() {
		// This only checks the flag and the queue. It does not check whether this worker's run
		// loop has actually returned.
		if(!isActive.get() && queue.isEmpty())
			return cost;
		System.out.println("NOT FINISHED");
		System.out.println(queue);
		throw new IllegalArgumentException("Tryed to get result, but thread was not finish!");
	}

	public Advice<V, E> getBestAdvice() {
		if(!isActive.get() && queue.isEmpty())
			return bestAdvice;
		System.out.println("NOT FINISHED");
		System.out.println(queue);
		throw new IllegalArgumentException("Tryed to get result, but thread was not finish!");
	}

}
