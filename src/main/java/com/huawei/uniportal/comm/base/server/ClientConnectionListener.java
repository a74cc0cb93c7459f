package com.huawei.uniportal.comm.base.server;

/**
 * 客户端连接监听接口
 */
public interface ClientConnectionListener
{
    /**
     * 客户端连接建立通知
     * @param id 客户端标识
     */
	void clientConnectionEstablished(Long id);
	
    /**
     * 客户端登录成功通知
     * @param id 客户端标识
     */
	void clientConnectionLoggedIn(Long id);
	
    /**
     * 客户端断开通知
     * @param id 客户端标识
     */
	void clientConnectionDisconnected(Long id);
}
