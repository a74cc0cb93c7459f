package com.huawei.uniportal.deviceservice.smpp;

import com.huawei.uniportal.comm.smpp.SMPPOnMessageListener;
import com.huawei.uniportal.comm.smpp.SMPPOutBindMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smpp.BaseSMPPDeviceConnection;

/**
 * SMPP connection
 */
public interface SMPPDeviceConnection extends BaseSMPPDeviceConnection {

    /**
     *
     * @param messageListener SMPPOnMessageListener
     */
    @SuppressWarnings( "unchecked" )
    void addSMPPOnMessageListener(SMPPOnMessageListener messageListener)
            throws DeviceException;

    /**
     *
     * @param messageListener
     */
    @SuppressWarnings( "unchecked" )
    void removeSMPPOnMessageListener(SMPPOnMessageListener messageListener)
            throws DeviceException;

    /** 
     * add SMPP Outbind MessageListener
     * 
     * @param messageListener SMPPOutBindMessageListener
     */
    public void addSMPPOutBindMessageListener(SMPPOutBindMessageListener messageListener);
    
    /** 
     * remove SMPP Outbind MessageListener
     * 
     * @param messageListener
     */
    public void removeSMPPOutBindMessageListener(SMPPOutBindMessageListener messageListener);
}
