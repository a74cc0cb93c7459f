package com.huawei.uniportal.utilities.version;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility to obtain and verify the version and release information from the
 * version file within the jar.
 * 
 */
public final class VersionUtility {

	/**
	 * Number of irrelevant token.
	 */
	private static final int NO_OF_IRRELEVANT_TOKENS = 2;

	/**
	 * The name of file in class path containing version information.
	 */
	private static final String VERSIONFILE = "version.properties";

	/**
	 * Name of version component.
	 */
	private static final String BUILDVERSION = "PRODUCT_VERSION";

	/**
	 * Name of time component.
	 */
	private static final String BUILDTIME = "PRODUCT_BUILD_TIME";

	/**
	 * Name of number component.
	 */
	private static final String BUILDNUMBER = "PRODUCT_BUILD_NUMBER";

	/**
	 * Unknown version string.
	 */
	private static final String UNKNOWNVER = "Version Unknown";

	/**
	 * Unknown component string.
	 */
	private static final String UNKNOWNCOMP = "Component might have not "
			+ "been installed";

	/**
	 * Gets the version string.
	 * 
	 * @param is
	 *            -InputStream.
	 * @return -Version String.
	 * @throws IOException
	 *             -IO exception in reading the propertiesb.
	 */
	static String getVersion(final InputStream is) throws IOException {
		// A missing key is appended as the text "null".
		final Properties versionProps = new Properties();
		versionProps.load(is);
		final String version = versionProps.getProperty(BUILDVERSION);
		final String time = versionProps.getProperty(BUILDTIME);
		final String number = versionProps.getProperty(BUILDNUMBER);
		// E.g. "V1 T1 build(7)". 128 is only the initial capacity.
		return new StringBuffer(128).append(version).append(' ').append(time)
				.append(" build(").append(number).append(')').toString();
	}

	/**
	 * Gets the current version of the package.
	 * 
	 * @return -Version string if returns "Version Unknown"
	 */
	public static String getVersion() {

		try {
			// check if versionFile exists in the classpath
			final InputStream is = Thread.currentThread()
					.getContextClassLoader().getResourceAsStream(VERSIONFILE);
			return getVersion(is);
		} catch (Throwable t) {
			return UNKNOWNVER;
		}

	}

	/**
	 * Gets the jar components path.
	 * 
	 * @param componentName
	 *            -Name of the component.
	 * @return -Path of the component in the class path.
	 */
	static String getJarPath(final String componentName) {
		// "patch" gives "patch.jar" and "patch.zip". "patch.jar" is kept but gives
		// "patch.jar.zip".
		String jarName = componentName.endsWith(".jar") ? componentName
				: new StringBuffer().append(componentName).append(".jar")
						.toString();
		String zipName = componentName.endsWith(".zip") ? componentName
				: new StringBuffer().append(componentName).append(".zip")
						.toString();
		// The first class path entry wins if its file name matches, or if it is the same path as
		// the given name.
		String classpath = System.getProperty("java.class.path");
		File compName = new File(componentName);

		Enumeration strEnum = new StringTokenizer(classpath,
				File.pathSeparator);
		while (strEnum.hasMoreElements()) {
			String dir = (String) strEnum.nextElement();
			if (dir.endsWith(new StringBuffer().append(File.separator).append(
					jarName).toString())
					|| dir.endsWith(new StringBuffer().append(File.separator)
							.append(zipName).toString())
					|| compName.equals(new File(dir))) {
				return dir;
			}
		}
		// Not on the class path: the bare jar name, resolved against the working directory.
		return jarName;
	}

	/**
	 * Gets the version string.
	 * 
	 * @param component
	 *            -Name of the platform component.
	 * @return -Verion string.
	 */
	public static String getVersion(final String component) {
		// UNKNOWNCOMP means the archive could not be opened or read. UNKNOWNVER means it opened
		// but has no version file.
		try {
			ZipFile zipFile = new ZipFile(getJarPath(component));
			// check if versionFile exists in the archive
			ZipEntry vPropsEntry = zipFile.getEntry(VERSIONFILE);
			if (vPropsEntry == null) {
				return UNKNOWNVER;
			}

			InputStream is = zipFile.getInputStream(vPropsEntry);
			return getVersion(is);
		} catch (Throwable t) {
			// the component could not be found or read
			return UNKNOWNCOMP;
		}

	}

	/**
	 * Compares the actual jar file version to the given version string. If they
	 * are same or not.
	 * 
	 * @param jarfilepath
	 *            -Name of the jar file.
	 * @param versioninfo
	 *            -Version string.
	 * @return boolean- Return True of match otherwise throws exception
	 * @throws IOException
	 *             -IO exception.
	 * @throws IllegalArgumentException
	 *             -exception is thrown If version not matches.
	 */
	public static boolean isJARVersionCorrect(final String jarfilepath,
			String versioninfo) throws IOException, IllegalArgumentException {
		// A null expected version throws NullPointerException here.
		versioninfo = versioninfo.trim();
		String actualVersion = getJarVersion(jarfilepath);
		// Null only when the launched jar printed no line at all.
		if (null == actualVersion) {
			throw new IllegalArgumentException(new StringBuffer().append(
					"Expected version ").append(versioninfo).append(
					" but actual is ").append(actualVersion).append(
					" for jar file ").append(jarfilepath).toString());
		}
		// Exact, case-sensitive match. Both sides are already trimmed.
		if (actualVersion.equals(versioninfo)) {
			return true;
		} else {
			throw new IllegalArgumentException(new StringBuffer().append(
					"Expected version ").append(versioninfo).append(
					" but actual is ").append(actualVersion).append(
					" for jar file ").append(jarfilepath).toString());
		}

	}

	/**
	 * Gets the version string from jar file.
	 * 
	 * @param jarFilePath
	 *            -Path of the jar file.
	 * @return -Verison string.
	 * @throws IOException
	 *             -IO exception if any.
	 */
	public static String getJarVersion(final String jarFilePath)
			throws IOException {
		// run the java -jar command on the provided file path
		Process process = Runtime.getRuntime().exec(
				new String[] { "java", "-jar", jarFilePath });
		// get the input stream using which the command's output can be read
		BufferedReader stdInput = new BufferedReader(new InputStreamReader(
				process.getInputStream()));
		// read the first line since a jartool compatible manifest output is
		// given out
		// by the java -jar command
		String output = stdInput.readLine();
		// trim the output to remove the leading and trailing extra spaces
		if (null == output) {
			// The launched jar's main runs. Only its first stdout line is read, and the process is
			// not waited for.
			return null;
		}
		output = output.trim();

		StringTokenizer strTok = new StringTokenizer(output, " ");
		// The last two tokens are dropped: "a b c d" gives "a b". Two tokens or fewer give "".
		int tokenCount = strTok.countTokens() - NO_OF_IRRELEVANT_TOKENS;

		// Tokens are rejoined with single spaces. The leading space is trimmed after the loop.
		String result = "";
		for (int i = 0; i < tokenCount; i++) {
			result = new StringBuffer().append(result).append(" ").append(
					strTok.nextToken()).toString();
		}
		result = result.trim();
		return result;
	}

	/**
	 * Check the manifest so match the version info against the expected version
	 * info.
	 * 
	 * @param jarfilepath
	 *            -Path of the jar file to verify the version of.
	 * @param attributeName
	 *            -Jar attribute name to verify the information with.
	 * @param expectedValue
	 *            -Expected value for the attribute.
	 * @return True if it matches otherwise throws exception.
	 * @throws IOException
	 *             -IO exception.
	 * @throws IllegalArgumentException
	 *             -Exception if there is version mismatch.
	 */
	public static boolean isManifestAttributeCorrect(final String jarfilepath,
			final String attributeName, String expectedValue)
			throws IOException, IllegalArgumentException {
		// A null expected value throws NullPointerException here.
		expectedValue = expectedValue.trim();
		String s = getAttributeValueFromManiFest(jarfilepath, attributeName);
		// Null when the manifest has no such main attribute.
		if (null == s) {
			throw new IllegalArgumentException(new StringBuffer().append(
					"Expected value of attribute : ").append(attributeName)
					.append(" was : ").append(expectedValue).append(
							" but actual is ").append(s).append(
							" for jar file ").append(jarfilepath).toString());
		} else if (s.trim().equals(expectedValue)) {
			return true;
		} else {
			throw new IllegalArgumentException(new StringBuffer().append(
					"Expected value of attribute : ").append(attributeName)
					.append(" was : ").append(expectedValue).append(
							" but actual is ").append(s).append(
							" for jar file ").append(jarfilepath).toString());
		}
	}

	/**
	 * Gets the value of attribute name from the given Manifest file.
	 * 
	 * @param jarFilePath
	 *            -Path of the jar.
	 * @param attributeName
	 *            -Attribute from the Manifest file.
	 * @return -String containing the value for the given Attribute name.
	 * @throws IOException
	 *             -IO exception.
	 */
	public static String getAttributeValueFromManiFest(
			final String jarFilePath, final String attributeName)
			throws IOException {
		// A jar without a manifest makes getManifest return null, and getMainAttributes then
		// throws NullPointerException.
		JarFile jarFile = new JarFile(new File(jarFilePath));
		Manifest manifest = jarFile.getManifest();
		Attributes attributes = manifest.getMainAttributes();
		// Attribute names match without regard to case.
		return attributes.getValue(attributeName);
	}

	/**
	 * Prints the version of the given component, or of the package if no
	 * component is given.
	 * 
	 * @param args
	 *            -Program Args.
	 */
	public static void main(final String[] args) {
		// Exactly one argument names a component. Any other count prints the package version.
		if (args.length == 1) {
			System.out.println(getVersion(args[0]));
		} else {
			System.out.println(getVersion());
		}

	}

}
