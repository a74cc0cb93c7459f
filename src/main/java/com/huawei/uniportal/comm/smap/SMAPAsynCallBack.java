package com.huawei.uniportal.comm.smap;

import com.huawei.uniportal.comm.base.proxy.PAsynCallBack;

/**
 * SMAP接口异步调用Callback<br>
 */
public interface SMAPAsynCallBack extends PAsynCallBack
{

}
