package com.huawei.uniportal.utilities;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A file filter that accepts files and/or directories whose name matches one of a set of
 * wildcard patterns. In a pattern '*' matches any run of characters and '?' matches one
 * character; matching is case-sensitive and applies to the name only, not to the path. With no
 * pattern added every name matches. By default both files and directories are accepted.
 */
public class FileFilterImpl implements FileFilter {

	private boolean includeDirectory = true;

	private boolean includeFile = true;

	private final List<Pattern> includeFilters = new ArrayList<Pattern>();

	/**
	 * @param includeDirectory
	 *            whether matching directories are accepted
	 */
	public void setIncludeDirectory(boolean includeDirectory) {
		this.includeDirectory = includeDirectory;
	}

	/**
	 * @param includeFile
	 *            whether matching files are accepted
	 */
	public void setIncludeFile(boolean includeFile) {
		this.includeFile = includeFile;
	}

	/**
	 * Adds a wildcard pattern, such as "*-device.xml". A name is accepted when it matches any of
	 * the added patterns.
	 * 
	 * @param wildcard
	 *            the pattern; null is ignored
	 */
	public void addIncludeFilter(String wildcard) {
		if (wildcard != null) {
			includeFilters.add(toPattern(wildcard));
		}
	}

	public boolean accept(File file) {
		if (file == null) {
			return false;
		}
		// The type is checked before the name, so after setIncludeFile(false) a file is rejected
		// even when its name matches.
		if (file.isDirectory() ? !includeDirectory : !includeFile) {
			return false;
		}
		if (includeFilters.isEmpty()) {
			return true;
		}
		String name = file.getName();
		for (Pattern pattern : includeFilters) {
			// matches() needs the whole name to match, so "*.xml" rejects "a.xml.bak".
			if (pattern.matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts a wildcard into a regular expression; every other character stands for itself.
	 */
	private static Pattern toPattern(String wildcard) {
		StringBuffer regex = new StringBuffer();
		StringBuffer literal = new StringBuffer();
		for (int i = 0; i < wildcard.length(); i++) {
			char ch = wildcard.charAt(i);
			if (ch == '*' || ch == '?') {
				if (literal.length() > 0) {
					// Quoting keeps characters such as '.' literal, so "*-device.xml" becomes ".*"
					// followed by the quoted "-device.xml".
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(ch == '*' ? ".*" : ".");
			} else {
				literal.append(ch);
			}
		}
		if (literal.length() > 0) {
			regex.append(Pattern.quote(literal.toString()));
		}
		// DOTALL lets '*' and '?' match line terminators in a name as well.
		return Pattern.compile(regex.toString(), Pattern.DOTALL);
	}
}
