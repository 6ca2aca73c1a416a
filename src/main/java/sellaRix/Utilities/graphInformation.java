/*
 * Declares two static print methods whose bodies are empty, so calls do nothing.
 */
package sellaRix.Utilities;

public class graphInformation {
	
	public static void printVertices(){
	}
	
	
	public static void printBalanceList(){
	}
}
