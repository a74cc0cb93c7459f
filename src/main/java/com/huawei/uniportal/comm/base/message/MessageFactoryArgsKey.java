/*
 * String keys for message factory settings: maximum receive errors and maximum message length.
 */
package com.huawei.uniportal.comm.base.message;

public interface MessageFactoryArgsKey
{
    static final String MAXRCVERROR_ARGSKEY  = "maxRcvError";
    static final String MAXMESSAGELENGTH_ARGSKEY  = "maxMessageLength";
}
