/*
 * An unbind response, built from a result code or from a received byte buffer, that reports "ISMP"
 * as its protocol name and leaves everything else to the SMAP parent.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPUNBindRspMessage;

/**
 * Unbind Rsponse message of ISMP protocol.
 */
public class ISMPUNBindRspMessage extends SMAPUNBindRspMessage {
    private static final String PROTOCOL_NAME = "ISMP";

    public ISMPUNBindRspMessage(int result) {
        super(result);
    }

    public ISMPUNBindRspMessage(byte[] buf) {
        super(buf);
    }

    @Override
    protected String getProtocolName() {
        return PROTOCOL_NAME;
    }

}
