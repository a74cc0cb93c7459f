/*
 * Defines the WAP Push connection contract on top of ServerDeviceConnection: string keys for push
 * attributes and quality-of-service options, header names, and two ways to submit a
 * WAPPushSubmitMessage. synSend hands back the WAPPushResponseMessage as its return value, while
 * asynSend returns nothing and takes an AsynCallBack instead. Both report failure through
 * DeviceException.
 */
package com.huawei.uniportal.deviceservice.wappush;

import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.wappush.message.WAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSubmitMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.server.ServerDeviceConnection;

public interface WAPPushDeviceConnection extends ServerDeviceConnection {

	/**
	 * These keys are case-sensitive strings and mix naming styles (siId, created_time,
	 * wappush-device-mode), so each must be used exactly as spelled here.
	 */
	public static final String WAPPUSH_HREF = "href";
	public static final String WAPPUSH_SIID = "siId";
	public static final String WAPPUSH_CREATED_TIME = "created_time";
	public static final String WAPPUSH_ACTION = "action";
	public static final String WAPPUSH_SI_DATA = "si_data";
	public static final String WAPPUSH_EXPIRES_TIME = "expires_time";
	public final static String WAPPUSH_DEVICE_MODE = "wappush-device-mode";
	public static final String WAPPUSH_PAP_QOS_BEARER = "bearer";
	public static final String WAPPUSH_PAP_QOS_BEARER_REQUIRED = "bearer_required";

	public static final String WAPPUSH_PAP_QOS_NETWORK = "network";

	public static final String WAPPUSH_PAP_QOS_NETWORK_REQUIRED = "network_required";

	public static final String WAPPUSH_PAP_QOS_DELIVERY_METHOD = "delivery_method";
	public static final String WAPPUSH_PAP_QOS_PRIORITY = "priority";
	/**
	 * The values from push-id down to progress-notes-requested use the hyphenated attribute names
	 * of the WAP Push Access Protocol, unlike the underscore keys above. The English exception
	 * bundle's wappush.invalid.pushid message names the same push-id attribute.
	 */
	public static final String WAPPUSH_PAP_PUSH_ID = "push-id";

	public static final String WAPPUSH_PAP_REPLACE_PUSH_ID = "replace-push-id";

	public static final String WAPPUSH_PAP_REPLACE_METHOD = "replace-method";

	public static final String WAPPUSH_PAP_DELIVER_BEFORE_TIMESTAMP = "deliver-before-timestamp";

	public static final String WAPPUSH_PAP_DELIVER_AFTER_TIMESTAMP = "deliver-after-timestamp";

	public static final String WAPPUSH_PAP_SOURCE_REFERENCE = "source-reference";

	public static final String WAPPUSH_PAP_PPG_NOTIFY_REQUESTED_TO = "ppg-notify-requested-to";

	public static final String WAPPUSH_PAP_PROGRESS_NOTES_REQUESTED = "progress-notes-requested";

	/**
	 * The capital A is part of the key. The English bundle's wappush.invalid.address message
	 * refers to destination_Address in this same spelling.
	 */
	public static final String WAPPUSH_PAP_DESTINATION_ADDRESS = "destination_Address";

	public static final String WAPPUSH_PAP_QUALITY_OF_SERVICE = "quality_Of_Service";

	public static final String ENCODING_CHARSET = "encoding-charset";

	/**
	 * The English bundle's wappush.invalid.code message states that the code attribute must be
	 * 1000 or 2000.
	 */
	public static final String WAPPUSH_PAP_CODE = "code";

	public static final String WAPPUSH_PAP_DESC = "desc";

	// headers
	public static final String WAP_APPLICATION_ID = "X-Wap-Application-Id";
	public static final String CONTENT_LANGUAGE = "Content-Language";
	public static final String SHORT_CONNECTION_REQUIRED = "shortConnectionReqd";
	public static final String DATE = "Date";
	public static final String PRODUCT_NAME = "product-name";

	/**
	 * Returns the response for the submitted push directly, so the caller gets the outcome without
	 * a callback.
	 */
	public WAPPushResponseMessage synSend(WAPPushSubmitMessage wapPushDatagram)
			throws DeviceException;

	/**
	 * Returns void and takes an AsynCallBack, so any response reaches the caller only through
	 * callBack rather than as a return value.
	 */
	public void asynSend(WAPPushSubmitMessage wapPushDatagram,
			AsynCallBack callBack) throws DeviceException;

}
