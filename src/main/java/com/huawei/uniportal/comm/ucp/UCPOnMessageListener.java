package com.huawei.uniportal.comm.ucp;

import com.huawei.uniportal.comm.ucp.message.UCPMessage;

/**
 * <p>
 * It's for processing UCP DELIVERY Message
 * </p>
 *
 */
public interface UCPOnMessageListener
{

    /**
     * <p>
     * Processes a received DeliverSm message.
     * </p>
     * @param message DeliverSm Message
     */
    public void onDeliverSmProcess(UCPMessage message);
}
