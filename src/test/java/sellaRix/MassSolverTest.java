package sellaRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Console.capture;

import org.junit.Test;

public class MassSolverTest {

	private static int count(String text, String part) {
		// The limit -1 keeps trailing empty parts, so a match at the very end is counted. quote
		// makes the "!" and other signs match literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	/**
	 * 5 minutes for all three modes together.
	 */
	@Test(timeout = 300000)
	public void randomInstancesAreSolvedCheckedAndComparedWithDynamik() {
		// mode, tests, components, vertices per component, edges / unbalanced vertices, threads
		// (-random2 on two components: on three, the comparison with SellaRixDynamik may take minutes)
		for (String[] args : new String[][] { { "-random1", "3", "2", "3", "3", "2", "-check", "-newAlg" },
				{ "-random2", "3", "2", "4", "2", "2", "-check", "-newAlg" },
				{ "-random3", "3", "3", "4", "2", "2", "-newAlg", "-check" } }) {
			String mode = args[0];
			String output = capture(() -> MassSolver.main(args));
			// Three tests per mode, and each must be approved.
			assertEquals(mode, 3, count(output, "Result approved! Graph is Eulerian"));
			assertEquals(mode, 3, count(output, "test passed"));
			assertTrue(mode, output.contains("Bad results: 0"));
			assertFalse(mode, output.contains("Graph changed during Execution!!"));
		}
	}
}
