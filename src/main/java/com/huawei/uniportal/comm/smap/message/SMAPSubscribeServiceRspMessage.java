/*
 * Parses a received SMAP subscribe-service response from a raw byte buffer into a result code and
 * three text fields. The constructor checks the buffer length and command ID, then reads the
 * header and body at fixed offsets. The getters and toString only read the final fields it sets.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPSubscribeServiceRspMessage extends SMAP13Message {
	// message body length
	public static final int MESSAGE_BODY_LENGTH = 67;
	
	private final int resultCode;
	private final String msisdn;
	private final String spId;
	private final String productId;
	
	/**
	 * Keeps the given array as buf without copying it. At least 79 bytes are required. Longer
	 * buffers are accepted, and any bytes after offset 78 are ignored.
	 */
	public SMAPSubscribeServiceRspMessage(byte[] buf) {
		totalLength = buf.length;
		// body plus the 12-byte message header
		if (totalLength < MESSAGE_BODY_LENGTH + 12)
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum" , new String[]{
					protocolName + "SubscribeServiceRspMessage:", "buffer", String.valueOf(MESSAGE_BODY_LENGTH + 12), String.valueOf(totalLength)}));
		
		// The command ID sits at header offset 4. Any value other than the expected one is
		// rejected before the buffer is stored or any other field is read.
		commandID = ByteTools.byte2int(buf, 4);
		if (commandID != -2130706424)
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check" , new String[]{
					protocolName + "SubscribeServiceRspMessage:", "commandID", Integer.toHexString(-2130706424), String.valueOf(commandID)}));
		
		this.buf = buf;
		// The sequence ID sits at header offset 8.
		sequenceID = ByteTools.byte2int(this.buf, 8);
		
		int pos = 12;
		resultCode = ByteTools.byte2int(this.buf, pos);
		pos += 4;
		// Each text field fills a fixed 21-byte slot decoded with the platform default charset,
		// and trim strips trailing zero or space padding. The slots are resultCode 12..15, msisdn
		// 16..36, spId 37..57 and productId 58..78, so the body ends at index 78.
		msisdn = new String(this.buf, pos, 21).trim();
		pos += 21;
		spId = new String(this.buf,pos, 21).trim();
		pos += 21;
		productId = new String(this.buf, pos, 21).trim();
		pos += 21;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMSISDN() {
		return msisdn;
	}

	public String getSpId() {
		return spId;
	}

	public String getProductId() {
		return productId;
	}

	@Override
	protected String getProtocolName() {
		return "SMAP";
	}

	/**
	 * Built on the first call and reused afterwards, since every field it prints is final.
	 */
	private String str = null;
	@Override
	public String toString() {
		if (null == str) {
			String lineSeparator = System.getProperty("line.separator");
			final StringBuffer out = new StringBuffer(128);		
			out.append(super.toString())
			.append("SMAP_SubscribeServiceRsp_BODY:{").append(lineSeparator)
			.append(" resultCode:").append(resultCode).append(lineSeparator)
			.append(" msisdn:").append(msisdn).append(lineSeparator)
			.append(" spId:").append(spId).append(lineSeparator)
			.append(" productId:").append(productId)
			.append('}');
			str = out.toString();
		}
		return str;
	}
}
