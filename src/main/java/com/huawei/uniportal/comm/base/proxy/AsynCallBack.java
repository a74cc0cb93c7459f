package com.huawei.uniportal.comm.base.proxy;

import com.huawei.uniportal.comm.base.PMessage;

/**
 * 回调接口，提供给异步请求的调用者来设置回调函数
 */
public interface AsynCallBack
{
    /**
     * 异步消息发送后，如果有相应，成功就返回response，否则返回null，如果异步超时，response也是null
     * @param request 请求包
     * @param response 响应包
     * @see PMessage
     */
    void callBack(PMessage request, PMessage response);
}
