/*
 * Holds one statusquery-result entry: its code, description, message state, event time, optional
 * quality of service and destination addresses. The constructor stores the values and then
 * validates the code and the state, so an instance that exists has a non-blank code and a
 * recognised state. toString formats the fields once and caches the text.
 */
package com.huawei.uniportal.comm.wappush.message;

import java.util.Date;

public class WAPPushPAPStatusQueryResultMessage {

	private final String[] destinationAddresses;
	private final String code;
	private final String desc;
	private final String message_state;
	private final Date event_time;
	private final QualityOfService qos;
	private String cachedString = null;

	/**
	 * Validation runs after assignment because it reads the fields. The code is checked before the
	 * state, so when both are bad the code error is reported.
	 */
	public WAPPushPAPStatusQueryResultMessage(String[] destinationAddresses,
			QualityOfService qos, String code, String desc,
			String message_state, Date event_time) {
		this.destinationAddresses = destinationAddresses;
		this.qos = qos;
		this.code = code;
		this.desc = desc;
		this.message_state = message_state;
		this.event_time = event_time;

		validateCode();
		validateMessage_State();
	}

	/**
	 * Matching ignores case, so "Delivered" is accepted. null and any value outside the nine
	 * listed states throw. The flag starts true and is cleared only on a match.
	 */
	private void validateMessage_State() {
		String[] validMessageStates = { "rejected", "pending", "delivered", //$NON-NLS-1$ //$NON-NLS-2$
				"undeliverable", "expired", "aborted", "timeout", "cancelled", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"unknown" }; //$NON-NLS-1$
		boolean flag = true;
		if (null == message_state) {
			flag = true;
		} else {
			// The bound 9 is the length of validMessageStates. Adding a state to the array needs
			// this bound raised too.
			for (int i = 0; i < 9; i++) {

				if (message_state.equalsIgnoreCase(validMessageStates[i])) {
					flag = false;
				}
			}
		}
		if (flag) {
			throw new IllegalArgumentException(
					" Message-state attribute cannot be NULL or invalid for statusquery-result Element"); //$NON-NLS-1$
		}
	}

	private void validateCode() {
		if ((null == code) || (0 == code.trim().length())) {
			throw new IllegalArgumentException(
					" code attribute cannot be NULL or EMPTY for statusquery-result Element"); //$NON-NLS-1$
		}

	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String[] getDestinationAddresses() {
		return destinationAddresses;
	}

	public Date getEvent_time() {
		return event_time;
	}

	public String getMessage_state() {
		return message_state;
	}

	public QualityOfService getQualityOfService() {
		return qos;
	}

	public String toString() {
		if (null == cachedString) {
			StringBuffer strBuf = new StringBuffer(128);
			// line_separator specify the line breaking for different OS.
			String line_separator = System.getProperty("line.separator"); //$NON-NLS-1$

			strBuf.append("WAPPush_PAP_STATUSQUERY_RESULT_BODY:{"); //$NON-NLS-1$
			strBuf.append(line_separator);
			strBuf.append("code : "); //$NON-NLS-1$
			strBuf.append(this.code);
			strBuf.append(line_separator);
			strBuf.append("desc : "); //$NON-NLS-1$
			strBuf.append(this.desc);
			strBuf.append(line_separator);
			strBuf.append("message-state : "); //$NON-NLS-1$
			strBuf.append(this.message_state);
			strBuf.append(line_separator);
			strBuf.append("event-time : "); //$NON-NLS-1$
			strBuf.append(this.event_time);
			strBuf.append(line_separator);

			// The QoS text follows directly after the event-time line break. When qos is null,
			// nothing is printed for it.
			if (qos != null) {
				strBuf.append(qos.toString());
			}
			if (null != this.destinationAddresses) {
				int noOfDestAddrs = destinationAddresses.length;

				for (int i = 0; i < noOfDestAddrs; i++) {
					strBuf.append(line_separator);
					strBuf.append("Destination Address "); //$NON-NLS-1$
					// Indices start at 0, so the first address prints as "Destination Address 0:
					// ...".
					strBuf.append(i);
					strBuf.append(": "); //$NON-NLS-1$
					strBuf.append(destinationAddresses[i]);
				}
			}

			strBuf.append( "}"); //$NON-NLS-1$

			cachedString = strBuf.toString();
		}

		return cachedString;
	}
}
