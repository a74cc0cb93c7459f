package com.huawei.uniportal.comm.mm7.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Heartbeat sent to the relay as a fixed 12-byte frame.
 */
public class MM7HeartBeatToRelay extends MM7Message{
private static final Log m_Log = LogFactory.getLog("UniPortalCOMM");
    
    /**
     * Constructor
     */
    public MM7HeartBeatToRelay()
    {
        setMessageType((byte) -2);
    }
    
    
    /**
     * get length of need buff
     * @return int Length of need buff
     */
    public int getMsgNeedBufSize()
    {
        // Three 4-byte ints: length, type, connection ID, giving 4 + 4 + 4 = 12.
        int len = 4 + 4 + 4;
        
        return len;
    }

    /**
     * get binary data of message
     * @return byte[] The binary data of message
     */
    public byte[] toBytes()
    {
        ByteArrayOutputStream Buff = new ByteArrayOutputStream();
        int msgLen = getMsgNeedBufSize();
        try
        {
            Buff.write(ByteTools.int2byte(msgLen));
            // Masking with 0xff writes type -2 as 254, not as a negative int.
            Buff.write(ByteTools.int2byte(getMessageType() & 0xff));
            Buff.write(ByteTools.int2byte(getConnection())); 
        }
        catch (IOException ex)
        {
            m_Log.error(logResource.get("stream.close.fail") + ex.getMessage(), ex);
        }
        finally{
            try {
            	if(null != Buff){
                    Buff.close();
            	}
            } catch (IOException ioe) {
                m_Log.error(logResource.get("stream.close.fail") + ioe.getMessage(), ioe);
            }
        }
        
        // toByteArray still works after close, because closing a ByteArrayOutputStream has no
        // effect.
        return Buff.toByteArray();
    }
	
	
	
	/**
     * check integrality
     * @return null, the message is complete
     */
    public String checkIntegrality()
    {
        return null;
    }
	
}
