/*
 * Builds the outgoing PAP resultnotification-response that answers a result notification, carrying
 * push-id, status code, optional description and destination address. Values come either straight
 * from the first constructor or from an Args lookup. Each lookup is given the matching entry of a
 * message map loaded from WAPPUSH-message.xml. Both paths pass through validateFields.
 * getContentInXMLFormat writes the fields as a pretty-printed XML document with the PAP doctype,
 * and toString wraps that XML once and caches it.
 */
package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WAPPUSHPAPResultNotificationResponseMessage extends PAPMessage {
    private String pushId;

    private static final String CODE_STATUS_OK = "1000";

    private static final String CODE_STATUS_BADREQUEST = "2000";

    private String code;

    private String desc;

    private String destinationAddress;

    private static final String ERROR_MSG = "WAPPushPAPResultNotificationResponseMessage_Error";
    
    /**
     * Validation runs before any field is assigned, so an invalid argument stops construction
     * before anything is stored.
     */
    public WAPPUSHPAPResultNotificationResponseMessage(String push_Id, String code,
            String desc, String destination_Address) {
        validateFields(push_Id, code, destination_Address);
        pushId = push_Id;
        this.code = code;
        this.desc = desc;
        destinationAddress = destination_Address;
   }

    /**
     * Push-id and destination address must be non-null and non-empty; nothing is trimmed, so
     * whitespace alone passes. The code must be exactly 1000 or 2000. Example: "1000" passes,
     * while "1001" and null both throw, with the code as the message argument.
     */
    private void validateFields(String push_Id, String code, String destination_Address) {
        if (null == push_Id || 0 == push_Id.length()) {
            throw new IllegalArgumentException(exceptionResource.get("wappush.invalid.pushid",
                    new String[] { "result-notification-response-message" }));
        }
        if (!(CODE_STATUS_OK.equals(code) || CODE_STATUS_BADREQUEST.equals(code))) {
            throw new IllegalArgumentException(exceptionResource.get("wappush.invalid.code",
                    new String[] { code }));
        }
        if (null == destination_Address || 0 == destination_Address.length()) {
            throw new IllegalArgumentException(exceptionResource
                    .get("wappush.invalid.address"));
        }
    }

    /**
     * Each Args.get call gets the matching message-map entry as its second argument. Here
     * validation runs only after all four fields are read, but a failure still aborts
     * construction.
     */
    public WAPPUSHPAPResultNotificationResponseMessage(Args messageArgs) {
        Map messageMap = getMessageMap();
        pushId = (String)messageArgs.get("push-id", messageMap.get("push-id"));
        code = (String)messageArgs.get("code", messageMap.get("code"));
        desc = (String)messageArgs.get("desc", messageMap.get("desc"));
        destinationAddress = (String) messageArgs.get("destination_Address", messageMap.get("destination_Address"));
        validateFields(pushId, code, destinationAddress);
    }

    public boolean isMultipart() {
        return false;
    }

    /**
     * A null map from createMessageMap is turned into IllegalArgumentException here, rather than
     * failing later at the first map lookup.
     */
    private Map getMessageMap() {
        Map messageMap = null;
        if ((messageMap = createMessageMap()) == null) {
            throw new IllegalArgumentException(exceptionResource
                    .get("wappush.messagemap.null"));
        }
        return messageMap;
    }

    /**
     * Package-private and not final, so a subclass in the same package can override it. An
     * IOException while loading is rethrown as IllegalArgumentException whose text is ERROR_MSG
     * followed directly by the exception message, with no separator.
     */
    Map createMessageMap() {
        try {
            return DefaultMessage.getInstance().getMessageMap(
                    "WAPPUSH-message.xml",
                    "WAPPushPAPResultNotificationResponseMessage");
        }
        catch (IOException ex) {
            throw new IllegalArgumentException(new StringBuffer(
                    ERROR_MSG).append(ex.getMessage()).toString());
        }
    }
    
    /**
     * The string is built on the first call and reused afterwards.
     */
    public String toString() {
        if (null == str) {
            constructoToString();
        }
        return str;
    }

    public String getDescription() {
        return desc;
    }

    /**
     * The XML text is embedded after a brace line and closed by a final brace.
     */
    private void constructoToString() {
        StringBuffer outStr = new StringBuffer(128);
        String lineSeparator = System.getProperty("line.separator");
        outStr.append("WAPPUSHPAPResultNotificationResponseMessage: ");
        outStr.append("{");
        outStr.append(lineSeparator);
        outStr.append(getContentInXMLFormat()).append("}");
        str = outStr.toString();
    }

    private String str = null;

    public String getCode() {
        return code;
    }

    /**
     * Assembles a new document on each call. The PAP root from getPapElement gets the doctype for
     * the current PAP version and one resultnotification-response child, which holds the
     * attributes and a single address element.
     */
    public String getContentInXMLFormat() {
        Element papElement = getPapElement();
        Document papDoc = getPAPDocument(papElement);
        DocType docType = setDocType(getPapVersion());
        papDoc.setDocType(docType);
        Element pushMessageElement = addResultnotificationResponeElement(papElement);
        pushMessageElement.setAttribute(new Attribute("push-id", pushId));
        pushMessageElement.setAttribute(new Attribute("code", code));
        // desc is optional, and Attribute rejects a null value, so it is only set when present.
        if (null != desc) {
            pushMessageElement.setAttribute(new Attribute("desc", desc));
        }
        Element addressElement = new Element("address");
        addressElement.setAttribute("address-value", destinationAddress);
        pushMessageElement.addContent(addressElement);
    	return new XMLOutputter(Format.getPrettyFormat()).outputString(papDoc);
    }

    private Document getPAPDocument(Element papElement) {
        Document papDoc = new Document(papElement);
        return papDoc;
    }

    private Element addResultnotificationResponeElement(Element papElement) {
        Element pushMessageElement = new Element("resultnotification-response");
        papElement.addContent(pushMessageElement);
        return pushMessageElement;
    }

    public String getPushId() {
        return pushId;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

}
