package com.huawei.uniportal.comm.smgp20;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

/**
 * Asynchronous callback for SMGP 2.0 messages.
 */

public interface SMGPAsynCallBack extends AsynCallBack {
}
