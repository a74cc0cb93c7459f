/*
 * Builds and parses the CMPP cancel request, whose 20 bytes are a 12-byte header and an 8-byte
 * Msg_Id. The constructor taking only an id validates it and places it after the header. The
 * two-argument constructor accepts a received buffer of exactly 20 bytes, copies the id out, and
 * records the command ID, content, sequence ID and the id as text. getProtocolSpecificMessage
 * feeds the first constructor from the generic message's CANCELMESSAGE_MSGID_ARRAY parameter.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * CMPP取消消息对象
 */
public class CMPPCancelMessage extends CMPP30Message {
    // Msg_Id byte len.
    private static final int MESSAGE_BODY_LENGTH = 8;

    // Msg_Id
    private final byte[] msg_Id;

    // decoder needed flag.
    private boolean isDecoderNeeded = false;

    /**
     * 构造函数
     * 
     * @param p_msg_Id byte数组
     */
    public CMPPCancelMessage(byte[] p_msg_Id) {
        // A null id is refused up front, so the copy below never sees null; an id shorter than 8
        // bytes is allowed.
        if (p_msg_Id == null) {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.null", new String[] {
                    "CancelMessageError:", "p_msg_Id", "null" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        if (null != p_msg_Id && p_msg_Id.length > MESSAGE_BODY_LENGTH) {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[] {
                    "CancelMessageError:", "p_msg_Id", String.valueOf(MESSAGE_BODY_LENGTH), String.valueOf(p_msg_Id.length) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        // 12 header bytes plus the 8-byte Msg_Id.
        total_Length = 20;
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);
        commandID = 7;
        ByteTools.int2byte(commandID, buf, 4);
        // The caller's array is kept, not copied, so getMsg_Id returns that same array.
        msg_Id = p_msg_Id;
        // A short id fills only the start of the field: a 5-byte id lands in bytes 12 to 16, and
        // bytes 17 to 19 stay zero from the new array.
        System.arraycopy(msg_Id, 0, buf, 12, msg_Id.length);
    }

    /**
     * 构造函数
     * 
     * @param p_buf byte数组
     * @param isDecoderNeeded boolean
     */
    public CMPPCancelMessage(byte[] p_buf, boolean isDecoderNeeded) {
        total_Length = ByteTools.byte2int(p_buf, 0);
        // Only arrays of exactly 20 bytes pass, which keeps the reads at offset 8 and at offsets
        // 12 to 19 inside the buffer.
        if (p_buf.length != 20) {
            throw new IllegalArgumentException(exceptionResource.get("buffer.length", new String[] {
                    "CancelMessageError:", "buffer", String.valueOf(20), String.valueOf(p_buf.length) })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        messageType = 256;

        // The command ID is set to 7 rather than read from the buffer, so the parameter holds 7
        // for every accepted buffer.
        commandID = 7;
        setParameter("COMMAND_ID", commandID);
        buf = p_buf;
        setParameter("msg_Content", p_buf);
        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
        int pos = 12;
        // Unlike the building constructor, this copies the id into its own 8-byte array, so Msg_Id
        // does not share memory with buf.
        msg_Id = new byte[MESSAGE_BODY_LENGTH];
        System.arraycopy(buf, pos, msg_Id, 0, MESSAGE_BODY_LENGTH);
        // The id is also recorded in the text form from ByteTools.byte2string, the same form that
        // toString prints.
        setParameter("message_id", ByteTools.byte2string(msg_Id));
        pos += MESSAGE_BODY_LENGTH;
    }

    protected String getProtocolName() {
        return "CMPP";
    }

    private String str = null;

    /**
     * The text is computed on the first call and reused; the line separator comes from the running
     * system, so the output differs between platforms.
     */
    public String toString() {
        if (null == str) {
            StringBuffer outStr = new StringBuffer(128);
            String lineSeparator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append(getProtocolName());
            outStr.append("_CANCEL_MESSAGE_BODY:{"); //$NON-NLS-1$
            outStr.append(lineSeparator); //$NON-NLS-1$
            outStr.append(" Msg_Id:"); //$NON-NLS-1$
            outStr.append(ByteTools.byte2string(msg_Id));
            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    public byte[] getMsg_Id() {
        return msg_Id;
    }

    /**
     * 由首类的对象转换为CMPP3.0的对象
     * 
     * @param p_message SMMessage
     * @return PMessage
     */
    static PMessage getProtocolSpecificMessage(SMMessage p_message) {
        // If this parameter yields null, the constructor throws IllegalArgumentException; an id
        // longer than 8 bytes is refused the same way.
        byte[] l_Msg_Id = (byte[]) p_message.getParameter("CANCELMESSAGE_MSGID_ARRAY");
        CMPPCancelMessage cmppMessage = new CMPPCancelMessage(l_Msg_Id);
        return cmppMessage;
    }
}
