/*
 * Decodes an ISMP price-authorization confirmation response from raw bytes. Any bytes left after
 * the SMAP mandatory fields are handed over as the optional body.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceCfmRspMessage;

public class ISMPAuthPriceCfmRspMessage extends SMAPAuthPriceCfmRspMessage {
	public ISMPAuthPriceCfmRspMessage(byte[] buf) {
		super(buf);
		int pos = bufferPosition;
		// Bytes between bufferPosition and totalLength are copied into a new array; if nothing
		// remains, setOptionalBody is not called.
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
		// The optional parameters are printed through getOPT_PARAMS, and the output is closed with
		// " }".
		outStr.append("Optional_Parameters:");
		outStr.append(getOPT_PARAMS().toString());
		outStr.append(" }");
		return outStr.toString();
	}

	protected String getProtocolName() {
		return "ISMP";
	}
}
