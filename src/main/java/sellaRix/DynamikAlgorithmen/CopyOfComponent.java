package sellaRix.DynamikAlgorithmen;

import java.util.Set;

/**
 * One copy of a connected component. An unbalanced copy carries one surplus vertex and one deficit
 * vertex. A balanced copy has both set to null.
 */
public class CopyOfComponent<V> {
    
    private Set<V> component;
    private final V posVertex;
    private final V negVertex;
    private int number;

    /**
     * Constructor for a unbalanced CopyOfComponent
     * 
     * @param component Are all vertices inside this component
     * @param posVertex The positive unbalanced vertex
     * @param negVertex The negative unbalanced vertex
     */
    public CopyOfComponent(Set<V> component, V posVertex,V negVertex){
        // The set is stored as given. Copies made by copy() share this same set.
        this.component = component;
        this.posVertex = posVertex;
        this.negVertex = negVertex;
    }
    
    /**
     * Constructor for a balanced CopyOfComponent
     * 
     * @param component All vertices inside this component
     */
    public CopyOfComponent(Set<V> component) {
        this.component = component;
        this.posVertex = null;
        this.negVertex = null;
    }
    
    /**
     * Constructor for a unbalanced CopyOfComponent with Number representation
     * @param component All vertices inside this component
     * @param posVertex The positive unbalanced vertex
     * @param negVertex The negative unbalanced vertex
     * @param number This number can be used to identify this copy
     */
    public CopyOfComponent(Set<V> component, V posVertex,V negVertex,int number) {
        this.component = component;
        this.posVertex = posVertex;
        this.negVertex = negVertex;
        this.number = number;
    }
    
    /**
     * Only posVertex is checked. A copy with a null posVertex counts as balanced whatever
     * negVertex holds.
     */
    public boolean isUnbalanced() {
        if(posVertex != null){return true;}
        return false;
    }
    
    /**
     * Returns a Copy of the same Component with the same unbalanced vertices
     * 
     * @return a Copy of the same Component
     */
    public CopyOfComponent<V> copy() {
        // The number stays 0, so such copies are equal to each other and to any copy numbered 0.
        return new CopyOfComponent<V>(component,posVertex,negVertex);
    }
     
    /**
     * Returns a Copy of the same Component with Number representation
     * @param number Will create a copy identifiable by this number
     * @return a Copy of the same Component
     */
    public CopyOfComponent<V> copy(int number) {
        return new CopyOfComponent<V>(component,posVertex,negVertex,number);
    }
    

   /**
    * 
    * @return All vertices inside this component
    */
    public Set<V> getComponent() {
        return component;
    }
    
    /**
     * 
     * @param other
     * @return true if same component, else false
     */
    public boolean sameComponent(CopyOfComponent<V> other) {
        // Uses Set equality. Two copies match when their sets hold the same vertices, even if they
        // are different Set objects.
        return other.getComponent().equals(this.component);
    }
    
    /**
     * Sets a number to identify this copy
     * @param num
     */
    public void setNumber(int num) {this.number = num;}
    
    /**
     * Returns this number
     * @return this number
     */
    public int getNumber() {return number;}
    
    @Override
    public boolean equals(Object o) {
        // Equality depends on the number alone. Component and vertices are ignored.
        if(o instanceof CopyOfComponent
                && this.number == ((CopyOfComponent<?>) o).getNumber()){return true;}
        else {return false;}
    }
    
    /**
     * This should return a positive unbalance from this Component
     * @return the positive unbalanced vertex
     */
    public V getPositiveVertex() {
        return posVertex;
    }
    
    /**
     * This should return a negative unbalance from this Component
     * @return the negative unbalanced vertex
     */
    public V getNegativeVertex() {
        return negVertex;
    }
    
    @Override
    public String toString() {
        String s = "Coc:";
        s += this.isUnbalanced() ? "UNbal,pV:"+posVertex+",nV:"+negVertex : "Bal";
        s+= ",Component: " + component + " Number:" + number;
        return s;
    }

    public boolean isBalanced() {
        return !this.isUnbalanced();
    }
}
