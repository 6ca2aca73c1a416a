/*
 * Key-plus-value entry for the cache concurrency test; equality holds against any object whose
 * hashCode equals v, so a new container i matches the stored one whatever its value.
 */
package tests.AdviceAlg;

class testContainer{
	private final int v;
	private Integer value;
	public testContainer (int v){
		value = null;
		this.v =v ;
	}
	@Override
	public int hashCode() {
		return v;
	}
	
	public synchronized Integer getValue(){
		return value;
	}
	public synchronized void setValue(Integer d){
		
		value = d;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o.hashCode() == v )return true;
		return false;
	}

	@Override
	public String toString() {
		return ""+v;
	}
	
}
