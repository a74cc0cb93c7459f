/*
 * Decodes a query_sm reply for CNPP. The only constructor parses received bytes into an
 * SMPPQuerySmRespMessage, and the getters for message_id, final date, state and error code
 * delegate to it. toString relabels the wrapped message as CNPP before printing.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPQuerySmRespMessage;

public class CNPPQuerySmRespMessage extends CNPPMessage {
    public static final int MESSAGE_BODY_LENGTH = 2;
    public static final String ERROR_MSG = "CNPPQuerySmRespMessage_Error";

    public CNPPQuerySmRespMessage(byte[] buf) {
        smppMessage = new SMPPQuerySmRespMessage(buf);
    }

    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        return smppMessage.toString();
    }

    public String getMessage_id() {
        return ((SMPPQuerySmRespMessage) smppMessage).getMessage_id();
    }

    public int getError_code() {
        return ((SMPPQuerySmRespMessage) smppMessage).getError_code();
    }

    public String getFinal_date() {
        return ((SMPPQuerySmRespMessage) smppMessage).getFinal_date();
    }

    public int getMessage_state() {
        return ((SMPPQuerySmRespMessage) smppMessage).getMessage_state();
    }
}
