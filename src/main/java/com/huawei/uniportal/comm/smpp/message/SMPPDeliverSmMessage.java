/*
 * Represents an SMPP deliver_sm on top of the SMPP 3.3 class, adding the optional TLV section that
 * follows the mandatory fields. A message is either parsed from received bytes, whose trailing TLV
 * bytes are kept in optional_parameters and applied to the TLV set, or built from field values,
 * directly or from a generic SMMessage's parameters. Content comes from short_message when
 * sm_length is positive and otherwise from the message_payload TLV.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.tlv.TLVException;

import java.io.UnsupportedEncodingException;

public class SMPPDeliverSmMessage extends SMPP33DeliverSmMessage
{
    /**
     * Builds a copy around new content, keeping addressing, esm_class, protocol_id, priority,
     * registered delivery, data_coding and the sequence number, with null schedule and validity
     * times and 0 for replace_if_present_flag and sm_default_msg_id.
     */
    @Override
	public SMPP33Message getCloneMessage(byte[] content) {
    	SMPPDeliverSmMessage cloneMessage =  new SMPPDeliverSmMessage(
    			service_type, source_addr_ton, source_addr_npi, source_addr,
    			dest_addr_ton, dest_addr_npi, destination_addr,esm_class, protocol_id,
    			priority_flag, null, null, registered_delivery_flag, 0, data_coding, 0, content);
    	cloneMessage.setSequenceID(this.sequenceID);
    	return cloneMessage;
	}
    
    
	/**
	 * protocolName is assigned after the SMPP 3.3 constructor has run, so "SMPP" is the value
	 * kept.
	 */
	public SMPPDeliverSmMessage(String service_type,
                                int source_addr_ton,
                                int source_addr_npi,
                                String source_addr,
                                int dest_addr_ton,
                                int dest_addr_npi,
                                String destination_addr,
                                int esm_class,
                                int protocol_id,
                                int priority_flag,
                                String schedule_delivery_time,
                                String validity_period,
                                int registered_delivery,
                                int replace_if_present_flag,
                                int data_coding,
                                int sm_default_msg_id,
                                byte[] short_message)
    {
        super(service_type,source_addr_ton,source_addr_npi,source_addr,
        	dest_addr_ton,dest_addr_npi,destination_addr,esm_class,protocol_id,priority_flag,
        	schedule_delivery_time,validity_period,
        	registered_delivery,replace_if_present_flag,
        	data_coding,sm_default_msg_id,short_message);
        this.protocolName = "SMPP";
    }


	/**
	 * Works like getCloneMessage, but it first rewrites this message's own esm_class, so the
	 * original changes too.
	 */
	@Override
	public SMPP33Message getLongerMessage(byte[] content) {
		// Clears bit 0x80 and sets bit 0x40, the SMPP UDH indicator: 0x84 becomes (0x84 & 0x7f) |
		// 0x40 = 0x44, and 0x00 becomes 0x40.
		esm_class = ((esm_class & 0x7f) | 0x40);
    	SMPPDeliverSmMessage cloneMessage =  new SMPPDeliverSmMessage(
    			service_type, source_addr_ton, source_addr_npi, source_addr,
    			dest_addr_ton, dest_addr_npi, destination_addr,esm_class, protocol_id,
    			priority_flag, null, null, registered_delivery_flag, 0, data_coding, 0, content);
    	cloneMessage.setSequenceID(this.sequenceID);
    	return cloneMessage;
	}
    

    public SMPPDeliverSmMessage(byte[] buf)
    {
        super(buf);
        this.protocolName = "SMPP";
    }

    /**
     * Everything from pos to command_length is the TLV section, so command_length 60 and pos 52
     * copy 8 bytes. If pos has reached command_length nothing is copied, optional_parameters stays
     * null and no SMPP_OPTIONAL_PARAMS parameter is set.
     */
    @Override
	protected void retrieveOptionalParameters(int pos) {
    	if (this.command_length - pos > 0)
        {
            optional_parameters = new byte[this.command_length - pos];
            System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
            pos += optional_parameters.length;
            
            // setOptionalBody receives the bytes before getOPT_PARAMS is read and stored under
            // SMPP_OPTIONAL_PARAMS.
            this.setOptionalBody(optional_parameters);
            this.setParameter("SMPP_OPTIONAL_PARAMS", this.getOPT_PARAMS());
        }
	}

	/**
	 * The label depends only on whether any TLV is present: with any optional parameter the text
	 * is labelled message_payload even when it came from short_message.
	 */
	@Override
	protected void toStringOptionalParameters(String lineSeparator, StringBuffer out) {
		if (this.getOPT_PARAMS().size() > 0)
		{
	        out.append(LINE_SEPARATOR).append(" message_payload:");
		}
		else
		{
	        out.append(LINE_SEPARATOR).append(" short_messageString:");
		}
        out.append(getShort_messageString());
        out.append(LINE_SEPARATOR).append(" optional_parameters:").append(this.getOPT_PARAMS());
        out.append('}');
	}
	
	/**
	 * Uses the superclass text when sm_length is positive, otherwise decodes the message_payload
	 * TLV by data_coding; with neither it returns null.
	 */
	public String getShort_messageString()
    {
		String msgContentString = null;
        if (sm_length > 0)
        {
        	msgContentString = super.getShort_messageString();
        }
        // 1060 (0x0424) is the message_payload TLV tag
        else if (null != this.getOPT_PARAMS().get((short) 1060))
        {
            try
            {

                // decode the payload according to data_coding
                switch (this.data_coding)
                {
                    // data_coding 0 decodes as US-ASCII, 8 as big-endian UTF-16 without a byte
                    // order mark, 15 as GBK, and any other value with the platform default
                    // charset.
                    case 0:
                        return new String(this.getTLVValue((short) 1060), "US-ASCII");

                    case 8:
                        return new String(this.getTLVValue((short) 1060), "UnicodeBigUnmarked");

                    case 15:
                        return new String(this.getTLVValue((short) 1060), "GBK");

                    default:
                        return new String(this.getTLVValue((short) 1060));
                }
            }
            catch (UnsupportedEncodingException un)
            {
                // Only reached if the JVM lacks the chosen charset; the payload is then decoded
                // with the default charset.
                try
                {
                    return new String(this.getTLVValue((short) 1060));
                }
                catch (TLVException e)
                {
                    throw new IllegalArgumentException(exceptionResource.get("message.payload.tlv", new String[] {"DeliverSmMessageError:"}));
                }
            }
            catch (TLVException e)
            {
                throw new IllegalArgumentException(exceptionResource.get("message.payload.tlv", new String[] {"DeliverSmMessageError:"}));
            }
        }
        return msgContentString;
    }

    /**
     * Raw TLV bytes kept by retrieveOptionalParameters, or null if it copied none.
     */
    public byte[] getOptional_parameters()
    {
        return this.optional_parameters;
    }
    public int getRegistered_delivery() {
        return this.registered_delivery_flag;
    }

    /**
     * With sm_length positive, returns short_message. Otherwise, if any TLV is present, returns
     * the message_payload value, throwing IllegalArgumentException when that tag is not among
     * them. With no content and no TLVs, returns null.
     */
    public byte[] getShort_message() {
        if (sm_length > 0)
        {
            return this.short_message;
        }
        else if (this.getOPT_PARAMS().size() > 0)
        {
            try {
                return this.getTLVValue((short) 1060);
            } catch (TLVException e) {
                throw new IllegalArgumentException(exceptionResource.get("message.payload.tlv", new String[] {"DeliverSmMessageError:"}));
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Each field is read under its SMPP name; missing numeric fields default to 0 and missing
     * strings to null.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        String l_serviceType = message.getParameter("service_type", null);
        int l_sourceAddrTon = message.getParameter("source_addr_ton", 0);
        int l_sourceAddrNpi = message.getParameter("source_addr_npi", 0);
        String l_sourceAddr = message.getParameter("source_addr", null);
        int l_destAddrTon = message.getParameter("dest_addr_ton", 0);
        int l_destAddrNpi = message.getParameter("dest_addr_npi", 0);
        String l_destAddr = message.getParameter("destination_addr", null);
        int l_esm_class = message.getParameter("esm_class", 0);
        int l_protocolId = message.getParameter("protocol_id", 0);
        int l_priorityFlag = message.getParameter("priority_flag", 0);
        String l_scheduleDelivery_time = message.getParameter("schedule_delivery_time", null);
        String l_validity_Period = message.getParameter("validity_period", null);
        int l_registeredDelivery = message.getParameter("registered_delivery", 0);
        int l_replace_if_present_flag = message.getParameter("replace_if_present_flag", 0);
        int l_data_coding = message.getParameter("data_coding", 0);
        int l_sm_default_msgId = message.getParameter("sm_default_msg_id", 0);
        // short_message has no default and is cast directly, so a value stored under that key must
        // be a byte array.
        byte[] l_message = (byte[])message.getParameter("short_message");
        SMPPMessage smppMessage = new SMPPDeliverSmMessage(l_serviceType,
                                                           l_sourceAddrTon,
                                                           l_sourceAddrNpi,
                                                           l_sourceAddr,
                                                           l_destAddrTon,
                                                           l_destAddrNpi,
                                                           l_destAddr,
                                                           l_esm_class,
                                                           l_protocolId,
                                                           l_priorityFlag,
                                                           l_scheduleDelivery_time,
                                                           l_validity_Period,
                                                           l_registeredDelivery,
                                                           l_replace_if_present_flag,
                                                           l_data_coding,
                                                           l_sm_default_msgId,
                                                           l_message);

        return smppMessage;
    }
    
    /**
     * Writes the new content in place, ending where the optional parameters begin, so it must be
     * as long as the old: command_length, the encoded sm_length and buf size are not changed.
     * Null content only sets sm_length to 0.
     */
    @Override
	public void setMessageContent(byte[] messageContent) {
    	this.short_message = messageContent;
    	int contenStart = 0;
        sm_length = 0;
        if (null != messageContent) {
        	// With a buf length of 100, 20 content bytes and 8 TLV bytes, the content starts at
        	// 100 - 20 - 8 = 72; a null optional_parameters counts as 0.
        	contenStart = this.buf.length - this.short_message.length
        			- (null == optional_parameters ? 0 : optional_parameters.length);
        	sm_length = messageContent.length;
        	System.arraycopy(this.short_message, 0, this.buf, contenStart, this.short_message.length);
        }
	}

    /**
     * Raw TLV section copied out of buf; setMessageContent also uses its length to find where the
     * content must end.
     */
    private byte[] optional_parameters;
}
