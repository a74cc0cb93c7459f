package com.huawei.uniportal.comm.gfep;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

/**
 * Asynchronous callback for GFEP requests.<br>
 */
public interface GFEPAsynCallBack extends AsynCallBack
{
}
