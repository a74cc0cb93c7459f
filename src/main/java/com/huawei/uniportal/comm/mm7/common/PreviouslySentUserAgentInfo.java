package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;

/**
 * Holds a previously-sent user agent address with an optional sequence number.
 */
public class PreviouslySentUserAgentInfo {
	private MMAddress address;
	/**
	 * -1 means no sequence was set. Negative values are rejected by setSequence().
	 */
	private int sequence = -1;
	static Resource exceptionResource = ResourceManager.getInstance()
			.getSystemExceptionResource();

	/**
	 * Check if sequence is valid.
	 */
	private void validateSequenceField(int sequence) {
		if (0 > sequence)
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"PreviouslySentUserAgentInfoError:", "sequence",
							"from 0 to 2147483647", String.valueOf(sequence) }));
	}

	/**
	 * Return is sequence value exists.
	 */
	public boolean isSequenceExist() {
		return sequence != -1;
	}

	/**
	 * Set the sequence value.
	 */
	public void setSequence(int sequence) {
		validateSequenceField(sequence);
		this.sequence = sequence;
	}

	/**
	 * Return the value of sequence.
	 */
	public int getSequence() {
		return this.sequence;
	}

	/**
	 * Return the value of sequence in type String.
	 */
	public String getSequenceAsString() {
		return String.valueOf(this.sequence);
	}

	/**
	 * Set the MMAddress value.
	 */
	public void setMMAddress(MMAddress address) {
		// Null is accepted and makes isMMAddressExists() false.
		this.address = address;
	}

	/**
	 * Return the MMAddress value.
	 */
	public MMAddress getMMAddress() {
		return this.address;
	}

	/**
	 * Return true if the address is set.
	 */
	public boolean isMMAddressExists() {
		return this.address != null;
	}

	private String cachedString = null;

	/**
	 * Overriding method to define the way how the PreviouslySentUserAgentInfo
	 * data are output.
	 */
	public String toString() {
		// The text is cached on the first call and setters never clear it, so later changes to the
		// address or sequence do not show.
		if (null == cachedString) {
			String line_separator = System.getProperty("line.separator");
			StringBuffer buf = new StringBuffer(128);
			buf.append("UserAgent: ");
			buf.append(line_separator);
			buf.append("{");
			buf.append(line_separator);
			if (this.isMMAddressExists()) {
				buf.append(address.toString());
				buf.append(line_separator);
			}
			if (isSequenceExist()) {
				buf.append(" Sequence: ");
				buf.append(sequence);
				buf.append(line_separator);
			}
			buf.append("}");
			cachedString = buf.toString();

		}
		return cachedString;
	}

}
