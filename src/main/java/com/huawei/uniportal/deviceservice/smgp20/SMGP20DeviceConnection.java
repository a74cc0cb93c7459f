/*
 * Adds listener registration and a content length limit of 140 to the shared SMGP connection base.
 */
package com.huawei.uniportal.deviceservice.smgp20;

import com.huawei.uniportal.comm.smgp20.SMGPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smgp.BaseSMGPDeviceConnection;

/**
 * SMGPOnMessageListener here comes from the smgp20 package and shares its simple name with the
 * smgp one, so the import alone decides which listener type these methods accept.
 */
public interface SMGP20DeviceConnection extends BaseSMGPDeviceConnection {


    //Message content Length
    public static final int MAX_CONTENT_LENGTH = 140;

    /**
     * 添加OnMessage Listener
     *
     * @param messageListener SMGPOnMessageListener
     */
    public void addSMGPOnMessageListener(SMGPOnMessageListener messageListener)
            throws DeviceException;

    /**
     * 移除OnMessage Listener
     *
     * @param messageLister SMGPOnMessageListener
     */
    public void removeSMGPOnMessageListener(SMGPOnMessageListener messageLister)
            throws DeviceException;

}
