package com.huawei.uniportal.utilities;

/**
 * Checked exception for failures while encoding or decoding passwords. Note that the simple name
 * hides java.lang.SecurityException inside this package; other packages refer to it by its full
 * name.
 */
public class SecurityException extends Exception {

	/**
	 * Kept fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            the detail message
	 */
	public SecurityException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the underlying failure
	 */
	public SecurityException(String message, Throwable cause) {
		// The cause is kept for getCause.
		super(message, cause);
	}
}
