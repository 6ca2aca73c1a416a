package debug_help;

/**
 * Testlauf der Debuginklasse und des Info-Levels.
 * Debuglevel wird in den Properties eingestellt! 
 */
public class test {

	/**
	 * @param args werden nur ausgegeben.
	 */
	public static void main(String[] args) {
		//Systemproperties ausgeben
		System.getProperties().list(System.out);
		// Arguments are only echoed.
		for (String s : args) {
			System.out.println(s);
		}
		// Turned on by -Dtest.Debug=true or by -Dsystem.Debug=true.
		boolean debug = DebugManager.getSystemDebug("test.Debug"); //Property test.Debug muss auf true gesetzt werden
		if (debug)
			System.out.println("test.DEBUG");
		else System.out.println("KEIN test.DEBUG");
		
		Test2 t = new Test2();
		t.doSomething();
		
		// True when system.Debug is true, or when a property with exactly this name is "true".
		boolean debug2 = DebugManager.getSystemDebug("nur bei systemweitem debug");
		if (debug2)
			System.out.println("System-Debug");
		else System.out.println("Kein System-Debug");
	}

}
