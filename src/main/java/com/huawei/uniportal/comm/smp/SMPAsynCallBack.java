package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.base.PMessage;

/**
 * smp asynchronous message listener interface
 */
public interface SMPAsynCallBack {
    
    /**
     * for asynchronous return
     * @param requestMessage 
     *          requestMessage
     * @param o 
     *          object
     */
    public void callBack(PMessage requestMessage, Object o);
    
    /**
     * for asynchronous MmlResponse.
     * 
     * @param requestMessage .
     * @param response .
     */
    void onResponse(PMessage requestMessage, MmlResponse response);
}
