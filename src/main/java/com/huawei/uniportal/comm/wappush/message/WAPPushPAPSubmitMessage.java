/*
 * Assembles a multipart PAP push submit from a control part (WAPPushPAPPushMessage) and a content
 * part (WAPPushSubmitMessage). Both parts are required. Each part is framed with "--" plus the
 * boundary and a Content-Type header, and the body ends with the closing delimiter. Push-id access
 * is delegated to the control part, and the operation id is set to 0.
 */
package com.huawei.uniportal.comm.wappush.message;

public class WAPPushPAPSubmitMessage extends PAPMessage {
    private final WAPPushPAPPushMessage pushControl;
    private final WAPPushSubmitMessage pushContent;
    /**
     * Multipart framing always uses CRLF, unlike the platform line separator used by the toString
     * methods in the other classes.
     */
    private final String lineSeparator = "\r\n"; //$NON-NLS-1$

    public WAPPushPAPSubmitMessage(WAPPushPAPPushMessage pushMessageControl,
        WAPPushSubmitMessage pushMessageContent, String boundary) {
        pushControl = pushMessageControl;
        pushContent = pushMessageContent;

        // A null or empty boundary leaves whatever getBoundary returns from PAPMessage in place.
        if ((boundary != null) && (boundary.length() > 0)) {
            setBoundary(boundary);
        }

        validateParams();

        setPushOperationID(0);
    }

    /*
     * A pap push submit consisting of a push message
     * control section and a push message section.
     */
    public WAPPushPAPSubmitMessage(WAPPushPAPPushMessage pushMessageControl,
        WAPPushSubmitMessage pushMessageContent) {
        pushControl = pushMessageControl;
        pushContent = pushMessageContent;

        validateParams();

        setPushOperationID(0);
    }

    /*
     * Neither the control portion nor the content portion may be NULL.
     */
    private void validateParams() {
        if ((null == pushControl) || (null == pushContent)) {
            throw new IllegalArgumentException(
                "pushControl or pushContent cannot be null"); //$NON-NLS-1$
        }
    }

    /**
     * With boundary "abc" the output is "--abc", CRLF, the Content-Type line, a blank line, and
     * the control XML. The same framing follows for the content, and the body ends with "--abc--".
     * No CRLF is inserted before each delimiter, so it follows each part's text directly.
     */
    public String getContentInXMLFormat() {
        //Add the boundary delimitors to the content.
        String bound = new StringBuffer().append("--") //$NON-NLS-1$
                                         .append(getBoundary())
                                         .toString();

        StringBuffer content = new StringBuffer(512);

        content.append(bound);
        content.append(lineSeparator);
        content.append(new StringBuffer().append("Content-Type: ") //$NON-NLS-1$
                                         .append(getContentType())
                                         .toString());
        content.append(lineSeparator);
        content.append(lineSeparator);

        // The product name is copied into the control part before its XML is generated, so the
        // control section reflects this message's current product name. This changes the shared
        // pushControl object.
        pushControl.setProductName(getProductName());
        content.append(pushControl.getContentInXMLFormat());

        content.append(bound);
        content.append(lineSeparator);
        content.append("Content-Type: "); //$NON-NLS-1$
        content.append(pushContent.getContentType());
        content.append(lineSeparator);
        content.append(lineSeparator);
        content.append(pushContent.getContentInXMLFormat());

        //Add the end marker

        content.append(bound);
        content.append("--"); //$NON-NLS-1$

        return content.toString();
    }

    public String toString() {
        return getContentInXMLFormat();
    }

    public boolean isMultipart() {
        return true;
    }

    public WAPPushSubmitMessage getPushContent() {
        return pushContent;
    }

    public WAPPushPAPPushMessage getPushControl() {
        return pushControl;
    }

    /**
     * Reads and writes go to the control part, so both operate on the same push-id used in the
     * control XML.
     */
    public String getPushId() {
        return pushControl.getPushId();
    }

    public void setPushId(String pushID) {
        pushControl.setPushId(pushID);
    }
}
