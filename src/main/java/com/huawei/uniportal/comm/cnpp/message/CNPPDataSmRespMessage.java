/*
 * Wraps an SMPPDataSmRespMessage for CNPP, checking the message_id length before building the SMPP
 * reply, and delegates toString and getMessage_id to it.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;

public class CNPPDataSmRespMessage extends CNPPMessage {
    public static final String ERROR_MSG = "CNPPDataSmRespMessage_Error";

    public static final int MESSAGE_BODY_LENGTH = 0;

    public CNPPDataSmRespMessage(String message_id) {
        // A null message_id skips this check and is passed on as is. A non-null id longer than 8
        // characters, e.g. "123456789" (9), is rejected with both lengths in the message.
        if ((message_id != null) && (message_id.length() > 8))
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "DataSmRespMessageError:", "message_id", "8", String.valueOf(message_id.length()) }));
        smppMessage = new SMPPDataSmRespMessage(message_id);
    }

    public CNPPDataSmRespMessage(byte[] buf) {
        smppMessage = new SMPPDataSmRespMessage(buf);
    }

    /**
     * Same length rule as the one-argument constructor, with commandStatus also passed to the SMPP
     * reply.
     */
    public CNPPDataSmRespMessage(int commandStatus, String message_id) {
        if ((message_id != null) && (message_id.length() > 8)) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "DataSmRespMessageError:", "message_id", "8", String.valueOf(message_id.length()) }));
        }
        smppMessage = new SMPPDataSmRespMessage(commandStatus, message_id);
    }

    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    public String getMessage_id() {
        return ((SMPPDataSmRespMessage) smppMessage).getMessage_id();
    }

    static PMessage getProtocolSpecificMessage(SMMessage message) {
        // A missing message_id yields null, which the constructor accepts, so absence never fails
        // here; an id over 8 characters still throws IllegalArgumentException.
        String l_messageId = message.getParameter("message_id", null);

        CNPPMessage cnppMessage = new CNPPDataSmRespMessage(l_messageId);

        return cnppMessage;
    }
}
