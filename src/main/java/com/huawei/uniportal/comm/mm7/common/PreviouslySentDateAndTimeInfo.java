package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;

import java.util.Date;

/**
 * Holds one previously-sent date and time entry, either absolute or relative, with an optional
 * sequence number.
 */
public class PreviouslySentDateAndTimeInfo {
	/**
	 * -1 means unset. setSequence() accepts only values of 0 or more, so -1 cannot be stored
	 * through it.
	 */
	private int sequence = -1;
	private long previouslySentDateAndTime; // used to store absolute date or
	// relative time
	private boolean is_PreviouslySentDateAndTimeAbsolute;
	static Resource exceptionResource = ResourceManager.getInstance()
			.getSystemExceptionResource();

	/**
	 * Check input sequence value is valid or not. If it is invalid, throw a
	 * IllegalArgumentException.
	 */
	private void validateSequenceField(int sequence) {
		if (0 > sequence)
			throw new IllegalArgumentException(exceptionResource
					.get("int.field.range.exceeds", new String[] {
							"PreviouslySentDateAndTimeError:", "sequence",
							"from 0 to 2147483647", String.valueOf(sequence) }));
	}

	/**
	 * Check if sequence exists.
	 */
	public boolean isSequenceExist() {
		return sequence != -1;
	}

	/**
	 * sets the value of sequence.
	 */
	public void setSequence(int sequence) {
		validateSequenceField(sequence);
		this.sequence = sequence;
	}

	/**
	 * Return the sequence value of type integer.
	 */
	public int getSequence() {
		return this.sequence;
	}

	/**
	 * Return the sequence value of type String.
	 */
	public String getSequenceAsString() {
		return String.valueOf(this.sequence);
	}

	/**
	 * Return PreviousSentDateAndTime absolute value.
	 */
	public Date getPreviouslySentDateAndTimeAbsolute() {
		// The value is kept in whole seconds. For example, 1000 seconds gives a Date of 1,000,000
		// ms after the epoch.
		return new Date(previouslySentDateAndTime * 1000l);
	}

	/**
	 * Return PreviousSentDateAndTime relative value.
	 */
	public long getPreviouslySentDateAndTimeRelative() {
		return previouslySentDateAndTime;
	}

	/**
	 * Return true if previouslySentDateAndTime exists.
	 */
	public boolean isPreviouslySentDateAndTimeExist() {
		// Zero doubles as "not set", so an absolute time of the epoch or a relative duration of 0
		// counts as absent.
		return previouslySentDateAndTime != 0l;
	}

	/**
	 * A null Date is ignored and leaves the earlier value and mode in place. Milliseconds are
	 * truncated, so 1500 ms is stored as 1.
	 */
	public void setPreviouslySentDateAndTime(Date time) {
		if (null != time) {
			is_PreviouslySentDateAndTimeAbsolute = true;
			previouslySentDateAndTime = time.getTime() / 1000l;
		}
	}

	/**
	 * sets the relative time value to previouslySentDateAndTime.
	 */
	public void setPreviouslySentDateAndTime(long duration) {
		is_PreviouslySentDateAndTimeAbsolute = false;
		previouslySentDateAndTime = duration;
	}

	/**
	 * Return true if previouslySentDateAndTime is absolute time.
	 */
	public boolean isPreviouslySentDateAndTimeAbsolute() {
		return is_PreviouslySentDateAndTimeAbsolute;
	}

	private String cachedString = null;

	/**
	 * Overriding the method to define the way how the PreviouslySentDateAndTime
	 * data are output.
	 */
	public String toString() {
		// The text is cached on the first call and setters never clear it, so later changes do not
		// show in it.
		if (null == cachedString) {
			String line_separator = System.getProperty("line.separator");
			StringBuffer outStr = new StringBuffer(256);
			if (isPreviouslySentDateAndTimeExist()) {
				outStr.append(" DateTime: ");
				// The raw number is printed, whether it holds seconds since the epoch or a
				// relative duration.
				outStr.append(previouslySentDateAndTime);
				outStr.append(line_separator);
			}
			if (isSequenceExist()) {
				outStr.append(" Sequence: ");
				outStr.append(sequence);
			}
			cachedString = outStr.toString();
		}
		return cachedString;
	}

}
