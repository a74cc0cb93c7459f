package com.huawei.uniportal.comm.sgip;

import com.huawei.uniportal.comm.base.proxy.PAsynCallBack;

/**
 * 与协议相关的异步调用回调接口
 *
 */
public interface SGIPAsynCallBack extends PAsynCallBack {
    
    //没有与协议相关的异步回调方法
    
}
