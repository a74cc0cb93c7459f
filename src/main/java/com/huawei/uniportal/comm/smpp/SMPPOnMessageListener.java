package com.huawei.uniportal.comm.smpp;

import com.huawei.uniportal.comm.smpp.message.SMPPAlertNotificationMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDataSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPDeliverSmMessage;

/**
 * Receives the messages an SMPP connection gets without having asked for them. The application
 * implements it and registers it on the connection.
 */
public interface SMPPOnMessageListener
{
	/**
	 * Handles a received deliver_sm.
	 * 
	 * @param deliverSmMessage the received message
	 */
	void onDeliverSmProcess(SMPPDeliverSmMessage deliverSmMessage);

	/**
	 * Handles a received data_sm.
	 * 
	 * @param dataSmMessage the received message
	 */
	void onDataSmProcess(SMPPDataSmMessage dataSmMessage);

	/**
	 * Handles a received alert_notification.
	 * 
	 * @param alertNotificationMessage the received message
	 */
	void onAlertNotificationProcess(SMPPAlertNotificationMessage alertNotificationMessage);
}
