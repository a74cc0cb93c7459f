package com.huawei.uniportal.comm.cnpp;

import com.huawei.uniportal.comm.cnpp.message.CNPPAlertNotificationMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDataSmMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPDeliverSmMessage;

/**
 * <p>
 * 异步消息监听器
 * </p>
 * 
 * 
 */
public interface CNPPOnMessageListener {

    /**
     * <p>
     * 处理下行短信消息，服务应用自实现该方法
     * </p>
     * 
     * @param deliverSmMessage
     *            下行短信消息
     */
    void onDeliverSmProcess(CNPPDeliverSmMessage deliverSmMessage);

    /**
     * <p>
     * 处理下行业务指令消息，服务应用自实现该方法
     * </p>
     * 
     * @param dataSmMessage
     *            下行业务指令消息
     */
    void onDataSmProcess(CNPPDataSmMessage dataSmMessage);

    /**
     * <p>
     * 处理短信中心告警通知，服务应用自实现该方法
     * </p>
     * 
     * @param alertNotificationMessage
     *            短信中心告警通知
     */
    void onAlertNotificationProcess(CNPPAlertNotificationMessage alertNotificationMessage);
}
