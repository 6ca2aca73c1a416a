/*
 * Checks SolveConnectedGraph on a three-vertex path: it must return exactly one completing edge at
 * its weight and leave the real graph unchanged, and an already balanced cycle must yield nothing.
 */
package tests.AdviceAlg;

import sellaRix.AdviceAlgorithmen.solveConnected.SolveConnectedGraph;

import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Test;

public class SolveConnectedTest {
	
	private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph;
	private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph;
	
	@Test
	public void solveConnected()
	{
		completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		
		for (int i = 1; i < 4; i++)
		{
			completeGraph.addVertex(i);
			realGraph.addVertex(i);
		}
		// The real path 1->2->3 leaves vertex 1 with an extra outgoing edge and vertex 3 with an
		// extra incoming one; the complete graph closes this by 3->1 at cost 1 or the reverse
		// edges at cost 10 each, so e alone is expected.
		completeGraph.addEdge(1, 2, 1.0);
		completeGraph.addEdge(2, 3, 1.0);
		
		completeGraph.addEdge(2, 1, 10.0);
		completeGraph.addEdge(3, 2, 10.0);
		DefaultWeightedEdge e = completeGraph.addEdge(3, 1, 1.0);
		
		realGraph.addEdge(1, 2, 1.0);
		realGraph.addEdge(2, 3, 1.0);
		
		// Comparing toString before and after shows whether startCalc added or removed anything in
		// the real graph.
		String backupGraph = realGraph.toString();
		
		SolveConnectedGraph<Integer, DefaultWeightedEdge> sc = new SolveConnectedGraph<Integer, DefaultWeightedEdge>(realGraph, completeGraph);
		sc.startCalc();
		
		Assert.assertTrue(sc.getResult().size() == 1);
		Assert.assertTrue(sc.getResult().contains(e));
		Assert.assertTrue(sc.getCost() == 1);
		Assert.assertTrue("alg changed graph!: "+realGraph+" old : "+backupGraph, realGraph.toString().equals(backupGraph));
		
		// A separate 3->1 edge, not e, closes the cycle, so a fresh solver must return no edges
		// and cost 0.
		realGraph.addEdge(3, 1, 1.0);			
		backupGraph = realGraph.toString();
		sc = new SolveConnectedGraph<Integer, DefaultWeightedEdge>(realGraph, completeGraph);
		sc.startCalc();
		
		Assert.assertTrue(sc.getResult().size() == 0);
		Assert.assertTrue(sc.getCost() == 0);
		Assert.assertTrue("alg changed graph!: "+realGraph+" old : "+backupGraph, realGraph.toString().equals(backupGraph));
	}
}
