package com.huawei.uniportal.comm.base.server;

import com.huawei.uniportal.comm.base.PMessage;

/**
 * 消息发送状态监听接口
 */
public interface MessageStateListener
{
    /**
     * 消息发送成功的通知
     * @param msg 发送的消息
     */
    void onMessageSend(PMessage msg);
    
    /**
     * 消息发送失败的通知
     * @param msg 发送的消息
     */
    void onMessageSendFailed(PMessage msg);
}
