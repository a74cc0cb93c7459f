/*
 * Callback contract with one method that receives a delivered SMAP13Message.
 */
package com.huawei.uniportal.comm.smap13;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;

public interface SMAP13OnMessageListener
{
    public void onDeliverSmProcess(SMAP13Message deliverMessage);
}
