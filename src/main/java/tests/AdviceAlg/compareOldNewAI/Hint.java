/*
 * A vertex path with state flags, used by the comparison code. A hint built with no arguments is a
 * pre-hint that collects vertices until setLast closes it, once only; setLast appends the end
 * vertex and marks a cycle when that vertex equals the first. The two-argument form is closed at
 * once and must not be a cycle. Equality needs the same flags and vertex order, while the hash
 * uses only the vertices.
 */
package tests.AdviceAlg.compareOldNewAI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jgrapht.graph.DefaultEdge;

public class Hint <E extends DefaultEdge> {

    /**
     * getPath returns this list itself, so callers and reverseThisHint change the hint's path in
     * place.
     */
    private final ArrayList<Integer> VertexList;
    private boolean isPreHint;
    private boolean isCycleHint;
    private int usedCount;
    private ArrayList<ArrayList<E>> implementation;
    private boolean isRealCycle;

    public Hint() {
        isPreHint = true;
        VertexList = new ArrayList<Integer>();
        isCycleHint = false;
        isRealCycle = false;
    }

    public Hint(Integer start, Integer end) {
        if (Objects.equals(start, end))
            throw new IllegalArgumentException("a short hint can't be a cycleHint!");
        isPreHint = false;
        VertexList = new ArrayList<Integer>(2);
        VertexList.add(start);
        VertexList.add(end);
        isCycleHint = false;
        isRealCycle = false;
    }

    public boolean isCycleHint() {
        // Asking a pre-hint throws, because cycle status is only fixed by setLast.
        if (isPreHint)
            throw new IllegalArgumentException("PREHINT!");
        return isCycleHint;
    }

    public boolean isPreHint() {
        return isPreHint;
    }

    public int getFirst() {
        return VertexList.get(0);
    }

    public int getLast() {
        return VertexList.get(VertexList.size() - 1);
    }

    public List<Integer> getPath() {
        return getPath(false);
    }

    /**
     * Only debug calls raise the count that getUsed reports.
     */
    public List<Integer> getPath(boolean debug) {
        if (debug)
            usedCount++;
        return VertexList;
    }

    public void reverseThisHint() {
        Collections.reverse(VertexList);
    }

    public void setLast(int lastVertex) {
        setLast(lastVertex, false);
    }

    public void setLast(int lastVertex, boolean isRealCycleHint) {
        if (!isPreHint)
            throw new IllegalArgumentException("setlast TWICE!");
        // getFirst needs at least one vertex added beforehand. For example, [3, 5] followed by
        // setLast(3) gives [3, 5, 3] as a cycle hint, and the real-cycle flag is kept only in that
        // case.
        if (getFirst() == lastVertex) {
            isCycleHint = true;
            isRealCycle = isRealCycleHint;
        }
        isPreHint = false;
        VertexList.add(lastVertex);
    }

    public boolean isRealCycleHint() {
        return isRealCycle;
    }

    public void addVertex(int vertex) {
        VertexList.add(vertex);
    }

    public Hint<E> copyHint() {
        // The copy uses the no-argument constructor and addVertex, so it is a pre-hint with the
        // same vertices and no implementation.
        Hint h = new Hint();
        for (Integer i : VertexList)
            h.addVertex(i);
        return h;
    }

    /**
     * Both accessors lock this hint, so a list set in one thread is visible to the getter in
     * another.
     */
    public synchronized void setImplementation(ArrayList<ArrayList<E>> list) {
        implementation = list;
    }

    public synchronized ArrayList<ArrayList<E>> getImplementation() {
        return implementation;
    }

    public boolean equals(Object o) {
        if ((o instanceof Hint) && (((Hint<?>) o).getPath().size() == VertexList.size())) {
            List<Integer> path = ((Hint<?>) o).getPath();
            if (isPreHint != ((Hint<?>) o).isPreHint || isCycleHint != ((Hint<?>) o).isCycleHint || isRealCycle != ((Hint<?>) o).isRealCycleHint())
                return false;
            Iterator<Integer> it = path.iterator();
            Iterator<Integer> it2 = VertexList.iterator();
            while (it.hasNext()) {
                if (!it.next().equals(it2.next())) return false;
            }
            return true;
        } else return false;
    }

    public String toString() {
        String s = "";
        if (isCycleHint)
            s += "cycleHint ";
        if (isRealCycle)
            s += "realcycle ";
        if (isPreHint)
            s += "pre ";
        s += VertexList.toString();
        return s;
    }

    public int hashCode() {
        return VertexList.hashCode();
    }

    public int getUsed() {
        return usedCount;
    }

}
