/*
 * Marker callback type for CNGP asynchronous results that adds nothing to PAsynCallBack.
 */
package com.huawei.uniportal.comm.cngp;

import com.huawei.uniportal.comm.base.proxy.PAsynCallBack;

public interface CNGPAsynCallBack extends PAsynCallBack
{
}
