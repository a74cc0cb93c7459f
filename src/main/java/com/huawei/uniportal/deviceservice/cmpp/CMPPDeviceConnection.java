package com.huawei.uniportal.deviceservice.cmpp;

import com.huawei.uniportal.comm.cmpp.CMPPOnMessageListener;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.cmpp.BaseCMPPDeviceConnection;

/**
 * CMPP connection that can also notify listeners of incoming PDUs.
 */
public interface  CMPPDeviceConnection extends BaseCMPPDeviceConnection{

     /**
      * Add a CMPPOnMessageListener implementation to 
      * receive notification of any pdu which arrives from 
      * the connected CMPP Device. The notifications need 
      * to be dispatched asynchronously to all 
      * the added listeners. 
      * @param listener Added listener 
      * @throws DeviceException if unable to add listener 
      */
     public void addCMPPOnMessageListener(
			CMPPOnMessageListener listener) 
				throws DeviceException;

     /**
      * Remove the CMPPOnMessageListener from the internal 
      * list of CMPPOnMessageListeners. 
      * The notifications need to be dispatched 
      * asynchronously to all the added listeners. 
      * @param listener Listener to be removed
      * @throws DeviceException If unable to remove the listener 
      */
     public void removeCMPPOnMessageListener(
    		 CMPPOnMessageListener listener) 
    			 throws DeviceException;
}
