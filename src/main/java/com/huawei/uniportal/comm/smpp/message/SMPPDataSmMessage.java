/*
 * Builds and parses SMPP data_sm PDUs. Each PDU is a 16-byte header, then three null-terminated
 * strings and seven one-octet fields in the order the class comment lists, then optional TLV
 * parameters. Three constructors gather the field values in different ways: from arguments plus
 * the SMPP-message.xml entry, from the configuration alone, or from an Args map that falls back to
 * configuration. All three then call constructMessage, which checks ranges and writes buf. The
 * byte-array constructor walks the same layout in reverse, storing each field, publishing it
 * through setParameter and handing any trailing bytes to setOptionalBody.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Map;

/**
 * SMPP data_sm 报文<br>
 * 
 * <p>
 * 报文体定义:<br/>
 * data_sm 的 PDU 体包括下列参数， 按照以下顺序， 并且都是必选类型。<br/>
 * service_type: Type: C-Octet String, Max Size: 6 Octets<br/>
 * source_addr_ton: Type: INT, Size: 1 Octet<br/>
 * source_addr_npi: Type: INT, Size: 1 Octet<br/>
 * source_addr: Type: C-Octet String, Max Size: 65 Octets<br/>
 * dest_addr_ton: Type: INT, Size: 1 Octet<br/>
 * dest_addr_npi: Type: INT, Size: 1 Octet<br/>
 * destination_addr: Type: C-Octet String, Max Size: 65 Octets<br/>
 * esm_class: INT, Size: 1 Octet<br/>
 * registered_delivery: INT, Size: 1 Octet<br/>
 * data_coding: INT, Size: 1 Octet<br/>
 * <br/>
 * 参照以下的TLV参数：<br/>
 * message_payload:<br/>
 * payload_type:<br/>
 * user_message_reference:<br/>
 * dest_addr_subunit:<br/>
 * </p>
 */
public class SMPPDataSmMessage extends SMPPMessage
{
	/**
	 * 类型错误信息
	 */
	public static final String ERROR_MSG = "DataSmRespMessage_Error";
	
	/**
	 * Mandatory body fields. Each is assigned either in constructMessage as its bytes are written
	 * or while parsing an incoming array, so at construction they match the contents of buf.
	 */
	private String service_type;
	private int source_addr_ton;
	private int source_addr_npi;
	private String source_addr;
	private int dest_addr_ton;
	private int dest_addr_npi;
	private String destination_addr;
	private int esm_class;
	private int registered_delivery;
	private int data_coding;

	/**
	 * Filled by the first toString call and returned unchanged afterwards; nothing in this class
	 * resets it.
	 */
	private String cachedString = null;

	/**
     * 报文体中固定长度字段的总长度<br>
     * source_addr_ton, source_addr_npi, dest_addr_ton, dest_addr_npi, esm_class,
     * registered_delivery, data_coding: 均为 1 octet, 总共 7
     */
    public static final int MESSAGE_BODY_LENGTH = 7;
	
	/**
	 * 构造函数
	 * 
	 * @param p_service_type
	 *            Type: C-Octet String, Max Size: 6 Octets
	 * @param p_source_addr_ton
	 *            Type: INT, Size: 1 Octet
	 * @param p_source_addr_npi
	 *            Type: INT, Size: 1 Octet
	 * @param p_source_addr
	 *            Type: C-Octet String, Max Size: 65 Octets
	 * @param p_dest_addr_ton
	 *            Type: INT, Size: 1 Octet
	 * @param p_dest_addr_npi
	 *            Type: INT, Size: 1 Octet
	 * @param p_destination_addr
	 *            Type: C-Octet String, Max Size: 65 Octets
	 * @param p_esm_class
	 *            Type: INT, Size: 1 Octet
	 * @param p_registered_delivery
	 *            Type: INT, Size: 1 Octet
	 * @param p_data_coding
	 *            Type: INT, Size: 1 Octet
	 */
	public SMPPDataSmMessage(String p_service_type,
			int p_source_addr_ton, int p_source_addr_npi, String p_source_addr,
			int p_dest_addr_ton, int p_dest_addr_npi, String p_destination_addr,
			int p_esm_class, int p_registered_delivery, int p_data_coding)
	{
		// Set first; toString prints it as the prefix of the body block.
		protocolName = "SMPP";
		constructMessage(p_service_type, 
				p_source_addr_ton, p_source_addr_npi, p_source_addr,
				p_dest_addr_ton, p_dest_addr_npi, p_destination_addr,
				p_esm_class, p_registered_delivery, p_data_coding);
	}
	
	/**
	 * Validates every argument before changing any state, then sizes buf exactly and writes the
	 * header and body in wire order, assigning each field as it goes. String limits are in
	 * characters: 5 for service_type and 64 for each address, leaving one octet for the null
	 * terminator within the 6- and 65-octet maxima. service_type and source_addr may be null and
	 * then count as one byte. A failed check throws IllegalArgumentException before buf or any
	 * field is touched.
	 */
	private void constructMessage(String p_service_type,
			int p_source_addr_ton, int p_source_addr_npi, String p_source_addr,
			int p_dest_addr_ton, int p_dest_addr_npi, String p_destination_addr,
			int p_esm_class, int p_registered_delivery, int p_data_coding)
	{
		int pos = 0;

		if ((p_service_type != null) &&  (p_service_type.length() > 5)) {
            throw new IllegalArgumentException(exceptionResource.
                    get("string.field.length.exceeds", new String[] {
                            "DataSmMessageError:", "p_service_type", "5",
                            String.valueOf(p_service_type.length()) }));
        }
		// Each one-octet integer is rejected outside 0..255 because the later (byte) cast would
		// otherwise wrap silently, for example 256 would be written as 0.
		if ((p_source_addr_ton < 0) || p_source_addr_ton > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_source_addr_ton", "from 0 to 255",
					String.valueOf(p_source_addr_ton) }));
		}
		if ((p_source_addr_npi < 0) || p_source_addr_npi > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_source_addr_npi", "from 0 to 255",
					String.valueOf(p_source_addr_npi) }));
		}
		if ((p_source_addr != null) &&  (p_source_addr.length() > 64)) {
            throw new IllegalArgumentException(exceptionResource.
                    get("string.field.length.exceeds", new String[] {
                            "DataSmMessageError:", "p_source_addr", "64",
                            String.valueOf(p_source_addr.length()) }));
        }
		if ((p_dest_addr_ton < 0) || p_dest_addr_ton > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_dest_addr_ton", "from 0 to 255",
					String.valueOf(p_dest_addr_ton) }));
		}
		if ((p_dest_addr_npi < 0) || p_dest_addr_npi > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_dest_addr_npi", "from 0 to 255",
					String.valueOf(p_dest_addr_npi) }));
		}
		// destination_addr is the only string that may not be null; the length formula below calls
		// length() on it without a null guard.
		if (p_destination_addr == null) 
		{
			throw new IllegalArgumentException(exceptionResource.
                    get("string.field.length.null", new String[] {
                            "DataSmMessageError:", "p_destination_addr", "null",
                            "null" }));
        }		
		if (p_destination_addr.length() > 64)
		{
			throw new IllegalArgumentException(exceptionResource.
                    get("string.field.length.exceeds", new String[] {
                            "DataSmMessageError:", "p_destination_addr", "64",
                            String.valueOf(p_destination_addr.length()) }));
        }
		if ((p_esm_class < 0) || p_esm_class > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_esm_class", "from 0 to 255",
					String.valueOf(p_esm_class) }));
		}
		if ((p_registered_delivery < 0) || p_registered_delivery > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_registered_delivery", "from 0 to 255",
					String.valueOf(p_registered_delivery) }));
		}
		if ((p_data_coding < 0) || p_data_coding > 255)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"p_data_coding", "from 0 to 255",
					String.valueOf(p_data_coding) }));
		}

		// 16 字节报文头
		command_length = (16 
				+ (p_service_type ==  null ? 1: (p_service_type.length() + 1))
				+ (p_source_addr ==  null ? 1: (p_source_addr.length() + 1))
				+ (p_destination_addr.length() + 1)
				+ MESSAGE_BODY_LENGTH);
		// Worked size: service_type "CMT", source_addr "12345" and destination_addr "67890" give
		// 16 + 4 + 6 + 6 + 7 = 39 bytes. A null service_type or source_addr adds a single byte.
		buf = new byte[command_length];
		
		// Header layout: command_length at 0-3, command_id at 4-7, command_status at 8-11,
		// sequence_number at 12-15. The last two are skipped below and stay zero because a new
		// Java array is zero-filled.
		ByteTools.int2byte(command_length, buf, pos);
		pos += 4;

		// The byte-array constructor rejects any PDU whose command ID differs from this same
		// value.
		commandID = 0x00000103; // data_sm
		ByteTools.int2byte(commandID, buf, pos);
		pos += 4;
		
		// command_status没有用到，先跳过
		pos += 4;
		
		// sequence_number此时没有，先跳过
		pos += 4;

		service_type = p_service_type;
		// pos advances by the helper's return value, which moves it past the string and its
		// terminator before the next one-octet field.
		pos += ByteTools.cOctetString2byte(service_type, buf, pos);

		source_addr_ton = p_source_addr_ton;
		// The range checks guarantee the cast keeps the value. The parser reads it back with
		// &0xff, so values 128-255 survive the round trip.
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

		registered_delivery = p_registered_delivery;
		buf[pos] = (byte)registered_delivery;
		pos++;

		data_coding = p_data_coding;
		buf[pos] = (byte)data_coding;
		// No TLVs are written here; the Args constructor appends them to buf after this call
		// returns.
		pos++;

	}
	
	/**
	 * 根据配置构造报文
	 * 
	 * @param source_addr
	 *            短信息消息的发送地址字段
	 * @param destination_addr
	 *            短信息消息的接收地址字段
	 * @param registered_delivery
	 *            接收状态
	 * @param data_coding
	 *            编码方式 
	 */
	public SMPPDataSmMessage(String source_addr, String destination_addr,
			int registered_delivery, int data_coding) 
	{
		// In this form service_type, both TON/NPI pairs and esm_class come from the
		// SMPPDataSmMessage entry of SMPP-message.xml. The two addresses, registered_delivery and
		// data_coding come from the arguments.
		protocolName = "SMPP";
		
		final Map messageMap = getMessageMap("SMPP-message.xml",
                "SMPPDataSmMessage", ERROR_MSG);

		service_type = (String)messageMap.get("service_type");
		
		try
		{
			// A missing or non-numeric configuration value makes parseInt throw
			// NumberFormatException, which is rethrown as IllegalArgumentException naming the
			// field. The 0..255 range is checked later in constructMessage.
			source_addr_ton = Integer.parseInt((String)messageMap.get("source_addr_ton"));
		} catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException(
                    exceptionResource.get("source.dest.parse.exception",
                            new String[] { "DataSmMessageError:", "source_addr_ton"}));
		}
		
		try
		{
			source_addr_npi = Integer.parseInt((String)messageMap.get("source_addr_npi"));
		} catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException(
                    exceptionResource.get("source.dest.parse.exception",
                            new String[] { "DataSmMessageError:", "source_addr_npi" }));
		}
		
		try
		{
			dest_addr_ton = Integer.parseInt((String)messageMap.get("dest_addr_ton"));
		} catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException(
                    exceptionResource.get("source.dest.parse.exception",
                            new String[] { "DataSmMessageError:", "dest_addr_ton" }));
		}
		
		try
		{
			dest_addr_npi = Integer.parseInt((String)messageMap.get("dest_addr_npi"));
		} catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException(
                    exceptionResource.get("source.dest.parse.exception",
                            new String[] { "DataSmMessageError:", "dest_addr_npi" }));
		}
		
		try
		{
			esm_class = Integer.parseInt((String)messageMap.get("esm_class"));
		} catch (NumberFormatException ex)
		{
			throw new IllegalArgumentException(
                    exceptionResource.get("source.dest.parse.exception",
                            new String[] { "DataSmMessageError:", "esm_class" }));
		}
	
		// The parameters source_addr, destination_addr, registered_delivery and data_coding shadow
		// the fields, so the caller's values are passed here and constructMessage stores them into
		// the fields.
		constructMessage(
				service_type, 
				source_addr_ton, source_addr_npi, source_addr, 
				dest_addr_ton, dest_addr_npi, destination_addr, 
				esm_class, registered_delivery, data_coding);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param p_buf
	 *            报文字节内容
	 */
	public SMPPDataSmMessage(byte[] p_buf)
	{
		// Parses a received data_sm. command_length is taken from the array size, not from the
		// length field in bytes 0-3. The minimum of 16 + 7 = 23 bytes covers the header plus the
		// seven one-octet fields.
		protocolName = "SMPP";
		command_length = p_buf.length;
		if (command_length < 16 
				+ MESSAGE_BODY_LENGTH)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { "DataSmMessageError:", 
					"command_length", "> =" + String.valueOf(16 
						+ MESSAGE_BODY_LENGTH),
					String.valueOf(command_length) }));
		}
			
		// The command ID is read and published before it is checked, so COMMAND_ID is already set
		// when the check below throws.
		commandID = ByteTools.byte2int(p_buf, 4);
		setParameter("COMMAND_ID", commandID);
		
		messageType = 256;
		setParameter("message_Type", messageType);
		
		if (commandID != 0x00000103)
		{
			throw new IllegalArgumentException(exceptionResource.get(
					"commandid.field.value.check", new String[] { "DataSmMessageError:", 
					"commandID", Integer.toHexString(0x00000103),
					String.valueOf(commandID) }));
		}
		
		// buf refers to the caller's array itself, so later edits to that array change this
		// message's bytes.
		buf = p_buf;
		setParameter("msg_Content", buf);

		int pos = 0;

		// Skips command_length and command_id, which were already taken above.
		pos += 4;
		pos += 4;

		command_status = ByteTools.byte2int(buf, pos);
		setParameter("COMMAND_STATUS", command_status);
		pos += 4;

		sequenceID = ByteTools.byte2int(buf, pos);
		setParameter("SEQUENCE_ID", sequenceID);
		pos += 4;

		// Each C-string advances pos by its character count plus one for the terminator, which
		// equals the bytes consumed when every character occupies one byte.
		service_type = ByteTools.byte2cOctetString(p_buf, pos);
		setParameter("service_type", service_type);
		pos += service_type.length() + 1;

		// &0xff turns the signed byte back into 0..255; for example, byte -1 becomes 255.
		source_addr_ton = buf[pos]&0xff;
		setParameter("source_addr_ton", source_addr_ton);
		pos++;

		source_addr_npi = buf[pos]&0xff;
		setParameter("source_addr_npi", source_addr_npi);
		pos++;

		source_addr = ByteTools.byte2cOctetString(p_buf, pos);
		setParameter("source_addr", source_addr);
		pos += source_addr.length() + 1;

		dest_addr_ton = buf[pos]&0xff;
		setParameter("dest_addr_ton", dest_addr_ton);
		pos++;

		dest_addr_npi = buf[pos]&0xff;
		setParameter("dest_addr_npi", dest_addr_npi);
		pos++;

		destination_addr = ByteTools.byte2cOctetString(p_buf, pos);
		setParameter("destination_addr", destination_addr);
		pos += destination_addr.length() + 1;

		esm_class = buf[pos]&0xff;
		setParameter("esm_class", esm_class);
		pos++;

		registered_delivery = buf[pos]&0xff;
		setParameter("registered_delivery", registered_delivery);
		pos++;

		data_coding = buf[pos]&0xff;
		setParameter("data_coding", data_coding);
		pos++;

		// Check if there is unparsed content left in the payload
        if (command_length - pos > 0) {
            // Bytes after data_coding form the TLV section. For example, a 50-byte PDU whose
            // mandatory part ends at pos 42 yields 8 TLV bytes. They are copied out and passed to
            // setOptionalBody, and the inherited optParamsTLVSet is then published under
            // SMPP_OPTIONAL_PARAMS. With no trailing bytes that parameter is not set.
            byte optional_parameters[] = new byte[command_length - pos];
            System.arraycopy(buf, pos, optional_parameters, 0,
                    optional_parameters.length);
            pos += optional_parameters.length;
            setOptionalBody(optional_parameters);
            setParameter("SMPP_OPTIONAL_PARAMS", optParamsTLVSet);
        }

	}

	/**
	 * 构造函数
	 * 
	 * @param andParameter
	 *            报文参数，未提供的字段取配置中的值
	 */
	public SMPPDataSmMessage(final Args andParameter)
	{	
		// Each field comes from the Args entry of the same name when present, otherwise from the
		// configuration map. The file and entry names can themselves be replaced through Args keys
		// named after their defaults.
		protocolName = "SMPP";
		
		final Map messageMap = getMessageMap(
        		andParameter.get("SMPP-message.xml", "SMPP-message.xml"),
				andParameter.get("SMPPDataSmMessage", "SMPPDataSmMessage"),
				ERROR_MSG);

		// Must run before constructMessage because it fills the fields passed below.
		extractFieldsFromArgs(andParameter, messageMap);
		
		constructMessage(	
				service_type, 
				source_addr_ton, source_addr_npi, source_addr, 
				dest_addr_ton, dest_addr_npi, destination_addr, 
				esm_class, registered_delivery, data_coding);
		// The optional parameters follow the mandatory body, as in a submit_sm built from Args.
		optParamsTLVSet = (TLVSet) andParameter.get(SMPP_OPTIONAL_PARAMS, (TLVSet) null);
		// Appending TLVs changes the size, so command_length is recomputed and rewritten at offset
		// 0 over the value constructMessage wrote. For example, a 39-byte body plus an 8-byte TLV
		// set gives 47.
		if (null != optParamsTLVSet)
		{
			buf = ByteTools.append(buf, optParamsTLVSet.getBytes());
			command_length = buf.length;
			ByteTools.int2byte(command_length, buf, 0);
		}
	}

	/**
	 * Unlike the configuration-only path, parse failures here are not wrapped. A missing or
	 * non-numeric value throws NumberFormatException, which is itself an IllegalArgumentException.
	 * Range and length checks happen afterwards in constructMessage.
	 */
	private void extractFieldsFromArgs(final Args andParameter,
			final Map messageMap)
	{
		service_type = andParameter.get("service_type",
            (String)messageMap.get("service_type"));
		
		source_addr_ton = Integer.parseInt(andParameter.get("source_addr_ton",
                (String)messageMap.get("source_addr_ton")));
		
		source_addr_npi = Integer.parseInt(andParameter.get("source_addr_npi",
            (String)messageMap.get("source_addr_npi")));
		
		source_addr = andParameter.get("source_addr",
            (String)messageMap.get("source_addr"));
		
		dest_addr_ton = Integer.parseInt(andParameter.get("dest_addr_ton",
                (String)messageMap.get("dest_addr_ton")));
		
		dest_addr_npi = Integer.parseInt(andParameter.get("dest_addr_npi",
            (String)messageMap.get("dest_addr_npi")));
		
		destination_addr = andParameter.get("destination_addr",
            (String)messageMap.get("destination_addr"));
		
		esm_class = Integer.parseInt(andParameter.get("esm_class",
            (String)messageMap.get("esm_class")));
		
		registered_delivery = Integer.parseInt(andParameter.get("registered_delivery",
            (String)messageMap.get("registered_delivery")));
		
		data_coding = Integer.parseInt(andParameter.get("data_coding",
            (String)messageMap.get("data_coding")));
	}

	/**
     * 显示报文<br>
     * 
     * @return 报文显示格式
     */
	public String toString()
	{
		// The text is built only once, so it shows the state as it stood at the first call.
		if (null == cachedString) {
			final StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append(protocolName).append("_DATA_SM_MESSAGE_BODY:{");
			out.append(LINE_SEPARATOR).append(" service_type:").append(service_type);
			out.append(LINE_SEPARATOR).append(" source_addr_ton:").append(source_addr_ton);
			out.append(LINE_SEPARATOR).append(" source_addr_npi:").append(source_addr_npi);
			out.append(LINE_SEPARATOR).append(" source_addr:").append(source_addr);
			out.append(LINE_SEPARATOR).append(" dest_addr_ton:").append(dest_addr_ton);
			out.append(LINE_SEPARATOR).append(" dest_addr_npi:").append(dest_addr_npi);
			out.append(LINE_SEPARATOR).append(" destination_addr:").append(destination_addr);
			out.append(LINE_SEPARATOR).append(" esm_class:").append(esm_class);
			out.append(LINE_SEPARATOR).append(" registered_delivery:").append(registered_delivery);
			out.append(LINE_SEPARATOR).append(" data_coding:").append(data_coding);
			// Optional parameters are printed from the inherited getOPT_PARAMS, after all
			// mandatory fields.
			out.append(LINE_SEPARATOR).append(" optional_parameters:").append(getOPT_PARAMS().toString());
			out.append('}');
			
			cachedString = out.toString();
		}
        
        return cachedString;
	}

	/**
	 * @return source_addr_ton
	 */
	public int getSource_addr_ton()
	{
		return source_addr_ton;
	}

	/**
	 * @return source_addr_npi
	 */
	public int getSource_addr_npi()
	{
		return source_addr_npi;
	}

	/**
	 * @return source_addr
	 */
	public String getSource_addr()
	{
		return source_addr;
	}

	/**
	 * @return dest_addr_ton
	 */
	public int getDest_addr_ton()
	{
		return dest_addr_ton;
	}

	/**
	 * @return dest_addr_npi
	 */
	public int getDest_addr_npi()
	{
		return dest_addr_npi;
	}

	/**
	 * @return destination_addr
	 */
	public String getDestination_addr()
	{
		return destination_addr;
	}

	/**
	 * @return esm_class
	 */
	public int getEsm_class()
	{
		return esm_class;
	}

	/**
	 * @return registered_delivery
	 */
	public int getRegistered_delivery()
	{
		return registered_delivery;
	}

	/**
	 * @return data_coding
	 */
	public int getData_coding()
	{
		return data_coding;
	}

	/**
	 * 获取SMS短消息服务类型
	 * service_type: Type: C-Octet String, Max Size: 6 Octets<br/>
     * 
	 * @return service_type
	 */
	public String getService_type() {
		return service_type;
	}
	
	/**
	 * 创建SMPP消息体实体
	 * 
	 * @param p_smMessage
	 *            SMS短消息PDU
	 * @return SMPP消息体实体
	 */
	static PMessage getProtocolSpecificMessage(final SMMessage p_smMessage)
	{
		// Builds a data_sm from the parameter set carried by the generic SMS message.
		return new SMPPDataSmMessage(p_smMessage.getParameters());
	}

    /**
     * Get TLV Parameters 0x0424 MESSAGE_PAYLOAD
     * @return TLV Parameters
     * @throws TLVException
     */
    public byte[] getMessage_payload() throws TLVException {
        // Tag 0x0424 is message_payload, where data_sm carries its text because it has no
        // short_message field.
        return getTLVValue((short) 0x0424);
    }
    
    /**
     * Get TLV Parameters 0x0019 PAYLOAD_TYPE
     * @return TLV Parameters
     * @throws TLVException
     */
    public byte[] getPayload_type() throws TLVException {
        return getTLVValue((short) 0x0019);
    }
    /**
     * Get TLV Parameters 0x0204 USER_MESSAGE_REFERENCE
     * @return TLV Parameters
     * @throws TLVException
     */
    public byte[] getUser_message_reference() throws TLVException {
        return getTLVValue((short) 0x0204);
    }
    
    /**
     * Get TLV Parameters 0x0005 DEST_ADDR_SUBUNIT
     * @return TLV Parameters
     * @throws TLVException
     */
    public byte[] getDest_addr_subunit() throws TLVException {
        // Each TLV getter looks up its tag in the optional section through the inherited
        // getTLVValue and may throw TLVException.
        return getTLVValue((short) 0x0005);
    }
    
    /**
     * 
     * @return new byte[0]
     */
	public byte[] getShort_message() {
		// data_sm has no short_message body field, so an empty array is returned; any text is read
		// through getMessage_payload.
		return new byte[0];
	}
    
    
}
