package com.huawei.uniportal.comm.base.message;

/**
 * Pairs raw message bytes with the ID of the decoder meant to read them. The array is stored and
 * returned as given, so changes made by the caller show through.
 */
public class MessageBuffer
{
    protected byte[] buffer;
    
    private int messageID;
    
    /**
     * Leaves buffer null and messageID zero until the setters are called.
     */
    public MessageBuffer()
    {
        
    }
    
    /**
     * 带参数的构造方法.
     * <p>参数说明
     * <ul>
     * <li>messageID：编解码器ID.</li>
     * <li>buffer：消息内容.</li>
     * </ul>
     * </p>
     */
    public MessageBuffer(int messageID, byte[] buffer)
    {
        this.messageID = messageID;
        this.buffer = buffer;
    }
    
    /**
     * 获取消息内容.
     * @return 消息内容.
     */
    public byte[] getBuffer()
    {
        return buffer;
    }
    
    /**
     * 设置消息内容.
     * @param buffer 消息内容.
     */
    public void setBuffer(byte[] buffer)
    {
        this.buffer = buffer;
    }

    /**
     * 获取解码器ID.
     * @return 解码器ID.
     */
    public int getMessageID()
    {
        return messageID;
    }

    /**
     * 设置解码器ID.
     * @param messageID 解码器ID.
     */
    public void setMessageID(int messageID)
    {
        this.messageID = messageID;
    }
}
