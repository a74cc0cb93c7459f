package com.huawei.uniportal.utilities;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * File system helpers.
 */
public final class FileTools {

	private FileTools() {
	}

	/**
	 * Lists the entries of a directory that the filter accepts.
	 * 
	 * @param dir
	 *            the directory to search
	 * @param filter
	 *            decides which entries are returned; null accepts every entry
	 * @param recursive
	 *            whether sub-directories are searched too; they are searched whether or not the
	 *            filter accepts them
	 * @return the paths (Strings) of the accepted entries, formed as new File(parent,
	 *         name).getPath(), sorted by name within each directory and each directory's own
	 *         entries before those of its sub-directories; never null, and empty when dir is null,
	 *         missing, not a directory or unreadable
	 */
	public static ArrayList<String> findFile(File dir, FileFilter filter, boolean recursive) {
		ArrayList<String> result = new ArrayList<String>();
		collect(dir, filter, recursive, result);
		return result;
	}

	private static void collect(File dir, FileFilter filter, boolean recursive,
			ArrayList<String> result) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] entries = dir.listFiles();
		// listFiles returns null on an I/O error, for example an unreadable directory.
		if (entries == null) {
			return;
		}
		// File order compares whole pathnames, and case sensitivity depends on the platform.
		Arrays.sort(entries);
		for (int i = 0; i < entries.length; i++) {
			if (filter == null || filter.accept(entries[i])) {
				result.add(entries[i].getPath());
			}
		}
		// A second pass, so a directory's own entries come before those of its sub-directories.
		if (recursive) {
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].isDirectory()) {
					collect(entries[i], filter, true, result);
				}
			}
		}
	}
}
