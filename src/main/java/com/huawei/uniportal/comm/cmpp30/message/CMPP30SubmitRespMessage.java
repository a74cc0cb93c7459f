/*
 * Decodes a CMPP30 submit response as a 24-byte message with a 4-byte result.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.cmpp.message.CMPPSubmitRespMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class CMPP30SubmitRespMessage extends CMPPSubmitRespMessage {
	public CMPP30SubmitRespMessage(byte[] buf) {
		super(buf);
	}
	
	protected int getTotalLength() {
        return 24;
    }
	
	 protected int setResult(int pos)
	    {
	        // Reads the result at absolute offset 20 and ignores pos; returning 4 reports the
	        // field width.
	        result = ByteTools.byte2int(buf, 20);
	        return 4;

	    }
	

	
}
