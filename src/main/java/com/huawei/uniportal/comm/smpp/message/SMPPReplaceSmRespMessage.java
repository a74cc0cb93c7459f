package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.smpp33.message.SMPP33ReplaceSmRespMessage;

/**
 * Replace SM response class for SMPP3.4
 * 
 */
public class SMPPReplaceSmRespMessage extends SMPP33ReplaceSmRespMessage {

    /**
     * Creates a ReplaceSmRespMessage object from a received byte buffer.
     *
     * @param buf inbound pdu buffer from external entity
     */
    public SMPPReplaceSmRespMessage(byte[] buf) {
        // The superclass decodes the buffer; only the protocol name is set here.
        super(buf);
        this.protocolName = "SMPP";
    }
}
