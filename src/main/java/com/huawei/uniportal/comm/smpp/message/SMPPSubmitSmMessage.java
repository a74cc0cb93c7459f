package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.smpp33.message.SMPP33SubmitSmMessage;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Map;

/**
 * Implementation of SMPP3.4 SubmitSmMessage.<br>
 * Mandatory fields in SMPP3.4 submit_sm:<br>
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
 * <td>dest_addr_ton</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>dest_addr_npi</td>
 * <td>byte</td>
 * <td>1</td>
 * </tr>
 * <tr>
 * <td>destination_addr</td>
 * <td>C-String(null terminated string)</td>
 * <td>21</td>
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
 * <br>
 * Optional parameters are carried as a TLV set after the mandatory fields. <br>
 * 
 */
public class SMPPSubmitSmMessage extends SMPP33SubmitSmMessage {

	/**
	 * message body length without short message.
	 */
    public static final int MESSAGE_BODY_LENGTH = 17;

    /**
     * The raw optional bytes exactly as received; set only when decoding a buffer.
     */
    private byte[] optional_parameters;

    /* Optional part of SMPP pdu begin at this position. */
    private int optionalParameterStartPos;

    /**
     * Constructor for SMPPSubmitSmMessage, create a SMPPSubmitSmMessage
     * object from a received byte array.
     * 
     * @param buf received byte array
     */
    public SMPPSubmitSmMessage(byte[] buf) {
        super(buf);
        this.protocolName = "SMPP";
    }

    /**
     * decode optional parameter from byte array.
     * 
     * @param pos
     * 			decode the optional parameter from 'pos' to end of message
     */
    protected void decodeOptionalParameter(int pos) {

        // Records where the mandatory part ends, so setMessagePayload and setMessageContent can
        // locate the short message.
        optionalParameterStartPos = pos;

        // Bounded by both the declared length and the real buffer, so a command_length larger than
        // buf cannot cause an out-of-range read.
        int end = Math.min(command_length, buf.length);

        if (end - pos > 0) {
            this.optional_parameters = new byte[end - pos];

            System.arraycopy(buf, pos, this.optional_parameters, 0, this.optional_parameters.length);
            pos += this.optional_parameters.length;
            setOptionalBody(this.optional_parameters);

            // pass optional parameter back to upper level
            setParameter("SMPP_OPTIONAL_PARAMS", getOPT_PARAMS());
        }
    }

    /**
     * SubmitSmMessage constructor. There are 17 parameters.<br>
     * 
     * @param service_type -
     * @param source_addr_ton -
     * @param source_addr_npi -
     * @param source_addr -
     * @param dest_addr_ton -
     * @param dest_addr_npi -
     * @param destination_addr -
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
    public SMPPSubmitSmMessage(String service_type, int source_addr_ton, int source_addr_npi, String source_addr,
        int dest_addr_ton, int dest_addr_npi, String destination_addr, int esm_class, int protocol_id,
        int priority_flag, String schedule_delivery_time, String validity_period, int registered_delivery,
        int replace_if_present_flag, int data_coding, int sm_default_msg_id, byte[] short_message) {
        super(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi,
            destination_addr, esm_class, protocol_id, priority_flag, schedule_delivery_time, validity_period,
            registered_delivery, replace_if_present_flag, data_coding, sm_default_msg_id, short_message);
        this.protocolName = "SMPP";

        // With no optional parameters yet, the mandatory part ends at the PDU end.
        this.optionalParameterStartPos = command_length;
    }
    
    /**
     * SubmitSmMessage constructor with Optional Parameters container.<br>
     * There are 17 parameters in submit_sm PDU and one optional parameter.<br>
     * 
     * @param service_type -
     * @param source_addr_ton -
     * @param source_addr_npi -
     * @param source_addr -
     * @param dest_addr_ton -
     * @param dest_addr_npi -
     * @param destination_addr -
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
     * @param optParamsTLVSet optional parameters, may be null
     */
    public SMPPSubmitSmMessage(String service_type, int source_addr_ton, int source_addr_npi, String source_addr,
        int dest_addr_ton, int dest_addr_npi, String destination_addr, int esm_class, int protocol_id,
        int priority_flag, String schedule_delivery_time, String validity_period, int registered_delivery,
        int replace_if_present_flag, int data_coding, int sm_default_msg_id, byte[] short_message, TLVSet optParamsTLVSet) {
        this(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi, 
                destination_addr, esm_class, protocol_id, priority_flag, schedule_delivery_time, validity_period, 
                registered_delivery, replace_if_present_flag, data_coding, sm_default_msg_id, short_message);
        // Must run after the main constructor has built buf, because it appends to buf and
        // rewrites the length.
        encodeOptionalParameters(optParamsTLVSet);
    }
    
    private void encodeOptionalParameters(TLVSet optParamsTLVSet) {
        // Taken before appending, so it marks where the mandatory part ends and the TLVs begin.
        this.optionalParameterStartPos = command_length;

        if (null != optParamsTLVSet) {

            this.optParamsTLVSet = optParamsTLVSet;

            this.buf = ByteTools.append(this.buf, optParamsTLVSet.getBytes());

            // Re-calculate pdu length
            command_length = buf.length;
            // Bytes 0-3 of the header hold command_length and must match the new buffer size.
            ByteTools.int2byte(command_length, this.buf, 0);
        }
    }

    /**
     * SMPPSubmitSmMessage constructor using the xml based message configuration
     * 
     * @param source_addr
     * @param destination_addr
     * @param registered_delivery
     * @param data_coding
     * @param short_message
     */
    public SMPPSubmitSmMessage(String source_addr, String destination_addr, int registered_delivery, int data_coding,
        byte[] short_message) {
        super(source_addr, destination_addr, registered_delivery, data_coding, short_message, "SMPP-message.xml",
            "SMPPSubmitSmMessage");
        this.protocolName = "SMPP";
        
        // No TLVs are present, so the mandatory fields run to the end of the PDU.
        this.optionalParameterStartPos = command_length;
    }

    /**
     * constructs a SMPP SubmitSmMessage from a map.<br>
     * Optional parameters are taken from the SMPP_OPTIONAL_PARAMS entry.<br>
     * 
     * @param args -
     */
    public SMPPSubmitSmMessage(Args args) {
        super(args, args.get("SMPP-message.xml", "SMPP-message.xml"), args.get("SMPPSubmitSmMessage",
            "SMPPSubmitSmMessage"));
        this.protocolName = "SMPP";

        // If args has no SMPP_OPTIONAL_PARAMS entry, null is passed and only the start position is
        // set.
        encodeOptionalParameters((TLVSet) args.get("SMPP_OPTIONAL_PARAMS", (TLVSet) null));
    }

    /**
     * get registered_delivery value
     * 
     * @param args
     * @param messageMap
     */
    protected void extractRegisteredDelivery(Args args, Map messageMap) {

        // Uses a missing or non-numeric value raises NumberFormatException.
        this.registered_delivery =
            Integer.parseInt(args.get("registered_delivery", (String) messageMap.get("registered_delivery")));
    }
    
    /**
     * Returns a string representation including the optional parameters.
     * 
     * @return
     */
    public String toString() {

        StringBuffer out = new StringBuffer(256);
        out.append(super.toString());
        out.append(LINE_SEPARATOR);
        out.append(" optional_parameters:");
        // getOPT_PARAMS must not return null here, even for messages without TLVs.
        out.append(getOPT_PARAMS().toString());
        out.append('}');
        return out.toString();
    }

    /**
     * get cloned SMPPSubmitSmMessage message.
     * 
     * @param content
     * @return
     */
    public SMPP33Message getCloneMessage(byte[] content) {
        // The clone shares the optional parameter set, so TLVs added to one later also appear in
        // the other.
        SMPPSubmitSmMessage cloneMessage = new SMPPSubmitSmMessage(service_type, source_addr_ton, source_addr_npi,
            source_addr, dest_addr_ton, dest_addr_npi, destination_addr, esm_class, protocol_id, priority_flag,
            schedule_delivery_time, validity_period, registered_delivery, replace_if_present_flag, data_coding,
            sm_default_msg_id, content, optParamsTLVSet);

        cloneMessage.setSequenceID(sequenceID);

        return cloneMessage;
    }

    /**
     * get longer SMPPSubmitSmMessage message.
     */
    public SMPP33Message getLongerMessage(byte[] content) {
    	
    	// Clear bit 7 and set the UDH indicator (bit 6) of esm_class.
        esm_class &= 0x7f;
        // Like SMPPSubmitMultiMessage, this changes this message's esm_class as well as the
        // copy's.
        esm_class |= 0x40;
        
        SMPPSubmitSmMessage cloneMessage = new SMPPSubmitSmMessage(service_type, source_addr_ton, source_addr_npi,
            source_addr, dest_addr_ton, dest_addr_npi, destination_addr, esm_class, protocol_id, priority_flag,
            schedule_delivery_time, validity_period, registered_delivery, replace_if_present_flag, data_coding,
            sm_default_msg_id, content, optParamsTLVSet);

        cloneMessage.setSequenceID(sequenceID);

        return cloneMessage;
    }
    
    /**
     * Moves the short message into the message_payload optional parameter.
     */
    public void setMessagePayload() {
        // Relies on the short message ending exactly at optionalParameterStartPos, with the
        // sm_length octet just before it.
        int tempLength = buf.length;
        byte[] tempBuffer = new byte[tempLength];
        System.arraycopy(buf, 0, tempBuffer, 0, tempLength);
        
        // Cut the short message and everything after it from the buffer
        buf = new byte[this.optionalParameterStartPos - this.sm_length];
        System.arraycopy(tempBuffer, 0, buf, 0, buf.length);

        // Update short message length param
        this.sm_length = 0x00;
        // The last byte kept is the sm_length octet, so it is set to zero.
        buf[buf.length - 1] = (byte) this.sm_length;
        
        // Set optional parameter tlv payload
        TLVOctets tlv = new TLVOctets((short) 0x0424);
        try {
            // short_message still holds the original text, which moves into message_payload with
            // tag 0x0424.
            tlv.setValueData(this.short_message);
        }
        catch (TLVException te1) {
            throw new IllegalArgumentException(this.exceptionResource.get(
                    "message.payload.tlv", new String[]{"SubmitSmMessageError:"}));
        }

        // Existing TLVs are kept and the payload is added to them.
        if (null == this.optParamsTLVSet) {
            this.optParamsTLVSet = new TLVSet();
        }
        this.optParamsTLVSet.add(tlv);

        // Append TLV params to mandatory params 
        buf = ByteTools.append(buf, optParamsTLVSet.getBytes());

        // Calculate new pdu length
        command_length = buf.length;

        // Overwrite old pdu length with new one
        ByteTools.int2byte(command_length, this.buf, 0);

        // This will cache the new msg content for further usage
        setParameter("msg_Content", buf);
    }
    
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new SMPPSubmitSmMessage(message.getParameters());
    }

    public void setMessageContent(byte[] messageContent) {

        // Writes the new content so it ends at optionalParameterStartPos. Only correct when the
        // new content is as long as the old; sm_length is not updated.
        this.short_message = messageContent;

        System.arraycopy(this.short_message, 0, this.buf, this.optionalParameterStartPos
                - messageContent.length, this.short_message.length);
    }
}
