/*
 * Parses a PAP push-response document into read-only fields, for the reply to a push submit. The
 * constructor does all the work. It reads the push-response element's attributes, turns each
 * progress-note child into a ProgressNote, and then reads the response-result element. Any missing
 * required attribute or badly formatted time raises IllegalArgumentException, so no half-built
 * object is returned. After construction nothing changes the fields, which lets toString build its
 * text once and reuse it.
 */
package com.huawei.uniportal.comm.wappush.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jdom.Document;
import org.jdom.Element;

//Receieved Responses for Push Submit Message can be parsed using this class.
public class WAPPushPAPPushResponseMessage extends PAPMessage {
    //push-id attribute of push-response element.
    private final String pushId;

    //sender-address attribute of push-response element.
    private String senderAddress;

    //sender-name attribute of push-response element.
    private String senderName;

    //reply-time  attribute of push-response element.
    private Date replyTime;

    //which contains zero or more progress-note elements.
    private ProgressNote[] progressNotes;

    //code attribute of response-result element.
    private final String responseResultCode;

    //desc attribute of response-result element.
    private String responseResultDesc;

    //Stores the string value of the class
    private String cachedString = null;

    /**
     * The document's root must contain push-response, and that element must contain
     * response-result. Parsing runs in document order: push-response attributes, then progress
     * notes, then the result code, so the first bad item decides which exception is thrown.
     */
    public WAPPushPAPPushResponseMessage(Document responseDoc) {
        //the root of the documnet - pap-message element
        Element papElement = responseDoc.getRootElement();

        //the child of pap-message element - push-response element
        Element pushResponseElement = papElement.getChild("push-response");

        // push-id is required. sender-address, sender-name and reply-time are optional and stay
        // null when absent.
        if (null == pushResponseElement.getAttribute("push-id")) {
            throw new IllegalArgumentException("push-id cannot be null");
                    //$NON-NLS-1$
        }

        pushId = pushResponseElement.getAttribute("push-id").getValue(); //$NON-NLS-1$

        if (null != pushResponseElement.getAttribute("sender-address")) {
                    //$NON-NLS-1$
            senderAddress = pushResponseElement.getAttribute("sender-address") //$NON-NLS-1$
                    .getValue();
        }

        if (null != pushResponseElement.getAttribute("sender-name")) {
            senderName = pushResponseElement.getAttribute("sender-name") //$NON-NLS-1$
                    .getValue();
        }

        if (null != pushResponseElement.getAttribute("reply-time")) {
            try {
                // A reply-time of "2004-03-05T10:20:30Z" becomes a Date at 10:20:30 UTC. A value
                // such as "2004-03-05 10:20:30" fails the parse and is reported as
                // IllegalArgumentException rather than ParseException.
                replyTime = convertToDate(pushResponseElement.getAttribute(
                        "reply-time").getValue()); //$NON-NLS-1$
            } catch (ParseException parseEx) {
                throw new IllegalArgumentException(
                        "reply-time attribute of push-response element is in invalid format"); //$NON-NLS-1$
            }
        }

        //	which contains zero or more progress-note elements.
        List ProgressNotesList = pushResponseElement.getChildren("progress-note"); //$NON-NLS-1$

        int noOfProgressNoteElements = ProgressNotesList.size();

        // This call fills progressNotes as a side effect, so it must run before any getter or
        // toString relies on that array.
        validateProgressNote(ProgressNotesList, noOfProgressNoteElements);

        Element respResultElement = pushResponseElement.getChild("response-result"); //$NON-NLS-1$

        // code is the only required attribute of response-result. desc stays null when absent.
        if (null == respResultElement.getAttribute("code")) {
            throw new IllegalArgumentException(
                    "code attribute of response-result element cannot be null"); //$NON-NLS-1$
        }

        responseResultCode = respResultElement.getAttribute("code").getValue(); //$NON-NLS-1$

        if (null != respResultElement.getAttribute("desc")) {
            responseResultDesc = respResultElement.getAttribute("desc") //$NON-NLS-1$
                    .getValue();
        }

        // Uses the same operation id, 0, that WAPPushPAPSubmitMessage sets.
        setPushOperationID(0);
    }

    /**
     * Validates each progress-note element and stores it in progressNotes at the same index as in
     * the document. With zero notes the array is never created, so getProgressNotes returns null
     * rather than an empty array.
     */
    private void validateProgressNote(List ProgressNotesList,
            int noOfProgressNoteElements) {
        if (0 < noOfProgressNoteElements) {
            progressNotes = new ProgressNote[noOfProgressNoteElements];
        }

        for (int pnCntr = 0; pnCntr < noOfProgressNoteElements; pnCntr++) {
            Element progressNoteElement = (Element) ProgressNotesList
                    .get(pnCntr);

            String stage = null;
            String note = null;
            Date time = null;

            // stage is required on each note. note and time are optional and are passed to
            // ProgressNote as null when absent.
            if (null == progressNoteElement.getAttribute("stage")) {
                throw new IllegalArgumentException(
                        "stage attribute cannot be null in progress-note element"); //$NON-NLS-1$
            }

            stage = progressNoteElement.getAttribute("stage").getValue(); //$NON-NLS-1$

            if (null != progressNoteElement.getAttribute("note")) {
                note = progressNoteElement.getAttribute("note").getValue(); //$NON-NLS-1$
            }

            if (null != progressNoteElement.getAttribute("time")) {
                try {
                    time = convertToDate(progressNoteElement
                            .getAttribute("time").getValue()); //$NON-NLS-1$
                } catch (ParseException e) {
                    throw new IllegalArgumentException(
                            "time attribute of progress-note element is in invalid format"); //$NON-NLS-1$
                }
            }

            ProgressNote prNote = new ProgressNote(stage, note, time);

            progressNotes[pnCntr] = prNote;
        }
    }

    public String getPushId() {
        return pushId;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public Date getReplyTime() {
        return replyTime;
    }

    public String getResponseResultCode() {
        return responseResultCode;
    }

    public String getResponseResultDesc() {
        return responseResultDesc;
    }

    public ProgressNote[] getProgressNotes() {
        return progressNotes;
    }

    /**
     * The format is built per call because SimpleDateFormat is not thread-safe. The literal 'Z'
     * is only matched, so the zone is set to UTC explicitly.
     */
    private static Date convertToDate(String value) throws ParseException {
        //dateFormat is used to Parse the DateTime String
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'"); //$NON-NLS-1$

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return (dateFormat.parse(value));
    }

    public String getContentInXMLFormat() {
        return toString();
    }

    public String toString() {
        // The cache is safe to reuse because every field is set only in the constructor.
        if (null == cachedString) {
            //line_separator specify the line breaking for different OS.
            String line_separator = System.getProperty("line.separator"); //$NON-NLS-1$

            StringBuffer outStr = new StringBuffer(512);

            outStr.append("WAPPush_PAP_PUSH_RESP_MESSAGE_BODY:{"); //$NON-NLS-1$

            outStr.append(line_separator);
            outStr.append("push-id:"); //$NON-NLS-1$
            outStr.append(pushId);

            outStr.append(line_separator);
            outStr.append("sender-address:"); //$NON-NLS-1$
            outStr.append(senderAddress);

            outStr.append(line_separator);
            outStr.append("sender-name:"); //$NON-NLS-1$
            outStr.append(senderName);

            outStr.append(line_separator);
            outStr.append("reply-time:"); //$NON-NLS-1$
            // A null Date or String is appended as the text "null". A Date is printed by
            // Date.toString in the JVM's default time zone, not in UTC.
            outStr.append(replyTime);

            // Guards the zero-note case, where progressNotes is null.
            if (null != progressNotes) {
                for (int i = 0; i < progressNotes.length; i++) {
                    outStr.append(line_separator);
                    outStr.append(progressNotes[i].toString());
                }
            }

            outStr.append(line_separator);
            outStr.append("WAPPush_PAP_RESPONSE_RESULT_MESSAGE_BODY:{"); //$NON-NLS-1$

            outStr.append(line_separator);
            outStr.append("code:"); //$NON-NLS-1$
            outStr.append(responseResultCode);

            outStr.append(line_separator);
            outStr.append("desc:"); //$NON-NLS-1$
            outStr.append(responseResultDesc);

            // Two closing braces are needed: one for the result block opened above and one for the
            // outer body opened at the start.
            outStr.append(" }"); //$NON-NLS-1$

            outStr.append(" }"); //$NON-NLS-1$

            cachedString = outStr.toString();
        }

        return cachedString;
    }

    public boolean isMultipart() {
        return (false);
    }

    /**
     * Returns the receivedMsgBuffer field inherited from PAPMessage. This constructor does not set
     * it.
     */
    public byte[] getBytes() {
        return receivedMsgBuffer;
    }
}
