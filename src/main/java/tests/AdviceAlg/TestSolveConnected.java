/*
 * Stress run started from main rather than JUnit. It builds a random weakly connected real graph
 * and a complete graph that holds those edges plus a random-weight edge for each ordered vertex
 * pair still lacking one. Then it runs SolveConnectedGraph, adds the returned edges to the real
 * graph and reports whether the result is Eulerian, printing the solver's time and the total time.
 */
package tests.AdviceAlg;

import sellaRix.AdviceAlgorithmen.solveConnected.SolveConnectedGraph;
import sellaRix.Utilities.Utilities;

import org.jgrapht.Graphs;
import org.jgrapht.VertexFactory;
import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.alg.EulerianCircuit;
import org.jgrapht.generate.RandomGraphGenerator;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class TestSolveConnected {

	/**
	 * Hands out consecutive vertex ids 0, 1, 2, … from a per-instance counter; a new factory is
	 * made for each generated graph, so every attempt starts again at 0.
	 */
	private static class IntegerFactory implements VertexFactory<Integer>
	{
		int i=0;
		public Integer createVertex()
		{
			i++;
			return i-1;
		}
	}
	
	/**
	 * Generates a random connected graph and checks whether the computed
	 * extension makes it Eulerian.
	 */
	public static void main(String args[])
	{
		int vertex = 400;
		// 400 vertices and 400*400/2 = 80000 requested edges; weights are later drawn uniformly
		// from [0, 10000).
		int edges = (vertex*vertex)/2;
		int MaxWeight = 10000;
		
		double startTime1 = System.nanoTime();
		
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
		DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph = new DirectedWeightedMultigraph<>(DefaultWeightedEdge.class);
		
		
		RandomGraphGenerator<Integer, DefaultWeightedEdge> generator = new RandomGraphGenerator<Integer, DefaultWeightedEdge>(vertex, edges);
		ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(realGraph);
		
		generator.generateGraph(realGraph, new IntegerFactory(), null);
		// Up to 100 further attempts while the current graph is not weakly connected, each with a
		// fresh graph and a fresh inspector; if all fail, the NOT CONNECTED branch below is taken.
		for(int i=0;i<100 && !Inspector.isGraphConnected();i++)
		{
			realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
			generator.generateGraph(realGraph, new IntegerFactory(), null);
			Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(realGraph);
		}
		for(DefaultWeightedEdge e : realGraph.edgeSet())
		{
			realGraph.setEdgeWeight(e, Math.random()*MaxWeight);
		}
		// The complete graph starts with the real graph's vertices and edges, so each real edge
		// keeps its weight there.
		Graphs.addGraph(completeGraph, realGraph);
		for(Integer v : completeGraph.vertexSet())
		{
			// The inner loop also visits t equal to v, so a loop edge is added at each vertex that
			// has none; existing pairs are skipped and keep their weights.
			for(Integer t : completeGraph.vertexSet())
			{
				if(!completeGraph.containsEdge(v, t))
				{
					completeGraph.setEdgeWeight(completeGraph.addEdge(v,t), Math.random()*MaxWeight);
				}
			}
		}
		System.out.println("GRAPH CREATED!");
		if (Inspector.isGraphConnected())
		{
			System.out.println("Start Calc");
			double startTime = System.nanoTime();
			SolveConnectedGraph<Integer, DefaultWeightedEdge> eulerianExtension = new SolveConnectedGraph<>(realGraph, completeGraph);
			eulerianExtension.startCalc();
			double endTime = System.nanoTime();
		
			System.out.println("Es m\u00fcssen "+eulerianExtension.getResult().size()+" Kanten hinzugef\u00fcgt werden!");
			System.out.println("kosten der Erweiterung: "+eulerianExtension.getCost());
			System.out.println("Kanten die hinzugef\u00fcgt werden m\u00fcssen:");
			for (DefaultWeightedEdge e : eulerianExtension.getResult())
			{
				// Each chosen edge is added to the real graph by its endpoints as a new edge, so
				// the Eulerian check below sees the extended graph.
				realGraph.addEdge(completeGraph.getEdgeSource(e), completeGraph.getEdgeTarget(e));
				System.out.println(completeGraph.getEdgeSource(e) + " -> " + completeGraph.getEdgeTarget(e) + " Kosten: " + completeGraph.getEdgeWeight(e));
			}
			if (!EulerianCircuit.isEulerian(realGraph))
				System.out.println("RESULT IS WRONG!");
			else
				System.out.println("EULERIAN!");
			// nanoTime differences are divided by 1e9 to print seconds; the second time starts
			// before graph generation, so it includes it.
			Utilities.printTime((endTime-startTime)/1000000000.0);
			double endTime1 = System.nanoTime();
			System.out.println("KOMPLETTE WARTEZEIT");
			Utilities.printTime((endTime1-startTime1)/1000000000.0);
		} else
		{
			System.out.println("NOT CONNECTED!");
		}
	}
}
