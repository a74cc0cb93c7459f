package com.huawei.uniportal.comm.base.proxy;

/**
 * 回调接口，提供给异步请求的调用者来设置回调函数
 */
public interface PAsynCallBack extends AsynCallBack
{
}
