package com.huawei.uniportal.comm.base;

/**
 * Checked exception raised by the communication layer, for example when a message can not be sent
 * on a connection.
 */
public class PException extends Exception {

	/**
	 * Fixed rather than computed, so serialized instances do not depend on the class's computed
	 * default.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            the detail message
	 */
	public PException(String message) {
		super(message);
	}

	/**
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the underlying failure
	 */
	public PException(String message, Throwable cause) {
		super(message, cause);
	}
}
