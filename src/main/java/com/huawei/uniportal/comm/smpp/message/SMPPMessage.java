package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVSet;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;

/**
 * Shared base for SMPP messages: command IDs, status codes, parameter key names and TLV lookup
 * helpers.
 */
public class SMPPMessage extends SMPP33Message implements Cloneable
{
    /**
     * Protocol name: "SMPP".
     */
    protected static final String SMPP_PROTOCOL_NAME = "SMPP";
    /**
     * Platform line separator used when building toString output.
     */
    protected static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /**
     * SMPP command ID: 0x00000009.
     */
    public static final int BIND_TRANSCEIVER_COMMAND_ID = 0x00000009;
    /**
     * SMPP command ID: 0x0000000B.
     */
    public static final int OUT_BIND_COMMAND_ID = 0x0000000B;

    /**
     * SMPP response command ID: 0x80000009.
     */
    public static final int BIND_TRANSCEIVER_RESP_COMMAND_ID = 0x80000009;

    /**
     * The command ID of AlertNotifacation: 0x00000102
     */
    public static final int ALERT_NOTIFICATION_COMMAND_ID = 0x00000102;

    /**
     * The command ID of DataSM: 0x00000103
     */
    public static final int DATA_SM_COMMAND_ID = 0x00000103;

    /**
     * The command ID of DataSMResp: 0x80000103
     */
    public static final int DATA_SM_RESP_COMMAND_ID = 0x80000103;

    /**
     * SMPP no error code 0x00000000
     */
    public static final int COMMAND_STATUS_NO_ERR = 0x00000000;

    /**
     * SMPP invalid password error code 0x0000000E
     */
    public static final int COMMAND_STATUS_INVALID_PASSWORD = 0x0000000E;

    /**
     * SMPP invalid esmeip error code 0x00000401
     */
    public static final int COMMAND_STATUS_INVALID_ESMEIP = 0x00000401;

    /**
     * Invalid system ID
     */
    public static final int COMMAND_STATUS_INVALID_SYSID = 0x0000000F;

///////////////////////Definition of the fields in message parameter////////////////////////////

    /**
     * SMPP configure file item: Service Type.
     */
    public static final String SMPP_SERVICETYPE = "service_type";

    /**
     * SMPP configure file item: Source Addess ton.
     */
    public static final String SMPP_SOURCE_ADDR_TON = "source_addr_ton";

    /**
     * SMPP configure file item: Source Address npi.
     */
    public static final String SMPP_SOURCE_ADDR_NPI = "source_addr_npi";

    /**
     * SMPP configure file item: Source Address.
     */
    public static final String SMPP_SOURCE_ADDRESS = "source_addr";
    /**
     * SMPP configure file item: Dest Address ton.
     */
    public static final String SMPP_DEST_ADDR_TON = "dest_addr_ton";
    /**
     * SMPP configure file item: Dest Address npi.
     */
    public static final String SMPP_DEST_ADDR_NPI = "dest_addr_npi";
    /**
     * SMPP configure file item: Dest Address.
     */
    public static final String SMPP_DEST_ADDRESS = "destination_addr";

    /**
     * SMPP Configuration file item.
     */
    public static final String SMPP_ESM_CLASS = "esm_class";

    /**
     * SMPP configure file Item: Protocal Id.
     */
    public static final String SMPP_PROTOCOL_ID = "protocol_id";

    /**
     * SMPP configure file item: Priority flag.
     */
    public static final String SMPP_PRIORITY_FLAG = "priority_flag";

    /**
     * SMPP configure file item:scheduled delivery time.
     */
    public static final String SMPP_SCHEDULE_DELIVERYTIME = "schedule_delivery_time";
    /**
     * SMPP configure file item:validity period.
     */
    public static final String SMPP_VALIDITY_PERIOD = "validity_period";
    /**
     * SMPP configure file item: Registered delivery.
     */
    public static final String SMPP_REGISTERED_DELIVERY = "registered_delivery";
    /**
     * SMPP configure file item: Replace if present flag.
     */
    public static final String SMPP_REPLACE_IF_PRESENTFLAG = "replace_if_present_flag";

    /**
     * SMPP configure file item: Data coding.
     */
    public static final String SMPP_DATA_CODING = "data_coding";


    /**
     * SMPP configure file item: Standard message id.
     */
    public static final String SMPP_SM_DEFAULT_MSGID = "sm_default_msg_id";

    /**
     * SMPP configure file item: ESME address ton
     */
    public static final String SMPP_ESME_ADDR_TON = "SMPP_ESME_ADDR_TON";
    /**
     * SMPP configure file item: ESME address npi
     */
    public static final String SMPP_ESME_ADDR_NPI = "SMPP_ESME_ADDR_NPI";
    /**
     * SMPP configure file item: ESME address
     */
    public static final String SMPP_ESME_ADDRESS = "SMPP_ESME_ADDRESS";

    /**
     * SMPP configure file item: System Type
     */
    public static final String SMPP_SYSTEM_TYPE = "SMPP_SYSTEM_TYPE";

    /**
     * SMPP configure file item:InterFaceVersion
     */
    public static final String SMPP_INTERFACE_VERSION = "SMPP_INTERFACE_VERSION";
    /**
     * SMPP configure file item:address ton
     */
    public static final String SMPP_ADDRESS_TON = "SMPP_ADDRESS_TON";
    /**
     * SMPP configure file item:address npi
     */
    public static final String SMPP_ADDRESS_NPI = "SMPP_ADDRESS_NPI";
    /**
     * SMPP configure file item:address range
     */
    public static final String SMPP_ADDRESS_RANGE = "SMPP_ADDRESS_RANGE";

    /**
     * Key under which subclasses publish the decoded TLV set.
     */
    public static final String SMPP_OPTIONAL_PARAMS= "SMPP_OPTIONAL_PARAMS";

    public static final String SMPP_FINAL_DATE = "SMPP_FINAL_DATE";

    public static final String SMPP_MESSAGE_STATE = "SMPP_MESSAGE_STATE";

    public static final String SMPP_ERROR_CODE = "SMPP_ERROR_CODE";

    public static final String SMPP_NO_OF_DESTINATIONS = "SMPP_NO_OF_DESTINATIONS";

    public static final String SMPP_DESTINATIONS_ARRAY = "destinations_array";

    public static final String SMPP_NO_OF_UNSUCCESS_TIMES = "SMPP_NO_OF_UNSUCCESS_TIMES";

    public static final String SMPP_NO_OF_UNSUCCESSFUL_MSGS = "SMPP_NO_OF_UNSUCCESSFUL_MSGS";

    public SMPPMessage()
    {
    	this.protocolName = SMPP_PROTOCOL_NAME;
    }
    
    /**
     * The base type has nothing to copy and returns null. Subclasses that support splitting
     * override this.
     */
    public SMPP33Message getCloneMessage(byte[] content) {
    	return null;
    }
    
	/**
	 * Returns null here; subclasses that support longer messages override it.
	 */
	public SMPP33Message getLongerMessage(byte[] content) {
		return null;
	}

    /**
     * Get the value of the tag.
     * @param tlvtag short
     * @return byte[] the data of tag, or null if the value is not set
     * @throws TLVException if there are no optional parameters or no TLV with this tag
     */
    public byte[] getTLVValue(short tlvtag) throws TLVException {
        // If the TLV exists but its value was never set, the ValueNotSetException is only printed
        // and null is returned.
        byte [] value = null;

        // look up tlv
        TLVSet tlvset = this.getOPT_PARAMS();
        if (tlvset == null)
        {
            throw new TLVException("tlvset is NULL");
        }

        TLV tlv = tlvset.get(tlvtag);
        if (tlv == null)
        {
            throw new TLVException("No tlv when tag ==" + tlvtag);
        }

        //get the valueData of tlv.
        try
        {
            value = tlv.getValueData();
        }
        catch (ValueNotSetException e)
        {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Get the tlv by the tlv tag.
     * @param tlvtag short
     * @return TLV the TLV instance according to given tlv tag
     * @throws TLVException throw the exception when we fail to look up tlv
     */
    public TLV getTLV(short tlvtag) throws TLVException {
        //look up tlv
        TLVSet tlvset = this.getOPT_PARAMS();

        if(tlvset == null) {
            throw new TLVException("tlvset is NULL");
        }

        TLV tlv = tlvset.get(tlvtag);

        if(tlv == null) {
            throw new TLVException("No tlv when tag ==" + tlvtag);
        }

        return tlv;
    }
    

    public void setProtocolName(String p_protocolName)
    {
        this.protocolName = p_protocolName;
    }

    /**
     * Always throws: the payload is placed into optional parameters only while the message is
     * being split.
     */
    @Override
    public void setMessagePayloadInOptionalParameters()
    {
        throw new UnsupportedOperationException("Message payload will be set at the time of spliting the message");
    }

   
}
