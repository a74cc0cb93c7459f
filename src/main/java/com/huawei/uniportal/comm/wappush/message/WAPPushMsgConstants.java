package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * Used for Message Key Constants.
 * 
 */
public class WAPPushMsgConstants extends MessageKeyConstants {
    /**
     * To store URL of the content that has to be sent.
     */
    public static final String WAPPUSH_HREF = "href";

    /**
     * ID of WAPPush(si) document.
     */
    public static final String WAPPUSH_SIID = "siId";

    /**
     * The time the document was created.
     */
    public static final String WAPPUSH_CREATED_TIME = "created_time";
 
    /**
     * The intent for handling the document when on a User Agent device.
     */
    public static final String WAPPUSH_ACTION = "action";

    /**
     * To store the Push Information.
     */
    public static final String WAPPUSH_SI_DATA = "si_data";

    /**
     * The time the document expires.
     */
    public static final String WAPPUSH_EXPIRES_TIME = "expires_time";
}
