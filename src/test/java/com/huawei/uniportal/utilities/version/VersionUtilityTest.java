/*
 * Tests the version tool's main by capturing what it prints. runMain swaps System.out for a buffer
 * and puts it back even when main throws. One test checks the printed line, then builds a jar
 * named after the printed version, appends it to java.class.path, and expects the same line by jar
 * name with and without ".jar". The other checks the message for an unknown component.
 */
package com.huawei.uniportal.utilities.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VersionUtilityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String runMain(String... args) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			VersionUtility.main(args);
		} finally {
			// Restored in finally, so a failing main cannot leave later output captured.
			System.setOut(old);
		}
		// trim drops the line separator println adds.
		return out.toString().trim();
	}

	@Test
	public void printsFilledVersionFromClassPathAndFromJarByName() throws Exception {
		String line = runMain();
		// The line is a version starting with a digit, a second token, and build(...), with no '$'
		// anywhere.
		assertTrue(line, line.matches("\\d[^ $]* \\S+ build\\([^$)]+\\)"));

		// The jar is built after the tests: make one like it holding the same version file.
		String name = "telecom-messaging-" + line.substring(0, line.indexOf(' '));
		File jar = new File(tmp.getRoot(), name + ".jar");
		File props = new File(VersionUtility.class.getResource("/version.properties").toURI());
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("version.properties"));
			out.write(Files.readAllBytes(props.toPath()));
		}
		// A jar name is looked up among the class path entries.
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", classPath + File.pathSeparator + jar.getPath());
		try {
			assertEquals(line, runMain(name));
			assertEquals(line, runMain(name + ".jar"));
		} finally {
			// Restored so later tests see the original class path.
			System.setProperty("java.class.path", classPath);
		}
	}

	@Test
	public void unknownComponentIsNotInstalled() {
		assertEquals("Component might have not been installed", runMain("no-such-component"));
		assertArrayEquals(new String[] { "Component might have not been installed" },
				VersionManager.getComponentVersion("no-such-component"));
	}
}
