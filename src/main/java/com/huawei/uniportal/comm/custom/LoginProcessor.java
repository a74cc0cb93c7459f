package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;

/**
 * All the handling class for login should implement this interface
 * 
 * @see com.huawei.uniportal.comm.custom.LoginHandlerWithHandleId
 */
public interface LoginProcessor {
	/**
	 * Login process
	 * 
	 * @param msg          PMessage      The login Request
	 * @return             PMessage      The response for login Request, NULL means don't reply
	 * @throws             PException 
	 */
	public PMessage login(PMessage msg) throws PException;
	
}
