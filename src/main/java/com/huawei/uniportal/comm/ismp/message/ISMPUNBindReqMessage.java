/*
 * An unbind request that is the SMAP unbind request in every respect except the protocol name it
 * reports, which is "ISMP"; the constructors and toString only pass through to the parent.
 */
package com.huawei.uniportal.comm.ismp.message;

import com.huawei.uniportal.comm.smap.message.SMAPUNBindReqMessage;

public class ISMPUNBindReqMessage extends SMAPUNBindReqMessage {

    private static final String PROTOCOL_NAME = "ISMP";

    public ISMPUNBindReqMessage() {
        super();
    }

    public ISMPUNBindReqMessage(byte[] buf) {
        super(buf);
    }

    public String toString() {
        return super.toString();
    }

    @Override
    protected String getProtocolName() {
        return PROTOCOL_NAME;
    }

}
