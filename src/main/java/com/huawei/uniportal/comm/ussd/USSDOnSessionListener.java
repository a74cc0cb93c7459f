package com.huawei.uniportal.comm.ussd;

/**
 * USSDOnSessionListener
 */
public interface USSDOnSessionListener {
	
	/**
	 * onSessionProcess
	 * @param session USSDSession
	 */
	public void onSessionProcess(USSDSession session);

}
