package com.huawei.uniportal.comm.custom;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;

/**
 * All the handling class for login should implement this interface
 * 
 * when the Listener handle the login message from client, 
 * the login handlerId will be automatically generated,
 * then it will transparent transfer to login handler that can do something about implement.
 * such as store the handlerId,
 * then next time it can directly send message to this client  on the login connection.
 * 
 * @see com.huawei.uniportal.comm.custom.LoginProcessor
 */
public interface LoginHandlerWithHandleId {
    /**
     * Login process
     * 
     * @param msg          PMessage       The login Request
     * @param loginHandleId Long          The handleID of new login Handler
     * @return             PMessage       The response for login Request, NULL means don't reply
     * @throws             PException
     */
    public PMessage login(PMessage msg,Long loginHandleId) throws PException;
    
}
