/*
 * Exercises DebugManager with the key test2.Debug: the plain check, level checks 2 and 4, then
 * printDebug at levels 2 and 0, each printing only when its check passes.
 */
package debug_help;

public class Test2 {
	public void doSomething()
	{
		boolean debug = DebugManager.getSystemDebug("test2.Debug");
		if (debug)
			System.out.println("test2.DEBUG!");
		boolean debug3 = DebugManager.getSystemDebug("test2.Debug", 2);
		if (debug3)
			System.out.println("test2.DEBUG! mit debuglevel 2!");
		boolean debug4 = DebugManager.getSystemDebug("test2.Debug", 4);
		if (debug4)
			System.out.println("test2.DEBUG! mit debuglevel 4!");
		DebugManager.printDebug("test2.Debug mit print bei level 2", "test2.Debug", 2);
		DebugManager.printDebug("test2.Debug mit print bei level 0", "test2.Debug", 0);
	}
}
