/*
 * Holds a single int, zero until setValue, that callers read back unchanged.
 */
package tests.multiThreadTests;

public class Superworker {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
