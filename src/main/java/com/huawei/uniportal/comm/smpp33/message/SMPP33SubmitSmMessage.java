/*
 * Builds and parses the SMPP 3.3 SUBMIT_SM PDU as a byte array. There are four ways to build a
 * message: from all field values, from a few values with the rest taken from the
 * SMPP33-message.xml defaults, from an Args set with map fallbacks, or by decoding received bytes.
 * All three encoding paths fill the protected fields and then go through constructMessage. That
 * method validates the values, sizes buf from the field lengths and writes the fields in wire
 * order after the 16-byte header. The decoding constructor walks a received buffer in the same
 * order, checking the remaining length before each group of fixed bytes. It stores each field both
 * in its own member and through setParameter.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The protected fields mirror the PDU body in wire order. Each encoding or decoding constructor
 * fills them once, and toString, the getters and the clone helpers read them back.
 */
public class SMPP33SubmitSmMessage extends SMPPMessage
{
    /**
     * Passed as the error tag to getMessageMap when the XML default map is loaded.
     */
    public static final String ERROR_MSG = "SubmitSmMessage_Error";

    /**
     * 12 is the number of one-byte body fields: two TON/NPI pairs, esm_class, protocol_id,
     * priority_flag, registered_delivery, replace_if_present_flag, data_coding, sm_default_msg_id
     * and sm_length. Added to the 16-byte header, this gives the 28 in constructMessage's length
     * sum.
     */
    public static final int MESSAGE_BODY_LENGTH = 12;

    /**
     * 17 is a 16-character time string plus its terminating zero byte, reserved for a non-empty
     * schedule_delivery_time or validity_period.
     */
    public static final int BYTEARRAY_MESSAGE_BODY__LENGTH = 17;

    protected String service_type;

    protected int source_addr_ton;

    protected int source_addr_npi;

    protected String source_addr;

    protected int dest_addr_ton;

    protected int dest_addr_npi;

    protected String destination_addr;

    protected int esm_class;

    protected int protocol_id;

    protected int priority_flag;

    protected String schedule_delivery_time;

    protected String validity_period;

    protected int registered_delivery;

    protected int replace_if_present_flag;

    protected int data_coding;

    protected int sm_default_msg_id;

    /**
     * When encoding, this is set from short_message.length; when decoding, it is read from the
     * single byte that precedes the message.
     */
    protected int sm_length;

    protected byte[] short_message;

    /**
     * Sets only the protocol name; buf and every field keep their defaults until a subclass fills
     * them.
     */
    protected SMPP33SubmitSmMessage()
    {
        protocolName = "SMPP33";
    }

    /**
     * Every int argument must lie in 0..255, and the strings must be within the limits checked by
     * validateSMPP33SubmitSmMessageParameters. short_message must not be null; otherwise an
     * IllegalArgumentException is thrown before buf exists.
     */
    public SMPP33SubmitSmMessage(String service_type, int source_addr_ton,
        int source_addr_npi, String source_addr, int dest_addr_ton,
        int dest_addr_npi, String destination_addr, int esm_class,
        int protocol_id, int priority_flag, String schedule_delivery_time,
        String validity_period, int registered_delivery,
        int replace_if_present_flag, int data_coding, int sm_default_msg_id,
        byte[] short_message)
    {
        protocolName = "SMPP33";
        constructMessage(service_type, source_addr_ton, source_addr_npi,
            source_addr, dest_addr_ton, dest_addr_npi, destination_addr,
            esm_class, protocol_id, priority_flag, schedule_delivery_time,
            validity_period, registered_delivery, replace_if_present_flag,
            data_coding, sm_default_msg_id, short_message);
    }

    /**
     * this method will generate all the buffer bytes by given parameters
     * 
     * @param p_service_type
     * @param p_source_addr_ton
     * @param p_source_addr_npi
     * @param p_source_addr
     * @param p_dest_addr_ton
     * @param p_dest_addr_npi
     * @param p_destination_addr
     * @param p_esm_class
     * @param p_protocol_id
     * @param p_priority_flag
     * @param p_schedule_delivery_time
     * @param p_validity_period
     * @param p_registered_delivery
     * @param p_replace_if_present_flag
     * @param p_data_coding
     * @param p_sm_default_msg_id
     * @param p_short_message
     */
    private void constructMessage(String p_service_type, int p_source_addr_ton,
        int p_source_addr_npi, String p_source_addr, int p_dest_addr_ton,
        int p_dest_addr_npi, String p_destination_addr, int p_esm_class,
        int p_protocol_id, int p_priority_flag,
        String p_schedule_delivery_time, String p_validity_period,
        int p_registered_delivery, int p_replace_if_present_flag,
        int p_data_coding, int p_sm_default_msg_id, byte[] p_short_message)
    {
        // Validation runs first, so a bad argument throws before any field or byte of buf is
        // written.
        validateSMPP33SubmitSmMessageParameters(p_service_type,
            p_source_addr_ton, p_source_addr_npi, p_source_addr,
            p_dest_addr_ton, p_dest_addr_npi, p_destination_addr, p_esm_class,
            p_protocol_id, p_priority_flag, p_schedule_delivery_time,
            p_validity_period, p_registered_delivery,
            p_replace_if_present_flag, p_data_coding, p_sm_default_msg_id,
            p_short_message);

        // The validator does not look at the message body, so a null body is rejected here, before
        // its length is used in the size sum.
        if (p_short_message == null)
        {
            throw new IllegalArgumentException(exceptionResource
                .get("string.field.length.null", new String[] {
                    "SubmitSmMessageError:", "p_short_message", "null" }));
        }

        // header plus the fixed-size body fields
        command_length = 28
            + (p_service_type == null ? 1 : p_service_type.length() + 1)
            + (p_source_addr == null ? 1 : p_source_addr.length() + 1)
            + (p_destination_addr == null ? 1 : p_destination_addr.length() + 1)
            + ((p_schedule_delivery_time == null || p_schedule_delivery_time
                .length() == 0) ? 1 : BYTEARRAY_MESSAGE_BODY__LENGTH) //17
            + ((p_validity_period == null || p_validity_period.length() == 0) ? 1
                : BYTEARRAY_MESSAGE_BODY__LENGTH) // 17
            + p_short_message.length;
        // Example: service_type "CMT" (4), source_addr "1234" (5), destination_addr "5678" (5), no
        // schedule time (1), a 16-character validity period (17) and a 10-byte message give
        // 28+4+5+5+1+17+10 = 70 bytes.
        buf = new byte[command_length];
        // The total length goes at offset 0 and the command ID at offset 4. Bytes 8 to 15 are not
        // written here, so they keep the zeros the new array starts with.
        ByteTools.int2byte(command_length, buf, 0);
        // commandStatus is not examined
        commandID = 4;
        ByteTools.int2byte(commandID, buf, 4);
        // The body starts right after the 16-byte header.
        int pos = 16;

        service_type = p_service_type;
        // The returned count moves pos past the string and its terminator. The length sum reserved
        // length()+1 bytes for a non-null string and 1 byte for null.
        pos += ByteTools.cOctetString2byte(service_type, buf, pos);

        source_addr_ton = p_source_addr_ton;
        // The cast keeps the low 8 bits, and validation has already limited the value to 0..255.
        // For example, 200 is stored as (byte)-56, and the decoder's & 0xFF turns it back into
        // 200.
        buf[pos] = (byte)source_addr_ton;
        pos++;

        source_addr_npi = p_source_addr_npi;
        buf[pos] = (byte)source_addr_npi;
        pos++;

        source_addr = p_source_addr;
        pos += ByteTools.cOctetString2byte(source_addr, buf, pos);

        dest_addr_ton = p_dest_addr_ton;
        buf[pos] = (byte)dest_addr_ton;
        pos++;

        dest_addr_npi = p_dest_addr_npi;
        buf[pos] = (byte)dest_addr_npi;
        pos++;

        destination_addr = p_destination_addr;
        pos += ByteTools.cOctetString2byte(destination_addr, buf, pos);

        esm_class = p_esm_class;
        buf[pos] = (byte)esm_class;
        pos++;

        protocol_id = p_protocol_id;
        buf[pos] = (byte)protocol_id;
        pos++;

        priority_flag = p_priority_flag;
        buf[pos] = (byte)priority_flag;
        pos++;

        // An absent or empty time writes one zero byte, matching the 1 counted in the length sum.
        // The field itself is not assigned on this path.
        if ((p_schedule_delivery_time == null)
            || (p_schedule_delivery_time.length() == 0))
        {
            buf[pos] = 0;
            pos++;
        }else
        {
            // Validation guarantees exactly 16 characters here. They are copied into the first 16
            // of the 17 reserved bytes, and the 17th stays zero from allocation and acts as the
            // terminator.
            schedule_delivery_time = p_schedule_delivery_time;
            System.arraycopy(schedule_delivery_time.getBytes(), 0, buf, pos,
                schedule_delivery_time.length());
            // Advancing by 17 keeps pos in step with the 17 bytes the length sum counted for this
            // field.
            pos += BYTEARRAY_MESSAGE_BODY__LENGTH;
        }

        // The same layout applies as for schedule_delivery_time: one zero byte when absent,
        // otherwise 16 characters plus a zero byte.
        if ((p_validity_period == null) || (p_validity_period.length() == 0))
        {
            buf[pos] = 0;
            pos++;
        }else
        {
            validity_period = p_validity_period;
            System.arraycopy(validity_period.getBytes(), 0, buf, pos,
                validity_period.length());
            pos += BYTEARRAY_MESSAGE_BODY__LENGTH;
        }

        registered_delivery = p_registered_delivery;
        buf[pos] = (byte)registered_delivery;
        pos++;

        replace_if_present_flag = p_replace_if_present_flag;
        buf[pos] = (byte)replace_if_present_flag;
        pos++;

        data_coding = p_data_coding;
        buf[pos] = (byte)data_coding;
        pos++;

        sm_default_msg_id = p_sm_default_msg_id;
        buf[pos] = (byte)sm_default_msg_id;
        pos++;

        short_message = p_short_message;
        // The length is taken from the array, so sm_length and the copied body always agree at
        // this point.
        sm_length = short_message.length;

        // The length goes into one byte, placed immediately before the message bytes.
        buf[pos] = (byte)sm_length;
        pos++;

        // The message fills the rest of buf, so writing ends exactly at command_length.
        System.arraycopy(short_message, 0, buf, pos, short_message.length);
    }

    /**
     * this method is used to validate the parameters of the method
     * "constructMessage" for better code readability
     * 
     * @param p_service_type
     * @param p_source_addr_ton
     * @param p_source_addr_npi
     * @param p_source_addr
     * @param p_dest_addr_ton
     * @param p_dest_addr_npi
     * @param p_destination_addr
     * @param p_esm_class
     * @param p_protocol_id
     * @param p_priority_flag
     * @param p_schedule_delivery_time
     * @param p_validity_period
     * @param p_registered_delivery
     * @param p_replace_if_present_flag
     * @param p_data_coding
     * @param p_sm_default_msg_id
     * @param p_short_message
     * @throws IllegalArgumentException conditions listed below
     *             <ul>
     *             <li> service_type's length is greater than 5;</li>
     *             <li> source_addr_ton < 0;</li>
     *             <li> source_addr_ton > 255;</li>
     *             <li> source_addr_npi < 0;</li>
     *             <li> source_addr_npi > 255;</li>
     *             <li> source_addr's length is greater than 20 </li>
     *             <li> dest_addr_ton < 0;</li>
     *             <li> dest_addr_ton > 255;</li>
     *             <li> dest_addr_npi < 0;</li>
     *             <li> dest_addr_npi > 255;</li>
     *             <li> destination_addr's length is greater than 20 </li>
     *             <li> esm_class < 0;</li>
     *             <li> esm_class > 255;</li>
     *             <li> protocol_id < 0;</li>
     *             <li> protocol_id > 255;</li>
     *             <li> priority_flag < 0;</li>
     *             <li> priority_flag > 255;</li>
     *             <li> schedule_delivery_time's length is not zero or 16;</li>
     *             <li> validity_period's length is not zero or 16;</li>
     *             <li> registered_delivery < 0;</li>
     *             <li> registered_delivery > 255;</li>
     *             <li> replace_if_present_flag < 0;</li>
     *             <li> replace_if_present_flag > 255;</li>
     *             <li> data_coding < 0;</li>
     *             <li> data_coding > 255;</li>
     *             <li> sm_default_msg_id < 0;</li>
     *             <li> sm_default_msg_id > 255.</li>
     *             </ul>
     */
    private void validateSMPP33SubmitSmMessageParameters(
        String p_service_type, int p_source_addr_ton, int p_source_addr_npi,
        String p_source_addr, int p_dest_addr_ton, int p_dest_addr_npi,
        String p_destination_addr, int p_esm_class, int p_protocol_id,
        int p_priority_flag, String p_schedule_delivery_time,
        String p_validity_period, int p_registered_delivery,
        int p_replace_if_present_flag, int p_data_coding,
        int p_sm_default_msg_id, byte[] p_short_message)
    {
        // Null strings are skipped because they encode as an empty C-string. Limits are counted in
        // characters: 5 for service_type and 20 for each address.
        if (p_service_type != null)
        {
            if (p_service_type.length() > 5)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                        "SubmitSmMessageError:", "p_service_type", "5",
                        String.valueOf(p_service_type.length()) }));
            }
        }

        // Each one-byte field must fit 0..255 so that constructMessage's (byte) cast loses
        // nothing. For example, 256 or -1 throws here.
        if ((p_source_addr_ton < 0) || (p_source_addr_ton > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_source_addr_ton",
                    "from 0 to 255", String.valueOf(p_source_addr_ton) }));
        }

        if ((p_source_addr_npi < 0) || (p_source_addr_npi > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_source_addr_npi",
                    "from 0 to 255", String.valueOf(p_source_addr_npi) }));
        }

        if (p_source_addr != null)
        {
            if (p_source_addr.length() > 20)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                        "SubmitSmMessageError:", "p_source_addr", "20",
                        String.valueOf(p_source_addr.length()) }));
            }
        }

        if ((p_dest_addr_ton < 0) || (p_dest_addr_ton > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_dest_addr_ton",
                    "from 0 to 255", String.valueOf(p_dest_addr_ton) }));
        }

        if ((p_dest_addr_npi < 0) || (p_dest_addr_npi > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_dest_addr_npi",
                    "from 0 to 255", String.valueOf(p_dest_addr_npi) }));
        }

        if (p_destination_addr != null)
        {
            if (p_destination_addr.length() > 20)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                        "SubmitSmMessageError:", "p_destination_addr", "20",
                        String.valueOf(p_destination_addr.length()) }));
            }
        }

        if ((p_esm_class < 0) || (p_esm_class > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_esm_class", "from 0 to 255",
                    String.valueOf(p_esm_class) }));
        }

        if ((p_protocol_id < 0) || (p_protocol_id > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_protocol_id", "from 0 to 255",
                    String.valueOf(p_protocol_id) }));
        }

        if ((p_priority_flag < 0) || (p_priority_flag > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_priority_flag", "from 0 to 255",
                    String.valueOf(p_priority_flag) }));
        }

        // A time string must be null, empty or exactly 16 characters long. For example, a
        // 15-character string throws, because constructMessage copies 16 characters into a 17-byte
        // slot.
        if ((p_schedule_delivery_time != null)
            && (p_schedule_delivery_time.length() != 0)
            && (p_schedule_delivery_time.length() != 16))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "byte.field.length.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_schedule_delivery_time",
                    "0 or 16", String.valueOf(p_schedule_delivery_time.length()) }));
        }

        if ((p_validity_period != null) && (p_validity_period.length() != 0)
            && (p_validity_period.length() != 16))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "byte.field.length.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_validity_period", "0 or 16",
                    String.valueOf(p_validity_period.length()) }));
        }

        if ((p_registered_delivery < 0) || (p_registered_delivery > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_registered_delivery",
                    "from 0 to 255", String.valueOf(p_registered_delivery) }));
        }

        if ((p_replace_if_present_flag < 0) || (p_replace_if_present_flag > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_replace_if_present_flag",
                    "from 0 to 255", String.valueOf(p_replace_if_present_flag) }));
        }

        if ((p_data_coding < 0) || (p_data_coding > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_data_coding", "from 0 to 255",
                    String.valueOf(p_data_coding) }));
        }

        if ((p_sm_default_msg_id < 0) || (p_sm_default_msg_id > 255))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds", new String[] {
                    "SubmitSmMessageError:", "p_sm_default_msg_id",
                    "from 0 to 255", String.valueOf(p_sm_default_msg_id) }));
        }
    }

    /**
     * builds the message from the given fields; the remaining fields are
     * taken from the SMPP33SubmitSmMessage entry of SMPP33-message.xml
     * 
     * @param source_addr
     * @param destination_addr
     * @param registered_delivery
     * @param data_coding
     * @param short_message
     */
    protected SMPP33SubmitSmMessage(String source_addr,
        String destination_addr, int registered_delivery, int data_coding,
        byte[] short_message, String xmlName, String messageName)
    {
        // Inside this constructor, source_addr, destination_addr, registered_delivery, data_coding
        // and short_message refer to the parameters, which hide the fields of the same names.
        // Every other value handed to constructMessage is a field filled from the map below.
        protocolName = "SMPP33";
        // This result is replaced by the map fetched just below from DefaultMessage, so the values
        // used come from that second lookup.
        Map messageMap = getMessageMap("SMPP33-message.xml",
                "SMPP33SubmitSmMessage", ERROR_MSG);
        try
        {
            messageMap = DefaultMessage.getInstance().getMessageMap(
                "SMPP33-message.xml", "SMPP33SubmitSmMessage");
        }catch (Exception ex)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "map.message.exception", new String[] {
                    "SubmitSmMessageError:", "messageMap",
                    "exception occured due to getInstance" }));
        }
        // A null map is rejected up front rather than failing on the first get call.
        if (messageMap == null)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "map.message.size", new String[] { "SubmitSmMessageError:",
                    "messageMap", "null" }));
        }

        // service_type is kept as the raw string. constructMessage later checks its length.
        service_type = (String)messageMap.get("service_type".toLowerCase());
        try
        {
            // A missing key yields null, and Integer.parseInt(null) throws NumberFormatException.
            // An absent entry therefore also ends up as an IllegalArgumentException naming the
            // field.
            source_addr_ton = Integer.parseInt((String)messageMap
                .get("source_addr_ton".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "source_addr_ton" }));
        }

        try
        {
            source_addr_npi = Integer.parseInt((String)messageMap
                .get("source_addr_npi".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "source_addr_npi" }));
        }

        try
        {
            dest_addr_ton = Integer.parseInt((String)messageMap
                .get("dest_addr_ton".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "dest_addr_ton" }));
        }

        try
        {
            dest_addr_npi = Integer.parseInt((String)messageMap
                .get("dest_addr_npi".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "dest_addr_npi" }));
        }

        try
        {
            esm_class = Integer.parseInt((String)messageMap
                .get("esm_class".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "esm_class" }));
        }

        try
        {
            protocol_id = Integer.parseInt((String)messageMap
                .get("protocol_id".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "protocol_id" }));
        }

        try
        {
            priority_flag = Integer.parseInt((String)messageMap
                .get("priority_flag".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(
                exceptionResource.get("source.dest.parse.exception",
                    new String[] { "SubmitSmMessageError:", "priority_flag" }));
        }

        // Both time strings are stored as read. constructMessage accepts only null, empty or 16
        // characters for them.
        schedule_delivery_time = (String)messageMap
            .get("schedule_delivery_time".toLowerCase());
        validity_period = (String)messageMap.get("validity_period".toLowerCase());
        try
        {
            replace_if_present_flag = Integer.parseInt((String)messageMap
                .get("replace_if_present_flag".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "source.dest.parse.exception", new String[] {
                    "SubmitSmMessageError:", "replace_if_present_flag" }));
        }

        try
        {
            sm_default_msg_id = Integer.parseInt((String)messageMap
                .get("sm_default_msg_id".toLowerCase()));
        }catch (NumberFormatException ex)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "source.dest.parse.exception", new String[] {
                    "SubmitSmMessageError:", "sm_default_msg_id" }));
        }

        // Parameter values and map-derived field values meet here and are encoded together.
        constructMessage(service_type, source_addr_ton, source_addr_npi,
            source_addr, dest_addr_ton, dest_addr_npi, destination_addr,
            esm_class, protocol_id, priority_flag, schedule_delivery_time,
            validity_period, registered_delivery, replace_if_present_flag,
            data_coding, sm_default_msg_id, short_message);
    }

    /**
     * builds the message from the given fields; the remaining fields are
     * taken from the SMPP33SubmitSmMessage entry of SMPP33-message.xml
     * 
     * @param source_addr
     * @param destination_addr
     * @param registered_delivery
     * @param data_coding
     * @param short_message
     */
    public SMPP33SubmitSmMessage(String source_addr, String destination_addr,
        int registered_delivery, int data_coding, byte[] short_message)
    {
        // Delegates with the default XML name and message entry.
        this(source_addr, destination_addr, registered_delivery, data_coding,
            short_message, "SMPP33-message.xml",
            "SMPP33SubmitSmMessage");
    }

    /**
     * Fields come from args first, with xmlName/messageName supplying the default for any key args
     * does not hold. The result is then encoded like the other constructors.
     */
    protected SMPP33SubmitSmMessage(Args args, String xmlName,
        String messageName)
    {
        protocolName = "SMPP33";
        Map messageMap = getMessageMap(xmlName,
                messageName, ERROR_MSG);
        // This must run before constructMessage, which reads the fields it fills.
        extractFieldsFromArgs(args, messageMap);

        constructMessage(service_type, source_addr_ton, source_addr_npi,
            source_addr, dest_addr_ton, dest_addr_npi, destination_addr,
            esm_class, protocol_id, priority_flag, schedule_delivery_time,
            validity_period, registered_delivery, replace_if_present_flag,
            data_coding, sm_default_msg_id, short_message);
    }

    /**
     * this method is used to extract fields from instance of Args; a field
     * not given in the Args falls back to the value in the message map.
     * 
     * @param args an instance of Args, which contains several param and its
     *            value by ArgsEntry.
     * @param messageMap instance of java.util.Map which contains the default
     *            field values.
     */
    private void extractFieldsFromArgs(Args args, Map messageMap)
    {
        // args.get returns the args value for the key when present, otherwise the map value passed
        // as the second argument.
        service_type = args.get("service_type", (String)messageMap
            .get("service_type"));
        // Integer.parseInt runs before args.get is called, so the map needs a numeric entry for
        // this key even when args supplies it. Otherwise a NumberFormatException is thrown.
        source_addr_ton = args.get("source_addr_ton", Integer
            .parseInt((String)messageMap.get("source_addr_ton")));
        source_addr_npi = args.get("source_addr_npi", Integer
            .parseInt((String)messageMap.get("source_addr_npi")));
        source_addr = args.get("source_addr", (String)messageMap
            .get("source_addr"));
        dest_addr_ton = args.get("dest_addr_ton", Integer
            .parseInt((String)messageMap.get("dest_addr_ton")));
        dest_addr_npi = args.get("dest_addr_npi", Integer
            .parseInt((String)messageMap.get("dest_addr_npi")));
        destination_addr = args.get("destination_addr", (String)messageMap
            .get("destination_addr"));
        esm_class = args.get("esm_class", Integer
            .parseInt((String)messageMap.get("esm_class")));
        protocol_id = args.get("protocol_id", Integer
            .parseInt((String)messageMap.get("protocol_id")));
        priority_flag = args.get("priority_flag", Integer
            .parseInt((String)messageMap.get("priority_flag")));
        schedule_delivery_time = args.get("schedule_delivery_time",
            (String)messageMap.get("schedule_delivery_time"));
        validity_period = args.get("validity_period",
            (String)messageMap.get("validity_period"));

        // Split into an overridable method so a subclass can read registered delivery from a
        // different key or source.
        extractRegisteredDelivery(args, messageMap);

        // Unlike the other int fields, this one is fetched as a string and parsed afterwards. A
        // non-numeric value from either args or the map throws NumberFormatException.
        replace_if_present_flag = Integer.parseInt(args.get(
            "replace_if_present_flag", (String)messageMap
                .get("replace_if_present_flag")));

        data_coding = args.get("data_coding", Integer
            .parseInt((String)messageMap.get("data_coding")));
        sm_default_msg_id = args.get("sm_default_msg_id", Integer
            .parseInt((String)messageMap.get("sm_default_msg_id")));

        // The value is cast to byte[]. A null result reaches constructMessage, which rejects it.
        short_message = (byte[])args.get("short_message",messageMap.get("short_message"));
    }

    /**
     * The key used is registered_delivery_flag rather than the field's own name.
     */
    protected void extractRegisteredDelivery(Args args, Map messageMap)
    {
        // read from the registered_delivery_flag key
        registered_delivery = Integer.parseInt(args.get("registered_delivery_flag",
        		(String)messageMap.get("registered_delivery_flag")));
    }

    /**
     * decodes a SUBMIT_SM PDU from its raw bytes.
     */
    public SMPP33SubmitSmMessage(byte[] buf)
    {
        // Decodes in wire order. Each field is kept in its member and also published through
        // setParameter under the key used here; note "message_length" for sm_length.
        protocolName = "SMPP33";
        command_length = buf.length;
        // An empty array gets its own error key before the minimum-length test.
        if (command_length == 0)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.null", new String[] { "SubmitSmMessageError:",
                    "command_length", "null ", "null" }));
        }

        // 33 is the smallest possible PDU: 28 header and one-byte fields plus one terminator for
        // each of the five C-strings, with an empty message. For example, a 32-byte array is
        // rejected.
        if (command_length < 33)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "byte.field.length.minimum", new String[] {
                    "SubmitSmMessageError:", "command_length", String.valueOf(33),
                    String.valueOf(command_length) }));
        }

        // The command ID is read from offset 4 and stored without being compared to the SUBMIT_SM
        // value.
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        // Keeps the caller's array itself, so later writes through setMessageContent change that
        // array.
        this.buf = buf;
        setParameter("msg_Content", buf);

        messageType = 256;
        setParameter("message_Type", messageType);

        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 16;
        service_type = ByteTools.byte2cOctetString(buf, pos);
        setParameter("service_type", service_type);
        // Moves past the decoded string and its one terminator byte.
        pos += service_type.length() + 1;

        // This requires 3 more bytes: source TON, source NPI and at least the terminator of
        // source_addr.
        checkRemaining(pos, 3);
        source_addr_ton = this.buf[pos] & 0xFF;
        setParameter("source_addr_ton", source_addr_ton);
        pos++;

        source_addr_npi = this.buf[pos] & 0xFF;
        setParameter("source_addr_npi", source_addr_npi);
        pos++;

        source_addr = ByteTools.byte2cOctetString(buf, pos);
        setParameter("source_addr", source_addr);
        pos += source_addr.length() + 1;

        // This requires 3 more bytes: destination TON, destination NPI and at least the terminator
        // of destination_addr.
        checkRemaining(pos, 3);
        dest_addr_ton = this.buf[pos] & 0xFF;
        setParameter("dest_addr_ton", dest_addr_ton);
        pos++;

        dest_addr_npi = this.buf[pos] & 0xFF;
        setParameter("dest_addr_npi", dest_addr_npi);
        pos++;

        destination_addr = ByteTools.byte2cOctetString(buf, pos);
        setParameter("destination_addr", destination_addr);
        pos += destination_addr.length() + 1;

        // This requires 4 more bytes: esm_class, protocol_id, priority_flag and at least the
        // schedule time terminator.
        checkRemaining(pos, 4);
        esm_class = this.buf[pos] & 0xFF;
        setParameter("esm_class", esm_class);
        pos++;

        protocol_id = this.buf[pos] & 0xFF;
        setParameter("protocol_id", protocol_id);
        pos++;

        priority_flag = this.buf[pos] & 0xFF;
        setParameter("priority_flag", priority_flag);
        pos++;

        // Decoding takes whatever string is present up to its zero byte; the 0-or-16 rule is not
        // applied when decoding.
        schedule_delivery_time = ByteTools.byte2cOctetString(buf, pos);
        setParameter("schedule_delivery_time", schedule_delivery_time);
        pos += schedule_delivery_time.length() + 1;

        // This requires at least the validity period terminator.
        checkRemaining(pos, 1);
        validity_period = ByteTools.byte2cOctetString(buf, pos);
        setParameter("validity_period", validity_period);
        pos += validity_period.length() + 1;

        // This requires 5 more bytes: registered_delivery, replace_if_present_flag, data_coding,
        // sm_default_msg_id and sm_length.
        checkRemaining(pos, 5);
        registered_delivery = this.buf[pos] & 0xFF;
        setParameter("registered_delivery", registered_delivery);
        pos++;

        replace_if_present_flag = this.buf[pos] & 0xFF;
        setParameter("replace_if_present_flag", replace_if_present_flag);
        pos++;

        data_coding = this.buf[pos] & 0xFF;
        setParameter("data_coding", data_coding);
        pos++;

        sm_default_msg_id = this.buf[pos] & 0xFF;
        setParameter("sm_default_msg_id", sm_default_msg_id);
        pos++;

        // The & 0xFF mask reads the length as 0..255, never negative.
        sm_length = this.buf[pos] & 0xFF;
        setParameter("message_length", sm_length);
        pos++;

        // Example: pos 60 with sm_length 10 needs 70 bytes, so a 68-byte buffer throws here
        // instead of copying past the end.
        checkRemaining(pos, sm_length);
        short_message = ByteTools.getBytes(this.buf, pos, sm_length);
        pos += sm_length;
        setParameter("short_message", short_message);

        // Passes the offset just after the message to the optional-parameter hook.
        decodeOptionalParameter(pos);
    }

    /**
     * Does nothing here. Because it is protected, a subclass can override it to decode bytes from
     * pos onward.
     */
    protected void decodeOptionalParameter(int pos)
    {

    }

    /**
     * Throws unless at least needed bytes remain from pos. For example, with a 40-byte buffer, pos
     * 38 and needed 3 it throws, since 3 > 40-38. The sum is widened to long so the reported
     * figure cannot wrap.
     */
    private void checkRemaining(int pos, int needed)
    {
        if (pos < 0 || needed < 0 || needed > this.buf.length - pos)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "byte.field.length.minimum", new String[] {
                    "SubmitSmMessageError:", "command_length",
                    String.valueOf((long)pos + needed),
                    String.valueOf(command_length) }));
        }
    }

    /**
     * Uses the default XML name and message entry for any field args lacks.
     */
    public SMPP33SubmitSmMessage(Args args)
    {
        this(args, "SMPP33-message.xml",
            "SMPP33SubmitSmMessage");
    }

    /**
     * Starts with the superclass text, then lists one line per field. The body is rendered as text
     * by getShort_messageString, so it depends on data_coding.
     */
    public String toString()
    {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer out = new StringBuffer(256);
        out.append(super.toString());
        out.append(protocolName);
        out.append("_SUBMIT_SM_MESSAGE_BODY:{");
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
        out.append(lineSeparator);

        out.append(" dest_addr_ton:");
        out.append(dest_addr_ton);
        out.append(lineSeparator);

        out.append(" dest_addr_npi:");
        out.append(dest_addr_npi);
        out.append(lineSeparator);

        out.append(" destination_addr:");
        out.append(destination_addr);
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
        out.append(getShort_messageString());
        out.append('}');
        return out.toString();
    }

    /**
     * Chooses the charset from data_coding: 0 gives US-ASCII, 8 gives big-endian UTF-16 without a
     * byte-order mark, 15 gives GBK, and any other value gives the platform default.
     */
    public String getShort_messageString()
    {
        String msgContentString = null;
        try
        {
            if (data_coding == 0)
                msgContentString = new String(short_message, "US-ASCII");
            else if (data_coding == 8)
                msgContentString = new String(short_message, "UnicodeBigUnmarked");
            else if (data_coding == 15)
                msgContentString = new String(short_message, "GBK");
            else
                msgContentString = new String(short_message);
        }catch (UnsupportedEncodingException e)
        {
            // If the named charset is unavailable, the platform default charset is used instead.
            msgContentString = new String(short_message);
        }
        return msgContentString;
    }

    /**
     * Builds a fresh message through the validating public constructor. Every field is copied
     * except the body, which is replaced by content, so buf and the lengths are recomputed for it.
     */
    public SMPP33Message getCloneMessage(byte[] content)
    {
        SMPP33SubmitSmMessage cloneMessage = new SMPP33SubmitSmMessage(
            service_type, source_addr_ton, source_addr_npi, source_addr,
            dest_addr_ton, dest_addr_npi, destination_addr, esm_class,
            protocol_id, priority_flag, schedule_delivery_time, validity_period,
            registered_delivery, replace_if_present_flag, data_coding,
            sm_default_msg_id, content);
        
        return cloneMessage;
    }

    public SMPP33Message getLongerMessage(byte[] content)
    {
        // clear bit 7 and set the UDHI bit (0x40)
        esm_class = (esm_class & 0x7F) | 0x40;

        // Example: esm_class 0x83 becomes (0x83 & 0x7F) | 0x40 = 0x43. The assignment above
        // changes this message's own esm_class field too, while its buf is not rewritten.
        SMPP33SubmitSmMessage cloneMessage = new SMPP33SubmitSmMessage(
            service_type, source_addr_ton, source_addr_npi, source_addr,
            dest_addr_ton, dest_addr_npi, destination_addr, esm_class,
            protocol_id, priority_flag, schedule_delivery_time, validity_period,
            registered_delivery, replace_if_present_flag, data_coding,
            sm_default_msg_id, content);
        
        return cloneMessage;
    }
    
    public int getData_coding()
    {
        return data_coding;
    }

    public int getDest_addr_npi()
    {
        return dest_addr_npi;
    }

    public int getDest_addr_ton()
    {
        return dest_addr_ton;
    }

    public String getDestination_addr()
    {
        return destination_addr;
    }

    public int getEsm_class()
    {
        return esm_class;
    }

    public int getPriority_flag()
    {
        return priority_flag;
    }

    public int getProtocol_id()
    {
        return protocol_id;
    }

    public int getRegistered_delivery()
    {
        return registered_delivery;
    }

    public int getReplace_if_present_flag()
    {
        return replace_if_present_flag;
    }

    public String getSchedule_delivery_time()
    {
        return schedule_delivery_time;
    }

    public String getService_type()
    {
        return service_type;
    }

    /**
     * Returns the array held by the field, so changes through it also affect toString and
     * getShort_messageString.
     */
    public byte[] getShort_message()
    {
        return short_message;
    }

    public int getSm_default_msg_id()
    {
        return sm_default_msg_id;
    }

    public int getSm_length()
    {
        return sm_length;
    }

    public String getSource_addr()
    {
        return source_addr;
    }

    public int getSource_addr_npi()
    {
        return source_addr_npi;
    }

    public int getSource_addr_ton()
    {
        return source_addr_ton;
    }

    public String getValidity_period()
    {
        return validity_period;
    }

    /**
     * Copies the new content over the last bytes of buf. Neither buf's size, sm_length nor the
     * length byte changes here. For example, with a 70-byte buf and 10 bytes of content, the copy
     * starts at offset 60.
     */
    public void setMessageContent(byte[] messageContent)
    {
        this.short_message = messageContent;

        // the content occupies the tail of the buffer
        int contenStart = buf.length - short_message.length;
        System.arraycopy(short_message, 0, buf, contenStart,
            short_message.length);

    }
    
    /**
     * Rebuilds a SUBMIT_SM from the generic message's parameters through the Args constructor.
     * Fields missing there come from the SMPP33-message.xml defaults.
     */
    static PMessage getProtocolSpecificMessage(
            SMMessage message)
    {
    	return new SMPP33SubmitSmMessage(message.getParameters());
    }
}
