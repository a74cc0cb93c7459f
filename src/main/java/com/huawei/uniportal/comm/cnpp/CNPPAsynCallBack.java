package com.huawei.uniportal.comm.cnpp;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

/**
 * <p>
 * CNPP客户端异步调用接口。
 * </p>
 * 
 * 
 */
public interface CNPPAsynCallBack extends AsynCallBack {

}
