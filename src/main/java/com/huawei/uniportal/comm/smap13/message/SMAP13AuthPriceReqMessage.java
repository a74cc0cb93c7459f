/*
 * Builds an auth-price request through SMAPAuthPriceReqMessage and then extends the finished
 * buffer by one 4-byte cnfmInterval value at its end. Because the superclass has already written
 * the message length, the constructor grows buf, updates totalLength and rewrites the length in
 * the first four bytes. toString adds the interval to the superclass text and is rebuilt on every
 * call.
 */
package com.huawei.uniportal.comm.smap13.message;

import com.huawei.uniportal.comm.smap.message.SMAPAuthPriceReqMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAP13AuthPriceReqMessage extends SMAPAuthPriceReqMessage
{
    private int cnfmInterval = 0;
    
    public SMAP13AuthPriceReqMessage(int srcDeviceType,
                          String srcDeviceId,
                          int destDeviceType,
                          String destDeviceId,
                          String msgId,
                          int OAType,
                          String OAOperaterID,
                          String OA,
                          int DAType,
                          String DAOperaterID,
                          String DA,
                          int FAType,
                          String FAOperatorID,
                          String FA,
                          int serviceIdType,
                          String spId_AccessNo,
                          String serviceId_FeatureStr,
                          int serviceType,
                          String startTime,
                          int duartion,
                          int volume,
                          int times,
                          int orderNum,
                          int resentTimes,
                          String ptMediaType,
                          String clientIP,
                          String URL,
                          int cnfmInterval)
    {
        super(  srcDeviceType,
                srcDeviceId,
                destDeviceType,
                destDeviceId,
                msgId,
                OAType,
                OAOperaterID,
                OA,
                DAType,
                DAOperaterID,
                DA,
                FAType,
                FAOperatorID,
                FA,
                serviceIdType,
                spId_AccessNo,
                serviceId_FeatureStr,
                serviceType,
                startTime,
                duartion,
                volume,
                times,
                orderNum,
                resentTimes,
                ptMediaType,
                clientIP,
                URL);
 
        this.cnfmInterval = cnfmInterval;
        
        // If the superclass produced a 200-byte buffer, temp is 204 bytes: bytes 0 to 199 are
        // copied unchanged and the interval is written at offsets 200 to 203.
        byte[] temp = new byte[buf.length + 4];
        
        System.arraycopy(buf, 0, temp, 0, buf.length);
        
        ByteTools.int2byte(this.cnfmInterval,temp,buf.length);
        
        buf = new byte[temp.length];
        
        // totalLength must track the grown array so that it stays equal to buf.length.
        totalLength = temp.length;
        
        System.arraycopy(temp, 0, buf, 0, temp.length);
        
        // The length field at offset 0 was written by the superclass for the shorter buffer;
        // rewriting it here makes it read 204 in the example instead of 200.
        ByteTools.int2byte(totalLength, buf, 0);
        
        
    }
    
    /**
     * Unlike the cached response classes, each call rebuilds this text and calls super.toString
     * again.
     */
    public String toString()
    {
        StringBuffer outStr = new StringBuffer(64);
        String lineSeparator = System.getProperty("line.separator");

        outStr.append(super.toString());
        outStr.append(lineSeparator);
        
        outStr.append("cnfmInterval: ");
        outStr.append(this.cnfmInterval);
        outStr.append(" }");

        return outStr.toString();
    }

    public int getcnfmInterval()
    {
        return this.cnfmInterval;
    }
    
    protected String getProtocolName()
    {
        return "SMAP13";
    }

}
