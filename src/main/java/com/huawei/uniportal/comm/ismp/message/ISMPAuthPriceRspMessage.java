/*
 * Decodes an ISMP price-authorization response from raw bytes. The SMAP superclass parses the
 * mandatory fields, and whatever follows is kept as the optional body.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceRspMessage;

public class ISMPAuthPriceRspMessage extends SMAPAuthPriceRspMessage {
	public ISMPAuthPriceRspMessage(byte[] buf) {
		super(buf);
		int pos = bufferPosition;
		// Only bytes between bufferPosition and totalLength are copied; with none left,
		// setOptionalBody is skipped.
		if (totalLength - pos > 0) {
			byte[] optional_parameters = new byte[totalLength - pos];
			System.arraycopy(this.buf, pos, optional_parameters, 0,
					optional_parameters.length);
			pos += optional_parameters.length;
			setOptionalBody(optional_parameters);
		}
	}

	public String toString() {
		StringBuffer outStr = new StringBuffer(256);
		String lineSeparator = System.getProperty("line.separator");
		outStr.append(super.toString());
		outStr.append(lineSeparator);
		// The optional parameters come from getOPT_PARAMS and are printed after the superclass
		// text, closed with " }".
		outStr.append("Optional_Parameters:");
		outStr.append(getOPT_PARAMS().toString());
		outStr.append(" }");
		return outStr.toString();
	}

	protected String getProtocolName() {
		return "ISMP";
	}
}
