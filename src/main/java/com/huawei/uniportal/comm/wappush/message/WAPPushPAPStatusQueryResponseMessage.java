/*
 * Parses a PAP statusquery-response document into a push-id and an array of
 * WAPPushPAPStatusQueryResultMessage, one for each statusquery-result element. Each result's code,
 * state, time, optional quality-of-service and address list are read here. The result constructor
 * then checks the code and state. Parse failures surface as IllegalArgumentException during
 * construction, and the fields are not changed afterwards, so toString caches its text.
 */
package com.huawei.uniportal.comm.wappush.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class WAPPushPAPStatusQueryResponseMessage extends PAPMessage {
	private String pushId;
	private final WAPPushPAPStatusQueryResultMessage[] resultMessage;
	private String cachedString = null;

	public WAPPushPAPStatusQueryResponseMessage(Document document) {
		// parameters are initialized here
		Element papElement = getPapElementFromDocument(document);

		Element pushResponseElement = papElement
				.getChild("statusquery-response"); //$NON-NLS-1$
		// validate push-id
		Attribute pushIDAttribute = pushResponseElement.getAttribute("push-id"); //$NON-NLS-1$
		// A push-id that is missing or only whitespace is rejected. The untrimmed value is stored.
		if ((null == pushIDAttribute)
				|| (0 == pushIDAttribute.getValue().trim().length())) {
			throw new IllegalArgumentException(
					" push-id attribute cannot be NULL or empty for statusquery-response Element"); //$NON-NLS-1$
		} else {
			this.pushId = pushIDAttribute.getValue();
		}

		// extract the elements statusquery-result
		// and validate the number of elements present does exist
		List pushResultElementList = pushResponseElement
				.getChildren("statusquery-result"); //$NON-NLS-1$

		int noOfResultElements = pushResultElementList.size();

		// At least one statusquery-result is required, so resultMessage is never empty after
		// construction.
		if (0 == noOfResultElements) {
			throw new IllegalArgumentException(
					" statusquery-result attribute cannot be NULL or empty for statusquery-response Element"); //$NON-NLS-1$

		} else {
			// the below code is to initialize the data
			this.resultMessage = new WAPPushPAPStatusQueryResultMessage[noOfResultElements];

			for (int i = 0; i < noOfResultElements; i++) {
				Element resultElement = (Element) pushResultElementList.get(i);

				// code, message-state and event-time are read through
				// getAttribute(...).getValue(), so each must be present. desc uses
				// getAttributeValue and is null when absent.
				String code = resultElement.getAttribute("code").getValue(); //$NON-NLS-1$
				String desc = resultElement.getAttributeValue("desc"); //$NON-NLS-1$
				String message_state = resultElement.getAttribute("message-state") //$NON-NLS-1$
						.getValue();
				// event-time

				String event_timeString = resultElement.getAttribute(
						"event-time").getValue(); //$NON-NLS-1$

				Date event_time = null;
				try {
					// event-time must match yyyy-MM-dd'T'HH:mm:ss'Z' and is read as UTC. For
					// example, "2004-03-05T10:20:30Z" gives 10:20:30 UTC.
					event_time = convertToDate(event_timeString);
				} catch (ParseException parseEx) {
					throw new IllegalArgumentException(
							"event-time attribute of ststusquery-response element is in invalid format"); //$NON-NLS-1$
				}

				// quality-of-service
				Element qosElement = resultElement
						.getChild("quality-of-service"); //$NON-NLS-1$
				QualityOfService qos = null;
				// not mandatory property

				if (qosElement != null) {
					String priority = null;
					if (null != (qosElement.getAttribute("priority"))) { //$NON-NLS-1$
						priority = qosElement.getAttribute("priority") //$NON-NLS-1$
								.getValue();
					}
					String delvirey_method = qosElement.getAttribute(
							"delivery-method").getValue(); //$NON-NLS-1$
					String network = null;
					String network_requiredString = qosElement.getAttribute(
							"network-required").getValue(); //$NON-NLS-1$
					// Boolean.valueOf is true only for "true" in any letter case. A value of "yes"
					// gives false, so the network attribute is then neither read nor required.
					boolean network_required = Boolean
							.valueOf(network_requiredString);
					if (network_required) {
						network = qosElement.getAttribute("network") //$NON-NLS-1$
								.getValue();
					}
					String bearer = null;
					String bearer_requiredString = qosElement.getAttribute(
							"bearer-required").getValue(); //$NON-NLS-1$
					boolean bearer_required = Boolean
							.valueOf(bearer_requiredString);
					if (bearer_required) {
						bearer = qosElement.getAttribute("bearer").getValue(); //$NON-NLS-1$
					}

					// now create an ojbect for QOS

					qos = new QualityOfService(priority, delvirey_method,
							network_required, network, bearer_required, bearer);
				}

				// destination-address list

				List addressElementList = resultElement.getChildren("address"); //$NON-NLS-1$
				int noOfAddressElements = addressElementList.size();
				// With no address children the array has length 0, not null.
				String[] destinationAddress = new String[noOfAddressElements];

				for (int j = 0; j < noOfAddressElements; j++) {
					Element addressElement = (Element) addressElementList
							.get(j);
					destinationAddress[j] = addressElement.getAttribute(
							"address-value").getValue(); //$NON-NLS-1$
				}

				// This constructor rejects an empty code or an unknown message-state, and that
				// aborts the whole response parse.
				resultMessage[i] = new WAPPushPAPStatusQueryResultMessage(
						destinationAddress, qos, code, desc, message_state,
						event_time);
			}
		}
		setPushOperationID(3);

	}

	/**
	 * Builds a new SimpleDateFormat on every call, because that class keeps parse state. The zone
	 * is set to UTC because the quoted 'Z' is matched only as a literal.
	 */
	private Date convertToDate(String value) throws ParseException {
		// dateFormat is used to Parse the DateTime String
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss'Z'"); //$NON-NLS-1$

		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return (dateFormat.parse(value));
	}

	public String getContentInXMLFormat() {
		return toString();
	}

	public boolean isMultipart() {
		return false;
	}

	public String toString() {
		if (null == cachedString) {
			// line_separator specify the line breaking for different OS.
			String line_separator = System.getProperty("line.separator"); //$NON-NLS-1$

			StringBuffer outStr = new StringBuffer(256);
			outStr
					.append("WAPPush_PAP_STATUSQUERY_RESP_MESSAGE_BODY:{"); //$NON-NLS-1$
			outStr.append(line_separator);
			outStr.append("Push_Id:"); //$NON-NLS-1$
			outStr.append(this.pushId);

			// No null check is needed, because the constructor guarantees at least one element.
			for (int i = 0; i < resultMessage.length; i++) {
				outStr.append(line_separator);
				outStr.append(resultMessage[i].toString());
			}

			outStr.append(" }"); //$NON-NLS-1$

			cachedString = outStr.toString();
		}

		return cachedString;
	}

	public String getPushId() {
		return pushId;
	}

	public WAPPushPAPStatusQueryResultMessage[] getResultMessage() {
		return resultMessage;
	}

	/**
	 * Returns the receivedMsgBuffer field inherited from PAPMessage. This constructor does not set
	 * it.
	 */
	public byte[] getBytes() {
		return receivedMsgBuffer;
	}

}
