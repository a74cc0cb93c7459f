/*
 * Builds the outgoing SMAP charging-authentication request as a fixed 110-byte buffer: a 12-byte
 * header followed by a 98-byte body. The constructor stores every argument, validates signs,
 * lengths and the stat value, and then writes the fields in a fixed order. Each string is
 * zero-padded to its slot width. The getters return the stored arguments, and toString renders a
 * cached text form.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP协议计费鉴权消息体定义。<br>
 */
public class SMAPAuthPriceCfmReqMessage extends SMAP13Message
{
    /**
     * Message body length
     */
    public static final int MESSAGE_BODY_LENGTH = 98;

    /** 4-byte，发起方的映射下的设备类型*/
    private int src_Device_Type = 0;
    
    /** 发起方的映射下的设备id */
    private String src_DeviceId = "";
    
    /**4-byte，目的方的映射下的设备类型 */
    private int dest_Device_Type  = 0;
    
    /** 目的方的映射下的设备id */
    private String dest_Device_Id = "";

    /** 消息id */
    private String msg_Id    = "";
    
    /** 0-服务器直接下发到终端；1-从服务器下发到中继。 */
    private int stat = 0;
    
    /** 消息送达用户终端的时间。YYYYMMDDHHMMSS(14位) */
    private String start_Time	= "";
    
    /** 时长 */
    private int duration = 0;

    /** 消息量，含单位。 */
    private int volume	= 0;
    
    /** 消息条数 */
    private int times = 0;

    /**
     * 计费鉴权构造函数
     * @param SrcDeviceType 发起方的映射下的设备类型。4-byte 
     * @param SrcDeviceId 发起方的映射下的设备id
     * @param DestDeviceType 目的方的映射下的设备类型。4-byte 
     * @param DestDeviceId  目的方的映射下的设备id
     * @param MsgId 消息id
     * @param Stat 0-服务器直接下发到终端；1-从服务器下发到中继
     * @param StartTime 消息送达用户终端的时间。YYYYMMDDHHMMSS(14位) 
     * @param Duration 时长
     * @param Volume 消息量，含单位。 
     * @param Times 消息条数
     */
    public SMAPAuthPriceCfmReqMessage(int SrcDeviceType, String SrcDeviceId,
            int DestDeviceType, String DestDeviceId, String MsgId, int Stat, String StartTime, 
            int Duration, int Volume, int Times)
    {
        // Fields are assigned before validation. Any failure below still throws out of the
        // constructor, so no half-checked object reaches a caller.
        this.src_Device_Type  = SrcDeviceType;
        this.src_DeviceId  = SrcDeviceId;
        this.dest_Device_Type  = DestDeviceType;
        this.dest_Device_Id  = DestDeviceId;
        this.msg_Id = MsgId;
        this.stat = Stat;
        this.start_Time	= StartTime;
        this.duration = Duration;
        this.volume = Volume;
        this.times = Times;
   
        
        // Device types must be zero or more; there is no upper bound.
        if (SrcDeviceType < 0)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.lowerbound.range.exceeds", new String[] {
                            protocolName + "AuthPriceCfmReqMessageError:",
                            "SrcDeviceType", "0", String.valueOf(SrcDeviceType) }));
        }
        if (DestDeviceType < 0)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.lowerbound.range.exceeds", new String[] {
                            protocolName + "AuthPriceCfmReqMessageError:",
                            "DestDeviceType", "0", String.valueOf(DestDeviceType) }));
        }
        
        // Null strings pass every length check and leave their slot all zeros. The limits of 20,
        // 20, 20 and 14 characters match the slot widths used when writing the buffer.
        if (SrcDeviceId != null && SrcDeviceId.length() > 20)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "AuthPriceCfmReqMessageError:", "SrcDeviceId", String.valueOf(20),
                    String.valueOf(SrcDeviceId.length()) }));
        }
        if (DestDeviceId != null && DestDeviceId.length() > 20)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "AuthPriceCfmReqMessage:", "DestDeviceId", String.valueOf(20),
                    String.valueOf(DestDeviceId.length()) }));
        }
        if (MsgId != null && MsgId.length() > 20)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "AuthPriceCfmReqMessageError:", "MsgId", String.valueOf(20),
                    String.valueOf(MsgId.length()) }));
        }
        if (StartTime != null && StartTime.length() > 14)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "AuthPriceCfmReqMessageError:", "StartTime", String.valueOf(14),
                    String.valueOf(StartTime.length()) }));
        }

        // Stat is the only field restricted to a fixed set of values: 0 or 1.
        if (Stat != 0 && Stat != 1)
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                    protocolName + "AuthPriceCfmReqMessageError:", "Stat",
                    "from 0 to 1", String.valueOf(Stat) }));
        }

        // Example: 12 + 98 = 110 bytes, and that total is written at offset 0 as the packet
        // length.
        totalLength = 12 + MESSAGE_BODY_LENGTH; // 110

        // 申请消息的数据区
        buf = new byte[totalLength];
        // The command ID goes at offset 4; header bytes 8 to 11 are not written here and stay
        // zero.
        ByteTools.int2byte(totalLength, buf, 0);
        commandID = 0x11000015;
        ByteTools.int2byte(commandID, buf, 4);
        // Body layout from offset 12: src type 4 bytes, src id 20, dest type 4, dest id 20, msg id
        // 20, stat 4, start time 14, then duration, volume and times at 4 bytes each, totalling
        // 98.
        int position = 12;

        ByteTools.int2byte(src_Device_Type , buf, position);
        position += 4;
        // A shorter string fills only the start of its slot and the rest stays zero. For example,
        // an 8-character id written at offset 16 leaves bytes 24 to 35 zero.
        if (src_DeviceId != null)
        {
            System.arraycopy(src_DeviceId.getBytes(), 0, buf, position, src_DeviceId.length());
        }
        // Advance by the slot width rather than by the string length, so every later field keeps
        // its fixed offset.
        position += 20; // 12+4+20=36

        ByteTools.int2byte(dest_Device_Type , buf, position);
        position += 4; // 40
        if (dest_Device_Id != null)
        {
            System.arraycopy(dest_Device_Id.getBytes(), 0, buf, position, dest_Device_Id.length());
        }
        // The message ID slot starts at offset 60 and runs to 79.
        position += 20;//40+20=60
        
        if (msg_Id != null)
        {
            System.arraycopy(msg_Id.getBytes(), 0, buf, position, msg_Id.length());
        }
        position += 20; //60+20=80
        
        ByteTools.int2byte(stat, buf, position);
        position += 4;//84
        
        // Per the field note, StartTime is YYYYMMDDHHMMSS, so a full value fills all 14 bytes
        // exactly.
        if(start_Time != null)
        {
            System.arraycopy(start_Time.getBytes(), 0, buf, position, start_Time.length());
        }
        position += 14; //84+14=98
        
        // Duration, volume and times are written as given; only stat and the device types are
        // range-checked above.
        ByteTools.int2byte(duration, buf, position);
        position += 4; //98+4=102
        
        ByteTools.int2byte(volume, buf, position);
        position += 4;//106
        
        // The final offset, 110, equals totalLength, so the body fills the buffer exactly with no
        // spare bytes.
        ByteTools.int2byte(times, buf, position);
        position += 4; //110
    }

    /** 发起方的映射下的设备类型*/
    public int getSrcDeviceType()
    {
        return this.src_Device_Type ;
    }
    
    /** 发起方的映射下的设备id */
    public String getSrcDeviceId()
    {
        return this.src_DeviceId;
    }
    
    /** 目的方的映射下的设备类型*/
    public int getDestDeviceType()
    {
        return this.dest_Device_Type ;
    }
    
    /** 目的方的映射下的设备id */
    public String getDestDeviceId()
    {
        return this.dest_Device_Id;
    }

    /** 消息id */
    public String getMsgId()
    {
        return this.msg_Id;
    }
    
    /** 0-服务器直接下发到终端；1-从服务器下发到中继。 */    
    public int getStat()
    {
        return this.stat;
    }
    
    /**
     * Returns the start time exactly as passed in, which may be null or shorter than 14
     * characters.
     */
    public String getStartTime()
    {
        return this.start_Time;
    }

    public int getVolume()
    {
        return this.volume;
    }
    
    public int getTimes()
    {
        return this.times;
    }
    
    public int getDuration()
    {
        return this.duration;
    }
   
    /**
     * Cached string representation of this message
     */
    private String string = null;

    /**
     * The text is built on the first call and cached in string; the fields never change after
     * construction, so the cached text stays accurate.
     */
    public String toString()
    {
        if (string == null)
        {
            StringBuffer outStr = new StringBuffer(128);
            String lineSeparator = System.getProperty("line.separator");    	    
            outStr.append(super.toString());
            outStr.append(this.protocolName);
            outStr.append("_AUTHPRICECFMReq_BODY:{ ");
            outStr.append(lineSeparator);
            outStr.append("srcDeviceType: ");
            outStr.append(this.src_Device_Type );
            outStr.append(lineSeparator);
            outStr.append("srcDeviceID: ");
            outStr.append(this.src_DeviceId);
            outStr.append(lineSeparator);
            outStr.append("dstDeviceType: ");
            outStr.append(this.dest_Device_Type);
            outStr.append(lineSeparator);
            outStr.append("dstDeviceID: ");
            outStr.append(this.dest_Device_Id);
            outStr.append(lineSeparator);
            outStr.append("msgId: ");
            outStr.append(this.msg_Id);
            outStr.append(lineSeparator);
            outStr.append("stat: ");
            outStr.append(this.stat);
            outStr.append(lineSeparator);
            outStr.append("startTime: ");
            outStr.append(this.start_Time);
            outStr.append(lineSeparator);
            outStr.append("volume: ");
            outStr.append(this.volume);
            outStr.append(lineSeparator);
            outStr.append("times: ");
            outStr.append(this.times);
            outStr.append(" }");
            string = outStr.toString();
        }
        return string;
    }

    /**
     * Returns the fixed label "SMAP".
     */
    protected String getProtocolName()
    {
        return "SMAP";
    }
}
