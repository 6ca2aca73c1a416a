package sellaRix.Iterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jgrapht.UndirectedGraph;

/**
 * This class returns to a given graph all of its spanning trees, represented per list of edges.
 * The trees are returned in arbitrary order.
 *
 * @param <V> Vertices
 * @param <E> Edges
 */
public class SpanningTreeIterator<V,E> implements Iterator<List<E>> {

    private UndirectedGraph<V,E> graph;

    private final int countVertex;

    private final int countEdge;

    private SearchTree tree;

    private List<E> current;

    /**
     * Maps the index of an edge (as an integer) to its true edge in the graph
     */
    private HashMap<Integer, E> Int2Edge;

    /**
     * Rejects a null graph or a graph without edges. The first spanning tree is found here, so
     * hasNext() only has to check current.
     */
    public SpanningTreeIterator(UndirectedGraph<V,E> graph) {
        int i;

        if (graph == null || graph.edgeSet().size() == 0) {
            throw new IllegalArgumentException("Graph is empty or null!");
        }

        this.graph = graph;
        this.countVertex = graph.vertexSet().size();
        this.countEdge = graph.edgeSet().size();

        this.Int2Edge = new HashMap<Integer, E>();

        // Edge ids follow the iteration order of edgeSet(). The search tree works only with these
        // ids.
        i = 0;
        for (E edge: graph.edgeSet()) {
            Int2Edge.put(i, edge);
            i++;
        }

        // This is a chain of countVertex - 1 nodes, one per edge of a candidate tree. Each node
        // starts at an id one above its parent's.
        tree = new SearchTree(0, 0);

        List<Integer> tmp = tree.getSpannTree();
        // Candidates that are not spanning trees are skipped. If none is left, current stays null
        // and hasNext() is false, e.g. for a disconnected graph.
        while (tmp != null && !isSpanningTree(convert(tmp), graph)) {
            tmp = tree.getSpannTree();
        }
        current = convert(tmp);

    }

    /**
     * Converts per HashMap a list of integer (the ids of an edge) to the corresponding true edges.
     * @param list list of edge ids
     * @return list of edges, that are representated by the id
     */
    private List<E> convert(List<Integer> list) {
        if (list == null) {
            return null;
        }
        ArrayList<E> result = new ArrayList<E>(list.size());
        for (Integer i : list) {
            result.add(Int2Edge.get(i));
        }
        return result;
    }

    @Override
    public boolean hasNext() {
        if (current != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<E> next() {
        // Returns the tree found before and searches ahead for the following one, so the search
        // cost falls on this call.
        List<E> result = current;
        List<Integer> tmp = tree.getSpannTree();
        while (tmp != null && !isSpanningTree(convert(tmp), graph)) {
            tmp = tree.getSpannTree();
        }
        current = convert(tmp);
        return result;
    }

    /**
     * Test, if the edges in ''tree'' are a spanningtree of the graph ''graph''.
     * <p>
     * This function uses a BFS search over the graph to test, if (1) the edges contain no cycle and
     * (2) all vertices are found (otherwise, the graph is in at least two distinctions treecomponents)
     * </p>
     * 
     * @param tree list of edges, that represents the spanningtree
     * @param graph graph, on that ''tree'' should be a spanningtree
     * @return true, if ''tree'' is a spanningtree of ''graph''
     */
    private boolean isSpanningTree(List<E> tree, UndirectedGraph<V,E> graph) {
        // graph has not |V| -1 edges -> no spanningtree
        if(tree == null || tree.size() != graph.vertexSet().size() - 1) {
            return false;
        }

        // do bfs, Init
        HashMap<V, Integer> Vertex2Int = new HashMap<V, Integer>();
        int i = 0;  		
        for (V vertex : graph.vertexSet()) {  			
            Vertex2Int.put(vertex, i);
            i++;
        }

        // Only edges in tree are followed, not all edges of the graph.
        V akt = graph.getEdgeSource(tree.get(0));
        int[] marked = new int[graph.vertexSet().size()];
        // WHITE means unseen, GRAY queued, BLACK dequeued. Reaching a GRAY vertex a second time
        // means two tree edges lead to it, i.e. a cycle. The edge back to the vertex a node was
        // reached from ends at a BLACK vertex and is ignored.
        int WHITE = 0, GRAY = 1, BLACK = 2;
        LinkedList<V> queue = new LinkedList<V>();
        queue.add(akt);

        while (!queue.isEmpty()) {
            akt = queue.removeFirst();
            marked[Vertex2Int.get(akt)] = BLACK;
            for (E edge : tree) {
                if (graph.getEdgeSource(edge).equals(akt)) {
                    if (marked[Vertex2Int.get(graph.getEdgeTarget(edge))] == GRAY) {
                        return false;
                    } else if (marked[Vertex2Int.get(graph.getEdgeTarget(edge))] == WHITE) {
                        queue.add(graph.getEdgeTarget(edge));
                        marked[Vertex2Int.get(graph.getEdgeTarget(edge))] = GRAY;
                    }
                } else if (graph.getEdgeTarget(edge).equals(akt)) {
                    if (marked[Vertex2Int.get(graph.getEdgeSource(edge))] == GRAY) {
                        return false;
                    } else if (marked[Vertex2Int.get(graph.getEdgeSource(edge))] == WHITE) {
                        queue.add(graph.getEdgeSource(edge));
                        marked[Vertex2Int.get(graph.getEdgeSource(edge))] = GRAY;
                    } 
                }
            }
        }

        // test, if all vertices were visited, if a vertex was not visited, the graph is disconnected
        for (i = 0; i < marked.length; i++) {
            if (marked[i] != BLACK) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Internal tree in which all structures are saved and which is searched by an exhausive search.
     *
     */
    private class SearchTree {

        /**
         * Ids strictly increase from the root to the leaf, so every set of countVertex - 1 edge
         * ids is produced exactly once.
         */
        private Integer currentNumber;

        /**
         * The depth of this node, i.e. the number of edges chosen before it
         */
        private int used;

        /**
         * Represents all edges/numbers in the tree that are "after" this node.
         */
        private SearchTree subtree;

        public SearchTree(int used, int startnumber) {
            this.currentNumber = startnumber;
            this.used = used;
            // test, if one edge is missing for the spanningtree
            if (used >= countVertex-2) {
                // A node at depth countVertex - 2 is the leaf. With two vertices the root itself
                // is the leaf and candidates have one edge.
                this.subtree = null;
            } else {
                this.subtree = new SearchTree(used+1, startnumber+1);
            }
        }

        /**
         * Returns the next combination of edge ids that is a candidate for a spanningtree.
         * If all combinations are created, null is returned.
         * 
         * @return next candidate as list of edge ids
         */
        public List<Integer> getSpannTree() {
            // Once this node's id runs past the last edge, its branch is exhausted.
            if (this.currentNumber >= countEdge) {
                return null;
            } 
            if (this.subtree == null) {
                // The list is filled from the leaf upwards, so ids appear in descending order.
                List<Integer> result = new ArrayList<Integer>();
                result.add(this.currentNumber);
                this.currentNumber++;
                return result;
            }
            List<Integer> result = this.subtree.getSpannTree();
            if (result != null) {
                result.add(this.currentNumber);
                return result;
            }
            // The subtree is exhausted, so this node advances and the subtree restarts just above
            // it. If even the fresh subtree is empty, larger ids here leave less room, so the
            // whole search ends. Example with 3 vertices and 3 edges: candidates {0,1}, {0,2},
            // {1,2}.
            this.currentNumber++;
            this.subtree = new SearchTree(this.used+1, this.currentNumber + 1);
            result = this.subtree.getSpannTree();
            if (result == null) {
                return null;
            }
            result.add(this.currentNumber);
            return result;

        }    	
    }
}
