package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.PMessage;

/**
 * 对于客户端发送的异步新消息，如果服务端由于速率控制，不能执行该消息，则将自动通过该接口对该新消息生成响应消息，用于响应客户端
 */
public interface ResponseMessageGeneratorForDroppedMessages
{
    /**
     * 创建PMessage对象
     * @param request 带有commandId的请求包
     * @return PMessage 响应消息
     * @see PMessage
     */
    public PMessage createResponseMessage(PMessage request);
}
