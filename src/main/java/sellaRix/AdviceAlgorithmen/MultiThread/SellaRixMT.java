/*
 * Parallel form of the advice search. The constructor starts a fixed number of worker threads that
 * share one bounded advice queue and one hint cache. adviceCreated pushes each new advice into
 * that queue. printFinalInformation stops and joins the workers, then takes the cheapest advice
 * across all of them before handing over to the inherited report. At most 100 advices wait at a
 * time, so producers cannot run far ahead of the workers.
 */
package sellaRix.AdviceAlgorithmen.MultiThread;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.AdviceAlgorithmen.makingConnected.Advice;
import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.Utilities.DynamikCache;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class SellaRixMT<V, E extends DefaultEdge> extends SellaRix<V, E> {

	private static final Integer MAXNUMBEROFWAITINGADVICES = 100;
	
	private ArrayList<Thread> threadList;
	private ArrayList<ImplementAdviceMT<V, E>> runnableList;
	private LinkedBlockingQueue<Advice<V,E>> newAdviceList;
	
	public SellaRixMT(DirectedWeightedMultigraph<V, E> completeGraph,
			DirectedWeightedMultigraph<V, E> targetGraph, int numberOfThreads) {
		super(completeGraph, targetGraph);
		if(numberOfThreads <= 0)
			throw new IllegalArgumentException("Number of Threads have to be a positive number!");
		threadList = new ArrayList<Thread>(numberOfThreads);
		runnableList = new ArrayList<ImplementAdviceMT<V, E>>(numberOfThreads);
		newAdviceList = new LinkedBlockingQueue<Advice<V,E>>(MAXNUMBEROFWAITINGADVICES);
		
		// A single cache instance goes to every worker, so hints cached by one thread are shared
		// with the others. The unbalance lists, components and shortestPath are passed exactly as
		// the superclass constructor left them.
		DynamikCache<Hint<V, E>> cache = new DynamikCache<Hint<V, E>>(sizeOfCache);
		for(int i = 0; i < numberOfThreads; i++){
			ImplementAdviceMT<V, E> solver = new ImplementAdviceMT<V, E>(newAdviceList, negativeUnBalance, positiveUnBalance, ConnectedComponents, cache, shortestPath);
			runnableList.add(solver);
			// Workers start at once and begin polling before any advice exists.
			Thread t = new Thread(solver, "Thread " + i);
			threadList.add(t);
			t.start();
		}
	}
	
	@Override
	public void adviceCreated(Advice<V, E> newAdvice) {
		super.debugNewAdvice(newAdvice, -1);
		try {
			// blocks until a worker has made space in the queue
			newAdviceList.put(newAdvice);
		} catch (InterruptedException e) {
			// If interrupted, the advice is dropped and never scored.
			System.out.println("Got Interruppeted while waiting on space to add newAdvice! This should NOT happen");
			e.printStackTrace();
		}
	}
	
	@Override
	public void startAlgorithmus() {
		super.startAlgorithmus();
		// the "Already Connected!" branch does not reach printFinalInformation: end the workers there too
		for (ImplementAdviceMT<V, E> runnable : runnableList)
			runnable.finish();
	}
	
	@Override
	protected void printFinalInformation(){
		// finish must come before join, because a worker's run loop only returns after its flag is
		// cleared.
		for(int i = 0; i < runnableList.size(); i++){
			runnableList.get(i).finish();
		}
		for(int i = 0; i < threadList.size(); i++){
			try {
				threadList.get(i).join();
			} catch (InterruptedException e) {
				System.out.println("Interruped while Joining working threads! SHOULD NOT HAPPEN");
				e.printStackTrace();
			}
		}
		// No worker is left to drain the queue here. If it is still non-empty after the pause,
		// getCost below throws IllegalArgumentException.
		if(!newAdviceList.isEmpty()){
			System.out.println("not all advices solved!");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		for(int i = 0; i < runnableList.size(); i++){
			// Example: with worker costs 7.0 and 5.0 and minCost above both, the second worker
			// wins. On equal costs the earlier worker is kept.
			if(minCost > runnableList.get(i).getCost()){
				minCost = runnableList.get(i).getCost();
				bestAdvice = runnableList.get(i).getBestAdvice();
			}
		}
		
		// The constructor rejects zero threads, so index 0 always exists, and any worker can turn
		// the chosen advice into edges.
		result = runnableList.get(0).getAdviceEdges(bestAdvice);
		
		super.printFinalInformation();
	}
}
