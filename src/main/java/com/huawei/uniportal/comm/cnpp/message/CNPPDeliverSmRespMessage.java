/*
 * Wraps a deliver_sm reply for CNPP. Outgoing replies are built as SMPPDeliverSmRespMessage, with
 * or without a message_id, while received bytes are decoded as SMPP33DeliverSmRespMessage.
 * getProtocolSpecificMessage picks the constructor by whether a message_id parameter is present.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmRespMessage;

public class CNPPDeliverSmRespMessage extends CNPPMessage {
    public static final int MESSAGE_BODY_LENGTH = 1;

    public CNPPDeliverSmRespMessage() {
        smppMessage = new SMPPDeliverSmRespMessage();
    }

    public CNPPDeliverSmRespMessage(String message_id) {
        // Unlike the data_sm reply, a null id is rejected here; callers without an id use the
        // no-argument constructor.
        if (null == message_id) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                    "DeliverSmRespMessageError:", "message_id", "null", "nill" }));
        }

        if (message_id.length() > 8)
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "DeliverSmRespMessageError:", "message_id", "8", String.valueOf(message_id.length()) }));
        smppMessage = new SMPPDeliverSmRespMessage(message_id);
    }

    public CNPPDeliverSmRespMessage(byte[] buf) {
        smppMessage = new SMPP33DeliverSmRespMessage(buf);
    }

    /**
     * The cast expects the SMPP33DeliverSmRespMessage that the byte-array constructor creates.
     */
    public String getMessageid() {
        return ((SMPP33DeliverSmRespMessage) smppMessage).getMessageid();
    }

    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    static PMessage getProtocolSpecificMessage(SMMessage message) {
        String l_messageId = message.getParameter("message_id", null);
        CNPPMessage cnppMessage = null;
        // Choosing the no-argument constructor for a missing id avoids the null rejection above;
        // an id of 9 or more characters still throws.
        if (null == l_messageId) {
            cnppMessage = new CNPPDeliverSmRespMessage();
        } else {
            cnppMessage = new CNPPDeliverSmRespMessage(l_messageId);
        }

        return cnppMessage;
    }
}
