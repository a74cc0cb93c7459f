/*
 * Builds or parses the fixed 16-byte reply to an unbind request: a 12-byte header with total
 * length at offset 0, command ID at 4 and sequence ID at 8, then one int result at 12. The int
 * constructor fills a fresh zeroed buffer and leaves the sequence ID bytes zero, while the byte[]
 * constructor checks the length and command ID before reading any field.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPUNBindRspMessage extends SMAP13Message {
	public static final int MESSAGE_BODY_LENGTH = 4;

	/**
	 * Starts at -1, but both constructors overwrite it.
	 */
	private int result = -1;

	public SMAPUNBindRspMessage(int result) {
		this.totalLength = 12 + MESSAGE_BODY_LENGTH;

		this.buf = new byte[this.totalLength];

		ByteTools.int2byte(this.totalLength, this.buf, 0);

		// command ID
		this.commandID = -2130706430;
		ByteTools.int2byte(this.commandID, this.buf,
				4);

		// UNBindRsp body
		this.result = result;
		ByteTools.int2byte(this.result, this.buf,
				12);

	}

	public SMAPUNBindRspMessage(byte[] buf) {

		this.totalLength = buf.length;

		// 16 is the 12-byte header plus the four-byte body, so a shorter array is rejected before
		// any field is read.
		if (this.totalLength < 16) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum",
					new String[] { protocolName + "UNBindRspMessageError:",
							"buffer", String.valueOf(16),
							String.valueOf(this.totalLength) }));
		}
		this.commandID = ByteTools.byte2int(buf, 4);
		if(this.commandID != -2130706430){
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check",
					new String[] { protocolName + "UNBindRspMessageError:",
							"commandID", Integer.toHexString(-2130706430), String.valueOf(this.commandID) }));
		}
				
		// Keeps the caller's own array, not a copy, and only after both checks pass.
		this.buf = buf; 
		// seq Id
		this.sequenceID = ByteTools.byte2int(this.buf,
				8);
		
		this.result = ByteTools.byte2int(this.buf, 12);
		

	}

	

	public int getResult() {
		return result;
	}

	protected String getProtocolName() {
		return "SMAP";
	}

	private String str = null;

	public String toString() {

		// Built once and cached, so state changed after the first call never shows in the text.
		if (str == null) {
			StringBuffer out = new StringBuffer(
					128);
			out.append(super.toString());
			out.append("SMAP_UNBINDRSP_BODY:{");
			out.append(" result:");
			out.append(result);
			out.append('}');
			str = out.toString();
		}
		return str;
	}

}
