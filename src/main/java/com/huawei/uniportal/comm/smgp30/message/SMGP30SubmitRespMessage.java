/*
 * Submit response for SMGP 3.0. Both constructors pass straight to the SMGP 2.0 response class,
 * and the only change is the protocol name "SMGP30".
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPSubmitRespMessage;

public class SMGP30SubmitRespMessage extends SMGPSubmitRespMessage {
    
    public SMGP30SubmitRespMessage(byte[] buf) {
        super(buf);
    }
    
    public SMGP30SubmitRespMessage(byte[] msgID, int status) {
        super(msgID, status);
    }
    
    protected String getProtocolName() {
        return "SMGP30";
    }
    
}
