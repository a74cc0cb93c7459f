package com.huawei.uniportal.comm.base.connection;

/**
 * 消息监听接口，用来监听接口消息收发情况
 */
public interface MessageListener
{
    /**
     * 消息已经发送的回调接口
     * @param message 发送的消息内容 
     */
	void messageSent(byte[] message);
	
    /**
     * 消息已经接收到的回调接口
     * @param message 接收的消息内容 
     */
	void messageReceived(byte[] message);
}
