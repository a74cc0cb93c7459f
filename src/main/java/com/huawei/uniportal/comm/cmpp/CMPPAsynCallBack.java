package com.huawei.uniportal.comm.cmpp;

import com.huawei.uniportal.comm.base.proxy.PAsynCallBack;

/**
 * 类名：CMPPAsynCallBack. 功能描述：CMPP异步回调接口
 */
public interface CMPPAsynCallBack extends PAsynCallBack {
}
