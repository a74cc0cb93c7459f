package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * Fixed 29-byte response: a 20-byte header plus a 1-byte result and 8 reserved bytes.
 */
public class SGIPSMACCRespMessage extends SGIPMessage {
	/**
	 * Value of the result represents the report of status. Value 0 means a
	 * successful have processed. 1~255 means an implementation-defined Error
	 * status code.
	 */
	private int result = 0;

	/**
	 * Reserved bytes
	 */
	private final byte[] reserve;

	/**
	 * 
	 * Initialize SGIPSMACCRespMessage instance
	 * 
	 * @param buf
	 *            byte[]
	 */
	public SGIPSMACCRespMessage(byte[] buf) {
		// Set message length;
		message_Length = 29;
		// Only an exact length of 29 is accepted; both shorter and longer buffers are rejected.
		if (buf.length != message_Length) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSMACCRespMessageError:", "buffer",
							String.valueOf(buf.length),
							String.valueOf(message_Length) }));
		}

		// Set commandID;
		commandID = ByteTools.byte2int(buf, 4);
		setParameter("COMMAND_ID", commandID);

		// Rejects any buffer whose command ID does not match this response type, so one sent to
		// the wrong parser fails here.
		if (commandID != -2147475456) {
			throw new IllegalArgumentException(
					exceptionResource.get("commandid.field.value.check",
							new String[] { "SGIPSMACCRespMessageError:",
									"commandID",
									Integer
											.toHexString(-2147475456),
									String.valueOf(commandID) }));
		}

		this.buf = buf;
		// Set Sequence_Id
		System.arraycopy(this.buf, 8, sequence_Id, 0, 12);
		setParameter("msg_Content", buf);
		setParameter("SEQUENCE_ID",
				sequence_Id);

		// Set result;
		result = this.buf[20] & 0xFF;
		setParameter("RESULT", result);

		// Set Reserve
		reserve = new byte[8];
		System.arraycopy(this.buf, 21, reserve, 0, 8);
		setParameter("reserve", reserve);
	}

	/**
	 * cached result of toString
	 */
	private String str = null;

	/**
	 * output message content
	 * 
	 * @return String formatted string
	 */
	public String toString() {
		if (str == null) {
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append("SMACC_RESP_MESSAGE_BODY:{");
			out.append(" Result:");
			out.append(result);
			out.append('}');
			str = out.toString();
		}
		return str;
	}

	public int getResult() {
		return result;
	}

	public byte[] getReserve() {
		return reserve;
	}
}
