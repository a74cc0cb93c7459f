/*
 * Parses a user authentication response from a raw buffer through the inherited parser and reports
 * its protocol name as SMAP13.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPUserAuthenticateRspMessage;

public class SMAP13UserAuthenticateRspMessage extends SMAPUserAuthenticateRspMessage {
    public SMAP13UserAuthenticateRspMessage(byte[] buf) {
        super(buf);
    }

    protected String getProtocolName() {
        return "SMAP13";
    }
}
