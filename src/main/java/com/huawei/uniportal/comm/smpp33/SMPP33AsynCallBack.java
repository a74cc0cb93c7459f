/*
 * Marker interface that gives SMPP33 asynchronous callbacks the base proxy callback type, adding
 * no methods.
 */
package com.huawei.uniportal.comm.smpp33;

import com.huawei.uniportal.comm.base.proxy.PAsynCallBack;

public interface SMPP33AsynCallBack extends PAsynCallBack {
}
