/*
 * Models the SMPP 3.3 deliver_sm packet in both directions. The byte-array constructor decodes a
 * received packet field by field from offset 16, just after the 16-byte header, and copies each
 * value into the inherited parameter map. The many-argument constructor validates its arguments,
 * sizes a new buf and encodes the fields in the same order. getCloneMessage and getLongerMessage
 * pass the current field values back through the encoding constructor to build a new packet with
 * other content and the same sequence ID. toString and getShort_messageString render the fields
 * and decode the text according to data_coding.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

/**
 * SMPP3.3 协议deliver_sm消息实现类
 */
public class SMPP33DeliverSmMessage extends SMPPMessage {
    
	/**
	 * 错误代码
	 */
    public static final String ERROR_MSG = "DeliverSmMessageError:";

    /**
	 * 消息体定长为12
	 */
    public static final int MESSAGE_BODY_LENGTH = 12;

    /**
	 * 服务类型
	 */
    protected String  service_type;

    /**
	 * 源地址类型
	 */
    protected int     source_addr_ton;

    /**
	 * 源地址编码计划类型
	 */
    protected int     source_addr_npi;

    /**
	 * 源地址
	 */
    protected String  source_addr;

    /**
	 * 目的地址类型
	 */
    protected int     dest_addr_ton;

    /**
	 * 目的地址编码计划类型
	 */
    protected int     dest_addr_npi;

    /**
	 * 目的地址
	 */
    protected String  destination_addr;

    /**
	 * ESM模式，端口，类型，消息模式，特别信息指示
	 */
    protected int     esm_class;

    /**
	 * 协议号
	 */
    protected int     protocol_id;

    /**
	 * 消息优先级
	 */
    protected int     priority_flag;

    /**
	 * 应答方式标志
	 */
    protected int     registered_delivery_flag;

    /**
	 * 消息字符集编码类型
	 */
    protected int     data_coding;

    /**
	 * 设置消息的定时发送时间
	 */
    protected String  schedule_delivery_time;

    /**
	 * 有效期限发送时间
	 */
    protected String  validity_period;

    /**
	 * 短信息长度
	 */
    protected int     sm_length;

    /**
	 * 短消息内容
	 */
    protected byte[]  short_message;

    /**
	 * 构造函数
	 */
    protected SMPP33DeliverSmMessage() {
        // Leaves buf and every body field at its default, so a subclass using this constructor
        // must fill them itself.
        super();
        protocolName = "SMPP33";
    }

    /**
	 * 构造函数，用buf构造消息
	 * 
	 * @param buf
	 */
    public SMPP33DeliverSmMessage(byte[] buf) {
        super();
        protocolName = "SMPP33";
        // The length is taken from the array size; the length written in bytes 0 to 3 of the
        // header is not read.
        command_length = buf.length;
        // 16 header bytes plus the 12 fixed single-byte body fields make a 28-byte minimum, so a
        // 27-byte array is rejected before any offset is read; the variable strings are checked
        // later by checkRemaining.
        if (command_length < 16 + MESSAGE_BODY_LENGTH) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "command_length",
                    "> =" + String.valueOf(16 + MESSAGE_BODY_LENGTH),
                    String.valueOf(command_length)}));
        }
        // The command ID is read from offset 4 but, unlike in the response class, it is not
        // compared with an expected value here.
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        this.buf = buf;
        setParameter("msg_Content", buf);

        messageType = 256;
        setParameter("message_Type", messageType);

        // Status and sequence ID come from offsets 8 and 12, which completes the 16-byte header
        // before the body walk starts at index 16.
        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);
        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        // set the index to the body part
        int index = 16;
        // Requiring one byte before each C-octet string ensures the string has at least a place
        // for its terminator inside buf.
        checkRemaining(index, 1, "service_type");
        service_type = ByteTools.byte2cOctetString(buf, index);
        setParameter("service_type", service_type);
        // Moves index past the string's characters plus one terminating byte, so an empty
        // service_type moves it by exactly 1.
        index += service_type.length() + 1;

        // The two bytes are checked together because source_addr_npi is read straight after this
        // one without a check of its own.
        checkRemaining(index, 2, "source_addr_ton");
        source_addr_ton = (this.buf[index]) & 0xff;
        setParameter("source_addr_ton", source_addr_ton);
        index++;

        source_addr_npi = (this.buf[index]) & 0xff;
        setParameter("source_addr_npi", source_addr_npi);
        index++;

        checkRemaining(index, 1, "source_addr");
        source_addr = ByteTools.byte2cOctetString(buf, index);
        setParameter("source_addr", source_addr);
        index += source_addr.length() + 1;

        checkRemaining(index, 2, "dest_addr_ton");
        dest_addr_ton = (this.buf[index]) & 0xff;
        setParameter("dest_addr_ton", dest_addr_ton);
        index++;

        dest_addr_npi = (this.buf[index]) & 0xff;
        setParameter("dest_addr_npi", dest_addr_npi);
        index++;

        checkRemaining(index, 1, "destination_addr");
        destination_addr = ByteTools.byte2cOctetString(buf, index);
        setParameter("destination_addr", destination_addr);
        index += destination_addr.length() + 1;

        // This one check covers esm_class, protocol_id and priority_flag, which are read one after
        // another below.
        checkRemaining(index, 3, "esm_class");
        esm_class = (this.buf[index]) & 0xff;
        setParameter("esm_class", esm_class);
        index++;

        protocol_id = (this.buf[index]) & 0xff;
        setParameter("protocol_id", protocol_id);
        index++;

        priority_flag = (this.buf[index]) & 0xff;
        setParameter("priority_flag", priority_flag);
        index++;

        checkRemaining(index, 1, "schedule_delivery_time");
        schedule_delivery_time = ByteTools.byte2cOctetString(buf, index);
        setParameter("schedule_delivery_time", schedule_delivery_time);
        index += schedule_delivery_time.length() + 1;

        checkRemaining(index, 1, "validity_period");
        validity_period = ByteTools.byte2cOctetString(buf, index);
        setParameter("validity_period", validity_period);
        index += validity_period.length() + 1;

        // Five bytes are checked at once: registered_delivery_flag, the skipped
        // replace_if_present_flag, data_coding, the skipped sm_default_msg_id and sm_length.
        checkRemaining(index, 5, "registered_delivery_flag");
        registered_delivery_flag = (this.buf[index]) & 0xff;
        setParameter("registered_delivery_flag", registered_delivery_flag);
        index++;

        // skip replace_if_present_flag
        index++;

        data_coding = (this.buf[index]) & 0xff;
        setParameter("data_coding", data_coding);
        index++;

        // skip sm_default_msg_id
        index++;

        // The length is a single unsigned byte, so the message body can hold at most 255 bytes.
        sm_length = (this.buf[index]) & 0xff;
        setParameter("message_length", sm_length);
        index++;

        // When sm_length is 0, short_message stays null and getShort_messageString returns null.
        if (sm_length > 0) {
            // For example, with buf length 60, index 50 and sm_length 20, remaining is 10 and the
            // packet is rejected rather than read past the end.
            checkRemaining(index, sm_length, "short_message");
            short_message = new byte[sm_length];
            System.arraycopy(this.buf, index, short_message, 0, sm_length);
            setParameter("short_message", short_message);
            index += sm_length;
        }
        // index now points just past short_message; subclasses override the hook to read anything
        // that follows from there.
        retrieveOptionalParameters(index);
    }

    /**
	 * 检查消息字节流中从index开始是否还有needed个字节
	 * 
	 * @param index
	 *            起始位置
	 * @param needed
	 *            需要的字节数
	 * @param field
	 *            字段名
	 */
    private void checkRemaining(int index, int needed, String field) {
        // Example: buf length 30, index 28, needed 5 gives remaining 2, so the exception reports
        // the limit "<= 2" and the requested 5.
        int remaining = this.buf.length - index;
        if (index < 0 || needed > remaining) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, field,
                    "<= " + String.valueOf(remaining),
                    String.valueOf(needed)}));
        }
    }

    /**
	 * 读取可选参数，由子类覆盖
	 * 
	 * @param index
	 *            可选参数的起始位置
	 */
    protected void retrieveOptionalParameters(int index) {

    }

    /**
	 * 构造函数，由参数构造deliver_sm消息
	 * 
	 * @param service_type
	 *            服务类型
	 * @param source_addr_ton
	 *            源地址类型
	 * @param source_addr_npi
	 *            源地址编码计划类型
	 * @param source_addr
	 *            源地址
	 * @param dest_addr_ton
	 *            目的地址类型
	 * @param dest_addr_npi
	 *            目的地址编码计划类型
	 * @param destination_addr
	 *            目的地址
	 * @param esm_class
	 *            esm_class
	 * @param protocol_id
	 *            协议号
	 * @param priority_flag
	 *            消息优先级
	 * @param schedule_delivery_time
	 *            定时发送时间（本参数传入null）
	 * @param validity_period
	 *            有效期（本参数传入null）
	 * @param registered_delivery
	 *            应答方式标志
	 * @param replace_if_present_flag
	 *            替换存在的前一个消息
	 * @param data_coding
	 *            消息字符集编码类型
	 * @param sm_default_msg_id
	 *            预定义的消息要发送到的索引值
	 * @param short_message
	 *            短信息内容
	 */
    public SMPP33DeliverSmMessage(
                    String service_type,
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
                    byte[] short_message) {
        super();
        protocolName = "SMPP33";
        // Validation runs before command_length is computed, so oversized strings are rejected
        // before they can affect the buffer size.
        validateDeliverSmMessage(service_type, source_addr_ton, source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi, destination_addr, esm_class,
                        protocol_id, priority_flag, schedule_delivery_time, validity_period, registered_delivery, replace_if_present_flag, data_coding,
                        sm_default_msg_id, short_message);

        // compute total length of body; the two times are written as empty strings
        command_length = 16 + MESSAGE_BODY_LENGTH + ((null == service_type) ? 1 : (service_type.length() + 1))
                        + ((null == source_addr) ? 1 : (source_addr.length() + 1)) + destination_addr.length() + 1
                        + 1 + 1 + ((null == short_message) ? 0 : short_message.length);
        // Example: service_type "CMT" (4), source_addr null (1), an 11-digit destination (12), two
        // empty times (2) and a 5-byte message give 16 + 12 + 4 + 1 + 12 + 2 + 5 = 52 bytes.
        buf = new byte[command_length];

        // set the total length in comandLength field
        ByteTools.int2byte(command_length, buf, 0);

        // set command id
        commandID = 5;
        // Bytes 8 to 15 (status and sequence ID) are not written here; getCloneMessage and
        // getLongerMessage set the sequence ID afterwards through setSequenceID.
        ByteTools.int2byte(commandID, buf, 4);

        // set body
        int index = 16;

        this.service_type = service_type;
        // The returned byte count moves index forward; the length formula reserves length + 1
        // bytes for each string, or 1 for a null string.
        index += ByteTools.cOctetString2byte(this.service_type, buf, index);

        this.source_addr_ton = source_addr_ton;
        // The cast keeps only the low 8 bits, which loses nothing because validation has already
        // limited each of these fields to 0 to 255.
        buf[index] = (byte) this.source_addr_ton;
        index++;

        this.source_addr_npi = source_addr_npi;
        buf[index] = (byte) this.source_addr_npi;
        index++;

        this.source_addr = source_addr;
        index += ByteTools.cOctetString2byte(this.source_addr, buf, index);

        this.dest_addr_ton = dest_addr_ton;
        buf[index] = (byte) this.dest_addr_ton;
        index++;

        this.dest_addr_npi = dest_addr_npi;
        buf[index] = (byte) this.dest_addr_npi;
        index++;

        this.destination_addr = destination_addr;
        index += ByteTools.cOctetString2byte(this.destination_addr, buf, index);

        this.esm_class = esm_class;
        buf[index] = (byte) this.esm_class;
        index++;

        this.protocol_id = protocol_id;
        buf[index] = (byte) this.protocol_id;
        index++;

        this.priority_flag = priority_flag;
        buf[index] = (byte) this.priority_flag;
        index++;

        // schedule_delivery_time is written as an empty string
        index++;

        // validity_period is written as an empty string
        index++;

        // The registered_delivery argument is stored in the field named registered_delivery_flag,
        // which the parser and the getter also use.
        registered_delivery_flag = registered_delivery;
        buf[index] = (byte) registered_delivery_flag;
        index++;

        index++;

        this.data_coding = data_coding;
        buf[index] = (byte) this.data_coding;
        index++;

        index++;

        // If short_message is null, sm_length keeps its default of 0, so a zero length byte is
        // written and no body is copied.
        this.short_message = short_message;
        if (null != short_message) {
            this.sm_length = this.short_message.length;
        }
        buf[index] = (byte) this.sm_length;
        index++;

        // The copy uses the array's full length, which fills the bytes that the command_length
        // formula reserved at the end of buf.
        if (this.sm_length > 0) {
            System.arraycopy(this.short_message, 0, this.buf, index, this.short_message.length);
            index += this.short_message.length;
        }
    }

    /**
	 * 验证要发送的deliver_sm的参数
	 * 
	 * @param p_service_type
	 *            服务类型
	 * @param p_source_addr_ton
	 *            源地址类型
	 * @param p_source_addr_npi
	 *            源地址编码类型
	 * @param p_source_addr
	 *            源地址
	 * @param p_dest_addr_ton
	 *            目的地址类型
	 * @param p_dest_addr_npi
	 *            目的地址编码类型
	 * @param p_destination_addr
	 *            目的地址
	 * @param p_esm_class
	 *            esm_class
	 * @param p_protocol_id
	 *            协议ID
	 * @param p_priority_flag
	 *            消息优先级
	 * @param p_schedule_delivery_time
	 *            设置消息的定时发送时间
	 * @param p_validity_period
	 *            有效期限
	 * @param p_registered_delivery
	 *            应答方式标志
	 * @param p_replace_if_present_flag
	 *            替换存在的前一个消息
	 * @param p_data_coding
	 *            消息字符集编码
	 * @param p_sm_default_msg_id
	 *            预消息ID(即sm_default_msg_id)
	 * @param p_short_message
	 *            短消息内容
	 * @exception IllegalArgumentException
	 *                .. Invalid Argument(...)
	 */
    private void validateDeliverSmMessage(String p_service_type, int p_source_addr_ton, int p_source_addr_npi, String p_source_addr, int p_dest_addr_ton,
                    int p_dest_addr_npi, String p_destination_addr, int p_esm_class, int p_protocol_id, int p_priority_flag, String p_schedule_delivery_time,
                    String p_validity_period, int p_registered_delivery, int p_replace_if_present_flag, int p_data_coding, int p_sm_default_msg_id,
                    byte[] p_short_message) {
        // Limits: service_type up to 5 characters, the two addresses up to 20, and the two time
        // strings up to 17; every integer field must fit in one unsigned byte.
        int srvTypeMaxLen = 5;
        int addrMaxLen = 20;
        int dTimeMaxLen = 17;
        // The checks form one else-if chain, so only the first failing argument is reported, in
        // parameter order.
        if (null != p_service_type && srvTypeMaxLen < p_service_type.length()) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG, "service_type",
                            String.valueOf(srvTypeMaxLen), String.valueOf(p_service_type.length())}));
        } else if (!(0 <= p_source_addr_ton && 255 >= p_source_addr_ton)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "source_addr_ton",
                            "from 0 to 255", String.valueOf(p_source_addr_ton)}));
        } else if (!(0 <= p_source_addr_npi && 255 >= p_source_addr_npi)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "source_addr_npi",
                            "from 0 to 255", String.valueOf(p_source_addr_npi)}));
        } else if (null != p_source_addr && addrMaxLen < p_source_addr.length()) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG, "source_addr",
                            String.valueOf(addrMaxLen), String.valueOf(p_source_addr.length())}));
        } else if (!(0 <= p_dest_addr_ton && 255 >= p_dest_addr_ton)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "dest_addr_ton",
                            "from 0 to 255", String.valueOf(p_dest_addr_ton)}));
        } else if (!(0 <= p_dest_addr_npi && 255 >= p_dest_addr_npi)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "dest_addr_npi",
                            "from 0 to 255", String.valueOf(p_dest_addr_npi)}));
        } else if (null == p_destination_addr) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {ERROR_MSG, "destination_addr",
                            "null", "null"}));
        } else if (addrMaxLen < p_destination_addr.length()) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG, "destination_addr",
                            String.valueOf(addrMaxLen), String.valueOf(p_destination_addr.length())}));
        } else if (!(0 <= p_esm_class && 255 >= p_esm_class)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "esm_class",
                            "from 0 to 255", String.valueOf(p_esm_class)}));
        } else if (!(0 <= p_protocol_id && 255 >= p_protocol_id)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "protocol_id",
                            "from 0 to 255", String.valueOf(p_protocol_id)}));
        } else if (!(0 <= p_priority_flag && 255 >= p_priority_flag)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "priority_flag",
                            "from 0 to 255", String.valueOf(p_priority_flag)}));
        } else if (null != p_schedule_delivery_time && dTimeMaxLen < p_schedule_delivery_time.length()) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG,
                            "schedule_delivery_time", String.valueOf(dTimeMaxLen), String.valueOf(p_schedule_delivery_time.length())}));
        } else if (null != p_validity_period && dTimeMaxLen < p_validity_period.length()) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG, "validity_period",
                            String.valueOf(dTimeMaxLen), String.valueOf(p_validity_period.length())}));
        } else if (!(0 <= p_registered_delivery && 255 >= p_registered_delivery)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "registered_delivery",
                            "from 0 to 255", String.valueOf(p_registered_delivery)}));
        } else if (!(0 <= p_replace_if_present_flag && 255 >= p_replace_if_present_flag)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG,
                            "replace_if_present_flag", "from 0 to 255", String.valueOf(p_replace_if_present_flag)}));
        } else if (!(0 <= p_data_coding && 255 >= p_data_coding)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG, "data_coding",
                            "from 0 to 255", String.valueOf(p_data_coding)}));
        } else if (!(0 <= p_sm_default_msg_id && 255 >= p_sm_default_msg_id)) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {ERROR_MSG,
                            "sm_default_msg_id", "from 0 to 255", String.valueOf(p_sm_default_msg_id)}));
        }
    }

    /**
	 * 获得消息内容
	 * 
	 * @return 消息内容字符串
	 */
    public String toString() {
        // Unlike the response class, the text is rebuilt on every call, so it always reflects the
        // current field values.
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer out = new StringBuffer(128);
        out.append(super.toString());
        out.append(protocolName);
        out.append("_DELIVER_SM_MESSAGE_BODY:{");
        out.append(lineSeparator);
        out.append(" service_type:");
        out.append(this.service_type);
        out.append(lineSeparator);
        out.append(" source_addr_ton:");
        out.append(this.source_addr_ton);
        out.append(lineSeparator);
        out.append(" source_addr_npi:");
        out.append(this.source_addr_npi);
        out.append(lineSeparator);
        out.append(" source_addr:");
        out.append(this.source_addr);
        out.append(lineSeparator);
        out.append(" dest_addr_ton:");
        out.append(this.dest_addr_ton);
        out.append(lineSeparator);
        out.append(" dest_addr_npi:");
        out.append(this.dest_addr_npi);
        out.append(lineSeparator);
        out.append(" destination_addr:");
        out.append(this.destination_addr);
        out.append(lineSeparator);
        out.append(" esm_class:");
        out.append(this.esm_class);
        out.append(lineSeparator);
        out.append(" protocol_id:");
        out.append(this.protocol_id);
        out.append(lineSeparator);
        out.append(" priority_flag:");
        out.append(this.priority_flag);
        out.append(lineSeparator);
        out.append(" schedule_delivery_time:");
        out.append(this.schedule_delivery_time);
        out.append(lineSeparator);
        out.append(" validity_period:");
        out.append(this.validity_period);
        out.append(lineSeparator);
        out.append(" registered_delivery_flag:");
        out.append(this.registered_delivery_flag);
        out.append(lineSeparator);
        out.append(" data_coding:");
        out.append(this.data_coding);
        out.append(lineSeparator);
        out.append(" sm_length:");
        out.append(this.sm_length);
        // The closing brace is appended by toStringOptionalParameters, so any override of that
        // hook must also end the body with '}'.
        toStringOptionalParameters(lineSeparator, out);

        return out.toString();
    }

    /**
	 * Description:rebuild deliver message text
	 * 
	 * @param lineSeparator
	 *            lineSeparator
	 * @param out
	 *            out
	 */
    protected void toStringOptionalParameters(String lineSeparator, StringBuffer out) {
        // Subclasses that override this to print further parameters should keep the short message
        // line and the final '}'.
        out.append(lineSeparator);
        out.append(" short_messageString:");
        out.append(getShort_messageString());
        out.append('}');
    }

    /**
	 * 根据消息内容编码获得文本内容
	 * 
	 * @return 文本内容字符串
	 */
    public String getShort_messageString() {
        // 消息内容
        String msgContentString = null;
        // With no message body, the result is null rather than an empty string.
        if (null != short_message) {
            String encoding = null;
            try {
                // Only data_coding 0, 8 and 15 select an explicit charset; every other value falls
                // through to the platform default.
                switch (this.data_coding) {
                case 0:
                    encoding = "US-ASCII";

                    break;
                case 8:
                    // "UnicodeBigUnmarked" is Java's name for big-endian UTF-16 without a
                    // byte-order mark, so each character takes two bytes of short_message.
                    encoding = "UnicodeBigUnmarked";

                    break;
                case 15:
                    encoding = "GBK";

                    break;
                default:
                    // The default case builds the string directly and leaves encoding null, so the
                    // explicit-charset branch below is skipped.
                    msgContentString = new String(short_message);
                    break;
                }
                if (null != encoding) {
                    msgContentString = new String(short_message, encoding);
                }
            } catch (UnsupportedEncodingException e) {
                // If the JVM lacks the named charset, the bytes are decoded with the platform
                // default instead of failing.
                msgContentString = new String(short_message);
            }
        }
        return msgContentString;
    }

    /**
	 * 获得消息编码类型
	 * 
	 * @return 消息编码类型
	 */
    public int getData_coding() {
        return data_coding;
    }

    /**
	 * 获得目的地址的编码计划
	 * 
	 * @return 目的地址的编码计划
	 */
    public int getDest_addr_npi() {
        return dest_addr_npi;
    }

    /**
	 * 获得目的地址的类型
	 * 
	 * @return 目的地址的类型
	 */
    public int getDest_addr_ton() {
        return dest_addr_ton;
    }

    /**
	 * 获得目的地址
	 * 
	 * @return 目的地址
	 */
    public String getDestination_addr() {
        return destination_addr;
    }

    /**
	 * 获得ESM
	 * 
	 * @return esm
	 */
    public int getEsm_class() {
        return esm_class;
    }

    /**
	 * 获得消息优先级
	 * 
	 * @return 消息优先级
	 */
    public int getPriority_flag() {
        return priority_flag;
    }

    /**
	 * 获得协议ID
	 * 
	 * @return 协议ID
	 */
    public int getProtocol_id() {
        return protocol_id;
    }

    /**
	 * 获得应答标志
	 * 
	 * @return 应答标志
	 */
    public int getRegistered_delivery_flag() {
        return registered_delivery_flag;
    }

    /**
	 * 获得服务类型
	 * 
	 * @return 服务类型
	 */
    public String getService_type() {
        return service_type;
    }

    /**
	 * 获得消息内容的字节数组
	 * 
	 * @return 消息内容的字节数组
	 */
    public byte[] getShort_message() {
        // Returns the field itself, so changes made by the caller reach this message's
        // short_message, though not its already-encoded buf.
        return this.short_message;
    }

    /**
	 * 获得消息长度
	 * 
	 * @return 消息长度
	 */
    public int getSm_length() {
        return sm_length;
    }

    /**
	 * 获得源地址
	 * 
	 * @return 源地址
	 */
    public String getSource_addr() {
        return source_addr;
    }

    /**
	 * 获得源地址的编码计划类型
	 * 
	 * @return 源地址的编码计划类型
	 */
    public int getSource_addr_npi() {
        return source_addr_npi;
    }

    /**
	 * 获得源地址类型
	 * 
	 * @return 源地址类型
	 */
    public int getSource_addr_ton() {
        return source_addr_ton;
    }

    /**
	 * 获得消息的设定时发送时间
	 * 
	 * @return 消息的设定时发送时间
	 */
    public String getSchedule_dellivery_time() {
        // Objects made by the encoding constructor never set this field, so it returns null for
        // them; only parsed messages carry a value.
        return this.schedule_delivery_time;
    }

    /**
	 * 获得消息的有效发送期限
	 * 
	 * @return 消息的有效发送期限
	 */
    public String getValidity_period() {
        return this.validity_period;
    }

    /**
	 * 获得拷贝消息
	 * 
	 * @param content
	 *            消息内容
	 * @return 拷贝消息
	 */
    public SMPP33Message getCloneMessage(byte[] content) {
        // The time strings are passed as null and replace_if_present_flag and sm_default_msg_id as
        // 0, so the copy keeps the addresses, flags and coding but not those values; the content
        // must fit the 255-byte limit of the length byte.
        SMPP33DeliverSmMessage cloneMessage = new SMPP33DeliverSmMessage(
                                        this.service_type,
                                        this.source_addr_ton,
                                        this.source_addr_npi,
                                        this.source_addr,
                                        this.dest_addr_ton,
                                        this.dest_addr_npi,
                                        this.destination_addr,
                                        this.esm_class,
                                        this.protocol_id,
                                        this.priority_flag,
                                        null,
                                        null,
                                        this.registered_delivery_flag,
                                        0,
                                        this.data_coding,
                                        0,
                                        content);
        // Copying the sequence ID keeps the new packet matched to the same exchange as this one.
        cloneMessage.setSequenceID(sequenceID);
        return cloneMessage;
    }

    /**
	 * 获得更长消息
	 * 
	 * @param content
	 *            消息体
	 * @return 更长消息
	 */
    public SMPP33Message getLongerMessage(byte[] content) {
        // clear the top bit and set the UDH indicator bit
        this.esm_class = (this.esm_class & 0x7f | 0x40);

        // The esm_class change above is made on this object before the copy, so the field keeps
        // the new value afterwards; for example 0x83 becomes (0x83 & 0x7f) | 0x40 = 0x43, although
        // this object's buf is not re-encoded.
        SMPP33DeliverSmMessage cloneMessage = new SMPP33DeliverSmMessage(
                                        this.service_type,
                                        this.source_addr_ton,
                                        this.source_addr_npi,
                                        this.source_addr,
                                        this.dest_addr_ton,
                                        this.dest_addr_npi,
                                        this.destination_addr,
                                        this.esm_class,
                                        this.protocol_id,
                                        this.priority_flag,
                                        null,
                                        null,
                                        this.registered_delivery_flag,
                                        0,
                                        this.data_coding,
                                        0,
                                        content);
        // As in getCloneMessage, the new packet keeps this message's sequence ID.
        cloneMessage.setSequenceID(sequenceID);
        return cloneMessage;
    }

}
