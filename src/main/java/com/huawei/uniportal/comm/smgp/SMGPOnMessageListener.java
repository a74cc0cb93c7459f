package com.huawei.uniportal.comm.smgp;

import com.huawei.uniportal.comm.smgp.message.SMGPDeliverMessage;

/**
 * The <code>SMGPOnMessageListener</code> interface is used in asynchronized mode.
 * If the user wish to use application specific logics to handle the deliver messages, 
 * the <code>onDeliverProcess</code> method must be implemented in an application
 * specific listener.
 */
public interface SMGPOnMessageListener {
    
    /**
     * Processes the deliver message received from peer entity.
     *
     * @param message The deliver message which received from peer entity.
     */  
    void onDeliverProcess(SMGPDeliverMessage message);
}
