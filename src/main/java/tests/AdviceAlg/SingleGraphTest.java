/*
 * Feeds two fixed graphs over the same vertex set, a real one and a complete one, to the advice
 * algorithms and prints what they produce. Each test builds both multigraphs and fills them from
 * text with SimpleMultigraphIO. A test fails only if that parsing throws NumberFormatException;
 * none of the computed results are asserted. The first test runs the whole SellaRix pipeline. The
 * second, ignored test computes the weak components and per-component imbalance lists itself,
 * hands them with a myFloydWarshall instance on the complete graph to ImplementAdvice, and prices
 * a hand-made Advice.
 */
package tests.AdviceAlg;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sellaRix.AdviceAlgorithmen.SellaRix;
import sellaRix.AdviceAlgorithmen.makingConnected.Advice;
import sellaRix.AdviceAlgorithmen.makingConnected.Hint;
import sellaRix.AdviceAlgorithmen.makingConnected.ImplementAdvice;
import sellaRix.Utilities.SimpleMultigraphIO;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;
import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class SingleGraphTest {

	/**
	 * Both graphs are reassigned at the start of each test, so nothing carries over between test
	 * methods; as multigraphs they keep parallel edges that the input text repeats.
	 */
	private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph;
	private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> realGraph;

	@Test
	public void stringInputTest() {
		completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		
		// Twenty vertices; the paired edges form four weakly connected groups, 0-4, 5-9, 10-14 and
		// 15-19. The one-way edges (9,5), (13,11), (14,11) and (19,15) unbalance some vertices,
		// e.g. vertex 5 has in-degree 3 (from 6, 8 and 9) and out-degree 2 (to 6 and 8).
		String real = "([0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19], [(0,1):9.0, (1,0):2.0, (1,2):7.0, (2,1):9.0, (0,3):6.0, (3,0):5.0, (2,4):8.0, (4,2):6.0, (5,6):3.0, (6,5):3.0, (6,7):2.0, (7,6):6.0, (5,8):1.0, (8,5):0.0, (6,9):2.0, (9,6):6.0, (10,11):8.0, (11,10):1.0, (10,12):7.0, (12,10):4.0, (12,13):1.0, (13,12):8.0, (10,14):4.0, (14,10):9.0, (15,16):2.0, (16,15):2.0, (16,17):2.0, (17,16):6.0, (16,18):3.0, (18,16):2.0, (17,19):0.0, (19,17):2.0, (9,5):1.0, (13,11):1.0, (14,11):6.0, (19,15):9.0])";
		// Repeats every edge of the real string with the same weight, then adds many further
		// weighted edges between vertices that the real graph does not join directly.
		String complete = "([0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19], [(0,1):9.0, (1,0):2.0, (1,2):7.0, (2,1):9.0, (0,3):6.0, (3,0):5.0, (2,4):8.0, (4,2):6.0, (5,6):3.0, (6,5):3.0, (6,7):2.0, (7,6):6.0, (5,8):1.0, (8,5):0.0, (6,9):2.0, (9,6):6.0, (10,11):8.0, (11,10):1.0, (10,12):7.0, (12,10):4.0, (12,13):1.0, (13,12):8.0, (10,14):4.0, (14,10):9.0, (15,16):2.0, (16,15):2.0, (16,17):2.0, (17,16):6.0, (16,18):3.0, (18,16):2.0, (17,19):0.0, (19,17):2.0, (9,5):1.0, (13,11):1.0, (14,11):6.0, (19,15):9.0, (0,2):9.0, (0,4):9.0, (0,5):5.0, (0,6):8.0, (0,7):9.0, (0,8):1.0, (0,9):7.0, (0,10):5.0, (0,11):5.0, (0,12):4.0, (0,13):6.0, (0,14):2.0, (0,15):7.0, (0,16):6.0, (0,17):4.0, (0,18):2.0, (0,19):7.0, (1,3):7.0, (1,4):1.0, (1,5):8.0, (1,6):1.0, (1,7):6.0, (1,8):0.0, (1,9):9.0, (1,10):3.0, (1,11):9.0, (1,12):1.0, (1,13):4.0, (1,14):6.0, (1,15):4.0, (1,16):3.0, (1,17):8.0, (1,18):3.0, (1,19):9.0, (2,0):6.0, (2,3):1.0, (2,5):9.0, (2,6):1.0, (2,7):1.0, (2,8):4.0, (2,9):0.0, (2,10):9.0, (2,11):7.0, (2,12):6.0, (2,13):7.0, (2,14):2.0, (2,15):2.0, (2,16):8.0, (2,17):2.0, (2,18):4.0, (2,19):9.0, (3,1):0.0, (3,2):2.0, (3,4):7.0, (3,5):5.0, (3,6):0.0, (3,7):7.0, (3,8):5.0, (3,9):6.0, (3,10):2.0, (3,11):3.0, (3,12):9.0, (3,13):5.0, (3,14):1.0, (3,15):5.0, (3,16):4.0, (3,17):0.0, (3,18):5.0, (3,19):9.0, (4,0):3.0, (4,1):9.0, (4,3):5.0, (4,5):2.0, (4,6):3.0, (4,7):6.0, (4,8):5.0, (4,9):0.0, (4,10):8.0, (4,11):4.0, (4,12):0.0, (4,13):8.0, (4,14):1.0, (4,15):5.0, (4,16):6.0, (4,17):9.0, (4,18):8.0, (4,19):8.0, (5,0):6.0, (5,1):7.0, (5,2):9.0, (5,3):0.0, (5,4):2.0, (5,7):4.0, (5,9):0.0, (5,10):6.0, (5,11):7.0, (5,12):2.0, (5,13):4.0, (5,14):6.0, (5,15):0.0, (5,16):5.0, (5,17):9.0, (5,18):1.0, (5,19):4.0, (6,0):9.0, (6,1):1.0, (6,2):9.0, (6,3):5.0, (6,4):3.0, (6,8):3.0, (6,10):7.0, (6,11):9.0, (6,12):0.0, (6,13):7.0, (6,14):9.0, (6,15):0.0, (6,16):0.0, (6,17):2.0, (6,18):6.0, (6,19):3.0, (7,0):6.0, (7,1):0.0, (7,2):2.0, (7,3):1.0, (7,4):6.0, (7,5):6.0, (7,8):1.0, (7,9):7.0, (7,10):7.0, (7,11):4.0, (7,12):9.0, (7,13):0.0, (7,14):1.0, (7,15):9.0, (7,16):7.0, (7,17):2.0, (7,18):8.0, (7,19):9.0, (8,0):3.0, (8,1):1.0, (8,2):3.0, (8,3):5.0, (8,4):8.0, (8,6):7.0, (8,7):7.0, (8,9):2.0, (8,10):1.0, (8,11):9.0, (8,12):6.0, (8,13):8.0, (8,14):9.0, (8,15):9.0, (8,16):1.0, (8,17):1.0, (8,18):8.0, (8,19):1.0, (9,0):5.0, (9,1):9.0, (9,2):1.0, (9,3):1.0, (9,4):1.0, (9,7):5.0, (9,8):3.0, (9,10):1.0, (9,11):5.0, (9,12):8.0, (9,13):0.0, (9,14):6.0, (9,15):8.0, (9,16):9.0, (9,17):4.0, (9,18):3.0, (9,19):6.0, (10,0):7.0, (10,1):6.0, (10,2):0.0, (10,3):8.0, (10,4):9.0, (10,5):8.0, (10,6):7.0, (10,7):2.0, (10,8):7.0, (10,9):7.0, (10,13):2.0, (10,15):6.0, (10,16):6.0, (10,17):9.0, (10,18):5.0, (10,19):3.0, (11,0):2.0, (11,1):9.0, (11,2):0.0, (11,3):9.0, (11,4):5.0, (11,5):0.0, (11,6):7.0, (11,7):2.0, (11,8):4.0, (11,9):1.0, (11,12):1.0, (11,13):5.0, (11,14):1.0, (11,15):7.0, (11,16):2.0, (11,17):6.0, (11,18):4.0, (11,19):6.0, (12,0):0.0, (12,1):6.0, (12,2):8.0, (12,3):4.0, (12,4):9.0, (12,5):0.0, (12,6):5.0, (12,7):6.0, (12,8):8.0, (12,9):8.0, (12,11):8.0, (12,14):9.0, (12,15):1.0, (12,16):3.0, (12,17):4.0, (12,18):7.0, (12,19):8.0, (13,0):9.0, (13,1):0.0, (13,2):5.0, (13,3):0.0, (13,4):0.0, (13,5):0.0, (13,6):2.0, (13,7):3.0, (13,8):3.0, (13,9):8.0, (13,10):5.0, (13,14):0.0, (13,15):9.0, (13,16):9.0, (13,17):0.0, (13,18):9.0, (13,19):7.0, (14,0):8.0, (14,1):0.0, (14,2):4.0, (14,3):2.0, (14,4):5.0, (14,5):3.0, (14,6):3.0, (14,7):1.0, (14,8):8.0, (14,9):6.0, (14,12):1.0, (14,13):6.0, (14,15):7.0, (14,16):3.0, (14,17):3.0, (14,18):7.0, (14,19):4.0, (15,0):2.0, (15,1):7.0, (15,2):6.0, (15,3):9.0, (15,4):1.0, (15,5):9.0, (15,6):0.0, (15,7):7.0, (15,8):5.0, (15,9):3.0, (15,10):0.0, (15,11):7.0, (15,12):2.0, (15,13):1.0, (15,14):1.0, (15,17):8.0, (15,18):3.0, (15,19):4.0, (16,0):4.0, (16,1):3.0, (16,2):2.0, (16,3):5.0, (16,4):8.0, (16,5):0.0, (16,6):8.0, (16,7):7.0, (16,8):0.0, (16,9):5.0, (16,10):2.0, (16,11):6.0, (16,12):4.0, (16,13):8.0, (16,14):1.0, (16,19):0.0, (17,0):0.0, (17,1):0.0, (17,2):7.0, (17,3):9.0, (17,4):5.0, (17,5):1.0, (17,6):5.0, (17,7):6.0, (17,8):0.0, (17,9):1.0, (17,10):1.0, (17,11):2.0, (17,12):6.0, (17,13):4.0, (17,14):1.0, (17,15):1.0, (17,18):0.0, (18,0):4.0, (18,1):3.0, (18,2):6.0, (18,3):5.0, (18,4):7.0, (18,5):7.0, (18,6):2.0, (18,7):7.0, (18,8):6.0, (18,9):0.0, (18,10):9.0, (18,11):8.0, (18,12):9.0, (18,13):4.0, (18,14):0.0, (18,15):0.0, (18,17):7.0, (18,19):9.0, (19,0):4.0, (19,1):8.0, (19,2):8.0, (19,3):2.0, (19,4):8.0, (19,5):6.0, (19,6):4.0, (19,7):9.0, (19,8):8.0, (19,9):4.0, (19,10):5.0, (19,11):3.0, (19,12):8.0, (19,13):7.0, (19,14):5.0, (19,16):4.0, (19,18):2.0])";

		// Only NumberFormatException is caught; it prints FORMAT and fails the test, so a
		// malformed number in either string shows up as a test failure rather than an error.
		try {
			SimpleMultigraphIO.loadGraphfromString(real, complete, completeGraph, realGraph);
		}catch(NumberFormatException e) {
			System.out.println("FORMAT");
			Assert.fail();
		}
		
		// SellaRix takes the complete graph first and the real graph second; startAlgorithmus has
		// to run before the getters below are read.
		SellaRix<Integer, DefaultWeightedEdge> maker = new SellaRix<>(completeGraph, realGraph);
		maker.startAlgorithmus();
		// The cost, the result and the info line are only printed, so a wrong answer does not fail
		// this test.
		System.out.println(maker.getResultCost());
		System.out.println(maker.getResult());
		// The header is plain text describing the fields of the #Info line that follows; it is not
		// derived from maker and has to be edited by hand if that output changes.
		System.out.println("TargetGraph: Vertices / Edges / Components - CompleteGraph: Vertices / Edges - TotalBalance / posUnbalancedVer / negUnbalancedVer");
		System.out.println("#Info: "+maker.getInformation());
	}
	
	@Ignore
	@Test
	public void advicecreation() {
		String real;
		String complete;
		
		completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		realGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
		
		// Nine vertices in three weak components {0,1,2}, {3,4,5} and {6,7,8}. The edges (0,1),
		// (2,1) and (3,5) appear twice and are kept as parallel edges; these duplicates and the
		// one-way edge (8,6) create the imbalance.
		real = "([0, 1, 2, 3, 4, 5, 6, 7, 8], [(0,1):83.0, (1,0):79.0, (1,2):46.0, (2,1):84.0, (3,4):23.0, (4,3):27.0, (3,5):17.0, (5,3):9.0, (6,7):23.0, (7,6):77.0, (7,8):9.0, (8,7):94.0, (0,1):83.0, (2,1):84.0, (3,5):17.0, (8,6):7.0])";
		complete = "([0, 1, 2, 3, 4, 5, 6, 7, 8], [(0,1):83.0, (1,0):79.0, (1,2):46.0, (2,1):84.0, (3,4):23.0, (4,3):27.0, (3,5):17.0, (5,3):9.0, (6,7):23.0, (7,6):77.0, (7,8):9.0, (8,7):94.0, (0,1):83.0, (2,1):84.0, (3,5):17.0, (8,6):7.0, (0,2):45.0, (0,3):47.0, (0,4):31.0, (0,5):26.0, (0,6):99.0, (0,7):16.0, (0,8):25.0, (1,3):0.0, (1,4):54.0, (1,5):96.0, (1,6):63.0, (1,7):18.0, (1,8):76.0, (2,0):97.0, (2,3):96.0, (2,4):92.0, (2,5):26.0, (2,6):76.0, (2,7):17.0, (2,8):0.0, (3,0):48.0, (3,1):14.0, (3,2):57.0, (3,6):82.0, (3,7):89.0, (3,8):36.0, (4,0):77.0, (4,1):80.0, (4,2):92.0, (4,5):25.0, (4,6):41.0, (4,7):53.0, (4,8):19.0, (5,0):2.0, (5,1):4.0, (5,2):33.0, (5,4):62.0, (5,6):51.0, (5,7):62.0, (5,8):28.0, (6,0):8.0, (6,1):44.0, (6,2):45.0, (6,3):38.0, (6,4):50.0, (6,5):74.0, (6,8):6.0, (7,0):63.0, (7,1):3.0, (7,2):59.0, (7,3):22.0, (7,4):82.0, (7,5):87.0, (8,0):64.0, (8,1):91.0, (8,2):78.0, (8,3):43.0, (8,4):38.0, (8,5):87.0])";
		
		try {
			SimpleMultigraphIO.loadGraphfromString(real, complete, completeGraph, realGraph);
		}catch(NumberFormatException e) {
			System.out.println("FORMAT");
			Assert.fail();
		}

		// On a directed graph ConnectivityInspector ignores edge direction, so connectedSets
		// yields the weakly connected components; their list order fixes the index used by both
		// imbalance lists and by ImplementAdvice.
		ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(realGraph);
		List<Set<Integer>> connectedComponents = Inspector.connectedSets();
		// Built from the complete graph rather than the real one.
		myFloydWarshall<Integer, DefaultWeightedEdge> shortestPath = new myFloydWarshall<Integer, DefaultWeightedEdge>(completeGraph);
		
		// Index i of both outer lists belongs to component i, matching connectedComponents.
		ArrayList<ArrayList<Integer>> positiveUnBalance = new ArrayList<ArrayList<Integer>>(connectedComponents.size());
		ArrayList<ArrayList<Integer>> negativeUnBalance = new ArrayList<ArrayList<Integer>>(connectedComponents.size());
		// collect the unbalanced vertices of each component, once per unit of imbalance
		for(int i=0;i<connectedComponents.size();i++) {
			ArrayList<Integer> positiveVertices = new ArrayList<Integer>();
			ArrayList<Integer> negativeVertices = new ArrayList<Integer>();
			int balancesum = 0;
			for(Integer vertex : connectedComponents.get(i))
			{

				// Balance is in-degree minus out-degree in the real graph, each parallel edge
				// counted separately. Vertex 1 has in-degree 4 (two edges each from 0 and 2) and
				// out-degree 2, so its balance is 2 and it lands twice in the positive list.
				// Vertices 0 and 2 each have balance -1 and appear once in the negative list.
				int balance = realGraph.inDegreeOf(vertex) - realGraph.outDegreeOf(vertex);
				balancesum += balance;
				if (balance < 0) {
					// The loop counts the balance up to zero, adding one entry per step; a
					// balanced vertex adds nothing to either list.
					for (; balance < 0; balance++) {
						negativeVertices.add(vertex);
					}

				} else if(balance > 0) {
					for (; balance > 0; balance--) {
						positiveVertices.add(vertex);
					}
				}
			}
			// Both lists are added for every component, even when empty, so the indices stay
			// aligned with the component order.
			positiveUnBalance.add(positiveVertices);
			negativeUnBalance.add(negativeVertices);
		}
		
		// The negative lists are passed before the positive ones; the last argument 10 is passed
		// as given.
		ImplementAdvice<Integer, DefaultWeightedEdge> imp = new ImplementAdvice<Integer, DefaultWeightedEdge>(shortestPath,
				negativeUnBalance,
				positiveUnBalance,
				connectedComponents,
				10);
		
		// The advice is assembled by hand from two Hint objects rather than computed.
		Advice<Integer, DefaultWeightedEdge> advice = new Advice<Integer, DefaultWeightedEdge>();
		advice.add(new Hint(0, 1));
		advice.add(new Hint(2, 0));
		System.out.println(advice);
		// implement returns a double cost that is printed, not compared with an expected value.
		double cost = imp.implement(advice);
		
		System.out.println(cost);
	}
}
