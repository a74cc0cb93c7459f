/*
 * Parses a received PAP result-notification document into read-only fields, checking each
 * attribute in turn and throwing IllegalArgumentException at the first invalid one. The
 * constructor does all the work. It finds the resultnotification-message element and reads
 * push-id, sender data, the two UTC timestamps, message-state, code, desc, the required address
 * and the optional quality-of-service element. It then derives the sequence ID from the stored
 * push-id. The validation helpers write their fields directly, so call order matters wherever one
 * step reads another step's result. toString builds a text summary once and caches it.
 */
package com.huawei.uniportal.comm.wappush.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class WAPPUSHPAPResultNotificationMessage extends PAPMessage {
    private String senderName;

    private String senderAddress;

    private Date receivedTime;

    private String messageState;

    private Date eventTime;

    private String code;

    private String desc;

    /** For Valid Code Statuses */
    private static final String[] CODE_STATUS = {
            "1000", "2001", "2002", "2005", "2006", "2008",
            "3006", "3007", "3009", "3010", "4000", "4001"
    };

    private String pushId;

    private String destinationAddress;

    private QualityOfService qos;

    /**
     * Pattern for received-time and event-time: the date and time are separated by a literal T and
     * end in a literal Z. The text is read in the UTC zone set from TIME_ZONE, so no offset is
     * parsed from the text itself.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static final String TIME_ZONE = "UTC";

    /**
     * Passed as the first message argument in the errors raised by the code, message-state and
     * timestamp checks.
     */
    private static final String ERROR_MSG = "WAPPushPAPResultNotificationMessage_Error";

    public WAPPUSHPAPResultNotificationMessage(Document document) {
        Element resultNotificationElement;
        Element papElement = getPapElementFromDocument(document);
        resultNotificationElement = papElement.getChild("resultnotification-message");
        Element addressElement;
        Attribute addressAttribute;
        // push-id must be read and stored first, because decodeSequnceID near the end of the
        // constructor parses the stored pushId.
        validateAndSetPushId(resultNotificationElement.getAttribute("push-id"));
        senderAddress = getAttributeValue("sender-address",
                resultNotificationElement);
        senderName = getAttributeValue("sender-name", resultNotificationElement);
        // Only received-time is passed in; setDateAttributes looks up event-time on the same
        // element itself.
        setDateAttributes(resultNotificationElement,
                resultNotificationElement.getAttribute("received-time"));
        validateMessageState(resultNotificationElement
                .getAttribute("message-state"));
        validateCodeStatus(resultNotificationElement
                .getAttribute("code"));
        desc = getAttributeValue("desc", resultNotificationElement);
        // The address child must be present, since its attribute is read straight from the element
        // that getChild returns.
        addressElement = resultNotificationElement
                .getChild("address");
        addressAttribute = addressElement.getAttribute("address-value");
        // A missing or whitespace-only address-value is rejected, but a non-blank value is stored
        // untrimmed.
        if (null != addressAttribute && 0 != addressAttribute.getValue().trim().length()) {
            destinationAddress = addressAttribute.getValue();
        }
        else {
            throw new IllegalArgumentException(exceptionResource
                    .get("wappush.invalid.address"));
        }
        // Runs only after validateAndSetPushId has passed, so pushId is non-null and non-blank
        // here.
        decodeSequnceID();
        setQualityOfService(resultNotificationElement
                .getChild("quality-of-service"));
        // The operation ID is set last, once every check above has passed.
        setPushOperationID(2);
    }

    private void decodeSequnceID() {
        int papIndex = pushId.indexOf("@PAP");
        try {
            if (pushId.length() < 18 || papIndex == -1) {
                throw new IllegalArgumentException(new StringBuffer(
                        "Invalid pushID: ").append(pushId).append(
                        " expected pushID format is current time in "
                                + "milliseconds appended with").append(
                        " sequenceID and appended with @PAP").toString());
            }
            // sequenceID is inherited. If the text between offset 13 and @PAP is not a number,
            // such as letters, the NumberFormatException is rethrown below with the same message
            // as the format check.
            sequenceID = Integer.parseInt(pushId.substring(13, pushId.indexOf("@PAP")));
        }
        catch (NumberFormatException ex) {
            throw new IllegalArgumentException(new StringBuffer(
                    "Invalid pushID: ").append(pushId).append(
                    " expected pushID format is current time in "
                            + "milliseconds appended with").append(
                    " sequenceID and appended with @PAP").toString());
        }
    }

    /**
     * Each timestamp is parsed only when its attribute exists. An absent one leaves its field
     * null, and toString then skips it; a present but malformed one throws.
     */
    private void setDateAttributes(Element resultNotificationElement,
            Attribute receivedTimeAttribute) {
        Attribute eventTimeAttribute;
        if (null != receivedTimeAttribute) {
            receivedTime = validateDateFormat(receivedTimeAttribute.getValue(),
                    "received-time");
        }

        eventTimeAttribute = resultNotificationElement.getAttribute("event-time");
        if (null != eventTimeAttribute) {
            eventTime = validateDateFormat(eventTimeAttribute.getValue(),
                    "event-time");
        }
    }

    /**
     * Returns the raw attribute text, or null when the attribute is absent; unlike the checked
     * fields, empty text is kept as is.
     */
    private String getAttributeValue(String attributeName, Element resultElement) {
        Attribute attribute = resultElement.getAttribute(attributeName);
        if (null != attribute) {
            return attribute.getValue();
        }
        return null;
    }

    /**
     * The quality-of-service element is optional; when it is absent, qos stays null and
     * getQualityOfService returns null. Inside the element, delivery-method and bearer-required
     * must be present, because their values are read without a null check.
     */
    private void setQualityOfService(Element qualityOfServiceElement) {
        if (qualityOfServiceElement != null) {
            String priority = null;
            String delvirey_method;
            String network = null;
            String bearer = null;
            priority = getAttributeValue("priority", qualityOfServiceElement);
            delvirey_method = qualityOfServiceElement
                    .getAttribute("delivery-method").getValue();
            Attribute attribute = qualityOfServiceElement
                    .getAttribute("network-required");
            boolean network_required = false;
            boolean bearer_required = false;
            if (null != attribute) {
                String network_requiredString = attribute.getValue();
                // Boolean.valueOf gives true only for "true" in any letter case. Values such as
                // "yes", "1" or an empty string give false, and then the network attribute is not
                // read at all.
                network_required = Boolean.valueOf(
                        network_requiredString).booleanValue();
                if (network_required) {
                    network = qualityOfServiceElement.getAttribute("network")
                            .getValue();
                }
            }
            String bearer_requiredString = qualityOfServiceElement
                    .getAttribute("bearer-required").getValue();
            // Same rule for the bearer: bearer is read only when bearer-required parses as true,
            // and otherwise stays null.
            bearer_required = Boolean.valueOf(bearer_requiredString)
                    .booleanValue();
            if (bearer_required) {
                bearer = qualityOfServiceElement.getAttribute("bearer")
                        .getValue();
            }
            qos = new QualityOfService(priority, delvirey_method,
                    network_required, network, bearer_required, bearer);
        }
    }

    private void validateAndSetPushId(Attribute pushIdAttribute) {
        // Whitespace-only push-ids are rejected, yet the stored value keeps any surrounding
        // spaces, and decodeSequnceID counts them in its fixed offsets.
        if (null != pushIdAttribute && 0 != pushIdAttribute.getValue().trim().length()) {
            pushId = pushIdAttribute.getValue();
        }
        else {
            throw new IllegalArgumentException(exceptionResource.get(
                    "wappush.invalid.pushid", new String[] { "resultnotification-message" }));
        }
    }

    /**
     * Accepts a code that is listed in CODE_STATUS, or any four-character code that starts with 5.
     * Example: "3007" is found by the search, and "5103" is not listed but passes the 5xxx rule.
     * "2000" and "503" both fail.
     */
    private void validateCodeStatus(Attribute codeAttribute) {
        checkForNullAndEmptyAttribute(codeAttribute, "code.null");
        code = codeAttribute.getValue();
        // binarySearch requires ascending order, so the table is sorted in place before every
        // search.
        Arrays.sort(CODE_STATUS);
        if (Arrays.binarySearch(CODE_STATUS, code) < 0) {
            // After checkForNullAndEmptyAttribute the code has at least one non-space character,
            // so charAt(0) is in range.
            if (!(code.charAt(0) == '5' && code.length() == 4)) {
                throw new IllegalArgumentException(exceptionResource.get("invalid.code",
                        new String[] { ERROR_MSG }));
            }
        }
    }

    /**
     * Shared null-or-blank check for required attributes; key selects the message text, and
     * ERROR_MSG is its argument.
     */
    private void checkForNullAndEmptyAttribute(Attribute attribute, String key) {
        if (null == attribute || 0 == attribute.getValue().trim().length()) {
            throw new IllegalArgumentException(exceptionResource.get(key,
                    new String[] { ERROR_MSG }));
        }
    }

    public String getContentInXMLFormat() {
        return "";
    }

    /**
     * Same pattern as validateCodeStatus, using the inherited MESSAGE_STATES table, but with no
     * fallback rule: the value must match an entry exactly, including letter case.
     */
    private void validateMessageState(Attribute messageStateAttribute) {
        checkForNullAndEmptyAttribute(messageStateAttribute, "message.state.null");
        messageState = messageStateAttribute.getValue();
        Arrays.sort(MESSAGE_STATES);
        if (Arrays.binarySearch(MESSAGE_STATES, messageState) < 0) {
            throw new IllegalArgumentException(exceptionResource.get("invalid.message.state",
                    new String[] { ERROR_MSG }));
        }
    }

    public Date getReceivedTime() {
        // Returns a copy so callers cannot change the stored date; returns null
        // when received-time was absent.
        return null == receivedTime ? null : (Date) receivedTime.clone();
    }

    /**
     * A new SimpleDateFormat is made per call because that class is not thread-safe, and its zone
     * must be set before parsing. The second argument is only the attribute name used in the error
     * message. parse reads from the start of the text and need not consume all of it, so trailing
     * text after a valid timestamp is ignored.
     */
    private Date validateDateFormat(String value, String string) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(TIME_FORMAT);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        try {
            return dateFormat.parse(value);
        }
        catch (ParseException e) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "valid.at.time.parse", new String[] { ERROR_MSG, string }));
        }
    }

    public boolean isMultipart() {
        return false;
    }

    /**
     * Cache for toString; null until the first call.
     */
    private String toString = null;
    public String getMessageState() {
        return messageState;
    }

    /**
     * Builds the summary on the first call only; later calls return the same string, since no code
     * in this class changes the fields after construction.
     */
    public String toString() {
        if (null == toString) {
            constructToString();
        }
        return this.toString;
    }

    public String getPushId() {
        return pushId;
    }

    /**
     * Push-id, message state, code and destination address are always appended. The sender fields,
     * dates, description and QoS are appended only when non-null. Each field starts after a
     * platform line separator, and the text ends with " }".
     */
    private void constructToString() {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer outStr = new StringBuffer(256);
        outStr.append("WAPPush_PAP_RESULT_NOTIFICATION_MESSAGE_BODY:{");
        appendFields("Push_Id:", pushId, outStr, lineSeparator);
        appendOptionalParameter("Sender Address:", senderAddress, outStr,
                lineSeparator);
        appendOptionalParameter("Sender Name:", senderName, outStr,
                lineSeparator);
        if (null != receivedTime) {
            appendOptionalParameter("Received Time:", receivedTime.toString(),
                    outStr, lineSeparator);
        }
        if (null != eventTime) {
            appendOptionalParameter("Event Time:", eventTime
                    .toString(), outStr, lineSeparator);
        }
        appendFields("Message State:", messageState, outStr,
                lineSeparator);
        appendFields("Code:", code, outStr, lineSeparator);
        appendOptionalParameter("Description:", desc, outStr,
                lineSeparator);
        appendFields("Destination Address:", destinationAddress, outStr,
                lineSeparator);
        appendQOS(lineSeparator, outStr);
        outStr.append(" }");
        toString = outStr.toString();
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    /**
     * The QoS text is added with an empty label, so its line holds only qos.toString().
     */
    private void appendQOS(String lineSeparator, StringBuffer outStr) {
        if (null != qos) {
            appendOptionalParameter("", qos.toString(),
                    outStr, lineSeparator);
        }
    }

    private void appendOptionalParameter(String fieldName, String fieldValue,
            StringBuffer outStr, String lineSeparator) {
        if (null != fieldValue) {
            appendFields(fieldName, fieldValue,
                    outStr, lineSeparator);
        }
    }

    public Date getEventTime() {
        // Returns null when event-time was absent.
        return null == eventTime ? null : (Date) eventTime.clone();
    }

    /**
     * The separator goes before each field, not after it, so the last field is followed directly
     * by the closing " }".
     */
    private void appendFields(String fieldName, String fieldValue,
            StringBuffer outStr, String lineSeparator) {
        outStr.append(lineSeparator);
        outStr.append(fieldName);
        outStr.append(fieldValue);
    }

    public String getSenderName() {
        return senderName;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return desc;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public QualityOfService getQualityOfService() {
        return qos;
    }
    
    /**
     * Returns the inherited receivedMsgBuffer array itself, not a copy.
     */
    public byte[] getBytes() {
        return receivedMsgBuffer;
    }

}
