/*
 * Models one submit-multi message of the SMPP33 protocol, either parsed from a received byte array
 * or built from field values into a new byte array. The byte-array constructor walks the body from
 * offset 16, checking each read position and publishing most fields through setParameter. The
 * value-based constructors set defaults, optionally fill fields from a template map and Args, then
 * call constructMessage, which validates, sizes the buffer and writes the fields in the same order
 * the parser reads them. Cloning and longer-message helpers re-encode the current fields around
 * new content.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Class representing the SMPP Submit Multi message, command ID = 0x00000021
 */
public class SMPP33SubmitMultiMessage extends SMPPMessage {
    /**
     * Error message
     */
    public static final String ERROR_MSG = "SubmitMultiMessage_Error";

    /**
     * Body length
     */
    public static final int MESSAGE_BODY_LENGTH = 11;

    
    /**
     * Null-terminated string read at body offset 16; built messages allow at most 5 characters,
     * and every constructor starts it as an empty string.
     */
    protected String service_type;

    /*  Originator (source) address: Type Of Number */
    protected int source_addr_ton;
    /* Originator (source) address: Numbering Plan Indicator */
    protected int source_addr_npi;
    /* Originator (source) address */
    protected String source_addr;
    /* Destination addresses*/
    protected int number_of_dests;
    /**
     * One entry per destination; parsing fills it with SMPP33DestinationAddress objects, and
     * building writes its length as the number_of_dests byte followed by each entry's encoded
     * bytes.
     */
    protected BaseSMPPDestinationAddress dest_addresses[];
    
    /**
     * getLongerMessage rewrites this field in place before it builds its copy.
     */
    protected int esm_class;
    /*  TP_PID (Protocol ID) */
    protected int protocol_id;
    /* Message priority */
    protected int priority_flag;
    /* Time at which short message is to be delivered */
    protected String schedule_delivery_time;
    /* Validity period of short message */
    protected String validity_period;
    /* Delivery request flag */
    protected int registered_delivery;
    /* Flag to indicate whether the request should cause this messae to supercede any existing message */
    protected int replace_if_present_flag;
    /* Short message data coding scheme (e.g. GSM, ASCII or Binary etc.) */
    protected int data_coding;
    /* Flag to indicate a predefined (canned) message ID */
    protected int sm_default_msg_id;

    /**
     * On parse this comes from a single unsigned byte, so 0 to 255; when building it is the
     * short_message array length.
     */
    protected int sm_length;
    /* SM message content */
    protected byte[] short_message;

    
    
    /**
     * A no-args constructor for subclasses; only sets the field defaults.
     */
    protected SMPP33SubmitMultiMessage() {
        // Sets defaults only; buf, dest_addresses and short_message stay null, so a subclass must
        // fill them before encoding or printing.
        protocolName = "SMPP33";
        
        // Same defaults as each other constructor; the two time fields default to null rather than
        // to an empty string.
        service_type = "";
        source_addr_ton = 0;
        source_addr_npi = 0;
        source_addr = "";
        esm_class = 0;
        protocol_id = 0;
        priority_flag = 0;
        schedule_delivery_time = null;
        validity_period = null;
        registered_delivery = 0;
        replace_if_present_flag = 0;
        data_coding = 0;
        sm_default_msg_id = 0;
    }

    /**
     * Create a SubmitMultiMessage from the passed-in byte array.
     * 
     * @param buf
     *            the incoming message bytes.
     * @throws IllegalArgumentException
     *             if the passed-in byte array is too short.
     */
    public SMPP33SubmitMultiMessage(byte[] buf) {
        protocolName = "SMPP33";
        
        service_type = "";
        source_addr_ton = 0;
        source_addr_npi = 0;
        source_addr = "";
        esm_class = 0;
        protocol_id = 0;
        priority_flag = 0;
        schedule_delivery_time = null;
        validity_period = null;
        registered_delivery = 0;
        replace_if_present_flag = 0;
        data_coding = 0;
        sm_default_msg_id = 0;
        
        // The length comes from the array size, not from the length field in bytes 0 to 3.
        this.command_length = buf.length;
        // Buffers under 31 bytes are rejected before any header or body read.
        if (this.command_length < 31) {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitMultiMessageError:", "command_length",
                    "> =" + String.valueOf(31),
                    String.valueOf(this.command_length) }));
        }

        // Header layout read here: command ID at offset 4, status at 8, sequence at 12, each a
        // four-byte integer.
        commandID = ByteTools.byte2int(buf, 4);
        this.setParameter("COMMAND_ID", this.commandID);
        this.buf = buf;
        // The same key is set again below with the short_message bytes alone.
        this.setParameter("msg_Content", this.buf);
        this.messageType = 256;
        this.setParameter("message_Type", this.messageType);
        command_status = ByteTools.byte2int(this.buf, 8);
        this.setParameter("COMMAND_STATUS", this.command_status);
        sequenceID = ByteTools.byte2int(this.buf, 12);
        this.setParameter("SEQUENCE_ID", this.sequenceID);
        
        // Body fields start right after the 16-byte header.
        int pos = 16;
        
        service_type = ByteTools.byte2cOctetString(buf, pos);
        this.setParameter("service_type", this.service_type);
        // Skips the string plus its terminating zero byte; for example "CMT" moves pos from 16 to
        // 20.
        pos += service_type.length() + 1; // assume each char is in 1 byte.
        
        // Every read is preceded by a bounds check, so a truncated buffer raises
        // IllegalArgumentException with the offending position.
        checkPosition(pos);
        // Masking with 0xFF gives the unsigned value, so byte 0x91 becomes 145 rather than -111.
        source_addr_ton = (this.buf[pos] & 0xFF);
        this.setParameter("source_addr_ton", this.source_addr_ton);
        pos++;
        checkPosition(pos);
        source_addr_npi = (this.buf[pos] & 0xFF);
        this.setParameter("source_addr_npi", this.source_addr_npi);
        pos++;
        checkPosition(pos);
        source_addr = ByteTools.byte2cOctetString(buf, pos);
        this.setParameter("source_addr", this.source_addr);
        pos += source_addr.length() + 1;
        
        checkPosition(pos);
        // Unlike most fields, the destination count and the addresses are not published through
        // setParameter.
        number_of_dests = (this.buf[pos] & 0xFF);
        pos++;
        
        // A count byte of zero gives an empty array and the loop is skipped.
        dest_addresses = new SMPP33DestinationAddress[number_of_dests];
        for(int i = 0; i < number_of_dests; i++)
        {
            checkPosition(pos);
            // Each address decodes itself from pos, and getLength tells how many bytes it used, so
            // the next one starts right after it.
            dest_addresses[i] = new SMPP33DestinationAddress(this.buf, pos);
            pos += dest_addresses[i].getLength();
        }
        
        checkPosition(pos);
        esm_class = (this.buf[pos] & 0xFF);
        this.setParameter("esm_class", this.esm_class);
        pos++;
        
        // protocol_id
        checkPosition(pos);
        protocol_id = (this.buf[pos] & 0xFF);
        this.setParameter("protocol_id", this.protocol_id);
        pos++;
        
        // priority_flag
        checkPosition(pos);
        priority_flag = (this.buf[pos] & 0xFF);
        this.setParameter("priority_flag", this.priority_flag);
        pos++;
        
        // schedule_delivery_time
        checkPosition(pos);
        // An empty value advances pos by one byte; a 16-character value advances it by 17.
        schedule_delivery_time = ByteTools.byte2cOctetString(buf, pos);
        this.setParameter("schedule_delivery_time", this.schedule_delivery_time);
        pos += schedule_delivery_time.length() + 1;
        
        // validity_period
        checkPosition(pos);
        validity_period = ByteTools.byte2cOctetString(buf, pos);
        this.setParameter("validity_period", this.validity_period);
        pos += validity_period.length() + 1;

        checkPosition(pos);
        registered_delivery = (this.buf[pos] & 0xFF);
        // The key comes from an overridable method, so a subclass can publish this value under
        // another name.
        this.setParameter(this.getRegisteredDeliveryKey(), this.registered_delivery);
        pos++;
        
        checkPosition(pos);
        replace_if_present_flag = (this.buf[pos] & 0xFF);
        this.setParameter("replace_if_present_flag", this.replace_if_present_flag);
        pos++;
        
        //data_coding
        checkPosition(pos);
        data_coding = (this.buf[pos] & 0xFF);
        this.setParameter("data_coding", this.data_coding);
        pos++;
        
        checkPosition(pos);
        sm_default_msg_id = (this.buf[pos] & 0xFF);
        this.setParameter("sm_default_msg_id", this.sm_default_msg_id);
        pos++;

        // Length of short_message
        checkPosition(pos);
        // The byte count of the message body that follows.
        sm_length = (this.buf[pos] & 0xFF);
        pos++;
        
        // The sm_length byte gives the size of the message body; any bytes after it are optional
        // parameters.
        short_message = ByteTools.getBytes(this.buf, pos, sm_length);
        this.setParameter("msg_Content", this.short_message);
        pos += short_message.length;
          
        // Look for optional parameters
        if (command_length - pos > 0) {
            byte[] optional_parameters = new byte[command_length - pos];
            System.arraycopy(this.buf, pos, optional_parameters, 0, optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
            this.setParameter("SMPP33_OPTIONAL_PARAMS", this.getOPT_PARAMS());
        }
    }
    
    /**
     * Valid positions run from 0 to buf.length minus 1; with a 40-byte buffer, pos 40 throws, and
     * the message reports both pos and the buffer length.
     */
    private void checkPosition(int pos) {
        if (pos < 0 || pos >= this.buf.length) {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitMultiMessageError:", "command_length",
                    "> " + String.valueOf(pos),
                    String.valueOf(this.buf.length) }));
        }
    }

    /**
     * obtain Key of registered_delivery
     * @return the parameter key of registered_delivery
     */
    protected String getRegisteredDeliveryKey() {
        // Used both when parsing and in extractFieldsFromArgs, so an override changes the key on
        // both paths.
        return "registered_delivery_flag";
    }

    /**
     * Construct an SMPP33SubmitMultiMessage
     * 
     * @throws IllegalArgumentException,
     *             if lengths of fields exceed the SMPP specification.
     */
    public SMPP33SubmitMultiMessage(String service_type, int source_addr_ton, int source_addr_npi,
            String source_addr, BaseSMPPDestinationAddress[] dest_addresses, int esm_class, int protocol_id,
            int priority_flag, String schedule_delivery_time, String validity_period, int registered_delivery,
            int replace_if_present_flag, int data_coding, int sm_default_msg_id, byte[] short_message) {
        // The defaults are overwritten by constructMessage, which validates every argument and
        // throws IllegalArgumentException before any field is taken if one is out of range.
        protocolName = "SMPP33";
        
        this.service_type = "";
        this.source_addr_ton = 0;
        this.source_addr_npi = 0;
        this.source_addr = "";
        this.esm_class = 0;
        this.protocol_id = 0;
        this.priority_flag = 0;
        this.schedule_delivery_time = null;
        this.validity_period = null;
        this.registered_delivery = 0;
        this.replace_if_present_flag = 0;
        this.data_coding = 0;
        this.sm_default_msg_id = 0;
        
        constructMessage(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addresses, esm_class,
                protocol_id, priority_flag, schedule_delivery_time, validity_period, registered_delivery,
                replace_if_present_flag, data_coding, sm_default_msg_id, short_message);
    }

    /**
     * Validates the arguments, computes the exact encoded length, allocates buf, writes the length
     * and command ID into the header, then writes the body in the order the parsing constructor
     * reads it. The status and sequence header bytes are left zero. Each field is stored on this
     * object as it is written, so a caller must not depend on the fields after an exception.
     */
    private void constructMessage(String p_service_type, int p_source_addr_ton, int p_source_addr_npi,
            String p_source_addr, BaseSMPPDestinationAddress[] p_dest_addresses, int p_esm_class, int p_protocol_id,
            int p_priority_flag, String p_schedule_delivery_time, String p_validity_period, int p_registered_delivery,
            int p_replace_if_present_flag, int p_data_coding, int p_sm_default_msg_id, byte[] p_short_message) {
        // Validation runs first; it also rejects a null destination array, which the length loop
        // below dereferences.
        validateSMPP33SubmitMultiMessageParameters(p_service_type, p_source_addr_ton, p_source_addr_npi, p_source_addr,
                p_dest_addresses, p_esm_class, p_protocol_id, p_priority_flag, p_schedule_delivery_time,
                p_validity_period, p_registered_delivery, p_replace_if_present_flag, p_data_coding, p_sm_default_msg_id,
                p_short_message);
        
        // Checked here because the validation method does not look at the message bytes.
        if (p_short_message == null) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                "SubmitMultiMessageError:", "p_short_message", "null" }));
        }

        // the extra 1 of each string field holds its terminating \0 character
        command_length =
                27
                        + ((null == p_service_type) ? 1 : (p_service_type.length() + 1))
                        + ((null == p_source_addr) ? 1 : (p_source_addr.length() + 1))
                        + ((null == p_schedule_delivery_time) || (0 == p_schedule_delivery_time.length())
                                                                                            ? 1
                                                                                            : 17)
                        + ((null == p_validity_period) || (0 == p_validity_period.length())
                                                                                            ? 1
                                                                                            : 17) + p_short_message.length;
        
        
        // The 27 above is the 16-byte header plus the 11 one-byte body fields, and 17 is a
        // 16-character time plus its terminator. Example: empty service_type, source_addr "12345",
        // no times and a 3-byte message give 27+1+6+1+1+3 = 39, plus each destination's encoded
        // size added here.
        for(int i = 0; i < p_dest_addresses.length; i++) {
            command_length += p_dest_addresses[i].getBytes().length;
        }

        // A new array is zero-filled, so skipped string terminators and the status and sequence
        // bytes need no explicit writes.
        buf = new byte[command_length];

        // command_length
        ByteTools.int2byte(command_length, buf, 0);

        // command_id
        commandID = 33;
        // 33 is 0x21, the submit-multi command ID from the class comment.
        ByteTools.int2byte(commandID, buf, 4);

        // service_type
        int pos = 16;
        service_type = p_service_type;
        // pos moves by the byte count that cOctetString2byte returns for the string it wrote.
        pos += ByteTools.cOctetString2byte(service_type, buf, pos);

        //source_addr_ton 
        source_addr_ton = p_source_addr_ton;
        // Validation limits these values to 0 to 255, so the byte cast keeps the whole value.
        buf[pos] = (byte) source_addr_ton;
        pos++;
        
        //source_addr_npi
        source_addr_npi = p_source_addr_npi;
        buf[pos] = (byte) source_addr_npi;
        
        pos++;
        //source_addr
        source_addr = p_source_addr;
        pos += ByteTools.cOctetString2byte(source_addr, buf, pos);
        
        //number_of_dests
        dest_addresses = p_dest_addresses;
        number_of_dests = dest_addresses.length;
        // Validation caps the destination count at 254, so it fits in this single byte.
        buf[pos] = (byte) number_of_dests;
        pos++;
        
        //dest_addresses
        for(int i = 0; i < p_dest_addresses.length; i++) {
            // Copies each address's encoded bytes in array order, advancing by their length.
            System.arraycopy(p_dest_addresses[i].getBytes(), 0, buf, pos, p_dest_addresses[i].getBytes().length);
            pos += p_dest_addresses[i].getBytes().length;
        }
        
        //esm_class
        esm_class = p_esm_class;
        buf[pos] = (byte) esm_class;
        pos++;
        
        // protocol_id
        protocol_id = p_protocol_id;
        buf[pos] = (byte) protocol_id;
        pos++;

        // priority_flag
        priority_flag = p_priority_flag;
        buf[pos] = (byte) priority_flag;
        pos++;

        // schedule_delivery_time
        if ((null != p_schedule_delivery_time) && (0 != p_schedule_delivery_time.length())) {
            schedule_delivery_time = p_schedule_delivery_time;
            System.arraycopy(schedule_delivery_time.getBytes(), 0, buf, pos, schedule_delivery_time.length());
            pos += 17;
        } else {
            pos++;
        }

        // validity_period
        if ((null != p_validity_period) && (0 != p_validity_period.length())) {
            validity_period = p_validity_period;
            System.arraycopy(validity_period.getBytes(), 0, buf, pos, validity_period.length());
            pos += 17;
        } else {
            pos++;
        }
        
        // registered delivery
        registered_delivery = p_registered_delivery;
        buf[pos] = (byte) registered_delivery;
        pos++;

        // replace_if_present_flag
        replace_if_present_flag = p_replace_if_present_flag;
        buf[pos] = (byte) replace_if_present_flag;
        pos++;

        // data_coding
        data_coding = p_data_coding;
        buf[pos] = (byte) data_coding;
        pos++;

        // sm_default_msg_id
        sm_default_msg_id = p_sm_default_msg_id;
        buf[pos] = (byte) sm_default_msg_id;
        pos++;
        
        // assign sm_length
        short_message = p_short_message;
        // Here the length comes from the array itself rather than from a byte on the wire.
        sm_length = short_message.length;
        buf[pos] = (byte) sm_length; // 255 max length of short message
        pos++;
        // Body of short_message
        System.arraycopy(short_message, 0, buf, pos, short_message.length);
        // When the length formula matches these writes, pos now equals command_length.
        pos += short_message.length;
    }

    /**
     * Null is accepted for service_type, source_addr and both times; the destination array must be
     * non-null with at most 254 entries; each integer field must lie in 0 to 255; each time must
     * be empty or exactly 16 characters.
     */
    private void validateSMPP33SubmitMultiMessageParameters(String p_service_type, int p_source_addr_ton,
            int p_source_addr_npi, String p_source_addr, BaseSMPPDestinationAddress[] p_dest_addresses, int p_esm_class,
            int p_protocol_id, int p_priority_flag, String p_schedule_delivery_time, String p_validity_period,
            int p_registered_delivery, int p_replace_if_present_flag, int p_data_coding, int p_sm_default_msg_id,
            byte[] p_short_message) {
        if (p_service_type != null && p_service_type.length() > 5) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_service_type", "5",
                String.valueOf(p_service_type.length()) }));
        }
        if ((p_source_addr_ton < 0) || (p_source_addr_ton > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_source_addr_ton", "from 0 to 255",
                String.valueOf(p_source_addr_ton) }));
        }
        if ((p_source_addr_npi < 0) || (p_source_addr_npi > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_source_addr_npi", "from 0 to 255",
                String.valueOf(p_source_addr_npi) }));
        }
        if (p_source_addr != null && p_source_addr.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_source_addr", "20",
                String.valueOf(p_source_addr.length()) }));
        }
        if (p_dest_addresses == null) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
                "SubmitMultiMessageError:", "p_dest_addresses", "null" }));
        }
        if (p_dest_addresses.length > 254) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_dest_addresses", "254",
                String.valueOf(p_dest_addresses.length) }));
        }
        if ((p_esm_class < 0) || (p_esm_class > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_esm_class", "from 0 to 255",
                String.valueOf(p_esm_class) }));
        }
        if ((p_protocol_id < 0) || (p_protocol_id > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_protocol_id", "from 0 to 255",
                String.valueOf(p_protocol_id) }));
        }
        if ((p_priority_flag < 0) || (p_priority_flag > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_priority_flag", "from 0 to 255",
                String.valueOf(p_priority_flag) }));
        }
        if ((p_schedule_delivery_time != null) && (p_schedule_delivery_time.length() != 0)
                && (p_schedule_delivery_time.length() != 16)) {
            throw new IllegalArgumentException(
                exceptionResource.get("byte.field.length.exceeds", new String[] { "SubmitMultiMessageError:",
                    "p_schedule_delivery_time", "0 or 16",
                    String.valueOf(p_schedule_delivery_time.length()) }));
        }
        if ((p_validity_period != null) && (p_validity_period.length() != 0) && (p_validity_period.length() != 16)) {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_validity_period", "0 or 16",
                String.valueOf(p_validity_period.length()) }));
        }
        if ((p_registered_delivery < 0) || (p_registered_delivery > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_registered_delivery", "from 0 to 255",
                String.valueOf(p_registered_delivery) }));
        }
        if ((p_replace_if_present_flag < 0) || (p_replace_if_present_flag > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_replace_if_present_flag", "from 0 to 255",
                String.valueOf(p_replace_if_present_flag) }));
        }
        if ((p_data_coding < 0) || (p_data_coding > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_data_coding", "from 0 to 255", String.valueOf(p_data_coding) }));
        }
        if ((p_sm_default_msg_id < 0) || (p_sm_default_msg_id > 255)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                "SubmitMultiMessageError:", "p_sm_default_msg_id", "from 0 to 255",
                String.valueOf(p_sm_default_msg_id) }));
        }
    }
    
    /**
     * Takes every field from the named template, then overrides five of them with the caller's
     * arguments before encoding.
     */
    protected SMPP33SubmitMultiMessage(String source_addr,
            BaseSMPPDestinationAddress[] dest_addresses, int registered_delivery,
            int data_coding, byte[] short_message, String xmlName, String messageName) {
        protocolName = "SMPP33";
        
        service_type = "";
        source_addr_ton = 0;
        source_addr_npi = 0;
        // The parameter shadows the field here, so the field needs the this prefix.
        this.source_addr = "";
        esm_class = 0;
        protocol_id = 0;
        priority_flag = 0;
        schedule_delivery_time = null;
        validity_period = null;
        this.registered_delivery = 0;
        replace_if_present_flag = 0;
        this.data_coding = 0;
        sm_default_msg_id = 0;

        // Loads the field map for messageName from xmlName, passing ERROR_MSG as its error text.
        final Map messageMap = getMessageMap(xmlName, messageName, ERROR_MSG);
        // With an empty Args, each lookup falls back to the template value, and dest_addresses is
        // set to null because that key has no template default.
        extractFieldsFromArgs(new Args(), messageMap);
        // Restores the caller's destinations after the extraction step set the field to null.
        this.dest_addresses = dest_addresses;
        
        // source_addr, dest_addresses, registered_delivery, data_coding and short_message name the
        // parameters here; the other arguments are the fields loaded from the template.
        constructMessage(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addresses, esm_class,
                protocol_id, priority_flag, schedule_delivery_time, validity_period, registered_delivery,
                replace_if_present_flag, data_coding, sm_default_msg_id, short_message);
    }

    /**
     * Uses the default template file and message name.
     */
    public SMPP33SubmitMultiMessage(String source_addr, BaseSMPPDestinationAddress[] dest_addresses,
            int registered_delivery, int data_coding, byte[] short_message) {
        this(source_addr, dest_addresses, registered_delivery, data_coding, short_message, "SMPP33-message.xml",
                "SMPP33SubmitMultiMessage");

    }

    /**
     * Fields come from args first and the template second; destinations must be given under
     * "destinations_array", or validation throws because the array is null.
     */
    protected SMPP33SubmitMultiMessage(Args args, String xmlName, String messageName) {
        protocolName = "SMPP33";
        
        service_type = "";
        source_addr_ton = 0;
        source_addr_npi = 0;
        source_addr = "";
        esm_class = 0;
        protocol_id = 0;
        priority_flag = 0;
        schedule_delivery_time = null;
        validity_period = null;
        registered_delivery = 0;
        replace_if_present_flag = 0;
        data_coding = 0;
        sm_default_msg_id = 0;

        final Map messageMap = getMessageMap(xmlName, messageName, ERROR_MSG);
        extractFieldsFromArgs(args, messageMap);

        constructMessage(service_type, source_addr_ton, source_addr_npi, source_addr,
                    dest_addresses, esm_class, protocol_id, priority_flag,
                    schedule_delivery_time, validity_period, registered_delivery,
                    replace_if_present_flag, data_coding, sm_default_msg_id, short_message);
    }
    
    /**
     * Each integer is parsed with Integer.parseInt, so a value missing from both args and the
     * template, or a non-numeric one, throws NumberFormatException. Fields are assigned in order,
     * so a failure leaves the earlier ones already set.
     */
    private void extractFieldsFromArgs(Args args, final Map messageMap) {
        service_type = args.get("service_type", (String) messageMap.get("service_type"));

        source_addr_ton = Integer.parseInt(args.get("source_addr_ton",
                (String) messageMap.get("source_addr_ton")));

        source_addr_npi = Integer.parseInt(args.get("source_addr_npi",
                (String) messageMap.get("source_addr_npi")));

        source_addr = args.get("source_addr", (String) messageMap.get("source_addr"));

        // No template fallback exists for destinations; the default is null.
        dest_addresses = (BaseSMPPDestinationAddress[]) args.get("destinations_array", (Object) null);

        esm_class = Integer.parseInt(args.get("esm_class", (String) messageMap.get("esm_class")));

        protocol_id = Integer.parseInt(args.get("protocol_id",
                (String) messageMap.get("protocol_id")));

        priority_flag = Integer.parseInt(args.get("priority_flag",
                (String) messageMap.get("priority_flag")));

        schedule_delivery_time = args.get("schedule_delivery_time",
            (String) messageMap.get("schedule_delivery_time"));

        validity_period = args.get("validity_period",
            (String) messageMap.get("validity_period"));

        // Uses the overridable key for both the args lookup and the template lookup.
        registered_delivery = Integer.parseInt(
            args.get(this.getRegisteredDeliveryKey(),
                (String) messageMap.get(this.getRegisteredDeliveryKey())));

        replace_if_present_flag = Integer.parseInt(args.get("replace_if_present_flag",
                (String) messageMap.get("replace_if_present_flag")));

        data_coding = Integer.parseInt(args.get("data_coding",
                (String) messageMap.get("data_coding")));

        sm_default_msg_id = Integer.parseInt(args.get("sm_default_msg_id",
                (String) messageMap.get("sm_default_msg_id")));

        // The template entry is passed as an Object and the result is cast to byte array, so a
        // non-byte-array value raises ClassCastException.
        short_message = (byte[]) args
                .get("short_message", messageMap.get("short_message"));

    }

    /**
     * Uses the default template file and message name.
     */
    public SMPP33SubmitMultiMessage(Args args) {
        this(args, "SMPP33-message.xml", "SMPP33SubmitMultiMessage");
    }

    /**
     * Builds a multi-line dump of the header from the superclass and every body field, with one
     * line per destination, the body decoded by data_coding, and the optional parameters.
     */
    public String toString() {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer out = new StringBuffer(256);

        out.append(super.toString());

        out.append(protocolName);

        out.append('_');
        out.append("SUBMIT_MULTI_MESSAGE_BODY");
        out.append(":{");
        out.append(lineSeparator);

        out.append(" service_type:");
        out.append(service_type);
        out.append(lineSeparator);

        out.append(" source_addr_ton:");
        out.append(source_addr_ton);
        out.append(lineSeparator);

        out.append(" source_addr_npi:");
        out.append(source_addr_npi);
        out.append(lineSeparator);

        out.append(" source_addr:");
        out.append(source_addr);
        for(int i = 0; i < dest_addresses.length; i++)
        {
            out.append(lineSeparator);
            out.append(" dest_addresses[").append(i).append("]:").append(dest_addresses[i]);
        }
        out.append(lineSeparator);

        out.append(" esm_class:");
        out.append(esm_class);
        out.append(lineSeparator);

        out.append(" protocol_id:");
        out.append(protocol_id);
        out.append(lineSeparator);

        out.append(" priority_flag:");
        out.append(priority_flag);
        out.append(lineSeparator);

        out.append(" schedule_dellivery_time:");
        out.append(schedule_delivery_time);
        out.append(lineSeparator);

        out.append(" validity_period:");
        out.append(validity_period);
        out.append(lineSeparator);

        out.append(" registered_delivery:");
        out.append(registered_delivery);
        out.append(lineSeparator);

        out.append(" replace_if_present_flag:");
        out.append(replace_if_present_flag);
        out.append(lineSeparator);

        out.append(" data_coding:");
        out.append(data_coding);
        out.append(lineSeparator);

        out.append(" sm_default_msg_id:");
        out.append(sm_default_msg_id);
        out.append(lineSeparator);

        out.append(" sm_length:");
        out.append(sm_length);
        out.append(lineSeparator);
        
        out.append(" short_messageString:");
        out.append(this.getShort_messageString());
        out.append(lineSeparator);
        
        out.append(" optional_parameters:");
        out.append(this.getOPT_PARAMS());

        out.append('}');
        return out.toString();
    }

    /**
     * Re-encodes all current fields around new content through the validating constructor; the
     * destination array is shared with the new object, not copied.
     */
    public SMPP33Message getCloneMessage(byte[] content) {
        SMPP33SubmitMultiMessage cloneMessage =
                new SMPP33SubmitMultiMessage(this.service_type, this.source_addr_ton,
                        this.source_addr_npi, this.source_addr, this.dest_addresses,
                        this.esm_class, this.protocol_id,
                        this.priority_flag, this.schedule_delivery_time, this.validity_period,
                        this.registered_delivery, this.replace_if_present_flag, this.data_coding,
                        this.sm_default_msg_id, content);

        return cloneMessage;
    }

    /**
     * Changes this object's esm_class before copying, so the original keeps the new value too.
     * Example: 0x83 becomes (0x83 & 0x7F) | 0x40 = 0x43.
     */
    public SMPP33Message getLongerMessage(byte[] content) {
        // clear the top bit of esm_class and set the 0x40 bit for a long message
        esm_class = (esm_class & 0x7F) | 0x40;
        SMPP33SubmitMultiMessage cloneMessage =
                new SMPP33SubmitMultiMessage(this.service_type, this.source_addr_ton,
                        this.source_addr_npi, this.source_addr, this.dest_addresses,
                        this.esm_class, this.protocol_id,
                        this.priority_flag, this.schedule_delivery_time, this.validity_period,
                        this.registered_delivery, this.replace_if_present_flag, this.data_coding,
                        this.sm_default_msg_id, content);

        return cloneMessage;
    }

    /**
     * transform msg_content to String according to the data_coding.
     * @return transformed text String.
     */
    public String getShort_messageString() {
        // Picks a charset by data_coding: 0 is US-ASCII, 8 is big-endian UTF-16 without a
        // byte-order mark, 15 is GBK, and any other value uses the platform default. An
        // unsupported charset also falls back to the platform default.
        String msgContentString = null;
        try {
            if (this.data_coding == 0) {
                msgContentString = new String(this.short_message, "US-ASCII");
            } else if (this.data_coding == 8) {
                msgContentString = new String(this.short_message, "UnicodeBigUnmarked");
            } else if (this.data_coding == 15) {
                msgContentString = new String(this.short_message, "GBK");
            } else {
                msgContentString = new String(this.short_message);
            }
        } catch (UnsupportedEncodingException e) {
            msgContentString = new String(this.short_message);
        }
        return msgContentString;
    }

    public int getData_coding() {
        return data_coding;
    }

    public int getEsm_class() {
        return esm_class;
    }

    public int getPriority_flag() {
        return priority_flag;
    }

    public int getProtocol_id() {
        return protocol_id;
    }

    public int getRegistered_delivery() {
        return registered_delivery;
    }

    public int getReplace_if_present_flag() {
        return replace_if_present_flag;
    }

    public String getSchedule_delivery_time() {
        return schedule_delivery_time;
    }

    public String getService_type() {
        return service_type;
    }

    /**
     * Returns the internal array, so changes by the caller show up in this message.
     */
    public byte[] getShort_message() {
        return short_message;
    }

    public int getSm_default_msg_id() {
        return sm_default_msg_id;
    }

    public int getSm_length() {
        return sm_length;
    }

    public String getSource_addr() {
        return source_addr;
    }

    public int getSource_addr_npi() {
        return source_addr_npi;
    }

    public int getSource_addr_ton() {
        return source_addr_ton;
    }

    public String getValidity_period() {
        return validity_period;
    }

    /**
     * Returns the internal array, not a copy.
     */
    public BaseSMPPDestinationAddress[] getDestaddress() {
        return dest_addresses;
    }

    /**
     * Writes the new bytes over the tail of buf; with a 60-byte buffer and 10-byte content they
     * land at offsets 50 to 59. sm_length and command_length are not updated, so this only
     * replaces the body when the new content has the same length and the body ends the buffer.
     */
    public void setMessageContent(byte[] messageContent) {
        short_message = messageContent;
        int contenStart = buf.length - short_message.length;
        System.arraycopy(short_message, 0, buf, contenStart, short_message.length);
        
    }
    
    /**
     * Builds a new message from the given message's parameters through the Args constructor, with
     * its template defaults.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        return new SMPP33SubmitMultiMessage(message.getParameters());
    }
}
