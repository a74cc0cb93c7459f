package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.base.message.MessageKeyConstants;

/**
 * <p>Description:All the message object key which is using as key value to set 
 * and get the parameters to the message object are declared in this class. These parameters
 * has to be used while creation the messages by using the setParameter() method of parent 
 * class.</p> 
 */
public class SMPPMsgConstants extends MessageKeyConstants {
	
	/**
    *This constant is used in collecting the service type from the message object.
    */
   public static final String SMPP_SERVICETYPE = "service_type";
   /**
    * This constant is used in collecting the source address TON from the message object.
    */
   public static final String SMPP_SOURCE_ADDR_TON = "source_addr_ton";

   /**
    * This constant is used in collecting the source address NPI from the message object.
    */
   public static final String SMPP_SOURCE_ADDR_NPI = "source_addr_npi";

   /**
    * This constant is used in collecting the source address from the message object.
    */
   public static final String SMPP_SOURCE_ADDRESS = "source_addr";
   /**
    * This constant is used in collecting the destination address TON  from the message object.
    */
   public static final String SMPP_DEST_ADDR_TON = "dest_addr_ton";
   /**
    * This constant is used in collecting the destination address NPI from the message object.
    */
   public static final String SMPP_DEST_ADDR_NPI = "dest_addr_npi";
   /**
    * This constant is used in collecting the destination address from the message object.
    */
   public static final String SMPP_DEST_ADDRESS = "destination_addr";

   /**
    * This constant is used in collecting the esm class from the message object.
    */
   public static final String SMPP_ESM_CLASS = "esm_class";

   /**
    * This constant is used in collecting the protocol Id from the message object.
    */
   public static final String SMPP_PROTOCOL_ID = "protocol_id";

   /**
    * This constant is used in collecting the priority flag from the message object.
    */
   public static final String SMPP_PRIORITY_FLAG = "priority_flag";

   /**
    * This constant is used in collecting the scheduled delivery time from the message object.
    */
   public static final String SMPP_SCHEDULE_DELIVERYTIME = "schedule_delivery_time";
   /**
    * This constant is used in collecting the validity period from the message object.
    */
   public static final String SMPP_VALIDITY_PERIOD = "validity_period";
   /**
    * This constant is used in collecting the registered delivery from the message object.
    */
   public static final String SMPP_REGISTERED_DELIVERY = "registered_delivery";
   /**
    * This constant is used in collecting the replace if present flag from the message object.
    */
   public static final String SMPP_REPLACE_IF_PRESENTFLAG = "replace_if_present_flag";

   /**
    * This constant is used in collecting the data coding from the message object.
    */
   public static final String SMPP_DATA_CODING = "data_coding";


   /**
    * This constant is used in collecting the standard message id from the message object.
    */
   public static final String SMPP_SM_DEFAULT_MSGID = "sm_default_msg_id";

   /**
    * This constant is used in collecting the ESME address TON from the message object.
    */
   public static final String SMPP_ESME_ADDR_TON = "SMPP_ESME_ADDR_TON";
   /**
    * This constant is used in collecting the ESME address NPI  from the message object.
    */
   public static final String SMPP_ESME_ADDR_NPI = "SMPP_ESME_ADDR_NPI";
   /**
    * This constant is used in collecting the ESME address from the message object.
    */
   public static final String SMPP_ESME_ADDRESS = "SMPP_ESME_ADDRESS";

   /**
    * This constant is used in collecting the system type from the message object.
    */
   public static final String SMPP_SYSTEM_TYPE = "SMPP_SYSTEM_TYPE";

   /**
    * This constant is used in collecting the interface version from the message object.
    */
   public static final String SMPP_INTERFACE_VERSION = "SMPP_INTERFACE_VERSION";
   /**
    * This constant is used in collecting the address TON from the message object.
    */
   public static final String SMPP_ADDRESS_TON = "SMPP_ADDRESS_TON";
   /**
    * This constant is used in collecting the address NPI from the message object.
    */
   public static final String SMPP_ADDRESS_NPI = "SMPP_ADDRESS_NPI";
   /**
    * This constant is used in collecting the address range from the message object.
    */
   public static final String SMPP_ADDRESS_RANGE = "SMPP_ADDRESS_RANGE";

   /**
    * This constant is used in collecting the optional parameters from the message object.
    */
   public static final String SMPP_OPTIONAL_PARAMS= "SMPP_OPTIONAL_PARAMS";

   /**
    * This constant is used in collecting the final date from the message object.
    */
   public static final String SMPP_FINAL_DATE = "SMPP_FINAL_DATE";

   /**
    * This constant is used in collecting the message state from the message object.
    */
   public static final String SMPP_MESSAGE_STATE = "SMPP_MESSAGE_STATE";

   /**
    * This constant is used in collecting the error code from the message object.
    */
   public static final String SMPP_ERROR_CODE = "SMPP_ERROR_CODE";

   /**
    * This constant is used in collecting the no of destinations from the message object.
    */
   public static final String SMPP_NO_OF_DESTINATIONS = "SMPP_NO_OF_DESTINATIONS";

   /**
    * This constant is used in collecting the destination address array from the message object.
    */
   public static final String SMPP_DESTINATIONS_ARRAY = "destinations_array";

   /**
    * This constant is used in collecting the no of unsuccessful times from the message object.
    */
   public static final String SMPP_NO_OF_UNSUCCESS_TIMES = "SMPP_NO_OF_UNSUCCESS_TIMES";

   /**
    * This constant is used in collecting the no of unsuccessful messages from the message object.
    */
   public static final String SMPP_NO_OF_UNSUCCESSFUL_MSGS = "SMPP_NO_OF_UNSUCCESSFUL_MSGS";


}
