package com.huawei.uniportal.utilities.version;

/**
 * Version Manager that gets the version information for the desired component.
 */

public final class VersionManager {

	/**
	 * Get the version information for the desired component.
	 * 
	 * @param component
	 *            The component name for which version info has to be gathered.
	 * 
	 *            COmponent name has to be the name of the jar, ex: getting the
	 *            version of the dopra interface has to has to be: "dopra_intf"
	 *            "dopra_impl" "Patch"
	 * 
	 *            You can give the jar name to get the version of a particular
	 *            jar
	 * 
	 *            You can also give "all" to get the version info of dopra_intf,
	 *            dopra_impl and patch
	 * 
	 *            "all" should be passed to get the version info of all
	 *            components.
	 * 
	 * @return String [] The version info given back as array of Strings.
	 */
	public static String[] getComponentVersion(final String component) {
		String[] versionInfo = null;
		// Never returns null. Bad input gives a one-element array with a message.
		if ((null == component) || (0 == component.length())) {
			// special case when the name is invalid
			versionInfo = new String[1];
			versionInfo[0] = "invalid component";
			return versionInfo;
		} else if ("all".equalsIgnoreCase(component)) {
			versionInfo = new String[3];
			// and build array with corresponding version strings
			versionInfo[0] = getDopraIntfVersion();
			versionInfo[1] = getDopraImplVersion();
			versionInfo[2] = getPatchVersion();
			return versionInfo;
		} else {
			// Any other name is taken as a jar name. ".jar" is added if it is missing.
			versionInfo = new String[1];
			versionInfo[0] = getJarVersion(component);
			return versionInfo;
		}
	}

	/**
	 * Gets the version string of the given file.
	 * 
	 * @param fileName
	 *            -Name of the file with or without extension.
	 * @return version String.
	 */
	private static String getVersionString(final String fileName) {
		// Failures come back as message strings from VersionUtility, never as exceptions.
		return VersionUtility.getVersion(fileName);
	}

	/**
	 * Gets the version of the Dopra Impl.
	 * 
	 * @return -String containing Version details of Dopra Impl. if not the error
	 *         is returned
	 */
	private static String getDopraImplVersion() {
		return getVersionString("dopra_impl.jar");
	}

	/**
	 * Gets the version of the Dopra Intferface.
	 * 
	 * @return -String containing Version details of Dopra Interface. if not the
	 *         error is returned
	 */
	private static String getDopraIntfVersion() {

		return getVersionString("dopra_intf.jar");

	}

	/**
	 * Gets the version of the Patch component.
	 * 
	 * @return -String containing Version details of the Patch. if not the error
	 *         is returned
	 */
	private static String getPatchVersion() {
		return getVersionString("patch.jar");
	}

	/**
	 * Gets the version of the specified component.
	 * 
	 * @param jarName
	 *            -Name of jar with or without the extension.
	 * @return -String containing Version details of the jar. if not the error
	 *         is returned
	 */
	private static String getJarVersion(final String jarName) {
		return getVersionString(jarName);
	}

}
