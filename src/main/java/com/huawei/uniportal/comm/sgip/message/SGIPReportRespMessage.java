/*
 * Represents the response to a report: the 20-byte header, a 1-byte result at offset 20 and a
 * reserve from offset 21. It can be built from values, which yields a 29-byte buffer with command
 * id 0x80000005. It can also be decoded from a received buffer, or produced by
 * getProtocolSpecificMessage from a generic message's RESULT and RESERVE parameters.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * <code>SGIPReportRespMessage</code>
 *
 *
 */
public class SGIPReportRespMessage extends SGIPMessage
{

	private int result = 0;
	private final byte[] reserve;

	public SGIPReportRespMessage(int result, byte[] reserve)
	{
		if (result < 0 || result > 255)
		{
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.range.exceeds", new String[]{"SGIPReportRespMessageError:", "result", "from 0 to 255", String.valueOf(result)}));
		}

		if (reserve != null && reserve.length > 8)
		{
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.exceeds", new String[]{"SGIPReportRespMessageError:", "reserve", "8", String.valueOf(reserve.length)}));
		}

		// 20 + 1 + 8 = 29. A reserve shorter than 8 bytes leaves the remaining bytes zero, and the
		// sequence id bytes stay zero until setSequenceId is called.
		message_Length = SGIPMessage.MESSAGE_HEADER_LENGTH + 9; // Extra 9 bytes (1 for result and 8 for reserve)
		buf = new byte[message_Length];
		ByteTools.int2byte(message_Length, buf, 0);
		
		commandID = (int) REPORT_RESP_COMMAND_ID;
		ByteTools.int2byte(commandID, buf, 4);

		this.result = result;
		buf[SGIPMessage.MESSAGE_HEADER_LENGTH] = (byte) this.result;

		this.reserve = reserve;
		
		if(null != this.reserve)
        	System.arraycopy(reserve, 0, buf, MESSAGE_HEADER_LENGTH+1, reserve.length);
	}

	/**
	 * Creates a <code>SGIPReportRespMessage</code> instance.
	 * 
	 * @param buf
	 *            a <code>byte</code> value
	 */
	public SGIPReportRespMessage(byte[] buf)
	{
		this.buf = buf;
		// Both the array length and the length word at offset 0 must be at least 29; the command
		// id is read but not compared.
		if (buf.length < SGIPMessage.MESSAGE_HEADER_LENGTH + 9)
		{
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.minimum", new String[]{"SGIPReportRespMessageError:", "buffer", "29", String.valueOf(buf.length)}));
		}
		message_Length = ByteTools.byte2int(buf);
		setParameter("message_length", message_Length);

		if (message_Length < SGIPMessage.MESSAGE_HEADER_LENGTH + 9)
		{
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.minimum", new String[]{"SGIPReportRespMessageError:", "buffer", "29", String.valueOf(buf.length)}));
		}

		commandID = ByteTools.byte2int(buf, 4);
		setParameter("COMMAND_ID", commandID);

		int pos = SGIPMessage.MESSAGE_HEADER_LENGTH;

		this.result = buf[pos] & 0xFF;
		setParameter(RESULT, this.result);
		pos++;

		// The reserve takes every byte from offset 21 to the end of the array, so a 29-byte buffer
		// gives 8 bytes and a 33-byte buffer gives 12.
		this.reserve = new byte[buf.length - pos];
		setParameter(RESERVE, this.reserve);
		System.arraycopy(buf, pos, this.reserve, 0, this.reserve.length);

		System.arraycopy(buf, 8, sequence_Id, 0, 12);
		setParameter("SEQUENCE_ID", sequence_Id);
	}

	private String str = null;

	public String toString() {
		if(str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append("REPORT_RESP_MESSAGE_BODY:{");
			out.append(lineSeparator);

			out.append(" Result:");
			out.append(this.result);
			out.append(lineSeparator);

			out.append(" reserve:");
			out.append(ByteTools.byte2string(reserve));
			out.append('}');
			str = out.toString();
		}
		return str;
	}
	
	public byte[] getReserve() {
		return reserve;
	}

	public int getResult() {
		return result;
	}

	/**
	 * Turns a generic message into a report response by reading RESULT, with 0 passed as the
	 * fallback, and RESERVE, which must hold a byte[] or the cast throws ClassCastException.
	 * Out-of-range values make the constructor throw IllegalArgumentException.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		int l_result = message.getParameter(RESULT, 0);
		byte[] l_reserve = (byte[]) message.getParameter(RESERVE);

		SGIPMessage sgipMessage = new SGIPReportRespMessage(l_result, l_reserve);		
		return sgipMessage;
	}
}
