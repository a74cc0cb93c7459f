/*
 * Listener type for CNPP server sessions that declares nothing beyond SMPPServerSessionListener.
 */
package com.huawei.uniportal.deviceservice.server.cnpp;

import com.huawei.uniportal.deviceservice.smsc.smpp.SMPPServerSessionListener;

public interface CNPPServerSessionListener extends SMPPServerSessionListener
{
	

}
