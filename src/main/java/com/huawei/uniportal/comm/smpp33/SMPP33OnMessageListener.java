/*
 * Listener contract through which decoded SMPP33 deliver_sm messages are handed over, one message
 * per call.
 */
package com.huawei.uniportal.comm.smpp33;

import com.huawei.uniportal.comm.smpp33.message.SMPP33DeliverSmMessage;

public interface SMPP33OnMessageListener {
    public void onDeliverSmProcess(SMPP33DeliverSmMessage message);
}
