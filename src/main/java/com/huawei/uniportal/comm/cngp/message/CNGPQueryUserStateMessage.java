/*
 * Encodes and decodes the CNGP query-user-state message. Its 27-byte body is a 21-byte user
 * address followed by a 6-byte gateway number. The field constructor requires the address and
 * allows the gateway number to be null, checks their lengths, and builds a 43-byte buffer with the
 * total length and command ID in the header. The byte constructor reads the header and both fields
 * from a received buffer and records them as parameters. getProtocolSpecificMessage builds an
 * outbound instance from a generic SMMessage's QUERY_USER_ADDRESS and SMGW_NO parameters.
 */
package com.huawei.uniportal.comm.cngp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class CNGPQueryUserStateMessage extends CNGPMessage
{

	/**
	 * 21 + 6 = 27 body bytes, for 43 bytes in total.
	 */
	public static final int MESSAGE_BODY_LENGTH = 27;

    private final String queryUserAddr;
    private final String smgwNo;

    public CNGPQueryUserStateMessage(String queryUserAddr, String smgwNo)
	{
	    // The address is required and null is rejected here. The gateway number is optional.
	    if (queryUserAddr == null)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] { "CNGPQueryUserStateMessageError:", "queryUserAddr",
                    "null", "null" }));
        }
	    
		if(queryUserAddr != null && queryUserAddr.length() > 21)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "CNGPQueryUserStateMessageError:", "queryUserAddr", "21", String.valueOf(queryUserAddr.length()) }));
        }
		
		// A null gateway number is accepted and leaves its 6 bytes zero.
		if(smgwNo != null && smgwNo.length() > 6)
		{
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    "CNGPQueryUserStateMessageError:", "smgwNo", "6", String.valueOf(smgwNo.length()) }));
		}

        // 16 + 27 = 43 is written at offset 0, with the command ID at offset 4. Status and
        // sequence ID stay zero.
        total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        commandID = QUERY_USERSTATE_COMMAND_ID;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = MESSAGE_HEADER_LENGTH;

        this.queryUserAddr = queryUserAddr;
        // The address is copied left-aligned into its 21-byte field, and unused bytes stay zero.
        System.arraycopy(this.queryUserAddr.getBytes(), 0, this.buf, pos, this.queryUserAddr.length());
        // pos moves past the full address field to 37 regardless of how long the address was.
        pos+=21;
        this.smgwNo = smgwNo;
        if (this.smgwNo != null)
        {
            System.arraycopy(this.smgwNo.getBytes(), 0, this.buf, pos, this.smgwNo.length());
        }
        // pos ends at 43, the end of the buffer.
        pos+=6;
}

	public CNGPQueryUserStateMessage(byte[] buf)
	{
	    total_Length = buf.length;
        setParameter("message_length", total_Length);
        
		int msg_length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
		// Buffers shorter than 43 bytes are rejected. Extra bytes are ignored.
		if (buf.length < msg_length)
		{
		    throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[] {
		            "CNGPQueryUserStateMessageError:", "buffer", String.valueOf(msg_length), String.valueOf(buf.length) }));
		}

		this.buf = buf;
		
        commandID = ByteTools.byte2int(this.buf, 4);
        // The command ID is recorded without being compared to QUERY_USERSTATE_COMMAND_ID.
        this.setParameter("COMMAND_ID", commandID);

 	    sequenceID = ByteTools.byte2int(this.buf, 12);
	    this.setParameter("SEQUENCE_ID", sequenceID);
	    
		messageType = 256;
		this.setParameter("message_Type", messageType);		
		
		int pos = MESSAGE_HEADER_LENGTH;

        byte[] queryUser_Addr = new byte[21];
        System.arraycopy(this.buf, pos, queryUser_Addr, 0, 21);
        // All 21 bytes are decoded with the default charset, so zero padding stays in the string.
        queryUserAddr = new String(queryUser_Addr);
        this.setParameter(CNGPMessage.QUERY_USER_ADDRESS, queryUserAddr);
        pos+=21;
        byte[] smgw_No = new byte[6];
        System.arraycopy(this.buf, pos, smgw_No, 0, 6);
        // The gateway number is likewise the full 6 bytes, padding included.
        smgwNo = new String(smgw_No);
        this.setParameter(CNGPMessage.SMGW_NO, smgwNo);
        pos+=6;
	}

    public String getQueryUserAddr()
    {
        return queryUserAddr;
    }
    
    public String getSMGWNo()
    {
        return smgwNo;
    }
    
    /**
     * 消息内部保存的字符串。得本消息内容的获得
     */
    private String str = null;

    /**
     * 返回查询用户消息的字符串描述
     * 
     * @return 查询用户消息的字符串描述.
     */
    public String toString()
    {
        // 判断字符串是否已经存在的目的在于提高访问速度
        // str是本类的一个全局变量
        if (null == str)
        {
            StringBuffer outStr = new StringBuffer(512);
            String line_separator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append("CNGP_QUERY_USERSTATUS_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" queryUserAddr:");
            outStr.append(queryUserAddr);
            outStr.append(line_separator);
            outStr.append(" smgwNo:");
            outStr.append(smgwNo);
            outStr.append('}');

            str = outStr.toString();
        }

        return str;
    }
    
    /**
     * 根据传入的消息构造CNGPQueryUserStateMessage类消息实体
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {

        // A missing address parameter yields null, which makes the constructor throw
        // IllegalArgumentException.
        String l_queryUserAddr = message.getParameter(CNGPMessage.QUERY_USER_ADDRESS, null);
        String l_smgwNo = message.getParameter(CNGPMessage.SMGW_NO, null);
        CNGPMessage cngpMessage = new CNGPQueryUserStateMessage(l_queryUserAddr, l_smgwNo);
        return cngpMessage;
    }
}
