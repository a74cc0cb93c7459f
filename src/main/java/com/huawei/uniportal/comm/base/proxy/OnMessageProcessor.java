package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.PMessage;

/**
 * 服务端来消息接口，用来在服务端获取到客户端发送的消息进行处理
 */
public interface OnMessageProcessor
{
    /**
     * 收到客户端发送过来的消息，直接返回处理结果
     * @param m 请求包
     * @return 响应包
     */
    PMessage onMessage(PMessage m);
    
    /**
     * 收到客户端发送过来的消息进行处理
     * @param m 请求包
     */
    void onMessageProcess(PMessage m);
}
