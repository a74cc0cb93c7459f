/*
 * Parses a received PAP cancel-response into its push-id and one WAPPushPAPCancelResultMessage per
 * cancel-result element. The constructor rejects a blank push-id or a response with no
 * cancel-result, then collects each result's code, optional desc and address values. toString
 * builds a text summary from the push-id and each result's own toString, then caches it.
 * getContentInXMLFormat returns that same summary rather than XML.
 */
package com.huawei.uniportal.comm.wappush.message;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class WAPPushPAPCancelResponseMessage extends PAPMessage {

    private final WAPPushPAPCancelResultMessage[] resultMessage;

    private final String pushId;

    /**
     * Package-visible cache for toString; null until the first call.
     */
    String str = null;

    public WAPPushPAPCancelResponseMessage(Document document){
        Integer noOfResultElements;
        Element pushResponseElement;
        List addressElementList;
        Element addressElement;
        Attribute pushIDAttribute;
        List pushResultElementList;
        String[] destinationAddress = null;
        int noOfAddressElements;
        String code, desc;
        Element papElement = getPapElementFromDocument(document);
        pushResponseElement = papElement.getChild("cancel-response");
        pushIDAttribute = pushResponseElement.getAttribute("push-id");
        // Whitespace-only push-ids are rejected, but the stored value keeps its original spacing.
        if (null != pushIDAttribute && 0 != pushIDAttribute.getValue().trim().length()) {
            pushId = pushIDAttribute.getValue();
        }
        else {
            throw new IllegalArgumentException(
                    " push-id attribute cannot be NULL or empty for cancel-response Element");
        }
        pushResultElementList = pushResponseElement.getChildren("cancel-result");
        noOfResultElements = new Integer(pushResultElementList.size());
        // At least one cancel-result is required, so resultMessage always has one or more entries
        // and the summary lists at least one result.
        if (0 == noOfResultElements.intValue()) {
            throw new IllegalArgumentException(
                    " cancel-result attribute cannot be NULL or empty for cancel-response Element");
        }
        else {
            resultMessage = new WAPPushPAPCancelResultMessage[noOfResultElements.intValue()];
        }
        for (int i = 0; i < noOfResultElements.intValue(); i++) {
            Element resultElement = (Element) pushResultElementList.get(i);
            // code is required on every cancel-result; a missing one throws
            // NullPointerException instead of IllegalArgumentException. desc is optional.
            code = resultElement.getAttribute("code").getValue();
            desc = resultElement.getAttributeValue("desc");
            addressElementList = resultElement.getChildren("address");
            noOfAddressElements = addressElementList.size();
            // A new array is made for each result, so no two result messages share an address
            // array; a result with no address children gets an empty array, not null.
            destinationAddress = new String[noOfAddressElements];
            for (int j = 0; j < noOfAddressElements; j++) {
                addressElement = (Element) addressElementList.get(j);
                // Each address element must carry address-value, because its value is read without
                // a null check.
                destinationAddress[j] = addressElement.getAttribute("address-value").getValue();
            }
            resultMessage[i] = new WAPPushPAPCancelResultMessage(destinationAddress, code, desc);
        }
        // The operation ID is set only after every result has been parsed.
        setPushOperationID(1);
    }

    public String getContentInXMLFormat() {
        return this.toString();
    }

    public String getContentType() {
        return super.getContentType();
    }

    public boolean isMultipart() {
        return false;
    }

    public String toString() {
        if (null == str) {
            String line_separator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(128);
            outStr.append("WAPPush_PAP_CANCEL_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append("Push_Id:");
            outStr.append(pushId);
            for (int i = 0; i < resultMessage.length; i++) {
                outStr.append(line_separator);
                outStr.append(resultMessage[i].toString());
            }
            outStr.append(" }");
            this.str = outStr.toString();
        }
        return str;
    }

    public WAPPushPAPCancelResultMessage[] getResultMessage() {
        return resultMessage;
    }

    public String getPushId() {
        return pushId;
    }
    
    /**
     * Returns the inherited receivedMsgBuffer array itself.
     */
    public byte[] getBytes() {
        return receivedMsgBuffer;
    }
}
