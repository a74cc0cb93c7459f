/*
 * Represents a PAP badmessage-response, either built for sending from a code, description and bad
 * fragment, or parsed from a received document. Both constructors set operation ID 5 first and
 * require a code; the description and fragment are optional and stay null when missing.
 * getContentInXMLFormat writes the fields back as attributes of a badmessage-response element
 * under the PAP root, adding only the optional ones that are set. toString caches a plain-text
 * summary.
 */
package com.huawei.uniportal.comm.wappush.message;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WAPPushPAPBadMessageResponse extends PAPMessage {
    /**
     * final, so each constructor path must either assign it exactly once or throw.
     */
    private final String code;

    private String desc;

    private String bad_message_fragment;

    private String out_str = null;

    /**
     * Only a null code is rejected here; an empty string is stored and later written as an empty
     * code attribute.
     */
    public WAPPushPAPBadMessageResponse(String code, String desc,
            String badMessageFragment) {
        setPushOperationID(5);
        if (null == code) {
            throw new IllegalArgumentException(
                    " code attribute cannot be NULL or empty for badmessage-response Element");
        }
        this.code = code;
        this.desc = desc;
        this.bad_message_fragment = badMessageFragment;
    }

    public WAPPushPAPBadMessageResponse(Document document) {
        setPushOperationID(5);
        Element papElement = getPapElementFromDocument(document);
        Element badMessageElement;
        Attribute codeAttribute;
        // The badmessage-response child must exist, and its code attribute must be present and
        // non-blank; the untrimmed value is kept.
        badMessageElement = papElement.getChild("badmessage-response");
        codeAttribute = badMessageElement.getAttribute("code");
        if (null != codeAttribute && 0 != codeAttribute.getValue().trim().length()) {
            this.code = codeAttribute.getValue();
        }
        else {
            throw new IllegalArgumentException(
                    " code attribute cannot be NULL or empty for badmessage-response Element");
        }
        Attribute descAttribute = badMessageElement.getAttribute("desc");
        // Absent attributes leave desc and bad_message_fragment null, and getContentInXMLFormat
        // then omits them.
        desc = null;
        if (null != descAttribute) {
            desc = descAttribute.getValue();
        }
        Attribute badMessageFragmentAttribute = badMessageElement.getAttribute("bad-message-fragment");
        bad_message_fragment = null;
        if (null != badMessageFragmentAttribute) {
            bad_message_fragment = badMessageFragmentAttribute.getValue();
        }
    }

    /**
     * Builds a fresh document on every call. desc and bad-message-fragment become attributes only
     * when non-null, because a JDOM Attribute rejects a null value.
     */
    public String getContentInXMLFormat() {
        Element papElement = getPapElement();
        Document badMessageRespDoc = new Document();
        DocType docType = setDocType(getPapVersion());
        badMessageRespDoc.setDocType(docType);
        badMessageRespDoc.addContent(papElement);
        Element badMessageRespElement = new Element("badmessage-response");
        papElement.addContent(badMessageRespElement);
        badMessageRespElement.setAttribute(new Attribute("code", this.code));
        if (null != desc) {
            badMessageRespElement.setAttribute(new Attribute("desc", desc));
        }
        if (null != bad_message_fragment) {
            badMessageRespElement.setAttribute(new Attribute(
                    "bad-message-fragment", this.bad_message_fragment));
        }
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        return outputter.outputString(badMessageRespDoc);
    }

    public boolean isMultipart() {
        return false;
    }

    /**
     * Built once and cached in out_str; unlike in the XML, an absent desc or fragment prints as
     * the word null here.
     */
    public String toString() {
        if (null == out_str) {
            String line_separator = System.getProperty("line.separator");
            StringBuffer strBuf = new StringBuffer(128);
            strBuf.append("WAPPush_PAP_BADMESSAGE_RESP_MESSAGE_BODY:{");
            strBuf.append(line_separator);
            strBuf.append("Code:");
            strBuf.append(code);
            strBuf.append(line_separator);
            strBuf.append("Desc:");
            strBuf.append(desc);
            strBuf.append(line_separator);
            strBuf.append("bad-message-fragment:");
            strBuf.append(bad_message_fragment);
            strBuf.append("}");
            this.out_str = strBuf.toString();
        }
        return out_str;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getBadMessageFragment() {
        return bad_message_fragment;
    }
    
    /**
     * Returns the inherited receivedMsgBuffer array itself.
     */
    public byte[] getBytes() {
        return receivedMsgBuffer;
    }

}
