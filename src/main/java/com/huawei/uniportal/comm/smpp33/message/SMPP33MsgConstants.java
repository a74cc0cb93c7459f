/*
 * Holds string constants that name SMPP 3.3 message fields. Extending MessageKeyConstants lets
 * code reach the inherited constants and these ones through a single class name. The class has no
 * state or methods, so only the string values matter: changing a value changes the name under
 * which any code using the constant stores or looks up that field.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

public class SMPP33MsgConstants extends MessageKeyConstants
{
    /**
     * This constant and the ones down to SMPP33_SM_DEFAULT_MSGID hold lowercase, field-style
     * values that need not match the constant's suffix. For example, SMPP33_SERVICETYPE holds
     * service_type.
     */
    public static final String SMPP33_SERVICETYPE = "service_type";


	public static final String SMPP33_SOURCE_ADDR_TON = "source_addr_ton";


	 public static final String SMPP33_SOURCE_ADDR_NPI = "source_addr_npi";

    public static final String SMPP33_SOURCE_ADDRESS = "source_addr";

    public static final String SMPP33_DEST_ADDR_TON = "dest_addr_ton";

    public static final String SMPP33_DEST_ADDR_NPI = "dest_addr_npi";

    public static final String SMPP33_DEST_ADDRESS = "destination_addr";
    
    public static final String SMPP33_ESM_CLASS = "esm_class";
    
    public static final String SMPP33_PROTOCOL_ID = "protocol_id";
    
    public static final String SMPP33_PRIORITY_FLAG = "priority_flag";
    
    public static final String SMPP33_SCHEDULE_DELIVERYTIME = "schedule_delivery_time";
    
    public static final String SMPP33_VALIDITY_PERIOD = "validity_period";
    
    /**
     * The value ends in _flag, giving registered_delivery_flag, although the constant name stops
     * at DELIVERY.
     */
    public static final String SMPP33_REGISTERED_DELIVERY = "registered_delivery_flag";
    
    public static final String SMPP33_REPLACE_IF_PRESENTFLAG = "replace_if_present_flag";
    
    public static final String SMPP33_DATA_CODING = "data_coding";
    
    public static final String SMPP33_SM_DEFAULT_MSGID = "sm_default_msg_id";
    


    /**
     * Unlike the lowercase group above, each value here is the constant's own name, so two such
     * constants can share a value only if they share a name.
     */
    public static final String SMPP33_ESME_ADDR_TON="SMPP33_ESME_ADDR_TON";
    public static final String SMPP33_ESME_ADDR_NPI="SMPP33_ESME_ADDR_NPI";
    public static final String SMPP33_ESME_ADDRESS="SMPP33_ESME_ADDRESS";
    
    public static final String SMPP33_SYSTEM_TYPE = "SMPP33_SYSTEM_TYPE";
    public static final String SMPP33_INTERFACE_VERSION = "SMPP33_INTERFACE_VERSION";
    public static final String SMPP33_ADDRESS_TON = "SMPP33_ADDRESS_TON";
    public static final String SMPP33_ADDRESS_NPI = "SMPP33_ADDRESS_NPI";
    public static final String SMPP33_ADDRESS_RANGE = "SMPP33_ADDRESS_RANGE";
    public static final String SMPP33_OPTIONAL_PARAMS = "SMPP33_OPTIONAL_PARAMS"; //optional_params[]
    
    public static final String SMPP33_FINAL_DATE = "SMPP33_FINAL_DATE";
    public static final String SMPP33_MESSAGE_STATE = "SMPP33_MESSAGE_STATE";
    public static final String SMPP33_ERROR_CODE = "SMPP33_ERROR_CODE";
    
    //以下字段均用于submit_multi
    public static final String SMPP33_NO_OF_DESTINATIONS = "SMPP33_NO_OF_DESTINATIONS";
    /**
     * This value is lowercase, unlike the name-as-value constants beside it in the submit_multi
     * group.
     */
    public static final String SMPP33_DESTINATIONS_ARRAY = "destinations_array";
    public static final String SMPP33_NO_OF_UNSUCCESS_TIMES = "SMPP33_NO_OF_UNSUCCESS_TIMES";
    public static final String SMPP33_NO_OF_UNSUCCESSFUL_MSGS = "SMPP33_NO_OF_UNSUCCESSFUL_MSGS";
    
    /**
     * These four constants go back to lowercase, field-style values.
     */
    public static final String SMPP33_ORIGINAL_MESSAGE_ID = "original_message_id";
    public static final String SMPP33_ORIG_ADDR_TON = "orig_addr_ton";
    public static final String SMPP33_ORIG_ADDR_NPI = "orig_addr_npi";
    public static final String SMPP33_ORIGINATING_ADDR = "originating_addr";

}
