package testutil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * what the tests need around the programs: their printed output and small input files
 */
public class Console {

	/**
	 * runs the job and returns what it printed on System.out
	 */
	public static String capture(Runnable job) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			job.run();
		} finally {
			// Restored even when the job throws, so later tests print to the real console again.
			System.setOut(old);
		}
		String printed = new String(out.toByteArray());
		// Echoed so the output still shows in the test log.
		old.print(printed);
		return printed;
	}

	public static File write(String text) throws IOException {
		File f = File.createTempFile("input", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}
}
