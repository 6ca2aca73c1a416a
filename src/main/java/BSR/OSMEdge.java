/*
 * Weighted graph edge that carries a street name; equality uses only the inherited string form, so
 * the name is ignored.
 */
package BSR;

import org.jgrapht.graph.DefaultWeightedEdge;

public class OSMEdge extends DefaultWeightedEdge {
	private static final long serialVersionUID = 1L;
	
	private String Name;
	
	public void setName(String newName) {
		this.Name = newName;
	}
	
	public String getName() {
		// A missing name reads as an empty string here, while toString prints it as "null".
		if(this.Name == null)
			return "";
		else
			return this.Name;
	}

    @Override
    public String toString()
    {
        return "<" + this.Name + ">" + super.toString();
    }
    
    /**
     * takes the toString method from super.(whithout the name)
     * 
     */
    @Override
    public boolean equals(Object o){
    	if(o instanceof OSMEdge)
    		return ((OSMEdge)o).superToString().equals(this.superToString());
    	else
        	return false;
    }
        
	public String superToString()
	{
		return super.toString();
	}
	
}
