package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmRespMessage;

/**
 * SubmitSmRespMessage class for SMPP version 3.4.
 * 
 * There is 1 mandatory field in smpp3.4 submit_sm_resp:
 * 
 *      <table style="border: 2px solid black; text-align: left" width="100%">
 *              <tr><td><b>field name</b></td><td><b>field type</b></td><td><b>octets</b></td></tr>
 *              <tr><td>message_id</td><td>C-String(null terminated string)</td><td>65</td></tr>
 *      </table>
 * 
 * There are no optional fields in smpp3.4 submit_sm_resp:
 * 
 */
public class SMPPSubmitSmRespMessage extends SMPP33SubmitSmRespMessage {

    /**
     * Constructs a SubmitSmResp with given messageId
     * 
     * @param messageId ID of the message
     */
    public SMPPSubmitSmRespMessage(String messageId) {
        super(messageId);
        // The superclass builds the message first; only the protocol name is set here.
        protocolName = "SMPP";
    }

    /**
     * validate the messageId, the max length is 64.
     * 
     * @exception IllegalArgumentException if the messageIdLength is more than 64.
     * 
     * @param messageId
     */
    @Override
    protected void validateMessageID(String messageId) {

        // Null ids pass this check; only ids longer than 64 characters are rejected.
        if (null != messageId && messageId.length() > 64) {
            throw new IllegalArgumentException(this.exceptionResource.get(
                    "string.field.length.exceeds",
                    new String[]{"SubmitSmRespMessageError:", "messageId",
                            "64", String.valueOf(messageId.length())}));
        }
    }

    /**
     * Constructs a message with commandStatus and messageId
     * 
     * @param commandStatus command status of the response message
     * @param messageId ID of the reference message
     */
    public SMPPSubmitSmRespMessage(int commandStatus, String messageId) {
        super(commandStatus, messageId);
        protocolName = "SMPP";
    }

    /**
     * Creates a SubmitSmRespMessage from a received byte buffer.
     * 
     * @param buf received byte array
     */
    public SMPPSubmitSmRespMessage(byte[] buf) {
        super(buf);
        protocolName = "SMPP";
    }

    // interface methods
	static PMessage getProtocolSpecificMessage(SMMessage message) {
        // A missing message_id gives null, which the id validation accepts.
        String l_messageId = message.getParameter("message_id", null);
        SMPPMessage smppMessage = new SMPPSubmitSmRespMessage(l_messageId);
        return smppMessage;
    }	
}
