/*
 * Callback receiving each newly created advice.
 */
package sellaRix.AdviceAlgorithmen.makingConnected;

import org.jgrapht.graph.DefaultEdge;

public interface AdviceListener <V, E extends DefaultEdge>{
	public void adviceCreated(Advice<V, E> newAdvice);
}
