/*
 * Builds a PAP statusquery-message request for one push-id and, optionally, a list of destination
 * addresses. The push-id is checked in both constructors and the operation id is set to 3.
 * getContentInXMLFormat wraps the query in the pap-message root and DOCTYPE supplied by
 * PAPMessage, then renders it as pretty-printed XML; toString returns the same text.
 */
package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.utilities.Args;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WAPPushPAPStatusQueryMessage extends PAPMessage

{

	private final String pushId;
	private final String[] destinationAddress;

	/**
	 * The array is kept as given, so later changes to the caller's array show up in the generated
	 * XML.
	 */
	public WAPPushPAPStatusQueryMessage(String pushId,
			String[] destination_Address) {
		validatePushId(pushId);
		this.pushId = pushId;
		this.destinationAddress = destination_Address;
		setPushOperationID(3);

	}

	/**
	 * Rejects null and whitespace-only ids. For example, "  " trims to length 0 and throws.
	 */
	private static void validatePushId(String p_pushId) {
		if ((null == p_pushId) || (0 == p_pushId.trim().length())) {
			throw new IllegalArgumentException(
					" push-id attribute cannot be NULL or empty for statusQuery-message Element"); //$NON-NLS-1$

		}

	}

	/**
	 * Reads the keys "push-id" and "destination_Address" from args. A value stored under
	 * "destination_Address" that is not a String[] makes the cast throw ClassCastException.
	 * Validation runs after the assignments because both final fields must be set here.
	 */
	public WAPPushPAPStatusQueryMessage(Args args) {
		// initialize final parameters
		pushId = args.get("push-id", (String) null);
		destinationAddress = (String[]) args.get("destination_Address",
				(Object) null);

		validatePushId(pushId);
		setPushOperationID(3);
	}
		

	public String[] getDestinationAddress() {
		return destinationAddress;
	}

	public String getPushId() {
		return pushId;
	}

	/**
	 * The document is rebuilt on every call with nothing cached, so toString repeats this work
	 * each time.
	 */
	public String getContentInXMLFormat() {

		// papElement is a root element pap-message
		Element papElement = getPapElement();

		Document papDoc = new Document(papElement);

		DocType docType = setDocType(getPapVersion());

		papDoc.setDocType(docType);

		// statusQueryElementt is a element statusquery-message
		Element statusQueryElement = new Element("statusquery-message"); //$NON-NLS-1$

		// addressElement is a element address
		papElement.addContent(statusQueryElement);
		statusQueryElement
				.setAttribute(new Attribute("push-id", pushId)); //$NON-NLS-1$
		// A null address array yields a statusquery-message with only the push-id attribute.
		// Addresses {"a","b"} yield two address children in that order.
		if (null != destinationAddress) {
			int noOfDestAddresses = destinationAddress.length;

			for (int addrCnt = 0; addrCnt < noOfDestAddresses; addrCnt++) {
				Element addressElement = new Element("address"); //$NON-NLS-1$
				addressElement
						.setAttribute("address-value", destinationAddress[addrCnt]); //$NON-NLS-1$
				statusQueryElement.addContent(addressElement);
			}
		}

		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());

		String xmlOutStr = outputter.outputString(papDoc);

		return xmlOutStr;

	}

	// END of the Method

	public boolean isMultipart() {
		return false;
	}

	public String toString() {
		return getContentInXMLFormat();
	}

}
