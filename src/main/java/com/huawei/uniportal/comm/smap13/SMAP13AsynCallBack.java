/*
 * Adds no methods to AsynCallBack; it only gives that callback contract its own type here.
 */
package com.huawei.uniportal.comm.smap13;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

public interface SMAP13AsynCallBack extends AsynCallBack
{
    
}
