/*
 * Marks asynchronous callbacks for SMGP and adds nothing to the inherited callback contract.
 */
package com.huawei.uniportal.comm.smgp;

import com.huawei.uniportal.comm.base.proxy.PAsynCallBack;

public interface SMGPAsynCallBack extends PAsynCallBack{
}
