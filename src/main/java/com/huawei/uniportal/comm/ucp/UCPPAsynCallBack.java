package com.huawei.uniportal.comm.ucp;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

/**
 * <p>
 * UCP asynchronous callback
 * </p>
 *
 */
public interface UCPPAsynCallBack extends 
        AsynCallBack
{

}
