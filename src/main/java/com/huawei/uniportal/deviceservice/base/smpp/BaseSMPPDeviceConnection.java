package com.huawei.uniportal.deviceservice.base.smpp;

import com.huawei.uniportal.deviceservice.base.SMDeviceConnection;

/**
 * Interface for SMPP device connection.
 */
public interface BaseSMPPDeviceConnection extends SMDeviceConnection {

    /**
     * Argument key of system_id for SMPP protocol.
     */
    public static final String SYSTEM_ID_ARGSKEY = "system_id";

    /**
     * Argument key of password for SMPP protocol.
     */
    public static final String PASSWORD_ARGSKEY = "password";

    /**
     * Argument key of system_type for SMPP protocol.
     */
    public static final String SYSTEM_TYPE_ARGSKEY = "system_type";

    /**
     * Argument key of bind_mode for SMPP protocol.
     */
    public static final String BIND_MODE_ARGSKEY = "bind_mode";

    /**
     * Argument key of interface_version for SMPP protocol.
     */
    public static final String INTERFACE_VERSION_ARGSKEY = "interface_version";

    /**
     * Argument key of addr_ton for SMPP protocol.
     */
    public static final String ADDR_TON_ARGSKEY = "addr_ton";

    /**
     * Argument key of addr_npi for SMPP protocol.
     */
    public static final String ADDR_NPI_ARGSKEY = "addr_npi";

    /**
     * Argument key of address_range for SMPP protocol.
     */
    public static final String ADDRESS_RANGE_ARGSKEY = "address_range";

    /**
     * Argument key which decides whether the system
     * should wait for messageId with deliver_sm_resp
     * To not use messageId, define value as "false".
     * Default value is true.
     */
    public static final String MESSAGEID_REQUIRED_FOR_DELIVER_RESPONSE_ARGSKEY =
			"messageIdRequiredForDeliverResponse";

    /**
     * It returns value of bind_mode set for SMPP protocol
     * @return integer Bind mode.
     */
    public int getBind_mode();
    
    /**
     * This key defines the maximum length of content
     * that can be carried in a submit/deliver PDU. Note
     * that this value does not define the maximum length
     * of the message. It defines the maximum length of
     * the short_message octets in the submit/deliver PDU.
     */
    public static final String MAX_CONTENT_LENGTH_FOR_SPLIT_ARGSKEY 
			= "maxContentLengthForSplit";

    /**
     * Sub-key names for the split length, one for ASCII data coding and one for other codings, so
     * that each can carry its own limit.
     */
    public static final String MAX_CONTENT_LENGTH_ASCII_DATACODING_ARGSKEY 
			= "ASCII";
    /**
     * The value is the literal string "non-ASCII", hyphen included.
     */
    public static final String MAX_CONTENT_LENGTH_NON_ASCII_DATACODING_ARGSKEY 
			= "non-ASCII";
}
