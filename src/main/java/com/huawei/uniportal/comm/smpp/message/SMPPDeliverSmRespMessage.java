/*
 * Represents an SMPP deliver_sm_resp that is parsed from a received buffer, built from a message
 * id, or created empty, and each constructor labels it SMPP after the superclass has run. Bytes
 * after the mandatory fields are applied as TLVs.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmRespMessage;

public class SMPPDeliverSmRespMessage extends SMPP33DeliverSmRespMessage
{
    public SMPPDeliverSmRespMessage(byte[] buf)
    {
        super(buf);
        this.protocolName = "SMPP";
    }

    public SMPPDeliverSmRespMessage(String message_id)
    {
        super(message_id);
        this.protocolName = "SMPP";
    }

    /**
     * Copies bytes from pos up to command_length into a local array and hands them to
     * setOptionalBody; unlike deliver_sm, the raw bytes are not kept in a field.
     */
    protected void decodeOptionalParameters(int pos)
    {
        if (command_length - pos > 0)
        {
            byte[] optional_parameters = new byte[command_length - pos];
            System.arraycopy(buf, pos, optional_parameters, 0, optional_parameters.length);
            pos += optional_parameters.length;
            this.setOptionalBody(optional_parameters);
            this.setParameter("SMPP_OPTIONAL_PARAMS", this.getOPT_PARAMS());
        }
    }
    /**
     * Creates an empty response and sets the protocol name to SMPP.
     */
    public SMPPDeliverSmRespMessage() {
       this.protocolName = "SMPP";
    }

    /**
     * The generic message's parameters are not read; the result is always an empty response.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {

        SMPPMessage smppMessage = new SMPPDeliverSmRespMessage();
        return smppMessage;
    }

    public String getMessageId() {
        return this.message_id;
    }

    public static final String ERROR_MSG = "DeliverSmRespMessageError:";
}
