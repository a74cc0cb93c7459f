package com.huawei.uniportal.comm.smgp20;

import com.huawei.uniportal.comm.smgp20.message.SMGPDeliverMessage;

/**
 * Receives deliver messages through onDeliverProcess.
 */
public interface SMGPOnMessageListener {

        /**
          * Called to process a received deliver message.
          * @param deliverMessage
          */
        public void onDeliverProcess(SMGPDeliverMessage deliverMessage);
        
}
