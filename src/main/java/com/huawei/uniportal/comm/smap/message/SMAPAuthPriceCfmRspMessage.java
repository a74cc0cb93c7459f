/*
 * Decodes the SMAP charging-authentication response from a received buffer. The constructor first
 * checks the minimum length and the expected command ID, then reads the sequence ID from the
 * 12-byte header. It then reads, at fixed offsets, a result code, a 20-byte message ID and ten
 * 4-byte charging integers. The offset just past the body is kept in bufferPosition. The getters
 * and the cached toString expose the parsed values.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP协议计费鉴权回执消息体定义。<br>
 */
public class SMAPAuthPriceCfmRspMessage extends SMAP13Message 
{
    /**
     * Message body length
     */
    public static final int MESSAGE_BODY_LENGTH = 64;

    /** 服务器处理结果 */
    private int resultCode = 0;
    
    /** 消息id */
    private String msgId = "";

    /** 收费方 */
    private int chargePartyType  = 0;

    /** 发起方用户类型 */
    private int oaUserType = 0;

    /** 发起方计费类型 */
    private int oaFeeType = 0;
    
    /** 发起方计费金额 */
    private int oaMoney = 0;
    
    /**目的方用户类型 */
    private int daUserType  = 0; 
    
    /**目的方计费类型 */
    private int daFeeType  = 0;
    
    /**目的方计费金额 */
    private int daMoney  = 0;
    
    /**服务发起方用户类型 */
    private int faUserType = 0;
    
    /**服务发起方计费类型 */
    private int faFeeType = 0;
    
    /**服务发起方计费金额 */
    private int faMoney = 0;

    /** Position in the buffer after the parsed body */
    protected int bufferPosition = 0;

    /**
     * Parses a response message from the received buffer.
     * 
     */
    public SMAPAuthPriceCfmRspMessage(byte[] buf)
    {
        // totalLength
        totalLength = buf.length;
        // 76 is the 12-byte header plus the 64-byte body. Longer buffers are accepted, and the
        // extra bytes are not parsed here.
        if (totalLength < 76)
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
                    protocolName + "AuthPriceCfmRspMessageError:", "buffer",
                    String.valueOf(76), String.valueOf(totalLength) }));
        }

        // commandID
        commandID = ByteTools.byte2int(buf, 4);
        // Any other command ID is rejected before the body is read, so a buffer of a different
        // packet type is not parsed as this one.
        if (commandID != 0x81000015)
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] {
                    protocolName + "AuthPriceCfmRspMessageError:", "commandID",
                    Integer.toHexString(0x81000015), String.valueOf(commandID) }));
        }

        // buffer
        this.buf = buf;

        // sequence ID
        sequenceID = ByteTools.byte2int(this.buf, 8);

        // 消息体
        int position = 12;

        // 服务器处理结果
        this.resultCode = ByteTools.byte2int(this.buf, position);
        // The message ID follows at offset 16. It is decoded with the platform default charset and
        // then trimmed, which strips the zero padding a shorter ID leaves in its slot; for example
        // "ABC" followed by 17 zero bytes becomes "ABC".
        position += 4;// 12 + 4 = 16

        // 消息id
        this.msgId = new String(this.buf, position, 20).trim();
        position += 20;//20  16 + 20 = 36
 
 
        // 收费方
        this.chargePartyType = ByteTools.byte2int(this.buf, position);
        // From offset 36 come ten 4-byte integers: charge party first, then user type, fee type
        // and money for the originator (40–51), the destination (52–63) and the service originator
        // (64–75).
        position += 4;//  36 + 4 = 40

        // 发起方用户类型 
        this.oaUserType = ByteTools.byte2int(this.buf, position);
        position += 4;// 44

        // 发起方计费类型
        this.oaFeeType = ByteTools.byte2int(this.buf, position);
        position += 4;// 48
 
        // 发起方计费金额
        this.oaMoney = ByteTools.byte2int(this.buf, position);
        position += 4;// 52

        // 目的方用户类型 
        this.daUserType = ByteTools.byte2int(this.buf, position);
        position += 4;//56

        // 目的方计费类型
        this.daFeeType = ByteTools.byte2int(this.buf, position);
        position += 4;// 60
 
        // 目的方计费金额
        this.daMoney = ByteTools.byte2int(this.buf, position);
        position += 4;//64
 
        // 服务发起方用户类型
        this.faUserType = ByteTools.byte2int(this.buf, position);
        position += 4;//68
  
        // 	服务发起方计费类型
        this.faFeeType = ByteTools.byte2int(this.buf, position);
        position += 4;// 72
   
        //服务发起方计费金额
        this.faMoney = ByteTools.byte2int(this.buf, position);
        position += 4;// 76
        
        // Stores 76, the offset just past the body. The field is protected, so subclasses can read
        // it.
        this.bufferPosition = position;
        
    }

    /**
     * Cached string representation of this message
     */
    private String str = null;

    /**
     * The first call builds the text and caches it in str; later calls return the same string.
     */
    public String toString()
    {
        if (str == null)
        {
            StringBuffer outStr = new StringBuffer(192);
            String lineSeparator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append(this.protocolName);
            outStr.append("_AUTHPRICECFMRSP_BODY:{ ");
            outStr.append(lineSeparator);
            outStr.append("resultCode: ");
            outStr.append(this.resultCode);
            outStr.append(lineSeparator);
            outStr.append("msgId: ");
            outStr.append(this.msgId);
            outStr.append(lineSeparator);
            outStr.append("chargePartyType: ");
            outStr.append(this.chargePartyType);
            outStr.append(lineSeparator);
            outStr.append("oaUserType: ");
            outStr.append(this.oaUserType);
            outStr.append(lineSeparator);
            outStr.append("oaFeeType: ");
            outStr.append(this.oaFeeType);
            outStr.append(lineSeparator);
            outStr.append("oaMoney: ");
            outStr.append(this.oaMoney);
            outStr.append(lineSeparator);
            outStr.append("daUserType: ");
            outStr.append(this.daUserType);
            outStr.append(lineSeparator);
            outStr.append("daFeeType: ");
            outStr.append(this.daFeeType);
            outStr.append(lineSeparator);
            outStr.append("daMoney: ");
            outStr.append(this.daMoney);
            outStr.append(lineSeparator);
            outStr.append("faUserType: ");
            outStr.append(this.faUserType);
            outStr.append(lineSeparator);
            outStr.append("faFeeType: ");
            outStr.append(this.faFeeType);
            outStr.append(lineSeparator);
            outStr.append("faMoney: ");
            outStr.append(this.faMoney);
            outStr.append(" }");
            str = outStr.toString();
        }
        return str;
    }

    /**
     * This getter and those below return values parsed once in the constructor; none of them
     * re-reads buf.
     */
    public int getResultCode()
    {
        return this.resultCode;
    }

    public String getMsgId()
    {
        return this.msgId;
    }

    public int getChargePartyType()
    {
        return this.chargePartyType;
    }
    
    public int getOAUserType()
    {
        return this.oaUserType;
    }
    
    public int getOAFeeType()
    {
        return this.oaFeeType;
    }
      
    public int getOAMoney()
    {
        return this.oaMoney;
    }
    
    public int getDAUserType()
    {
        return this.daUserType;
    }
    
    public int getDAFeeType()
    {
        return this.daFeeType;
    }
      
    public int getDAMoney()
    {
        return this.daMoney;
    }
    
    public int getFAUserType()
    {
        return this.faUserType;
    }
    
    
    public int getFAFeeType()
    {
        return this.faFeeType;
    }
      
    public int getFAMoney()
    {
        return this.faMoney;
    }    
    
    /**
     * Returns the fixed label "SMAP".
     */
    protected String getProtocolName()
    {
        return "SMAP";
    }
}
