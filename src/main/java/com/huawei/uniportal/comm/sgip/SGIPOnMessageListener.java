package com.huawei.uniportal.comm.sgip;

import com.huawei.uniportal.comm.sgip.message.SGIPDeliverMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPReportMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPUserRptMessage;

/**
 *
 * 与协议相关的消息异步监听器 
 * 
 */
public interface SGIPOnMessageListener {
    
   
    /**
     * 处理上行短消息
     * @param msg 上行短消息
     */
    void onDeliverProcess(SGIPDeliverMessage msg);
    
    /**
     * 处理状态报告
     * @param msg 状态报告消息
     */
    void onReportProcess(SGIPReportMessage msg);
    
    /**
     * 处理用户状态报告
     * @param msg 用户状态报告消息
     */
    void onUserRptProcess(SGIPUserRptMessage msg);

}
