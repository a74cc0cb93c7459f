package com.huawei.uniportal.comm.base.message;

import com.huawei.uniportal.comm.base.PMessage;

import java.util.Map;

/**
 * 消息解码接口，用于为代理提供注册消息解码器和收到消息时解码的接口
 */
public interface MessageDecoder
{
    /**
     * 获取解码器Map
     * @return 解码器Map
     */
    public Map getMessageDecoderMap();

	/**
	 * 注册消息解码器
	 * @param commandId 需要注册的消息commandId 
	 */
    public void register(int commandId);
    
    /**
     * 消息解码
     * @param messageBuffer 解码消息
     * @return 消息解码
     * @see MessageBuffer 
     */
	public PMessage decode(MessageBuffer messageBuffer);  
	
    /**
     * 根据请求包创建响应消息
     * @param request 带有commandId的请求包
     * @return PMessage 响应消息
     * @see PMessage
     */
    public PMessage createResponseMessage(PMessage request);
}
