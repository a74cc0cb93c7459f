package com.huawei.uniportal.comm.cmpp;

import com.huawei.uniportal.comm.cmpp.message.CMPPDeliverMessage;

/**
 * 类名：CMPPOnMessageListener. 功能描述：
 */
public interface CMPPOnMessageListener {
    
    /**
     * CMPP MO处理。<br>
     * 
     * @param message
     *            CMPPDeliverMessage
     */
    public void onDeliverProcess(CMPPDeliverMessage message);

}
