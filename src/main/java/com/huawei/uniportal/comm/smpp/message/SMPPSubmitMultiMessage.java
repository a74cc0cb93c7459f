package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitMultiMessage;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * This class implements submit_multi message of SMPP3.4<br>
 * There are 18 mandatory fields in SMPP3.4 submit_multi:<br>
 * <table border="2" width="80%">
 * <tr>
 * <td>field name</td>
 * <td>field type</td>
 * <td>octets</td>
 * </tr>
 * <tr>
 * <td>service_type</td>
 * <td>C-String(null terminated string)</td>
 * <td>6</td>
 * </tr>
 * <tr>
 * <td>source_addr_ton</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>source_addr_npi</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>source_addr</td>
 * <td>C-String(null terminated string)</td>
 * <td>21</td>
 * </tr>
 * <tr>
 * <td>number_of_dests</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>dest_address</td>
 * <td>Various struct bytes</td>
 * <td>Various</td>
 * </tr>
 * <tr>
 * <td>value_of_dest_flag</td>
 * <td>byte</td>
 * <td>1 * number_of_dests</td>
 * </tr>
 * <tr>
 * <td>esm_class</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>protocol_id</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>priority_flag</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>schedule_delivery_time</td>
 * <td>C-String(null terminated string)</td>
 * <td>17</td>
 * </tr>
 * <tr>
 * <td>validity_period</td>
 * <td>C-String(null terminated string)</td>
 * <td>17</td>
 * </tr>
 * <tr>
 * <td>registered_delivery</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>replace_if_present_flag</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>data_coding</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>sm_default_msg_id</td>
 * <td>byte</td>
 * <td>1(reserved)</td>
 * </tr>
 * <tr>
 * <td>sm_length</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>short_message</td>
 * <td>C-Octet string(OCTET string)</td>
 * <td>0-140</td>
 * </tr>
 * </table>
 *  <br>
 * A longer message can be carried in the message_payload optional parameter. <br>
 * 
 */
public class SMPPSubmitMultiMessage extends SMPP33SubmitMultiMessage {

    /**
     * @param buf
     */
    public SMPPSubmitMultiMessage(byte[] buf) {
        super(buf);
        // The protocol name is set after the superclass has decoded the buffer.
        this.protocolName = "SMPP";
    }
    
    /**
     * return registered_delivery key
     */
    protected String getRegisteredDeliveryKey() {
        // The superclass reads registered delivery from args and configuration under this key.
        return "registered_delivery";
    }

    /**
     * SubmitMultiMessage constructor. There are 15 parameters.<br>
     * 
     * @param service_type -
     * @param source_addr_ton -
     * @param source_addr_npi -
     * @param source_addr -
     * @param dest_addresses -
     * @param esm_class -
     * @param protocol_id -
     * @param priority_flag -
     * @param schedule_delivery_time -
     * @param validity_period -
     * @param registered_delivery -
     * @param replace_if_present_flag -
     * @param data_coding -
     * @param sm_default_msg_id -
     * @param short_message -
     */
    public SMPPSubmitMultiMessage(String service_type, int source_addr_ton, int source_addr_npi, String source_addr,
        BaseSMPPDestinationAddress[] dest_addresses, int esm_class, int protocol_id, int priority_flag,
        String schedule_delivery_time, String validity_period, int registered_delivery, int replace_if_present_flag,
        int data_coding, int sm_default_msg_id, byte[] short_message) {
        super(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addresses, esm_class,
            protocol_id, priority_flag, schedule_delivery_time, validity_period, registered_delivery,
            replace_if_present_flag, data_coding, sm_default_msg_id, short_message);
        this.protocolName = "SMPP";
    }

    /**
     * SMPPSubmitMultiMessage constructor using the xml based message configuration
     * 
     * @param source_addr
     * @param dest_addresses
     * @param registered_delivery
     * @param data_coding
     * @param short_message
     */
    public SMPPSubmitMultiMessage(String source_addr, SMPPDestinationAddress[] dest_addresses,
        int registered_delivery, int data_coding, byte[] short_message) {
        // Fields not given here are filled from the SMPPSubmitMultiMessage entry of
        // SMPP-message.xml.
        super(source_addr, dest_addresses, registered_delivery, data_coding, short_message, "SMPP-message.xml",
            "SMPPSubmitMultiMessage");
        this.protocolName = "SMPP";
    }

    /**
     * constructs a SMPP SubmitMultiMessage from a map.
     * 
     * @param args -
     */
    public SMPPSubmitMultiMessage(Args args) {
        super(args, args.get("SMPP-message.xml", "SMPP-message.xml"), args.get(
            "SMPPSubmitMultiMessage", "SMPPSubmitMultiMessage"));
        this.protocolName = "SMPP";
    }

    /**
     * Get cloned message for concatenated SMS
     * 
     * @param content short message of the cloned message
     * @return
     */
    public SMPP33Message getCloneMessage(byte[] content) {
    	// The destination array is shared with the clone, not copied. The sequence ID is kept so
    	// the parts of a concatenated SMS share it.
    	SMPPSubmitMultiMessage cloneMessage = new SMPPSubmitMultiMessage(service_type, source_addr_ton, source_addr_npi, source_addr, 
    			dest_addresses, esm_class, protocol_id, priority_flag, schedule_delivery_time, validity_period, 
    			registered_delivery, replace_if_present_flag, data_coding, sm_default_msg_id, content);
    	
    	cloneMessage.setSequenceID(sequenceID);
    
    	return cloneMessage;
    }

    /**
	 * Get a copy of this message carrying the given content, with the
	 * UDH indicator set in esm_class.
	 * 
	 * @param content short message of the new message
	 * @return
	 */
	public SMPP33Message getLongerMessage(byte[] content) {

		// This changes esm_class on this message too, not only on the copy: bit 7 is cleared and
		// the UDH indicator, bit 6, is set, e.g. 0x83 becomes 0x43.
		this.esm_class &= 0x7F;
		this.esm_class |= 0x40;

		SMPPSubmitMultiMessage cloneMessage = new SMPPSubmitMultiMessage(service_type, source_addr_ton, source_addr_npi, source_addr, 
				dest_addresses, esm_class, protocol_id, priority_flag, schedule_delivery_time, validity_period, 
				registered_delivery, replace_if_present_flag, data_coding, sm_default_msg_id, content);
		
		cloneMessage.setSequenceID(sequenceID);
		
		return cloneMessage;
	}
    
    /**
     * Set the payload of this message to the field: message_payload in optional param
     */
    public void setMessagePayload() {
	    // Assumes the short message is the last sm_length bytes of buf, with the sm_length octet
	    // just before it, and that no optional parameters follow.
	    int tempLength = buf.length;
        byte[] tempBuffer = new byte[tempLength];
        System.arraycopy(buf, 0, tempBuffer, 0, tempLength);
        
        // Reduce buffer, removing the short message
        buf = new byte[tempLength - this.sm_length];
        System.arraycopy(tempBuffer, 0, buf, 0, tempLength - this.sm_length);
        // This is the sm_length octet that comes just before the removed short message.
        int pos = tempLength - this.sm_length - 1;
        
        // Cache current payload
        byte[] tempmsg = new byte[this.sm_length];
        // Saves the text before short_message is emptied, so it can go into the TLV.
        System.arraycopy(short_message, 0, tempmsg, 0, this.sm_length);
        
        short_message = "".getBytes();
        this.sm_length = this.short_message.length;
        
        // Set message length in SMPP message to zero.
        this.buf[pos] = (byte) 0x00;
        pos++;

        // Set optional parameter tlv payload
        TLVOctets tlv = new TLVOctets((short) 0x0424);
        try {
            tlv.setValueData(tempmsg);
        }
        catch (TLVException te1) {
            throw new IllegalArgumentException(this.exceptionResource.get(
                    "message.payload.tlv", new String[]{"SubmitMultiMessageError:"}));
        }

        optParamsTLVSet = new TLVSet();
        optParamsTLVSet.add(tlv);

        // Calculate new pdu length
        command_length = buf.length + optParamsTLVSet.getBytes().length;

        // Overwrite old pdu length with new one
        ByteTools.int2byte(command_length, this.buf, 0);
    }

    // interface methods
	static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new SMPPSubmitMultiMessage(message.getParameters());
    }
}
