package com.huawei.uniportal.comm.smap.message;

/**
 * The Class SMAPChangeRefreshRspMessage.
 * <p>
 * 
 */
public class SMAPChangeRefreshRspMessage extends SMAPChargeRefreshRspMessage {

    /**
     * Constructor.
     * 
     * @param buffer
     *            the buffer
     */
    public SMAPChangeRefreshRspMessage(byte[] buffer) {
        // This parses exactly as the charge-refresh response does.
        super(buffer);
    }
}
