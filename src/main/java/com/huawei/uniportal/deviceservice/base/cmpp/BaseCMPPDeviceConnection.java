package com.huawei.uniportal.deviceservice.base.cmpp;

import com.huawei.uniportal.deviceservice.base.SMDeviceConnection;

/**
 * Interface for CMPP device connection.
 */
public interface  BaseCMPPDeviceConnection extends SMDeviceConnection {

    /**
     * Maximum content length of a short message
     * which can be carried in a single
     * submit/deliver PDU.
     */
     public static final int MAX_CONTENT_LENGTH = 160;

     /**
      * Argument key for the debug setting of a CMPP connection; the value format is not defined
      * here.
      */
     public static final String DEBUG_ARGSKEY = "debug";

     /**
      * Argument key of CMPP Device for CMPP protocol.
      */
     public static final String SOURCE_ADDR_ARGSKEY = "source_Addr";

     /**
      * Argument key of shared secret for CMPP protocol.
      */
     public static final String SHARED_SECRET_ARGSKEY = "shared_Secret";
     
     /**
      * Argument key of version for CMPP protocol.
      */
     public static final String VERSION_ARGSKEY = "version";
     
}
