package com.huawei.uniportal.comm.ussd;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.ussd.message.USSDBeginMessage;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10SwitchBeginMessage;

import java.io.IOException;

/**
 * USSDSession
 */
public interface USSDSession {	
	
	/**
	 * send
	 * @param message PMessage
	 * @throws PException PException
	 */
	public void send(PMessage message) throws PException; 	
	
	/**
	 * end
	 * @param pmessage USSDMessage
	 * @throws IOException IOException
	 */
	public void end(USSDMessage pmessage) throws IOException;
	
	/**
	 * close
	 */
	public void close();	
	
	/**
	 * addUSSDOnMessageListener
	 * @param listener USSDOnMessageListener
	 */
	public void addUSSDOnMessageListener(USSDOnMessageListener listener);
	
	/**
	 * removeUSSDOnMessageListener
	 * @param listener USSDOnMessageListener
	 */
	public void removeUSSDOnMessageListener(USSDOnMessageListener listener);
	
	/**
	 * isSessionInitiatedByClient
	 * @return boolean
	 */
	public boolean isSessionInitiatedByClient();	
	
	/**
	 * getBeginMessage
	 * @return USSDBeginMessage
	 */
	public USSDBeginMessage getBeginMessage();	
	
	/**
	 * getSwitchBeginMessage
	 * @return USSD10SwitchBeginMessage
	 */
	public USSD10SwitchBeginMessage getSwitchBeginMessage();
	
	
}
