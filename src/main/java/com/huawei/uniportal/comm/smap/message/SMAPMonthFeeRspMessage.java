package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP协议包月费收应答消息。 <br>
 * 
 * @see SMAP13Message
 */
public class SMAPMonthFeeRspMessage extends SMAP13Message
{
	
	/**
	 * 消息体长度：4 字节。
	 */
	public static final int MESSAGE_BODY_LENGTH = 4;
	
	/**
	 * 结果编码
	 */
	private int resultCode = 0;
	
	/**
	 * 构造函数SMAPMonthFeeRspMessage的构造函数 <br>
	 * 
	 * <pre>
	 * 报文格式：
	 * Length(4bytes) Commanded(4bytes:0x81000016) sequenceId(4bytes)
	 * resultCode     :resultCode 结果代码
	 * </pre>
	 * 
	 * @param resultCode
	 *            处理结果 <p>
	 */
	public SMAPMonthFeeRspMessage(int resultCode)
	{
		// 获得结果编码
		this.resultCode = resultCode;
		
		// 获得totalLength
		totalLength = 4 + 4 + 4 + MESSAGE_BODY_LENGTH;
		
		// 存放byte[]的buf
		buf = new byte[totalLength];
		
		// 写入总长度
		ByteTools.int2byte(totalLength, buf, 0);
		
		// commandId
		commandID = 0x81000016;
		
		// 存入commandID
		ByteTools.int2byte(commandID, buf, 4);
		
		// 消息体起始位置
		int temppos = MESSAGE_HEADER_LENGTH;
		
		// 写入resultCode
		ByteTools.int2byte(this.resultCode, buf, temppos);
		// The total is 4 + 4 + 4 + 4 = 16 bytes. The sequence-ID bytes at offset 8 are not written
		// here and stay zero in buf.
		temppos += 4;
	}

	/**
	 * 存储消息体信息的字符串。 <br>
	 */
	private String str = null;

	/**
	 * 打印消息体内的所有信息。 <br>
	 * 
	 * <pre>
	 * 打印内容包括：
	 *            resultCode：结果编码
	 * </pre>
	 * 
	 * @return 消息体信息
	 */
	public String toString()
	{
		StringBuffer out;
		String lineSeparator;

		// The text is built once and then reused. resultCode is fixed at construction, so the
		// cached text stays accurate.
		if (str == null)
		{
			out = new StringBuffer(96);
			lineSeparator = System
					.getProperty("line.separator");

			out.append(super.toString());

			out.append(protocolName + "_MONTHFEERSP_BODY:{ ");
			out.append(lineSeparator);

			out.append("resultCode: ");
			out.append(resultCode);
			out.append(" }");

			str = out.toString();
		}
		return str;
	}

	/**
	 * 获得处理结果 <br>
	 */
	public int getResultCode()
	{
		return resultCode;
	}

	/**
	 * 获得协议头部名称 <br>
	 */
	protected String getProtocolName()
	{
		return "SMAP";
	}
}
