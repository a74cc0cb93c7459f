/*
 * Wraps an SMPPQuerySmMessage for CNPP. It requires a non-null message_id of at most 8 characters
 * before building the SMPP query, and delegates printing and the field getters to the wrapped
 * message. getProtocolSpecificMessage maps generic message parameters onto the four query fields.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPQuerySmMessage;

public class CNPPQuerySmMessage extends CNPPMessage {
    public static final int MESSAGE_BODY_LENGTH = 2;
    public static final String ERROR_MSG = "CNPPQuerySmMessage_Error";

    public CNPPQuerySmMessage(String message_id, int source_addr_ton, int source_addr_npi, String source_addr) {
        // Both checks run before the SMPP object exists, so an invalid id leaves smppMessage unset
        // and the exception reaches the caller. null fails the first check, "123456789" (9
        // characters) fails the second, and "12345678" passes.
        if (null == message_id) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                    "QuerySmMessageError:", "message_id", "null", "null" }));
        }
        if (message_id.length() > 8) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "QuerySmMessageError:", "message_id", "8", String.valueOf(message_id.length()) }));
        }
        smppMessage = new SMPPQuerySmMessage(message_id, source_addr_ton, source_addr_npi, source_addr);
    }

    /**
     * Decoding from bytes skips the message_id checks, and whatever the SMPP parser reads is kept.
     */
    public CNPPQuerySmMessage(byte[] buf) {
        smppMessage = new SMPPQuerySmMessage(buf);
    }

    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    public String getMessage_id() {
        return ((SMPPQuerySmMessage) smppMessage).getMessage_id();
    }

    public String getSource_addr() {
        return ((SMPPQuerySmMessage) smppMessage).getSource_addr();
    }

    public int getSource_addr_npi() {
        return ((SMPPQuerySmMessage) smppMessage).getSource_addr_npi();
    }

    public int getSource_addr_ton() {
        return ((SMPPQuerySmMessage) smppMessage).getSource_addr_ton();
    }

    static PMessage getProtocolSpecificMessage(SMMessage message) {
        String l_message_id = message.getParameter("message_id", null);
        // A missing TON or NPI defaults to 0 and a missing source_addr to null. A missing
        // message_id yields null, which makes the constructor throw IllegalArgumentException.
        int l_source_addr_ton = message.getParameter("source_addr_ton", 0);
        int l_source_addr_npi = message.getParameter("source_addr_npi", 0);
        String l_source_addr = message.getParameter("source_addr", null);
        CNPPMessage cnppMessage = new CNPPQuerySmMessage(l_message_id, l_source_addr_ton, l_source_addr_npi,
                l_source_addr);
        return cnppMessage;
    }
}
