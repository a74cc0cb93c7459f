/*
 * Represents a WAP Push submit response as a fixed description string with an empty byte body.
 */
package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;

public class WAPPushResponseMessage extends AbstractPMessage
{   
    /**
     * Returns a new zero-length array on each call, never null.
     */
    public byte[] getBytes(){
        return new byte[0];
    }
    String str = null;
    
    /**
     * The text is a constant, so caching it in str only avoids rebuilding it on later calls.
     */
    public String toString()
    {
	if (str == null) {
	    StringBuffer outStr = new StringBuffer(32);
	    outStr.append("Response for WAPPush Submit Message"); //$NON-NLS-1$
	    str = outStr.toString();
	}
	return str;
    }
    
}
