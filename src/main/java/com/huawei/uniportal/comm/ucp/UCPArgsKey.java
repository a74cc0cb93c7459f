package com.huawei.uniportal.comm.ucp;

import com.huawei.uniportal.comm.base.connection.ConnectionArgsKey;
import com.huawei.uniportal.comm.base.message.MessageFactoryArgsKey;
import com.huawei.uniportal.comm.base.proxy.ProxyArgsKey;

/**
 * Holds the argument key names shared by the connection, proxy and message factory layers;
 * SMSC_SUPPORT_LONG_MSG is a compile-time constant, so changing it needs a recompile of every
 * class that reads it.
 */
public final class UCPArgsKey implements ConnectionArgsKey, ProxyArgsKey, MessageFactoryArgsKey
{

    public static final String PASSWORD_ARGSKEY = "password";

    public static final String SYSTEM_TYPE_ARGSKEY = "system_type";

    public static final String BIND_MODE_ARGSKEY = "bind_mode";

    public static final String ADDRESS_RANGE_ARGSKEY = "address_range";
    
    /**
     * <p>
     * Whether the SMSC supports long messages.
     * While false, unicode short messages longer than 160 characters
     * are rejected during validation.
     * <p>
     */
    public static final boolean SMSC_SUPPORT_LONG_MSG = false;
}
