package com.huawei.uniportal.comm.mm7;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

/**
 * The callback interface for MM7 protocol.
 */
public interface MM7AsynCallBack extends AsynCallBack {

}
