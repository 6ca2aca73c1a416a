/*
 * Checks that DebugManager's switch for a module follows a system property, that printDebug prints
 * nothing while it is off, and that only level 0 output passes while it is on.
 */
package debug_help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Console.capture;

import org.junit.Test;

public class DebugManagerTest {

	@Test
	public void moduleDebugIsSwitchedBySystemProperty() {
		String key = "debug.managertest";
		assertFalse(DebugManager.getSystemDebug(key));
		assertEquals("", capture(() -> DebugManager.printDebug("hidden", key, 0)));

		System.setProperty(key, "true");
		try {
			assertTrue(DebugManager.getSystemDebug(key));
			// the debug level (system.Debuglevel) is 0: only level 0 output is shown
			assertTrue(DebugManager.getSystemDebug(key, 0));
			assertFalse(DebugManager.getSystemDebug(key, 2));
			assertEquals("shown", capture(() -> DebugManager.printDebug("shown", key, 0)).trim());
		} finally {
			// Cleared in finally, so later tests see the property unset even if an assertion
			// fails.
			System.clearProperty(key);
		}
	}
}
