/*
 * Builds and parses the response to an SMGP forward request, a 26-byte packet. The packet is the
 * 12-byte header (packet length at offset 0, command ID 0x80000005 at 4, sequence ID at 8), then a
 * 10-byte message ID and a 4-byte status. One constructor encodes given values into a new buffer,
 * and the other checks and decodes a received buffer, recording each field through setParameter.
 * getProtocolSpecificMessage reads the same "msg_id_bytearray" and "STATUS" keys the decoder
 * writes, so a decoded message's parameters can rebuild an equivalent outgoing one.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * FORWARD RESP消息
 */
public class SMGPForwardRespMessage extends SMGPMessage
{
    /**
     * message body length
     */
    public static final int MESSAGE_BODY_LENGTH = 14;
    
    /**
     * message id
     */
    private byte[] msgID;
    
    /**
     * status of this message
     */
    private int status;
    
    /**
     * Constructs a SMGPForwardRespMessage by the specified values.
     * @param msgID
     * @param status
     */
    public SMGPForwardRespMessage(byte[] msgID, int status)
    {
        // Only the upper bound is enforced because the field has a fixed width of 10 bytes; a
        // longer ID would run into the status at offset 22.
        if (msgID != null && msgID.length > 10)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds",
                            new String[] {
                                    protocolName + "ForwardRespMessageError:",
                                    "msgID", "10", String.valueOf(msgID.length) }));
        }
        // 12-byte header followed by the message body
        packetLength = 12 + MESSAGE_BODY_LENGTH;
        buf = new byte[packetLength];
        ByteTools.int2byte(packetLength, buf, 0);
        commandID = 0x80000005;
        ByteTools.int2byte(commandID, buf, 4);
        int pos = 12;

        this.msgID = msgID;
        // A null or shorter msgID is accepted because the new buffer starts zero-filled: a 6-byte
        // ID leaves offsets 18 to 21 as zeros, and a null ID leaves all 10 bytes zero.
        if (this.msgID != null)
        {
            System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
        }

        // Advancing by the fixed field width rather than msgID.length places status at offset 22
        // whatever the ID length.
        pos += 10;
        
        this.status = status;
        ByteTools.int2byte(this.status, buf, pos);
    }

    /**
     * Constructs an SMGP Forward Response message by the specified buffer.
     *
     * @param buf
     *            the data buf
     */
    public SMGPForwardRespMessage(byte[] buf)
    {
        packetLength = buf.length;
        // Only a minimum is checked, so a buffer longer than 26 bytes is accepted and its extra
        // bytes are ignored.
        if (packetLength < 12 + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum",
                            new String[] {
                                    protocolName + "ForwardRespMessageError:",
                                    "buffer", String.valueOf(12 + MESSAGE_BODY_LENGTH),
                                    String.valueOf(buf.length) }));
        }
        
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        setParameter("REQUEST_ID", commandID);
        // 0x80000005 is the command ID the value constructor writes, and a buffer carrying any
        // other ID is rejected.
        if (commandID != 0x80000005)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.value.check",
                            new String[] {
                                    protocolName + "ForwardRespMessageError:",
                                    "commandID",
                                    Integer.toHexString(0x80000005),
                                    String.valueOf(commandID) }));
        }
        this.buf = buf;
        setParameter("msg_Content", buf);
        sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 12;
        
        // The 10 ID bytes at offsets 12 to 21 are copied into a new array, so msgID does not share
        // storage with buf.
        msgID = new byte[10];
        System.arraycopy(this.buf, pos, msgID, 0, 10);
        setParameter("msg_id_bytearray", msgID);
        pos += 10;
        
        status = ByteTools.byte2int(this.buf, pos);
        setParameter("STATUS", status);
        pos += 4;
    }

    private String str = null;

    /**
     * @return a string of this message
     */
    public String toString()
    {
        // The text is built on the first call and cached, so later calls reuse it and rely on the
        // fields staying as the constructors set them.
        if (str == null)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append(protocolName + "_FORWARD_RESP_MESSAGE_BODY:{");
            out.append(lineSeparator);
            out.append(" msgID:");
            out.append(ByteTools.byte2string(msgID));
            out.append(lineSeparator);
            out.append(" status:");
            out.append(status);
            out.append('}');
            str = out.toString();
        }
        return str;
    }
        
    /**
     * method to get the status of this message
     * @return status, int
     */
    public int getStatus()
    {
        return status;
    }
    
    /**
     * method to get the msgID of this message
     * @return msgID, byte[]
     */
    public byte[] getMsgID()
    {
        return msgID;
    }
    
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        byte[] l_msgID = (byte[]) message.getParameter(
                "msg_id_bytearray");
        // A missing STATUS parameter yields 0, and a missing msg_id_bytearray gives null, which
        // the constructor encodes as ten zero bytes.
        int l_status = message.getParameter("STATUS", 0);
        SMGPMessage smgpMessage = new SMGPForwardRespMessage(l_msgID, l_status);
        return smgpMessage;
    }
    
    // For SMGP Protocol Error message print, subclass must override
    protected String getProtocolName()
    {
        return "SMGP";
    }
}
