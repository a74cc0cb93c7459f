package com.huawei.uniportal.comm.ussd;

import com.huawei.uniportal.comm.ussd.message.USSDMessage;

/**
 * USSDOnMessageListener
 */
public interface USSDOnMessageListener {
	
	/**
	 * onMessageProcess
	 * @param message USSDMessage
	 */
	public void onMessageProcess(USSDMessage message);

}
