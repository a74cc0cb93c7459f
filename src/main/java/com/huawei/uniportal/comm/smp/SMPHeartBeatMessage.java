/*
 * Heartbeat message for SMP. The no-argument constructor fills buf with the heartbeat bytes from
 * MMLDeviceConnection, while the byte-array constructor wraps a received buffer. Its transaction
 * ID is always 0, and its command and message IDs are always 1.
 */
package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.deviceservice.mml.MMLDeviceConnection;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMP client heart beat message process class
 */
public class SMPHeartBeatMessage extends SMPMessageHead {
    
    /**
     * constructor
     */
    public SMPHeartBeatMessage() {
        // A buffer is allocated only when none is set; an existing one must be at least as long as
        // HEARTBEAT, or the copy throws.
        if (null == buf) {
            buf = new byte[MMLDeviceConnection.HEARTBEAT.length];
        }
        
        System.arraycopy(MMLDeviceConnection.HEARTBEAT, 0,
                buf,
                0,
                MMLDeviceConnection.HEARTBEAT.length);
    }
    
    /**
     * constructor
     * @param buf
     *          buf
     */
    public SMPHeartBeatMessage(byte[] buf) {
        // The received buffer is kept as is, with no length or content check.
        this.buf = buf;
        messageType = 256;
    }
    
    private String string = null;
    
    /**
     * overrides toString()
     */
    public String toString() {
        // The text is built once and cached, so later changes to buf do not show.
        if (null == string) {
            StringBuffer heartBeatStr = new StringBuffer(32);
            heartBeatStr.append("SMPHeartBeatMessage:{ ");
            heartBeatStr.append(ByteTools.byte2string(buf));
            heartBeatStr.append(" }");
            
            string = heartBeatStr.toString();
        }
        return string;
        
    }
    
    public int getTransactionID() {
        return 0;
    }
    
    public int getMessageID() {
        return getCommandID();
    }
    
    public int getCommandID() {
        return 1;
    }
    
}
