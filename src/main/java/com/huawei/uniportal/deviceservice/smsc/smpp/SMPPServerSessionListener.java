/*
 * Callback pair for SMPP server sessions being added or removed.
 */
package com.huawei.uniportal.deviceservice.smsc.smpp;

public interface SMPPServerSessionListener {

    void sessionAdded(SMPPServerSession session);

    void sessionRemoved(SMPPServerSession session);

}
