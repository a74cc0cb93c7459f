/*
 * Adds SMGP message listener registration and a content length limit of 252 to the shared SMGP
 * connection base, with DeviceException reported on failure.
 */
package com.huawei.uniportal.deviceservice.smgp;

import com.huawei.uniportal.comm.smgp.SMGPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.smgp.BaseSMGPDeviceConnection;

/**
 * This MAX_CONTENT_LENGTH hides, rather than overrides, the 140 and 160 declared by the SMGP20 and
 * SMGP30 types, so the limit a caller gets depends on which interface names the constant.
 */
public interface SMGPDeviceConnection extends BaseSMGPDeviceConnection {

    //Message content Length
    public static final int MAX_CONTENT_LENGTH = 252;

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
