/*
 * Represents an SMPP query_sm on top of the SMPP 3.3 query class, tagged with the SMPP protocol
 * name. It exposes the 3.3 originating fields under the SMPP names message_id and source_addr,
 * source_addr_ton and source_addr_npi, both in getFieldNames and in its getters, and allows
 * message ids of up to 64 characters. It can be built from values, parsed from a buffer, or
 * derived from a generic message's parameters.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33QuerySmMessage;

public class SMPPQuerySmMessage extends SMPP33QuerySmMessage
{
    public SMPPQuerySmMessage(
        String p_original_message_id,
       int p_originating_ton,
       int p_originating_npi,
       String p_originating_address)
    {
        super(p_original_message_id,p_originating_ton,p_originating_npi,p_originating_address);
        this.protocolName = "SMPP";
    }

    protected String[] getFieldNames()
    {
        return new String[]{"message_id",
            "source_addr_ton",
            "source_addr_npi",
            "source_addr"};
    }

    public SMPPQuerySmMessage(byte[] buf)
    {
        super(buf);
        this.protocolName = "SMPP";
    }

    /**
     * Rejects ids longer than 64 characters with IllegalArgumentException, so a 65-character id
     * fails and a 64-character id passes.
     */
    protected void validateMessageIdLength(String p_original_message_id)
    {
        int maxLen = 64;
        if (p_original_message_id.length() > maxLen )
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {"QuerySmMessageError:", "original_message_id", String.valueOf(maxLen), String.valueOf(p_original_message_id.length())}));
        }
    }

    public String getMessage_id() {
        return this.original_message_id;
    }

    public String getSource_addr() {
        return this.originating_addr;
    }

    public int getSource_addr_npi() {
        return this.originating_npi;
    }

    public int getSource_addr_ton() {
        return this.originating_ton;
    }

    /**
     * A missing TON or NPI defaults to 0, and a missing id or address to null.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        String l_message_id = message.getParameter("message_id", null);
        int l_source_addr_ton = message.getParameter("source_addr_ton", 0);
        int l_source_addr_npi = message.getParameter("source_addr_npi", 0);
        String l_source_addr = message.getParameter("source_addr", null);
        SMPPMessage smppMessage = new SMPPQuerySmMessage(l_message_id, l_source_addr_ton,
                l_source_addr_npi, l_source_addr );
        return smppMessage;
    }
}
