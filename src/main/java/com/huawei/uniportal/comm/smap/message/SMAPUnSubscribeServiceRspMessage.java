/*
 * Parses the reply to an unsubscribe-service request from received bytes. It checks that the array
 * is at least 16 bytes and carries the expected command ID, then reads the sequence ID from offset
 * 8 and an int result code from offset 12. toString adds the header text from the superclass
 * before the body.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPUnSubscribeServiceRspMessage extends SMAP13Message {
	public static final int MESSAGE_BODY_LENGTH = 4;

	private final int resultCode;

	public SMAPUnSubscribeServiceRspMessage(byte[] buf) {

		this.totalLength = buf.length;

		// 16 is the 12-byte header plus the four-byte result code. Bytes past offset 15 are
		// accepted and ignored.
		if (this.totalLength < 16) {
			throw new IllegalArgumentException(
					exceptionResource.get(
							"byte.field.length.minimum",
							new String[] {
									protocolName + "UnSubscribeServiceRspMessageError:",
									"buffer", String.valueOf(16),
									String.valueOf(this.totalLength) }));
		}
		this.commandID = ByteTools.byte2int(buf, 4);
		if(this.commandID != -2130706423){
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check",
					new String[] { protocolName + "UnSubscribeServiceRspMessageError:",
							"commandID", Integer.toHexString(-2130706423), String.valueOf(this.commandID) }));
		}
		
		// Stored only after both checks pass, as the caller's own array rather than a copy.
		this.buf = buf;

		// seq Id
		this.sequenceID = ByteTools.byte2int(this.buf,
				8);

		int position = 12;

		

		this.resultCode = ByteTools.byte2int(this.buf, position);
		position += 4;

		

	}

	public int getResultCode() {
		return resultCode;
	}

	

	protected String getProtocolName() {
		return "SMAP";
	}

	private String str = null;

	/**
	 * Cached on the first call, so later changes to inherited header state are not shown.
	 */
	public String toString() {

		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(
					128);
			out.append(super.toString());
			out.append("SMAP_UnsubscribeServiceRsp_BODY:{");
			out.append(lineSeparator);
			out.append(" resultCode:");
			out.append(resultCode);

			out.append('}');
			str = out.toString();
		}
		return str;
	}

}
