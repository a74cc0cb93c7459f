/*
 * Parses the reply to a user authentication request. The array must be at least 52 bytes and carry
 * the expected command ID; then the sequence ID is read at offset 8, an int result code at 12 and
 * a 36-byte user id at 16. If either check fails the constructor throws before storing the array.
 * The parsed values are final, and toString caches its text after the first call.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPUserAuthenticateRspMessage extends SMAP13Message {
	public static final int MESSAGE_BODY_LENGTH = 40;

	
	private final int resultCode;

	
	private final String userId;

	public SMAPUserAuthenticateRspMessage(byte[] buf) {

		this.totalLength = buf.length;

		// 12 + 40 = 52 bytes are needed, because the user id read below runs to offset 51.
		if (this.totalLength < 12 + MESSAGE_BODY_LENGTH) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum",
					new String[] { protocolName + "UserAuthenticateRspMessageError:",
							"buffer",
							String.valueOf(12
									+ MESSAGE_BODY_LENGTH),
							String.valueOf(this.totalLength) }));
		}
		this.commandID = ByteTools.byte2int(buf, 4);
		if(this.commandID != -2130706428){
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check",
					new String[] { protocolName + "UserAuthenticateRspMessageError:",
							"commandID", Integer.toHexString(-2130706428), String.valueOf(this.commandID) }));
		}
		
		this.buf = buf;

		// seq Id
		this.sequenceID = ByteTools.byte2int(this.buf,
				8);

		int position = 12;

	
		this.resultCode = ByteTools.byte2int(this.buf, position);
		position += 4;

		// Decodes offsets 16 to 51 with the platform default charset. trim strips leading and
		// trailing characters up to space, which includes the zero padding, so an all-zero field
		// yields an empty string.
		this.userId = new String(this.buf, position, 36).trim();
	}


	public int getResultCode() {
		return resultCode;
	}

	public String getUserId() {
		return userId;
	}

	protected String getProtocolName() {
		return "SMAP";
	}

	/**
	 * Filled on the first toString call and reused after.
	 */
	private String str = null;

	public String toString() {

		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(
					128);
			out.append(super.toString());
			out.append("SMAP_UserAuthenticateRsp_BODY:{");
			out.append(lineSeparator);
			out.append(" resultCode:");
			out.append(resultCode);
			out.append(lineSeparator);
			out.append(" userId:");
			out.append(userId);
			out.append('}');
			str = out.toString();
		}
		return str;
	}

}
