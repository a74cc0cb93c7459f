/*
 * Parses and builds the fixed 29-byte response: a 20-byte header followed by a one-byte result at
 * offset 20 and 8 reserved bytes at offsets 21 to 28. The buffer constructor checks length and
 * command ID, then publishes the content through setParameter. The result constructor validates
 * its inputs and encodes them into a new zero-filled buffer. toString caches its text after the
 * first call.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SGIPSubmitRespMessage extends SGIPMessage {

	private static final int MESSAGE_BODY_LENGTH = 9;

	private int result = 0;

	private final byte[] reserve;

	/**
	 * 
	 * Initialize SGIPSubmitRespMessage instance
	 * 
	 * @param buf
	 *            byte[]
	 */
	public SGIPSubmitRespMessage(byte[] buf) {
		message_Length = 29;
		// The length must match exactly, so both 28-byte and 30-byte buffers are rejected.
		if (buf.length != message_Length) {
			throw new IllegalArgumentException(exceptionResource.get(
					"buffer.length", new String[] { "SGIPSubmitRespMessageError:", "buffer",
									String.valueOf(message_Length),
									String.valueOf(buf.length) }));
		}

		commandID = ByteTools.byte2int(buf, 4);
		setParameter("COMMAND_ID", commandID);

		// A buffer carrying any other command ID in bytes 4 to 7 is rejected before it is stored.
		if (commandID != -2147483645) {
			throw new IllegalArgumentException(
					exceptionResource
							.get("commandid.field.value.check",
									new String[] {
											"SGIPSubmitRespMessageError:",
											"commandID",
											Integer
													.toHexString(-2147483645),
											String.valueOf(commandID) }));
		}
		this.buf = buf;
		// Header bytes 8 to 19 are copied into the inherited sequence_Id.
		System.arraycopy(this.buf, 8, sequence_Id, 0, 12);
		// Masking with 0xFF makes result 0 to 255. For example, the byte -1 becomes 255.
		result = this.buf[20] & 0xFF;
		setParameter("msg_Content", buf);
		setParameter("SEQUENCE_ID",
				sequence_Id);
		reserve = new byte[8];
		System.arraycopy(this.buf, 21, reserve, 0, 8);
		setParameter("reserve", reserve);
	}

	/**
	 * constructor by result parameter
	 * 
	 * @param result
	 *            int
	 * @param reserve
	 *            byte[]
	 */
	public SGIPSubmitRespMessage(int result, byte[] reserve) {
		// The range matches the single byte that holds the result.
		if (result >= 0 && result <= 255) {
			this.result = result;
		} else {
			throw new IllegalArgumentException(
					exceptionResource
							.get("int.field.range.exceeds", new String[] {
									"SGIPSubmitRespMessage:", "Result",
									"from 0 to 255", String.valueOf(result) }));
		}
		if (reserve != null && reserve.length > 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitRespMessage:", "Reserve", "8",
							String.valueOf(reserve.length) }));
		}
		this.reserve = reserve;
		message_Length = 29;
		buf = new byte[message_Length];
		ByteTools.int2byte(message_Length, buf, 0);
		// This is the same command ID the parsing constructor requires, so a buffer built here
		// passes that check.
		commandID = -2147483645;
		ByteTools.int2byte(commandID, buf, 4);
		int pos = 20;
		// result goes to offset 20 and reserve is written from 21. A short or null reserve leaves
		// zeros, and bytes 8 to 19 stay zero.
		buf[pos++] = (byte) result;
		if (null != reserve) {
			System.arraycopy(reserve, 0, buf, pos, reserve.length);
		}
		pos += 8;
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
			final String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append(super.toString());
			out.append("SUBMIT_RESP_MESSAGE_BODY:{");
			out.append(lineSeparator);
			out.append(" Result:");
			out.append(result);
			out.append(lineSeparator);
			out.append(" Reserve:");
			out.append(ByteTools.byte2string(reserve));
			out.append(lineSeparator);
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
