/*
 * Runs a randomized cross-check of ImplementAdvice against ImplementAdviceOld. Each run builds a
 * random target graph and its completed version, splits the target into connected components, and
 * records each component's degree imbalance. It then enumerates every partition of the components,
 * and AdvicesCreator reports advices back through adviceCreated. The collected advices are
 * evaluated by both implementations, each timed on its own. compareResult requires equal costs
 * index by index and then prints the CPU time ratio.
 */
package tests.AdviceAlg.compareOldNewAI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import sellaRix.AdviceAlgorithmen.makingConnected.AdviceListener;
import sellaRix.AdviceAlgorithmen.makingConnected.AdvicesCreator;
import sellaRix.AdviceAlgorithmen.makingConnected.ImplementAdvice;
import sellaRix.Iterator.PartitionIteratorNew;
import sellaRix.Utilities.RandomGraphGenerator;
import sellaRix.Utilities.ThreadTimes;
import sellaRix.Utilities.Utilities;
import sellaRix.Utilities.myFloydWarshall;

import org.jgrapht.alg.ConnectivityInspector;
import org.jgrapht.graph.DefaultWeightedEdge;
import org.jgrapht.graph.DirectedWeightedMultigraph;

public class Compare implements AdviceListener<Integer, DefaultWeightedEdge>
{
    private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> completeGraph;
    private DirectedWeightedMultigraph<Integer, DefaultWeightedEdge> targetGraph;
    private ArrayList<ArrayList<Integer>> positiveUnBalance;
    private ArrayList<ArrayList<Integer>> negativeUnBalance;
    private ImplementAdviceOld<Integer, DefaultWeightedEdge> adviceImplementationOld;
    private ImplementAdvice<Integer, DefaultWeightedEdge> adviceImplementationNew;
    /**
     * Filled through adviceCreated while partitions are enumerated; index i here matches index i
     * of resultNew and resultOld.
     */
    private ArrayList<sellaRix.AdviceAlgorithmen.makingConnected.Advice<Integer, DefaultWeightedEdge>> adviceList;
    private ArrayList<Double> resultNew;
    private ArrayList<Double> resultOld;
    private long timeNew;
    private long timeOld;

    /**
     * These are generator defaults. main overwrites them from the arguments in the order runs,
     * components, balance, vertices, and text that does not parse throws NumberFormatException.
     */
    private static int components = 5;
    private static int balance = 10;
    private static int vertices = 20;

    private static int MaxWeight = 1000;
    private static int runs = 100;

    public static void main(String[] args) {
        System.out.println("Param: runs, components, balance, vertices");

        if (args.length >0) {
            runs = Integer.parseInt(args[0]);
        }
        if (args.length >1) {
            components = Integer.parseInt(args[1]);
        }
        if (args.length >2) {
            balance = Integer.parseInt(args[2]);
        }
        if (args.length >3) {
            vertices = Integer.parseInt(args[3]);
        }
        System.out.println("runs: " + runs);
        System.out.println("components: " + components);
        System.out.println("balance: " + balance);
        System.out.println("vertices: " + vertices);
        new Compare().startTest();
    }

    /**
     * Each run needs a fresh advice list because adviceCreated only appends; without it, later
     * runs would re-evaluate advices built for earlier graphs.
     */
    private void startTest() {
        for (int i = 1; i <= runs; i++) {
            adviceList = new ArrayList<sellaRix.AdviceAlgorithmen.makingConnected.Advice<Integer, DefaultWeightedEdge>>();
            createAndSolve();
            System.out.println("Finished successful run: " + i);
        }
    }

    private void createAndSolve() {
        completeGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);
        targetGraph = new DirectedWeightedMultigraph<Integer, DefaultWeightedEdge>(DefaultWeightedEdge.class);

        RandomGraphGenerator.generateGraphWithBalance2(targetGraph, components, balance, MaxWeight, vertices);
        RandomGraphGenerator.makeComplete(targetGraph, completeGraph, MaxWeight);

        ConnectivityInspector<Integer, DefaultWeightedEdge> Inspector = new ConnectivityInspector<Integer, DefaultWeightedEdge>(targetGraph);
        List<Set<Integer>> ConnectedComponents = Inspector.connectedSets();

        // Shortest paths are computed on the completed graph and shared by both implementations,
        // so both work from the same distances.
        myFloydWarshall<Integer, DefaultWeightedEdge> shortestPath = new myFloydWarshall<Integer, DefaultWeightedEdge>(completeGraph, true);

        // Must run before the implementations and the creator are built, since they receive the
        // imbalance lists it assigns.
        calcUnBalanceOfComponents(ConnectedComponents);
        adviceImplementationOld = new ImplementAdviceOld<Integer, DefaultWeightedEdge>(completeGraph, targetGraph, shortestPath, negativeUnBalance, positiveUnBalance, ConnectedComponents, 10);
        adviceImplementationNew = new ImplementAdvice<Integer, DefaultWeightedEdge>(shortestPath, negativeUnBalance, positiveUnBalance, ConnectedComponents, 10);
        AdvicesCreator<Integer, DefaultWeightedEdge> adviceCreator = new AdvicesCreator<Integer, DefaultWeightedEdge>(this, negativeUnBalance, ConnectedComponents);

        PartitionIteratorNew iterator = new PartitionIteratorNew(ConnectedComponents.size());
        while (iterator.hasNext()) {
            // Each iterator value is decoded into one partition of the component sets;
            // startCreation may report any number of advices through adviceCreated.
            ArrayList<ArrayList<Set<Integer>>> partition = PartitionIteratorNew.DecodeToPartition(iterator.next(), ConnectedComponents);
            adviceCreator.startCreation(partition);
        }
        adviceList.trimToSize();
        solveNew();
        solveOld();
        compareResult();
    }

    private void solveNew() {
        ThreadTimes timer = new ThreadTimes(100L);
        resultNew = new ArrayList<>(adviceList.size());
        timer.start();
        for (int i = 0; i < adviceList.size(); i++) {
            // Adding at index i to a list grown in order keeps result i aligned with advice i.
            resultNew.add(i, adviceImplementationNew.implement(adviceList.get(i)));
        }
        timer.interrupt();
        timeNew = timer.getTotalCpuTime();
        System.out.println("New: " + Utilities.getTime(timeNew / 1000 / 1000));
    }

    private void solveOld() {
        ThreadTimes timer = new ThreadTimes(100L);
        resultOld = new ArrayList<Double>(adviceList.size());
        timer.start();
        for (int i = 0; i < adviceList.size(); i++) {
            // Each advice is converted to the old hint types inside the timed loop, so conversion
            // time counts toward the old timing.
            resultOld.add(i, adviceImplementationOld.implement(newAdviceToOld(adviceList.get(i))));
        }
        timer.interrupt();
        timeOld = timer.getTotalCpuTime();
        System.out.println("Old: " + Utilities.getTime(timeOld / 1000 / 1000));
    }

    private void compareResult() {
        for (int i = 0; i < adviceList.size(); i++) {
            // Results are Double objects, so equals compares their values. An infinite new cost
            // against Double.MAX_VALUE from the old code counts as agreement.
            if (!resultNew.get(i).equals(resultOld.get(i))) {
                //if infinty difference is ok
                if (!(Double.isInfinite(resultNew.get(i)) && (Double.MAX_VALUE == resultOld.get(i)))) {
                    System.out.println("Different Results for " + adviceList.get(i));
                    System.out.println(completeGraph);
                    System.out.println(targetGraph);
                    System.out.println(resultNew.get(i));
                    System.out.println(resultOld.get(i));
                    Advice<DefaultWeightedEdge> old = newAdviceToOld(adviceList.get(i));
                    // The failing advice is converted and implemented again, so the old hints
                    // printed below come from a fresh run on this graph.
                    adviceImplementationOld.implement(old);
                    for (Hint<DefaultWeightedEdge> h : old)
                    {
                        System.out.println("Old Solved to: " +h.getPath() + " " + h.getImplementation());
                    }
                    System.out.println(resultOld.get(i));
                    for (sellaRix.AdviceAlgorithmen.makingConnected.Hint<Integer,DefaultWeightedEdge> h : adviceList.get(i))
                    {
                        System.out.println("New Solved to: " + h.getPath() + " " + h.getSolutions());
                    }
                    System.out.println("Edges for new: " + adviceImplementationNew.getAdviceEdges(adviceList.get(i)));
                    // Throwing ends the whole test at the first mismatch, after both graphs and
                    // both solutions have been printed.
                    throw new IllegalArgumentException();
                }
            }
        }
        // Ratio example: timeNew 30 and timeOld 120 give 25.0, printed as the percentage of the
        // old time that the new code used.
        System.out.println("The new Alg took only " + Utilities.roundToDecimals((((double) timeNew) / timeOld) * 100, 2) + "% of the time the old alg took!");
    }

    @Override
    public void adviceCreated(sellaRix.AdviceAlgorithmen.makingConnected.Advice<Integer, DefaultWeightedEdge> newAdvice) {
        adviceList.add(newAdvice);
    }

    /**
     * Builds an old-style advice holding one converted hint per new hint, in the same order.
     */
    private Advice<DefaultWeightedEdge> newAdviceToOld(sellaRix.AdviceAlgorithmen.makingConnected.Advice<Integer, DefaultWeightedEdge> a) {
        Advice<DefaultWeightedEdge> old = new Advice<DefaultWeightedEdge>();
        for (sellaRix.AdviceAlgorithmen.makingConnected.Hint<Integer, DefaultWeightedEdge> h : a)
            old.add(newHintToOld(h));
        return old;
    }

    private Hint<DefaultWeightedEdge> newHintToOld(sellaRix.AdviceAlgorithmen.makingConnected.Hint<Integer, DefaultWeightedEdge> h) {
        Hint<DefaultWeightedEdge> old = new Hint<DefaultWeightedEdge>();
        // All vertices but the last are copied, because setLast appends the final vertex and
        // derives the cycle flag from it. For example, path [4, 7, 4] with the real-cycle flag
        // becomes [4, 7, 4], marked as both cycle and real cycle.
        for (int i = 0; i < h.getPath().size()-1; i++)
            old.addVertex(h.getPath().get(i));
        if (h.isRealCycleHint())
            old.setLast(h.getLast(), true);
        else
            old.setLast(h.getLast());
        return old;
    }


    /**
     * For each component i, fills list i of positiveUnBalance and negativeUnBalance with that
     * component's vertices, each repeated by its in-degree minus out-degree in the target graph.
     */
    private void calcUnBalanceOfComponents(List<Set<Integer>> connectedComponents) {
        positiveUnBalance = new ArrayList<ArrayList<Integer>>(connectedComponents.size());
        negativeUnBalance = new ArrayList<ArrayList<Integer>>(connectedComponents.size());
        // for each Component
        // -> presume connected
        for (int i = 0; i < connectedComponents.size(); i++) {
            int balance;
            ArrayList<Integer> positiveVertices = new ArrayList<Integer>();
            ArrayList<Integer> negativeVertices = new ArrayList<Integer>();
            // for each vertex in current Component
            for (Integer vertex : connectedComponents.get(i)) {
                // Example: in-degree 1 and out-degree 3 give -2, so the vertex is appended twice
                // to negativeVertices; balanced vertices appear in neither list. This local
                // balance hides the static field of the same name.
                balance = targetGraph.inDegreeOf(vertex) - targetGraph.outDegreeOf(vertex);
                if (balance < 0) {
                    // add vertex #(unbalance)-times to the UnbalanceList of this Component
                    while (balance < 0) {
                        negativeVertices.add(vertex);
                        balance++;
                    }
                }
                else if (balance > 0)
                    // add vertex #(unbalance)-times to the UnbalanceList of this Component
                    while (balance > 0) {
                        positiveVertices.add(vertex);
                        balance--;
                    }
            }
            positiveUnBalance.add(positiveVertices);
            negativeUnBalance.add(negativeVertices);
        }
    }
}
