/*
 * Holds the logger name that the communication component logs under.
 */
package com.huawei.uniportal.comm.base.log;

public class LogConstant
{
    /**
     * 通信组件的日志名称
     */
    public static final String COMM_LOG_NAME = "UniPortalCOMM";
}
