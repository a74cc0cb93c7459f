package com.huawei.uniportal.comm.base.connection;

/**
 * 连接状态监听接口
 */
public interface ConnectionStatusListener
{
    /**
     * 连接状态改变的通知
     * @param newStatus 新的状态
     * @param description 状态描述
     */
    void statusChange(int newStatus, String description);
}
