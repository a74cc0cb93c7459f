/*
 * Marker interface that adds no methods to AsynCallBack and only gives CMPP30 callbacks their own
 * type.
 */
package com.huawei.uniportal.comm.cmpp30;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;

public interface CMPP30AsynCallBack extends AsynCallBack
{

}
