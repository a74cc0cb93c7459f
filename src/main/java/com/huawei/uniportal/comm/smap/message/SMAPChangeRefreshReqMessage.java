package com.huawei.uniportal.comm.smap.message;

/**
 * The Class SMAPChangeRefreshReqMessage.
 * <p>
 * 
 */
public class SMAPChangeRefreshReqMessage extends SMAPChargeRefreshReqMessage {

    /**
     * Constructor.
     * 
     * @param tableName
     *            the table name
     */
    public SMAPChangeRefreshReqMessage(byte[] tableName) {
        // This only reuses the charge-refresh request; its encoding is whatever the parent class
        // builds.
        super(tableName);
    }
}
