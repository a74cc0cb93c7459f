/*
 * Callback that receives a parsed CNGP Deliver message.
 */
package com.huawei.uniportal.comm.cngp;

import com.huawei.uniportal.comm.cngp.message.CNGPDeliverMessage;

public interface CNGPOnMessageListener
{
    void onDeliverProcess(CNGPDeliverMessage deliverMsg);
}
