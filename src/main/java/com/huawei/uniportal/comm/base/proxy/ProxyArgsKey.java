/*
 * String keys for proxy settings: sliding window size, receiver and sender pools, maximum content
 * length and split type.
 */
package com.huawei.uniportal.comm.base.proxy;

public interface ProxyArgsKey
{
    public static final String SLIPWINDOWSIZE_ARGSKEY = "slipWindowSize";
    public static final String RECEIVERPOOL_ARGSKEY = "receiverPool";
    public static final String SENDERPOOL_ARGSKEY = "senderPool";
    public static final String MAX_CONTENT_LENGTH_ARGSKEY = "maxContentLength";
    public static final String SPLITTYPE_ARGSKEY = "splitType";
    /**
     * Holds the same value, 254, as MAX_CONTENT_LENGTH in Proxy, though the two constants are
     * declared independently.
     */
    public static final int MAX_CONTENT_LENGTH = 254;
}
