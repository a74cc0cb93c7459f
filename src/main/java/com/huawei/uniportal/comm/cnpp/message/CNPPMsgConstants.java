/*
 * Lists parameter key names for CNPP messages on top of those inherited from MessageKeyConstants;
 * the class holds only string constants.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * CNPP message key constants
 */
public class CNPPMsgConstants extends MessageKeyConstants {
    /**
     * These values are the same literal keys that CNPPQuerySmMessage reads from SMMessage
     * parameters and CNPPDataSmMessage reads from its CNPP-message.xml map. Those classes use
     * literals rather than these constants, so changing a value here leaves their lookups
     * unchanged.
     */
    public static final String SOURCE_ADDR_TON = "source_addr_ton";
    public static final String SOURCE_ADDR_NPI = "source_addr_npi";
    public static final String SOURCE_ADDRESS = "source_addr";

    public static final String DEST_ADDR_TON = "dest_addr_ton";
    public static final String DEST_ADDR_NPI = "dest_addr_npi";
    /**
     * The value is dest_addr, not destination_addr as the data_sm and deliver_sm fields are named,
     * so a lookup must use this exact string.
     */
    public static final String DEST_ADDRESS = "dest_addr";

    /**
     * Unlike the field-name keys above, these values are upper-case and equal to their constant
     * names.
     */
    public static final String ESME_ADDR_TON = "ESME_ADDR_TON";
    public static final String ESME_ADDR_NPI = "ESME_ADDR_NPI";
    public static final String ESME_ADDRESS = "ESME_ADDRESS";

    public static final String OPTIONAL_PARAMS = "OPTIONAL_PARAMS";

    public static final String SYSTEM_TYPE = "SYSTEM_TYPE";
    public static final String INTERFACE_VERSION = "INTERFACE_VERSION";

    public static final String ADDRESS_TON = "ADDRESS_TON";
    public static final String ADDRESS_NPI = "ADDRESS_NPI";
    public static final String ADDRESS_RANGE = "ADDRESS_RANGE";

    public static final String SERVICETYPE = "service_type";
    public static final String ESM_CLASS = "esm_class";
    public static final String REGISTERED_DELIVERY = "registered_delivery";
    public static final String DATA_CODING = "data_coding";
    public static final String PROTOCOL_ID = "protocol_id";
    public static final String PRIORITY_FLAG = "priority_flag";
    public static final String SCHEDULE_DELIVERYTIME = "schedule_delivery_time";
    public static final String VALIDITY_PERIOD = "validity_period";

    public static final String FINAL_DATE = "FINAL_DATE";
    public static final String MESSAGE_STATE = "MESSAGE_STATE";
    public static final String ERROR_CODE = "ERROR_CODE";

    public static final String SM_DEFAULT_MSGID = "sm_default_msg_id";

    public static final String NO_OF_DESTINATIONS = "NO_OF_DESTINATIONS";
    /**
     * destinations_array is lower-case, while the neighbouring count keys are upper-case.
     */
    public static final String DESTINATIONS_ARRAY = "destinations_array";
    public static final String REPLACE_IF_PRESENTFLAG = "replace_if_present_flag";
    public static final String NO_OF_UNSUCCESS_TIMES = "NO_OF_UNSUCCESS_TIMES";
    public static final String NO_OF_UNSUCCESSFUL_MSGS = "NO_OF_UNSUCCESSFUL_MSGS";
}
