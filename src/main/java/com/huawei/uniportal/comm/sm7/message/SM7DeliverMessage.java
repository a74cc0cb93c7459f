/*
 * Builds and parses SM7 deliver messages with command ID 3, carrying either an inbound short
 * message or a status report. The encoding constructors validate their arguments with
 * validateFields, size a buffer and fill it. Each field gets a fixed-width slot after a 16-byte
 * header, followed by variable-length content, a 20-byte link ID and optional TLVs. The two
 * decoding constructors walk a received byte array with a running offset, checking bounds with
 * checkField. They store each value both in a field and through setParameter, and call
 * extractReportFieldsFromMsg once the content is known. getProtocolSpecificMessage maps generic
 * SMMessage parameters onto the full encoding constructor, and toString caches its text after the
 * first call.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctets;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Title: DeliverMessage</p>
 * <p>Description: 用于实现MO消息和状态报告，由SMG发送给ESME </p>
 */

public class SM7DeliverMessage extends SM7Message 
{
	/** SM7Deliver不带SourceTermPseudo 消息体长度 */
	public static final int MESSAGE_BODY_LENGTH = 90;
	/** V210SM7Deliver不带SourceTermPseudo 消息体长度 */
	public static final int V2MESSAGE_BODY_LENGTH = 89;

	/**
	 * Fixed 10-byte slot on the wire; a null or shorter array leaves the remaining slot bytes
	 * zero, and decoding always yields a fresh 10-byte array.
	 */
	private byte[] msgID;
	
	/** SM7 消息的类型 */                 
	private int isReport;
	
	/** 消息格式标记 */
	private int msgFormat;
	
	/**
	 * Held as the 14-character yyyyMMddHHmmss text: encoding formats a Date into it, decoding
	 * takes the trimmed slot text as is.
	 */
	private String recvTime;
	/**
	 * An instance field, so each message formats with its own SimpleDateFormat rather than sharing
	 * one across threads.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/** 消息发送方的电话号码，手机号码 */
	private String srcTermID;
	/**
	 * Stays 0 unless the eleven-argument constructor sets it or the decoder finds a 0 or 1 byte
	 * right after srcTermID.
	 */
	private int srcPseudoFlag = 0;
	
	/** 消息接收方的电话号码，前缀为 sp 的服务代码或目的用户的电话号码，前缀为0的长途号码 */
	private String destTermID;
	
	/** 消息内容的字节数(RAW 格式) */
	private int msgLength;
	
	/** 消息内容 */
	private byte[] msgContent;
	
	/** Link ID */
	private String linkID;
	
	/** protocol ID */
	private int protocolID = -1;
	
	/**
	 * Value of TLV tag 257; null when the message carries no such TLV.
	 */
	private String srcTerm_Pseudo;
	/**
	 * Status report fields from here to report_Txt are filled only by extractReportFieldsFromMsg
	 * when isReport is 1, and are null otherwise.
	 */
	private byte[] report_ID;
	private String report_Sub; // int: 接收短消息的情况
	private String report_Slvrd;
	private String report_Submit_Date;
	private String report_Done_Date;
	private String report_Stat;
	private String report_Err;
	private byte[] report_Txt;

	/**
	 * 构造带SrcPseudoFlag和SrcTermPseudo的SM7Deliver消息
	 */
	public SM7DeliverMessage(byte[] msgID, int isReport, int msgFormat, Date recvTime, String srcTermID, int srcPseudoFlag, String destTermID, byte[] msgContent, String linkID, Integer protocolID, String srcTerm_Pseudo)
	{
		// 验证各字段是否有效
		validateFields(msgID, isReport, msgFormat, srcTermID, destTermID, msgContent, linkID);
		
		// Checked here rather than in validateFields because the other encoding constructor has no
		// pseudo flag byte to range-check.
		if (srcPseudoFlag < 0 || srcPseudoFlag > 255)
		{
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
            		new String[]{"SM7DeliverMessageError: ", "srcPseudoFlag", "0 - 255", 
            			String.valueOf(srcPseudoFlag)}));
		}
		
		// 消息头长度为16
		total_Length = 16 + MESSAGE_BODY_LENGTH + msgContent.length;
		// A one-byte TLV takes 5 bytes: 2 for the tag, 2 for the length and 1 for the value.
		if (protocolID != null)
		{
			total_Length += 3 + 2;
		}

		// Adds the 4-byte TLV header plus the pseudo address length. For example, 16 + 90 + 10
		// content bytes + 5 + (4 + 8) gives a 133-byte buffer.
		if( srcTerm_Pseudo != null )
		{
			total_Length += 2 + 2 + srcTerm_Pseudo.length();
		}

		// A new Java array is zero-filled, so any slot left short or skipped reads back as NUL
		// bytes, which the decoders remove with trim.
		buf = new byte[total_Length];

		// 设定消息头内容
		ByteTools.int2byte(total_Length, buf, 0);
		// Only total length (offset 0) and command ID (offset 4) are written; status at offset 8
		// and sequence at offset 12 stay zero here.
		commandID = 3;
		ByteTools.int2byte(commandID, buf, 4);

		// Body starts right after the 16-byte header.
		int pos = 16;

		this.msgID = msgID;
		if (msgID != null)
		{
			System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
		}
		// Advances by the full slot width even when msgID is null or shorter, keeping later
		// offsets fixed.
		pos += 10;

		this.isReport = isReport;
		// The byte cast keeps the low 8 bits; validateFields has already limited the value to
		// 0-255, so nothing is lost.
		buf[pos] = (byte)this.isReport;
		pos++;

		this.msgFormat = msgFormat;
		buf[pos] = (byte)this.msgFormat;
		pos++;

		if( recvTime != null )
		{
			this.recvTime = dateFormat.format(recvTime);
			// The formatted date is 14 ASCII digits, so the char count equals the byte count and
			// fills the slot exactly.
			System.arraycopy(this.recvTime.getBytes(), 0, buf, pos, this.recvTime.length());
		}
		pos += 14;

		this.srcTermID = srcTermID;
		// Copies as many bytes as the ID has characters. An 11-character ID fills 11 bytes of the
		// 21-byte slot and leaves 10 zero bytes.
		System.arraycopy(srcTermID.getBytes(), 0, buf, pos, srcTermID.length());
		pos += 21;

		this.srcPseudoFlag = srcPseudoFlag;
		buf[pos] = (byte)this.srcPseudoFlag;
		pos ++;

		this.destTermID = destTermID;
		System.arraycopy(this.destTermID.getBytes(), 0, buf, pos, this.destTermID.length());
		pos += 21;
		
		// 插入MessageContent
		this.msgContent = msgContent;
		// validateMesageContent caps content at 254 bytes, so the length fits in the single
		// unsigned byte written next.
		msgLength = this.msgContent.length;
		// 插入(byte)msgLength;
		buf[pos] = (byte)msgLength;
		pos++;
		
		System.arraycopy(this.msgContent, 0, buf, pos, this.msgContent.length);
		// Content is the only variable-width part of the body, so every offset after it shifts
		// with its length.
		pos += this.msgContent.length;

		// Link ID
		this.linkID = linkID;
		if( linkID != null )
			System.arraycopy(linkID.getBytes(), 0, buf, pos, linkID.length());
		// Link ID occupies a fixed 20-byte slot whether or not it is present.
		pos += 20;

		TLV tlv = null;
		byte[] tlvBytes = null;
		// 插入protocolID
		if (protocolID != null)
		{
			this.protocolID = protocolID.intValue();
			// Tag 256 carries protocolID as a one-byte value, matching the 5 bytes reserved above.
			tlv = new TLVByte((short) 256, (byte)this.protocolID);
			try
			{
				tlvBytes = tlv.getBytes();
				System.arraycopy(tlvBytes, 0, buf, pos, tlvBytes.length);
				pos += tlvBytes.length;
			}
			catch (ValueNotSetException vnse)
			{
	            // Converted to IllegalArgumentException so construction fails the same way as the
	            // other validation errors.
	            throw new IllegalArgumentException("SM7DeliverMessageError due to protocolID:" + vnse.getMessage());
			}
		}

		if( srcTerm_Pseudo != null )
		{
			this.srcTerm_Pseudo = srcTerm_Pseudo;
			try
			{
				// Tag 257 carries the pseudo address bytes; the buffer space for it was reserved
				// above.
				tlv = new TLVOctets((short) 257, this.srcTerm_Pseudo.getBytes());
				tlvBytes = tlv.getBytes();
				System.arraycopy(tlvBytes, 0, buf, pos, tlvBytes.length);
				pos += tlvBytes.length;
			}
			catch(TLVException tlvex)
			{
	            throw new IllegalArgumentException("SM7DeliverMessageError due to srcTerm_Pseudo:" + tlvex.getMessage());
			}
		}
	}
	
	/**
	 * 构造不带SrcPseudoFlag的SM7Deliver消息
	 */
	public SM7DeliverMessage(byte[] msgID, int isReport, int msgFormat, Date recvTime, String srcTermID, String destTermID, byte[] msgContent, String linkID, Integer protocolID)
	{
		// Produces the 89-byte-body layout, which has no pseudo flag byte and never writes a tag
		// 257 TLV.
		validateFields(msgID, isReport, msgFormat, srcTermID, destTermID, msgContent, linkID);

		// Same sizing as the other constructor, minus the flag byte and without room for a pseudo
		// address TLV.
		total_Length = 16 + V2MESSAGE_BODY_LENGTH + msgContent.length;
		if (protocolID != null)
		{
			total_Length += 3 + 2;
		}

		buf = new byte[total_Length];
		// 设定消息头内容
		ByteTools.int2byte(total_Length, buf, 0);
		commandID = 3;
		ByteTools.int2byte(commandID, buf, 4);
		
		int pos = 16;

		this.msgID = msgID;
		if (msgID != null)
		{
			System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
		}
		pos += 10;

		this.isReport = isReport;
		buf[pos] = (byte)this.isReport;
		pos++;

		this.msgFormat = msgFormat;
		buf[pos] = (byte)this.msgFormat;
		pos++;

		if( recvTime != null )
		{
			this.recvTime = dateFormat.format(recvTime);
			System.arraycopy(this.recvTime.getBytes(), 0, buf, pos, this.recvTime.length());
		}
		pos += 14;

		this.srcTermID = srcTermID;
		System.arraycopy(srcTermID.getBytes(), 0, buf, pos, srcTermID.length());
		pos += 21;


		this.destTermID = destTermID;
		System.arraycopy(this.destTermID.getBytes(), 0, buf, pos, this.destTermID.length());
		pos += 21;

		// 插入MessageContent
		this.msgContent = msgContent;
		msgLength = this.msgContent.length;
		// 插入(byte)msgLength;
		buf[pos] = (byte)msgLength;
		pos++;

		System.arraycopy(this.msgContent, 0, buf, pos, this.msgContent.length);
		pos += this.msgContent.length;

		/* Link ID */
		this.linkID = linkID;
		if( linkID != null )
			System.arraycopy(linkID.getBytes(), 0, buf, pos, linkID.length());
		pos += 20;

		TLV tlv = null;
		byte[] tlvBytes = null;
		// 插入protocolID
		if (protocolID != null)
		{
			this.protocolID = protocolID.intValue();
			tlv = new TLVByte((short) 256, (byte)this.protocolID);
			try
			{
				tlvBytes = tlv.getBytes();
				System.arraycopy(tlvBytes, 0, buf, pos, tlvBytes.length);
				pos += tlvBytes.length;
			}
			catch (ValueNotSetException vnse)
			{
	            throw new IllegalArgumentException("SM7DeliverMessageError due to protocolID:" + vnse.getMessage());
			}
		}
	}

	/**
	 * Shared by both encoding constructors; each check throws IllegalArgumentException before any
	 * buffer is allocated.
	 */
	private void validateFields(byte[] msgID, int isReport, int msgFormat, String srcTermID, String destTermID, byte[] msgContent, String linkID)
	{
		// 验证消息参数
		if (msgID != null && msgID.length > 10)
		{
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
            		new String[]{"SM7DeliverMessageError: ", "Message ID", "10", 
            			String.valueOf(msgID.length)}));
		}

		// Values outside 0-255 are rejected because each of these goes into a single byte.
		if (isReport < 0 || isReport > 255)  // length==1
		{
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
            		new String[]{"SM7DeliverMessageError: ", "isReport", "0 - 255", 
            			String.valueOf(isReport)}));
		}

		if (msgFormat < 0 || msgFormat > 255)  // length==1
		{
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", 
            		new String[]{"SM7DeliverMessageError: ", "Message Format", "0 - 255", 
            			String.valueOf(msgFormat)}));
		}

		// Null or over-21-character IDs are rejected, while an empty ID is accepted and leaves its
		// slot all zero.
		if (srcTermID == null || srcTermID.length() > 21)
		{
			throw new IllegalArgumentException(exceptionResource.get("invalid.srcTermID", 
					new String[]{"SM7DeliverMessageError: ", "21"}));
		}

		if (destTermID == null || destTermID.length() > 21)
		{
			throw new IllegalArgumentException(exceptionResource.get("invalid.destTermID", 
				new String[]{"SM7DeliverMessageError: ", "21"}));
		}

		// 验证消息内容是否有效
		validateMesageContent(msgContent);

		// 验证Link ID是否有效
		if (linkID != null && linkID.length() > 20)
		{
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
            		new String[]{"SM7DeliverMessageError: ", "Link ID", "20", 
            			String.valueOf(linkID.length())}));
		}
	}

	/**
	 * Null content is rejected; empty content is accepted and encodes as a zero length byte with
	 * no content bytes.
	 */
	private void validateMesageContent(byte[] msgContent)
	{
		if (msgContent == null)
		{
			throw new IllegalArgumentException(exceptionResource.get("null.field", 
					"SM7DeliverMessageError: Message content "));
		}
		if (msgContent.length > 254)
		{
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", 
            		new String[]{"SM7DeliverMessageError: ", "Message content", 
            			"254", String.valueOf(msgContent.length)}));
		}
		
	}	


	/**
	 * 从字节数组构造不含SrcPseudoFlag字段的消息。
	 *
	 * @param buf byte[] - 包含消息字节流
	 */
	public SM7DeliverMessage(byte[] buf, int version)
	{
		// 验证消息长度是否正确
		total_Length = buf.length;
		// Buffers shorter than 16 + 90 = 106 bytes are rejected before any field is read.
		if (total_Length < 16 + MESSAGE_BODY_LENGTH)
		{
			throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length", 
				new String[]{"SM7DeliverMessageError: ", String.valueOf(16 + MESSAGE_BODY_LENGTH), String.valueOf(total_Length)}));
		}
		
		// 设定消息头内容
		commandID= ByteTools.byte2int(buf, 4);
		// Every decoded value is recorded both in a field and through setParameter under a string
		// key, which getProtocolSpecificMessage later reads back by the same keys.
		setParameter("COMMAND_ID", commandID);
		this.buf = buf;
		setParameter("msg_Content", buf);

		// Decoded deliver messages are tagged with message type 256.
		messageType = 256;
		setParameter("message_Type", messageType);

		command_Status=ByteTools.byte2int(this.buf, 8);
		setParameter("COMMAND_STATUS", command_Status);

		sequenceID=ByteTools.byte2int(this.buf, 12);
		setParameter("SEQUENCE_ID", sequenceID);

		int pos=16;
		
		msgID = new byte[10];
		System.arraycopy(this.buf, pos, msgID, 0, 10);
		setParameter("message_id", msgID);
		pos += 10;

		// Masking with 0xff turns the signed Java byte into 0-255.
		isReport = ((buf[pos]) & 0xff);
		setParameter("IS_REPORT", isReport);
		pos++;

		msgFormat = ((buf[pos]) & 0xff);
		setParameter("msg_format", msgFormat);
		pos++;
		
		// trim strips the NUL padding left in fixed-width slots as well as spaces.
		recvTime = new String(this.buf, pos, 14).trim();
		setParameter("RECIEVE_TIME", recvTime);
		pos += 14;
		
		srcTermID = new String(this.buf, pos, 21).trim();
		setParameter("source_terminal_id", srcTermID);
		pos += 21;
		
		destTermID = new String(this.buf, pos, 21).trim();
		setParameter("dest_terminal_id", destTermID);
		pos += 21;
		
		msgLength = ((buf[pos]) & 0xff);
		setParameter("message_length", msgLength);
		pos++;
		
		// Checks that content plus the following 20-byte link ID slot fit before copying either.
		checkField(pos, msgLength + 20);
		msgContent = new byte[msgLength];
		System.arraycopy(this.buf, pos, msgContent, 0, msgLength);
		setParameter("short_message", msgContent);
		pos += msgLength;

		// 提取状态报告字段
		extractReportFieldsFromMsg();
		
		linkID = new String(this.buf, pos, 20).trim();
		setParameter("link_id", linkID);
		pos += 20;

		int length = 0; // Tlv 的值的长度
		// At most one TLV is read in this layout; its tag is not examined and the first value byte
		// becomes protocolID. For example, 01 00 00 01 2A gives length 1 and protocolID 42.
		if (total_Length - pos > 0)
		{
			checkField(pos, 4);
			length = ByteTools.byte2short(this.buf, pos+2);
			pos += 4;
			// The value must fit inside the buffer, and at least one byte must exist for
			// protocolID.
			checkField(pos, length);
			checkField(pos, 1);
			
			// Only protocolID Tlv is defined.
			
			protocolID = ((this.buf[pos]) & 0xff);
			setParameter("protocol_id", protocolID);
			pos += length;
		}
	}

	/**
	 * 从字节数组构造消息。SrcPseudoFlag为0或1时读取该字段。
	 *
	 * @param data byte[] - 包含消息字节流
	 */
	public SM7DeliverMessage(byte[] data)
	{
		// 验证消息长度是否正确
		total_Length = data.length;
		// Same minimum of 106 bytes as the other decoder.
		if (total_Length < 16 + MESSAGE_BODY_LENGTH)
		{
			throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length", 
				new String[]{"SM7DeliverMessageError: ", String.valueOf(16 + MESSAGE_BODY_LENGTH), String.valueOf(total_Length)}));		
		}
		
		// 设定消息头内容
		commandID= ByteTools.byte2int(data, 4);
		setParameter("COMMAND_ID", commandID);
		this.buf = data;
		setParameter("msg_Content", buf);

		messageType = 256;
		setParameter("message_Type", messageType);

		command_Status=ByteTools.byte2int(buf, 8);
		setParameter("COMMAND_STATUS", command_Status);

		sequenceID=ByteTools.byte2int(buf, 12);
		setParameter("SEQUENCE_ID", sequenceID);

		int pos=16;
		msgID = new byte[10];
		System.arraycopy(buf, pos, msgID, 0, 10);
		setParameter("message_id", msgID);
		pos += 10;

		isReport = ((buf[pos]) & 0xff);
		setParameter("IS_REPORT", isReport);
		pos++;

		msgFormat = ((buf[pos]) & 0xff);
		setParameter("msg_format", msgFormat);
		pos++;
		
		recvTime = new String(buf, pos, 14).trim();
		setParameter("RECIEVE_TIME", recvTime);
		pos += 14;

		srcTermID = new String(buf, pos, 21).trim();
		setParameter("source_terminal_id", srcTermID);
		pos += 21;

		// 提取Pseudo Flag
		int pseFlag = (buf[pos] & 0xff);
		// A byte of 0 or 1 after srcTermID is taken as the pseudo flag; any other byte is left in
		// place as the first byte of destTermID, so this decoder reads layouts with and without
		// the flag. A destTermID whose first byte is 0x00 or 0x01 is read as the flag.
		if (pseFlag == 0 || pseFlag == 1)
		{
			srcPseudoFlag = pseFlag;
			setParameter("SOURCE_PSEUDO_FLAG", pseFlag);
			pos++;
		}
				

		
		destTermID = new String(buf, pos, 21).trim();
		setParameter("dest_terminal_id", destTermID);
		pos += 21;

		// The flag may or may not have been consumed, so the length byte position is checked
		// before reading it.
		checkField(pos, 1);
		msgLength = ((buf[pos]) & 0xff);
		setParameter("message_length", msgLength);
		pos++;

		checkField(pos, msgLength + 20);
		msgContent = new byte[msgLength];
		System.arraycopy(buf, pos, msgContent, 0, msgLength);
		setParameter("short_message", msgContent);
		pos += msgLength;

		// 提取状态报告字段
		extractReportFieldsFromMsg();
		
		linkID = new String(buf, pos, 20).trim();
		setParameter("link_id", linkID);
		pos += 20;

		// TLV部分
		int tag = 0;
		int length = 0;
		int times = 0;
		// Reads at most two TLVs. Tag 256 sets protocolID, tag 257 sets the pseudo address, and
		// other tags are skipped by their length. Bytes after the second TLV are ignored.
		while (total_Length - pos > 0)
		{
			checkField(pos, 4);
			tag = ByteTools.byte2short(buf, pos);
			length = ByteTools.byte2short(buf, pos + 2);
			pos += 4;
			checkField(pos, length);

			switch (tag)
			{
				case 256:
					checkField(pos, 1);
					protocolID = ((buf[pos]) & 0xff);
					setParameter("protocol_id", protocolID);
					pos += length;
					break;
	
				case 257:
				
					// Decoded with the platform default charset.
					srcTerm_Pseudo = new String(buf, pos, length);
					setParameter("SOURCE_TERM_PSEUDO", srcTerm_Pseudo);
					pos += length;
					break;

				default:
					pos += length;
					break;
			}
			if( ++times >= 2 )
				break;
		}
	}

	/**
	 * Rejects negative lengths and any range that ends past total_Length, with the end offset
	 * reported in the exception.
	 */
	private void checkField(int offset, int length)
	{
		if (length < 0 || offset + length > total_Length)
		{
			throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length", 
				new String[]{"SM7DeliverMessageError: ", String.valueOf(offset + length), String.valueOf(total_Length)}));
		}
	}

	/**
	 * 从 MessageContent 中提取状态报告的各字段值
	 */
	private void extractReportFieldsFromMsg()
	{
		// Only status reports (isReport 1) are parsed; content that is too short makes an index
		// fail, and that failure is caught below.
		if( isReport == 1 )
		{
			try
			{
				// A content starting with "id" in either case is parsed in the labelled,
				// colon-separated form; anything else is parsed as fixed-width fields.
				int loc = 0;
				// 当MessageContent以"id"开头时，按带字段名和冒号分隔的格式解析
				//								<---															MessageContent																		--->
				// SM7版本1.5：	Report_ID[10]	: Report_Sub[3]: Report_Delivered[3]  : Report_Submit_Date[10] : Report_Done_Date[10]	: Report_Stat[7] 	: Report_Err[3] 	: Report_Text
				// SM7版本2.0：id:<Report_ID[10]>	: sub:<Report_Sub[3]>: dlvrd:<Report_Delivered[3]>	: submit_date:<Report_Submit_Date[10]> : done_date:<Report_Done_Date[10]> : stat:<Report_Stat[7]> : err:<Report_Err[3]> : Text:<Report_Text>
				
				// 版本2.0
				if ("id".equalsIgnoreCase(new String(msgContent, 0, 2)))
				{
					// Each value starts one byte past the index returned by ByteTools.nextColon,
					// and after each fixed-width value the search resumes from there.
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
					report_ID = new byte[10];
					System.arraycopy(msgContent, loc, report_ID, 0, 10);
					loc += 10;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
					
					report_Sub = new String(msgContent, loc, 3).trim();
					loc += 3;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
					
					report_Slvrd = new String(msgContent, loc, 3).trim();
					loc += 3;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
					
					report_Submit_Date = new String(msgContent, loc, 10).trim();
					loc += 10;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
						
					report_Done_Date = new String(msgContent, loc, 10).trim();
					loc += 10;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
					
					report_Stat = new String(msgContent, loc, 7).trim();
					loc += 7;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;
					
					report_Err = new String(msgContent, loc, 3).trim();
					loc += 3;
					loc = ByteTools.nextColon(msgContent, loc);
					loc++;

					// Whatever follows the error field becomes report_Txt; if nothing remains it
					// keeps its previous value, null on a new object.
					if (msgContent.length - loc > 0)
					{
						report_Txt = new byte[msgContent.length - loc];
						System.arraycopy(msgContent, loc, report_Txt, 0, report_Txt.length);
						loc += report_Txt.length;
					}
				}
				else
				{
					// 版本1
					
					report_ID = new byte[10];
					// Fixed widths 10+3+3+10+10+7+3 put the text at offset 46. For example, a
					// 60-byte content yields a 14-byte report_Txt.
					System.arraycopy(msgContent, loc, report_ID, 0, 10);
					loc += 10;
					
					report_Sub = new String(msgContent, loc, 3).trim();
					loc += 3;
					
					report_Slvrd = new String(msgContent, loc, 3).trim();
					loc += 3;
					
					report_Submit_Date = new String(msgContent, loc, 10).trim();
					loc += 10;
						
					report_Done_Date = new String(msgContent, loc, 10).trim();
					loc += 10;
					
					report_Stat = new String(msgContent, loc, 7).trim();
					loc += 7;
					
					report_Err = new String(msgContent, loc, 3).trim();
					loc += 3;

					if (msgContent.length - loc > 0)
					{
						report_Txt = new byte[msgContent.length - loc];
						System.arraycopy(msgContent, loc, report_Txt, 0, report_Txt.length);
						loc += report_Txt.length;
					}				
				}

					
			}
			catch( Exception ex )
			{
				// Any parsing failure, such as an out-of-range index on short content, is rethrown
				// as IllegalArgumentException carrying only the original message.
				throw new IllegalArgumentException( ex.getMessage() );
			}
		}
		else
		{
			// Non-report messages get all report fields cleared.
			report_ID = null;
			report_Sub = null;
			report_Slvrd = null;
			report_Submit_Date = null;
			report_Done_Date = null;
			report_Stat = null;
			report_Err = null;
			report_Txt = null;
		}
		
		// All eight report keys are set for every message, holding null when it is not a report.
		setParameter("REPORT_ID", report_ID);
		setParameter("REPORT_SUB", report_Sub);
		setParameter("REPORT_DELIVERED", report_Slvrd);
		setParameter("REPORT_SUBMIT_DATE", report_Submit_Date);
		setParameter("REPORT_DONE_DATE", report_Done_Date);
		setParameter("REPORT_STAT", report_Stat);
		setParameter("REPORT_ERROR", report_Err);
		setParameter("REPORT_TEXT", report_Txt);
	}

	/**
	 * 根据msgFormat把msgContent的字节数组转换为字符串
	 *
	 * @return String - 返回包含消息内容的字符串
	 */
	public String getMsgContentString()
	{
		// Format 0 decodes as US-ASCII, 8 as big-endian UTF-16 without a byte order mark, and 15
		// as GBK. Any other format, or an unsupported charset, falls back to the platform default.
		if( msgContent == null )
			return null;

		String msgContentString = null;
		try
		{
			switch( msgFormat )
			{
				case 0:
					msgContentString =  new String(this.msgContent, "US-ASCII");
					break;
				case 8:
					msgContentString = new String(this.msgContent, "UnicodeBigUnmarked");
					break;
				case 15:
					msgContentString = new String(this.msgContent, "GBK");
					break;
				default:
					msgContentString =  new String(this.msgContent);
			}
		}
		catch(UnsupportedEncodingException ex)
		{
			msgContentString =  new String(this.msgContent);
		}
		return msgContentString;
	}

	/**
	 * Cached text from the first toString call; fields are assigned only in constructors, so the
	 * cache stays consistent with them.
	 */
	private String stringValue = null;

	/**
	 * 返回SM7DeliverMessage的String形式
	 *
	 * @return String - 返回SM7DeliverMessage的String形式
	 */
	public String toString()
	{
		if (stringValue == null)
		{
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(512);
			out.append(super.toString());

			out.append("SM7_DELIVER_MESSAGE_BODY:{");

			out.append(lineSeparator);
			out.append(" msgID:");
			out.append(ByteTools.byte2string(msgID));

			out.append(lineSeparator);
			out.append(" isReport:");
			out.append(isReport);

			out.append(lineSeparator);
			out.append(" msgFormat:");
			out.append(msgFormat);

			out.append(lineSeparator);
			out.append(" recvTime:");
			out.append(recvTime);

			out.append(lineSeparator);
			out.append(" srcTermID:");
			out.append(srcTermID);

		out.append(lineSeparator);
		out.append(" srcPseudoFlag:");
		out.append(srcPseudoFlag);

			out.append(lineSeparator);
			out.append(" destTermID:");
			out.append(destTermID);

			out.append(lineSeparator);
			out.append(" msgLength:");
			out.append(msgLength);

			// Reports show their parsed fields, and other messages show the content decoded by
			// msgFormat.
			if (isReport == 1)
			{
				out.append(lineSeparator);
				out.append(" report_ID:");
				out.append(ByteTools.byte2string(report_ID));

				out.append(lineSeparator);
				out.append(" report_Sub:");
				out.append(report_Sub);

				out.append(lineSeparator);
				out.append(" report_Slvrd:");
				out.append(report_Slvrd);

				out.append(lineSeparator);
				out.append(" report_Submit_Date:");
				out.append(report_Submit_Date);

				out.append(lineSeparator);
				out.append(" report_Done_Date:");
				out.append(report_Done_Date);

				out.append(lineSeparator);
				out.append(" report_Stat:");
				out.append(report_Stat);

				out.append(lineSeparator);
				out.append(" report_Err:");
				out.append(report_Err);

				out.append(lineSeparator);
				out.append(" report_Txt:");
				out.append(ByteTools.byte2string(report_Txt));
			}
			else
			{
				out.append(lineSeparator);
				out.append(" msgContentString:");
				out.append(getMsgContentString());
			}

			out.append(lineSeparator);
			out.append(" linkID:");
			out.append(linkID);

			// -1 means no protocolID was given or decoded, so the line is omitted.
			if (protocolID != -1)
			{
				out.append(lineSeparator);
				out.append(" protocolID:");
				out.append(protocolID);
			}

			if (srcTerm_Pseudo != null)
			{
				out.append(lineSeparator);
				out.append(" srcTerm_Pseudo:");
				out.append(srcTerm_Pseudo);
			}

			out.append("}");

			stringValue = out.toString();
		}
		return stringValue;
	}

	/**
	 * 获取接收号码，返回接收短消息电话的号码，可能是手机号码，国内长途电话号码
	 * 或SP 的服务代码
	 * @return 接收号码
	 */
	public String getDestTermID() {
		return destTermID;
	}
	
	/**
	 * 返回SM7 消息的类型，1表示状态报告
	 * @return 消息的类型
	 */
	public int getIsReport() {
		return isReport;
	}
	
	/**
	 * 返回消息内容，字节数组形式。
	 * 可以利用 getMsgFormat 转换成为可阅读的字符串形式 
	 * @return 返回消息内容，字节数组形式
	 */
	public byte[] getMsgContent() {
		// Returns the internal array itself, not a copy.
		return msgContent;
	}
	
	/**
	 * 返回消息格式标记，参见下表 指<DataCoding> 数据编码项的内容
	 * 0 、15、8 、 3 、 4 
	 * 0 – ASCII编码
	 * 8 – UCS2编码
	 * 15 – GBK编码
	 * 3 – ISO8859-1 编码
	 * 4 – 二进制编码
	 * @return 返回消息格式标记
	 */
	public int getMsgFormat() {
		return msgFormat;
	}
	
	/**
	 * 返回消息ID
	 * @return 返回消息ID
	 */
	public byte[] getMsgID() {
		// Returns the internal array itself, not a copy.
		return msgID;
	}
	
	/**
	 * 返回消息内容的字节数(raw格式)
	 * @return 返回消息内容的字节数(raw格式)
	 */
	public int getMsgLength() {
		return msgLength;
	}
	
	/**
	 * 返回 protocol ID，不是必须携带，如果没有返回 -1
	 * @return 返回 protocol ID
	 */
	public int getProtocolID() {
		// -1 unless protocolID was supplied or read from a tag 256 TLV.
		return protocolID;
	}
	
	/**
	 * 返回接收短消息的时间，以字符串形式返回
	 * 格式为: "YYYYMMDDHHMMSS" 
	 * @return 返回接收短消息的时间
	 */
	public String getRecvTime() {
		return recvTime;
	}
	
	/**
	 * 返回接收短消息成功或失败的标记
	 * @return 返回接收短消息成功或失败的标记
	 */
	public String getReport_Slvrd() {
		return report_Slvrd;
	}
	
	/**
	 * 返回短消息转发的时间
	 * @return 返回短消息转发的时间
	 */
	public String getReport_Done_Date() {
		return report_Done_Date;
	}
	
	/**
	 * 返回网关的错误代码 
	 * @return 返回网关的错误代码
	 */
	public String getReport_Err() {
		return report_Err;
	}
	
	/**
	 * 返回 SMGW 在 MT 消息应答时所分配的消息标识 
	 * @return 返回 SMGW 在 MT 消息应答时所分配的消息标识 
	 */
	public byte[] getReport_ID() {
		return report_ID;
	}
	
	/**
	 * 返回数据是否到达的信息
	 * @return 返回数据是否到达的信息
	 */
	public String getReport_Stat() {
		return report_Stat;
	}
	
	/**
	 * 返回源设备上短消息发送所对应的目标设备上同样一批短消息发送的总计数 
	 * @return 返回源设备上短消息发送所对应的目标设备上同样一批短消息发送的总计数 
	 */
	public String getReport_Sub() {
		return report_Sub;
	}
	
	/**
	 * 返回短消息提交接收的时间
	 * @return 返回短消息提交接收的时间
	 */
	public String getReport_Submit_Date() {
		return report_Submit_Date;
	}
	
	/**
	 * 返回状态报告的文本部分
	 * @return 返回状态报告的文本部分
	 */
	public byte[] getReport_Txt() {
		return report_Txt;
	}
	
	/**
	 * 返回发送短消息的用户电话号码
	 * @return 返回发送短消息的用户电话号码
	 */
	public String getSrcTermID() {
		return srcTermID;
	}

	public String getLinkID()
	{
		return linkID;
	}
	
	/**
	 * 返回源终端类型，0表示真实地址，1表示伪地址，
	 * 当需要认证时，真实地址和伪地址将同时呈现，否则只呈现伪地址
	 * @return 返回SrcPseudoFlag
	 */
	public int getSrcPseudoFlag()
	{
		// 0 unless set by the eleven-argument constructor or decoded as a 0 or 1 flag byte.
		return srcPseudoFlag;
	}

	/**
	 * 返回源终端的伪地址
	 * @return 返回源终端的伪地址
	 */
	public String getSrcTerm_Pseudo()
	{
		// Null unless supplied to the constructor or read from a tag 256 TLV's neighbour, tag 257.
		return srcTerm_Pseudo;
	}

	/**
	 * 创建指定协议的消息
	 */

	static PMessage getProtocolSpecificMessage(SMMessage message)
	{
		// Always builds through the eleven-argument constructor, so the result carries the pseudo
		// flag byte. RECIEVE_TIME must hold a Date, or the cast throws ClassCastException.
		PMessage pMessage = null;

		// 取得与协议相关的消息参数
		byte[] 		msgID 		= (byte[])message.getParameter("MSG_ID_BYTEARRAY");
		int  		isReport 	= message.getParameter("IS_REPORT", 0);
		int  		msgFormat 	= message.getParameter("msg_format", 0);
		Date 		recvtime 	= (Date)message.getParameter("RECIEVE_TIME");
		String		srcTermId 	= message.getParameter("source_terminal_id", null);
		String		destTermId 	= message.getParameter("dest_terminal_id", null);
		byte[] 		msgTxt	 	= (byte[])message.getParameter("short_message");
		String		protocolIdValue	= message.getParameter("protocol_id", null);
		// protocol_id is read as text and parsed; null leaves out the TLV, and non-numeric text
		// makes Integer.valueOf throw NumberFormatException.
		Integer		protocolid	= protocolIdValue == null ? null : Integer.valueOf(protocolIdValue);

		// 构造Deliver消息
		int srcPseudoFlag = message.getParameter("SOURCE_PSEUDO_FLAG", 0);
		String linkID = message.getParameter("link_id", null);
		String srcTerm_Pseudo = message.getParameter("SOURCE_TERM_PSEUDO", null);
		
		// Any validation failure in the constructor surfaces here as IllegalArgumentException.
		pMessage = new SM7DeliverMessage(msgID, isReport, msgFormat, recvtime, srcTermId,
										srcPseudoFlag, destTermId, msgTxt, linkID, protocolid, srcTerm_Pseudo);

		return pMessage;
	}
}
