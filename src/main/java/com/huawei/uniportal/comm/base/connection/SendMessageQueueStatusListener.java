/*
 * Callback pair fired when the send queue's message count rises past a threshold and again when it
 * falls back within normal limits.
 */
package com.huawei.uniportal.comm.base.connection;

public interface SendMessageQueueStatusListener
{
    /**
     * 当消息队列消息数量大到某个值时被调用
     */
    void onNumberOfMessagesExceededThreshold();
    
    /**
     * 当消息队队列消息数量从上面方法调用的指定的阈值变回正常范围时，将被调用
     */
    void onNumberOfMessagesReachedNormalLimits();
}
