/*
 * Builds the outgoing PAP cancel-message, which asks to cancel an earlier push by its push-id,
 * optionally limited to given destination addresses. Both constructors require a non-blank push-id
 * and set operation ID 1. getContentInXMLFormat emits one address element per array entry, and
 * toString returns that same XML.
 */
package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.utilities.Args;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WAPPushPAPCancelMessage extends PAPMessage {

    private final String pushId;

    private String[] destinationAddress;

    public WAPPushPAPCancelMessage(String pushId,
            String[] destination_Address) {
        validatePushId(pushId);
        this.pushId = pushId;
        // The array is stored by reference, so later changes made by the caller show up in the
        // generated XML.
        this.destinationAddress = destination_Address;
        setPushOperationID(1);
    }

    private static void validatePushId(String push_Id) {
        if (null == push_Id || 0 == push_Id.trim().length()) {
            throw new IllegalArgumentException(
                    " push-id attribute cannot be NULL or empty for cancel"
                            + "-message Element");
        }
    }

    public WAPPushPAPCancelMessage(Args args) {
        pushId = args.get("push-id", null);
        // destinationAddress has not been assigned yet, so the fallback passed here is its
        // default, null.
        destinationAddress = (String[]) args.get("destination_Address", destinationAddress);
        validatePushId(pushId);
        setPushOperationID(1);
    }

    public String[] getDestinationAddress() {
        return destinationAddress;
    }
    
    public String getPushId() {
        return pushId;
    }
    
    
    public String getContentInXMLFormat() {
        Element papElement = getPapElement();
        Document papDoc = new Document(papElement);
        DocType docType = setDocType(getPapVersion());
        papDoc.setDocType(docType);

        Element cancelMessageElement = new Element("cancel-message");
        papElement.addContent(cancelMessageElement);
        cancelMessageElement.setAttribute(new Attribute("push-id", pushId));

        // A null array yields a cancel-message with no address children rather than an error.
        int noOfDestAddresses = 0;
        if (destinationAddress != null) {
            noOfDestAddresses = destinationAddress.length;
        }
        for (int addrCnt = 0; addrCnt < noOfDestAddresses; addrCnt++) {
            Element addressElement = new Element("address");
            addressElement.setAttribute("address-value", destinationAddress[addrCnt]);
            cancelMessageElement.addContent(addressElement);
        }

        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        String xmlOutStr = outputter.outputString(papDoc);
        return xmlOutStr;
    }

    public boolean isMultipart() {
        return false;
    }

    /**
     * Not cached: each call rebuilds the whole XML document.
     */
    public String toString() {
        return getContentInXMLFormat();
    }

}
