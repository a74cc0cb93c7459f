package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.PMessage;

/**
 * 服务端来消息的异步处理接口，用来在服务端获取到客户端发送的消息进行处理,参考Handler的addMessageProcessor
 */
public interface OnMessageAsynProcessor
{
    /**
     * 收到客户端发送过来的消息进行处理，处理的结果通过callback返回给客户端
     * @param m 请求包
     * @param callBack 回调接口
     */
    void onMessageProcess(PMessage m, AsynCallBack callBack);
}
