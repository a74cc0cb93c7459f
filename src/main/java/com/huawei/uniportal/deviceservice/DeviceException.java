package com.huawei.uniportal.deviceservice;

/**
 * Checked exception of the device service. Besides the message it carries a numeric id, which is
 * the resource key number of the failure (for example 70022), or 0 when none was given.
 */
public class DeviceException extends Exception {

	/**
	 * Fixed, so serialized instances keep the same class version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Resource key number of the failure; 0 when no id was given.
	 */
	private final int id;

	/**
	 * @param message
	 *            the detail message
	 */
	public DeviceException(String message) {
		// Id 0 marks an exception that has no resource key.
		this(0, message, null);
	}

	/**
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the underlying failure
	 */
	public DeviceException(String message, Throwable cause) {
		this(0, message, cause);
	}

	/**
	 * @param id
	 *            the resource key number of the failure
	 * @param message
	 *            the detail message
	 */
	public DeviceException(int id, String message) {
		this(id, message, null);
	}

	/**
	 * @param id
	 *            the resource key number of the failure
	 * @param message
	 *            the detail message
	 * @param cause
	 *            the underlying failure
	 */
	public DeviceException(int id, String message, Throwable cause) {
		// The cause may be null.
		super(message, cause);
		this.id = id;
	}

	/**
	 * @return the resource key number of the failure, or 0 when none was given
	 */
	public int getID() {
		return id;
	}
}
