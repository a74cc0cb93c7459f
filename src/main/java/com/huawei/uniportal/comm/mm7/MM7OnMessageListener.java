package com.huawei.uniportal.comm.mm7;

import com.huawei.uniportal.comm.mm7.message.MM7DeliverReq;
import com.huawei.uniportal.comm.mm7.message.MM7DeliveryReportReq;
import com.huawei.uniportal.comm.mm7.message.MM7ReadReplyReq;

/**
 * Interface that an object will have to implement to be able to receive MM7 messages from MM7 server.
 */
public interface MM7OnMessageListener {
    /**
     * This is the entry point where MM messages are provided as inputs to an application.
     * 
     * @param req MM7DeliverReq which contain all attributes of VASP message sent by MMS Relay.
     */
    void onDeliverProcess(MM7DeliverReq req);

    /**
     * This is the entry point where MM messages are provided as inputs to an application.
     * 
     * @param req MM7DeliveryReportReq which contain all attributes of VASP message sent by MMS Relay.
     */
    void onDeliveryReportProcess(MM7DeliveryReportReq req);

    /**
     * This is the entry point where MM messages are provided as inputs to an application.
     * 
     * @param req MM7ReadReplyReq which contain all attributes of VASP message sent by MMS Relay.
     */
    void onReadReplyProcess(MM7ReadReplyReq req);
}
