/*
 * Abstract base for CMPP30 messages. It adds parameter-key constants for deliver and submit
 * messages and a clone narrowed to CMPP30Message. CMPP30MsgConstants defines the same key strings
 * as well.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.cmpp.message.CMPPMessage;

public abstract class CMPP30Message extends CMPPMessage {

	// Deliver Message
	public static final String SRC_TERMINAL_TYPE = "SRC_TERMINAL_TYPE";
    public static final String LINK_ID = "LINK_ID";
    
    //Submit Message Reply
    public static final String DEST_TERMINAL_TYPE = "dest_Terminal_Type";
    public static final String FEE_TERMIAL_TYPE = "fee_Terminal_type";
    
    //Submit Message
    public static final String LinkID = "LinkID";
    
	/*克隆*/
    public Object clone(){
    	CMPP30Message o = null;
    	o = (CMPP30Message)super.clone();
    	return o;
    }
}
