/*
 * Parses a received switch-begin message from a byte buffer into fields that the getters return
 * unchanged. The constructor checks the total length and the command ID, keeps the buffer and
 * reads the header fields. It then walks the body at fixed offsets and takes everything after the
 * code scheme byte as content. getMessageContentString decodes that content according to the code
 * scheme, and toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.ussd10.message;

import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

public class USSD10SwitchBeginMessage extends USSDMessage {

	private String errorMsg = "USSD10SwitchBeginMessageError:";

	private int ussdVersion;

	private int ussdOpType;

	private String msIsdn;

	private String origServiceCodde;

	private String destServiceCode;

	private int codeScheme;

	private byte[] ussdContent;

	public USSD10SwitchBeginMessage(byte buf[]) {

		commandLength = buf.length;

		// The fixed part is 20 + 1 + 1 + 3 × 21 + 1 = 86 bytes, which leaves no content; the
		// 246-byte maximum allows 160 content bytes.
		if (commandLength < 86 || commandLength > 246) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] { errorMsg,
							"buffer length", "from 86 to 246",
							String.valueOf(commandLength) }));
		}

		commandID = ByteTools.byte2int(buf, 4);
		if (commandID != 0x00000077) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.value.check", new String[] { errorMsg,
							"commandID", String.valueOf(0x00000077),
							String.valueOf(commandID) }));
		}
		this.buf = buf;

		commandStatus = ByteTools.byte2int(buf, 8);
		
		senderCB = ByteTools.byte2int(buf, 12);
		receiverCB = ByteTools.byte2int(buf, 16);

		int pos = 20;
		// Masking with 0xff reads each single byte as 0 to 255 rather than as a negative number.
		ussdVersion = buf[pos] & 0xff;

		pos++;
		ussdOpType = buf[pos] & 0xff;

		pos++;
		// Each number and service code occupies a fixed 21-byte slot, so the next offset does not
		// depend on the length of the text read.
		msIsdn = ByteTools.byte2cOctetString(buf, pos);

		pos += 21;
		origServiceCodde = ByteTools.byte2cOctetString(buf, pos);

		pos += 21;
		destServiceCode = ByteTools.byte2cOctetString(buf, pos);

		pos += 21;
		codeScheme = buf[pos] & 0xff;

		pos += 1;
		// The content is the rest of the buffer from offset 86: a 100-byte buffer gives 14 content
		// bytes, and the minimum length gives an empty array.
		int ussdContentLength = commandLength - pos;
		ussdContent = new byte[ussdContentLength];
		System.arraycopy(buf, pos, ussdContent, 0, ussdContentLength);
	}

	public int getUssdVersion() {
		return ussdVersion;
	}

	public int getUssdOpType() {
		return ussdOpType;
	}

	public String getMsIsdn() {
		return msIsdn;
	}

	public String getOriginatorServiceCode() {
		return origServiceCodde;
	}

	public String getDestinationServiceCode() {
		return destServiceCode;
	}

	public int getCodeScheme() {
		return codeScheme;
	}

	public byte[] getUssdContent() {
		return ussdContent;
	}

	/**
	 * Code scheme 0x11 decodes as GBK, 0x44 as US-ASCII and any other value with the platform
	 * default, which is also the fallback if a named charset is unsupported. The result is
	 * trimmed.
	 */
	public String getMessageContentString() {
		String ussdContentString = null;

		try {
			if (null != ussdContent) {
				if (codeScheme == 0x11) {
					ussdContentString = new String(ussdContent, "GBK");
				} else if (codeScheme == 0x44) {
					ussdContentString = new String(ussdContent, "US-ASCII");
				} else {
					ussdContentString = new String(ussdContent);
				}
			}
		} catch (UnsupportedEncodingException e) {
			ussdContentString = new String(ussdContent);
		}

		if (null != ussdContentString) {
			return ussdContentString.trim();
		} else {
			return ussdContentString;
		}
	}

	private String str = null;

	/**
	 * The text is built once and cached, and uses a fixed USSD10 label instead of
	 * getProtocolName().
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(256);
			String lineSeparator = System.getProperty("line.separator");
			outStr.append(super.toString());
			outStr.append("USSD10_SWITCH_BEGIN_MESSAGE_BODY:{");
			outStr.append(lineSeparator);
			outStr.append("ussdVersion: ");
			outStr.append(ussdVersion);
			outStr.append(lineSeparator);
			outStr.append("ussdOpType: ");
			outStr.append(ussdOpType);
			outStr.append(lineSeparator);
			outStr.append("msIsdn: ");
			outStr.append(msIsdn);
			outStr.append(lineSeparator);
			outStr.append("origServiceCode: ");
			outStr.append(origServiceCodde);
			outStr.append(lineSeparator);
			outStr.append("destServiceCode: ");
			outStr.append(destServiceCode);
			outStr.append(lineSeparator);
			outStr.append("codeScheme: ");
			outStr.append(codeScheme);
			outStr.append(lineSeparator);
			outStr.append("ussdContent: ");
			outStr.append(getMessageContentString());
			outStr.append(" }");

			str = outStr.toString();
		}
		return str;
	}
}
