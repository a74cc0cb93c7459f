/*
 * String keys for connection settings: remote and local host and port, read timeout, heartbeat
 * interval, the count of unanswered heartbeats, and the resend count and resend wait.
 */
package com.huawei.uniportal.comm.base.connection;

import com.huawei.uniportal.comm.base.common.CommonArgsKey;

/**
 * Extends CommonArgsKey, so any implementer also inherits the common keys beside these connection
 * ones.
 */
public interface ConnectionArgsKey extends CommonArgsKey
{
    public static final String REMOTEHOST_ARGSKEY = "host";

    public static final String REMOTEPORT_ARGSKEY = "port";

    public static final String LOCALHOST_ARGSKEY = "localHost";

    public static final String LOCALPORT_ARGSKEY = "localPort";
    
    public static final String READTIMEOUT_ARGSKEY = "readTimeout";

    public static final String HEARTBEATINTERVAL_ARGSKEY = "heartbeatInterval";

    public static final String HEARTBEATNORESPCOUNT_ARGSKEY = "heartbeatNoRespCount";
    
    public static final String RESEND_NUMBER_ARGSKEY = "resendNumber";
    
    public static final String RESEND_WAIT_TIME_ARGSKEY = "resendWaitTime";
}
