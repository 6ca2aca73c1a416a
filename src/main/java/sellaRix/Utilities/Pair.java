/*
 * Immutable pair of two values with an optional weight.
 */
package sellaRix.Utilities;

public class Pair<T1, T2> {
	private final T1 first;
	private final T2 second;
	private final double weight;

	public Pair(T1 v, T2 v2) {
		this.first = v;
		this.second = v2;
		// -1 marks a pair without weight; toString then omits the weight and ends with a newline,
		// which also happens when -1 is passed explicitly.
		weight = -1;
	}

	/**
	 * Unboxes the Double, so passing null throws a NullPointerException.
	 */
	public Pair(T1 v, T2 v2, Double weight) {
		this.first = v;
		this.second = v2;
		this.weight = weight;
	}

	public T1 getFirst() {
		return this.first;
	}

	public T2 getSecond() {
		return this.second;
	}

	public double getWeight() {
		return weight;
	}

	@Override
	public String toString() {
		if (weight != -1)
			return first + " " + second + " " + weight;
		else
			return first + " " + second + "\n";
	}
}
