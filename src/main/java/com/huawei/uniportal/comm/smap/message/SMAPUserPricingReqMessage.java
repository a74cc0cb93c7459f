/*
 * Builds the encoded request of a user pricing exchange. The constructor stores all twenty-two
 * values in fields and checks string widths and int ranges through allParamsFieldsValidate. Only
 * after that check passes does it write a 290-byte buffer: a 12-byte header followed by a 278-byte
 * body of fixed layout. Each int takes 4 bytes and each string is copied into a zero-padded slot
 * of fixed width, so every offset follows from the write order in the constructor. The getters and
 * setters read and replace the stored fields, while buf is written only in the constructor, and
 * toString renders the inherited text followed by a labelled value for each field.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAPUserPricingReqMessage describes the user pricing request message
 * of the SMAP protocol.
 *
 * @see SMAPUserPricingRspMessage
 *
 */

public class SMAPUserPricingReqMessage extends SMAP13Message {

    //Length of UserPricingRequest body data, without the 12-byte header.
    public static final int MESSAGE_BODY_LENGTH = 278;

    ////////////////////////////////////////////////////////////////////////////
    // Values
    private int srcDeviceType = 0;
    /**
     * Encoded into a 20-byte slot; validation rejects longer values, and a null value leaves the
     * slot zero-filled. destDeviceId follows the same rule.
     */
    private String srcDeviceId = "";
    private int destDeviceType = 0;
    private String destDeviceId = "";
    /**
     * The constructor accepts only 1 or 2 here; it is written as a 4-byte int ahead of the 10-byte
     * oAOperaterID slot and the 36-byte oa slot.
     */
    private int oAType = 0;
    private String oAOperaterID = "";
    private String oa = "";
    /**
     * Same 1-or-2 rule as oAType, heading a block of the same 4 + 10 + 36 byte shape together with
     * daOperationID and da.
     */
    private int daType = 0;
    private String daOperationID = "";
    private String da = "";
    /**
     * Same rule and block shape again, with faOperation and fa.
     */
    private int faType = 0;
    private String faOperation = "";
    private String fa = "";
    /**
     * Also limited to 1 or 2, and followed by two 21-byte string slots, spID_AccessNo and
     * serviceID_FeatureStr.
     */
    private int serviceIdType = 0;
    private String spID_AccessNo = "";
    private String serviceID_FeatureStr = "";
    /**
     * Must be at least 1; the constructor sets no upper limit.
     */
    private int serviceType = 0;
    /**
     * Written into a 14-byte slot; longer values are rejected.
     */
    private String startTime = "";
    /**
     * duration, volume, times and orderNum are not passed to the validator, so any int, including
     * a negative one, is encoded as given.
     */
    private int duration = 0;
    private int volume = 0;
    private int times = 0;
    private int orderNum = 0;
    ////////////////////////////////////////////////////////////////////////////
    //main methods

    /**
     * Constructs a fully specified SMAPUserPricingReqMessage.
     */
    public SMAPUserPricingReqMessage(int p_srcDeviceType,
                        String p_srcDeviceId,
                        int p_destDeviceType,
                        String p_destDeviceId,
                        int p_oAType,
                        String p_oAOperaterID,
                        String p_oa,
                        int p_daType,
                        String p_daOperationID,
                        String p_da,
                        int p_faType,
                        String p_faOperation,
                        String p_fa,
                        int p_serviceIdType,
                        String p_spID_AccessNo,
                        String p_serviceID_FeatureStr,
                        int p_serviceType,
                        String p_startTime,
                        int p_duration,
                        int p_volume,
                        int p_times,
                        int p_orderNum) {

        // Assign local data members
        srcDeviceType = p_srcDeviceType;
        // Fields are assigned before validation, but a throw from the validator aborts the
        // constructor, so the caller never receives an instance built from rejected values.
        srcDeviceId = p_srcDeviceId;

        destDeviceType = p_destDeviceType;
        destDeviceId = p_destDeviceId;

        oAType = p_oAType;
        oAOperaterID = p_oAOperaterID;
        oa = p_oa;

        daType = p_daType;
        daOperationID = p_daOperationID;
        da = p_da;

        faType = p_faType;
        faOperation = p_faOperation;
        fa = p_fa;

        serviceIdType = p_serviceIdType;
        spID_AccessNo = p_spID_AccessNo;
        serviceID_FeatureStr = p_serviceID_FeatureStr;

        serviceType = p_serviceType;
        startTime = p_startTime;
        duration = p_duration;
        volume = p_volume;
        times = p_times;
        orderNum = p_orderNum;

        // Validation must run before the buffer is filled. Each copy below writes length() bytes
        // starting at the slot's offset, so a string longer than its slot would spill into the
        // next field or past the end of the array. For example, a 25-character srcDeviceId is
        // rejected here instead of writing 5 bytes into destDeviceType's position.
        allParamsFieldsValidate(p_srcDeviceType, p_srcDeviceId, p_destDeviceType, p_destDeviceId, p_oAType, p_oAOperaterID, p_oa, p_daType, p_daOperationID, p_da, p_faType, p_faOperation, p_fa, p_serviceIdType, p_spID_AccessNo, p_serviceID_FeatureStr, p_serviceType, p_startTime);

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //allocate buffer
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        totalLength = 290;
        // Worked size: the body is 24 (srcDeviceType + srcDeviceId) + 24 (destination pair) + 3 ×
        // 50 (type + 10-byte id + 36-byte address for oa, da and fa) + 46 (serviceIdType + two
        // 21-byte strings) + 18 (serviceType + 14-byte startTime) + 16 (four trailing ints) = 278,
        // matching MESSAGE_BODY_LENGTH. Adding the 12-byte header gives 290. A new byte array
        // starts all zeros, which supplies the padding for every string slot.
        buf = new byte[totalLength];
        // Bytes 0-3 carry the total length, header included, which here is 290.
        ByteTools.int2byte(totalLength, buf, 0);
        // Bytes 4-7 carry the command ID of this message type; the response class expects
        // 0x81000011 in the same position.
        commandID = 0x11000011;
        ByteTools.int2byte(commandID, buf, 4);


        ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //body starts after the header (length, commandID, sequenceID)
        int index = 12;


        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //Fill message body part
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        ByteTools.int2byte(srcDeviceType, buf, index);
        // Every field advances index by its fixed width even when nothing is copied, so later
        // offsets stay the same whatever the values are.
        index = index + 4;
        // A null string writes nothing and leaves all 20 bytes zero; a shorter string leaves zero
        // padding after its last copied byte.
        if (srcDeviceId != null) {
            // The copy length is the char count from length(), applied to the bytes that
            // getBytes() produces in the platform default charset.
            System.arraycopy(srcDeviceId.getBytes(), 0, buf, index, srcDeviceId.length());
        }
        // srcDeviceType occupies bytes 12-15 and srcDeviceId occupies bytes 16-35 of buf.
        index = index + 20;


        // destDeviceType is at bytes 36-39 and destDeviceId at bytes 40-59.
        ByteTools.int2byte(destDeviceType, buf, index);
        index = index + 4;
        if (destDeviceId != null) {
            System.arraycopy(destDeviceId.getBytes(), 0, buf, index, destDeviceId.length());
        }
        index = index + 20;


        // The oa block spans bytes 60-109: the type at 60-63, oAOperaterID in 10 bytes at 64-73,
        // then oa in 36 bytes at 74-109.
        ByteTools.int2byte(oAType, buf, index);
        index = index + 4;
        if (oAOperaterID != null) {
            System.arraycopy(oAOperaterID.getBytes(), 0, buf, index, oAOperaterID.length());
        }
        // The jump of 10 matches the 10-character limit the validator places on oAOperaterID.
        index = index + 10;
        if (oa != null) {
            System.arraycopy(oa.getBytes(), 0, buf, index, oa.length());
        }
        index = index + 36;


        // Same 50-byte shape as the oa block, at bytes 110-159.
        ByteTools.int2byte(daType, buf, index);
        index = index + 4;
        if (daOperationID != null) {
            System.arraycopy(daOperationID.getBytes(), 0, buf, index, daOperationID.length());
        }
        index = index + 10;
        if (da != null) {
            System.arraycopy(da.getBytes(), 0, buf, index, da.length());
        }
        index = index + 36;


        // The fa block sits at bytes 160-209.
        ByteTools.int2byte(faType, buf, index);
        index = index + 4;
        if (faOperation != null) {
            System.arraycopy(faOperation.getBytes(), 0, buf, index, faOperation.length());
        }
        index = index + 10;
        if (fa != null) {
            System.arraycopy(fa.getBytes(), 0, buf, index, fa.length());
        }
        index = index + 36;


        // serviceIdType is at 210-213, followed by two 21-byte strings at 214-234 and 235-255.
        ByteTools.int2byte(serviceIdType, buf, index);
        index = index + 4;
        if (spID_AccessNo != null) {
            System.arraycopy(spID_AccessNo.getBytes(), 0, buf, index, spID_AccessNo.length());
        }
        // Two 21-byte slots add up to 42, so with the 4-byte type this block still ends on offset
        // 256.
        index = index + 21;
        if (serviceID_FeatureStr != null) {
            System.arraycopy(serviceID_FeatureStr.getBytes(), 0, buf, index, serviceID_FeatureStr.length());
        }
        index = index + 21;


        // serviceType is at 256-259 and startTime in 14 bytes at 260-273.
        ByteTools.int2byte(serviceType, buf, index);
        index = index + 4;
        if (startTime != null) {
            System.arraycopy(startTime.getBytes(), 0, buf, index, startTime.length());
        }
        index = index + 14;


        // The four trailing ints fill bytes 274-289 in the order duration, volume, times,
        // orderNum.
        ByteTools.int2byte(duration, buf, index);
        index = index + 4;


        ByteTools.int2byte(volume, buf, index);
        index = index + 4;


        ByteTools.int2byte(times, buf, index);
        index = index + 4;


        ByteTools.int2byte(orderNum, buf, index);
        // After this step index equals 290, the same as totalLength, which confirms that the
        // widths above add up to the allocated size.
        index = index + 4;

    }

    /**
     * Throws IllegalArgumentException on the first rule broken, checking all string widths before
     * any int range. A call with both a too-long oa and oAType 3 therefore reports the oa width.
     * Null strings pass the width checks. Messages come from exceptionResource, keyed by the kind
     * of failure, with the protocol name prefix, the field name, the limit and the actual value as
     * arguments. The four trailing ints are not parameters here and so are never checked.
     */
    private void allParamsFieldsValidate(int p_srcDeviceType,
                        String p_srcDeviceId,
                        int p_destDeviceType,
                        String p_destDeviceId,
                        int p_oAType,
                        String p_oAOperaterID,
                        String p_oa,
                        int p_daType,
                        String p_daOperationID,
                        String p_da,
                        int p_faType,
                        String p_faOperation,
                        String p_fa,
                        int p_serviceIdType,
                        String p_spID_AccessNo,
                        String p_serviceID_FeatureStr,
                        int p_serviceType,
                        String p_startTime) {
        // Each flag starts false and is set only by the matching range test below, so any value
        // other than 1 or 2 leaves it false and throws.
        boolean oAType_isOk = false;
        boolean daType_isOk = false;
        boolean faType_isOk = false;
        boolean serviceIdType_isOk = false;

        /////////////////////////////////////////////////////////////////////////
        //Check String fields length
        /////////////////////////////////////////////////////////////////////////
        if (p_srcDeviceId != null) {
            // These widths match the slot widths the constructor copies into, so changing one
            // without the other breaks the layout or lets a copy overrun its slot.
            if (p_srcDeviceId.length() > 20) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "srcDeviceId", "20", String.valueOf(p_srcDeviceId.length())}));
            }
        }
        if (p_destDeviceId != null) {
            if (p_destDeviceId.length() > 20) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "destDeviceId", "20", String.valueOf(p_destDeviceId.length())}));
            }
        }
        if (p_oAOperaterID != null) {
            if (p_oAOperaterID.length() > 10) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "oAOperaterID", "10", String.valueOf(p_oAOperaterID.length())}));
            }
        }
        if (p_oa != null) {
            if (p_oa.length() > 36) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "oa", "36", String.valueOf(p_oa.length())}));
            }
        }
        if (p_daOperationID != null) {
            if (p_daOperationID.length() > 10) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "daOperationID", "10", String.valueOf(p_daOperationID.length())}));
            }
        }
        if (p_da != null) {
            if (p_da.length() > 36) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "da", "36", String.valueOf(p_da.length())}));
            }
        }
        if (p_faOperation != null) {
            if (p_faOperation.length() > 10) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "faOperation", "10", String.valueOf(p_faOperation.length())}));
            }
        }
        if (p_fa != null) {
            if (p_fa.length() > 36) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "fa", "36", String.valueOf(p_fa.length())}));
            }
        }
        if (p_spID_AccessNo != null) {
            if (p_spID_AccessNo.length() > 21) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "spID_AccessNo", "21", String.valueOf(p_spID_AccessNo.length())}));
            }
        }
        if (p_serviceID_FeatureStr != null) {
            if (p_serviceID_FeatureStr.length() > 21) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "serviceID_FeatureStr", "21", String.valueOf(p_serviceID_FeatureStr.length())}));
            }
        }
        if (p_startTime != null) {
            if (p_startTime.length() > 14) {
                throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "startTime", "14", String.valueOf(p_startTime.length())}));
            }
        }

        /////////////////////////////////////////////////////////////////////////
        //Check INT fields range
        /////////////////////////////////////////////////////////////////////////
        if (p_oAType == 1 || p_oAType == 2) {
            // Only the two values 1 and 2 pass; for example 0 or 3 throws with the range text
            // "from 1 to 2".
            oAType_isOk = true;
        }
        if (oAType_isOk == false) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "oAType", "from 1 to 2", String.valueOf(p_oAType)}));
        }

        if (p_daType == 1 || p_daType == 2) {
            daType_isOk = true;
        }
        if (daType_isOk == false) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "daType", "from 1 to 2", String.valueOf(p_daType)}));
        }

        if (p_faType == 1 || p_faType == 2) {
            faType_isOk = true;
        }
        if (faType_isOk == false) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "faType", "from 1 to 2", String.valueOf(p_faType)}));
        }

        if (p_serviceIdType == 1 || p_serviceIdType == 2) {
            serviceIdType_isOk = true;
        }
        if (serviceIdType_isOk == false) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "serviceIdType", "from 1 to 2", String.valueOf(p_serviceIdType)}));
        }

        // serviceType has only a lower bound: 1 passes, 0 throws, and no maximum is enforced.
        if (p_serviceType < 1) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[]{protocolName + "UserPricingReqMessageError:", "serviceType", "1", String.valueOf(p_serviceType)}));
        }

        // Device types only need to be non-negative, so 0 is allowed here, unlike for serviceType.
        if (p_srcDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "srcDeviceType", "0", String.valueOf(p_srcDeviceType)}));
        }
        if (p_destDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds", new String[]{protocolName + "UserPricingReqMessageError:", "destDeviceType", "0", String.valueOf(p_destDeviceType)}));
        }
    }

    /**
     *Return protocol name of this message.
     */
    protected String getProtocolName() {
        return "SMAP";
    }

    /**
     * @return da
     */
    public String getDa() {
        return da;
    }

    /**
     * @param p_da
     *            要设置的 da。
     */
    public void setDa(String p_da) {
        // Replaces only the field. No width or range check runs, and buf keeps the bytes written
        // by the constructor, so after a setter call the getters and toString can show values that
        // differ from the encoded body.
        this.da = p_da;
    }

    /**
     * @return daOperationID
     */
    public String getDaOperationID() {
        return daOperationID;
    }

    /**
     * @param p_daOperationID
     *            要设置的 daOperationID。
     */
    public void setDaOperationID(String p_daOperationID) {
        this.daOperationID = p_daOperationID;
    }

    /**
     * @return daType
     */
    public int getDaType() {
        return daType;
    }

    /**
     * @param p_daType
     *            要设置的 daType。
     */
    public void setDaType(int p_daType) {
        // Unlike the constructor, this setter accepts any int, including values other than 1 and
        // 2.
        this.daType = p_daType;
    }

    /**
     * @return destDeviceId
     */
    public String getDestDeviceId() {
        return destDeviceId;
    }

    /**
     * @param p_destDeviceId
     *            要设置的 destDeviceId。
     */
    public void setDestDeviceId(String p_destDeviceId) {
        this.destDeviceId = p_destDeviceId;
    }

    /**
     * @return destDeviceType
     */
    public int getDestDeviceType() {
        return destDeviceType;
    }

    /**
     * @param p_destDeviceType
     *            要设置的 destDeviceType。
     */
    public void setDestDeviceType(int p_destDeviceType) {
        this.destDeviceType = p_destDeviceType;
    }

    /**
     * @return duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * @param p_duration
     *            要设置的 duration。
     */
    public void setDuration(int p_duration) {
        this.duration = p_duration;
    }

    /**
     * @return fa
     */
    public String getFa() {
        return fa;
    }

    /**
     * @param p_fa
     *            要设置的 fa。
     */
    public void setFa(String p_fa) {
        this.fa = p_fa;
    }

    /**
     * @return faOperation
     */
    public String getFaOperation() {
        return faOperation;
    }

    /**
     * @param p_faOperation
     *            要设置的 faOperation。
     */
    public void setFaOperation(String p_faOperation) {
        this.faOperation = p_faOperation;
    }

    /**
     * @return faType
     */
    public int getFaType() {
        return faType;
    }

    /**
     * @param p_faType
     *            要设置的 faType。
     */
    public void setFaType(int p_faType) {
        this.faType = p_faType;
    }

    /**
     * @return oa
     */
    public String getOa() {
        return oa;
    }

    /**
     * @param p_oa
     *            要设置的 oa。
     */
    public void setOa(String p_oa) {
        this.oa = p_oa;
    }

    /**
     * @return oAOperaterID
     */
    public String getOAOperaterID() {
        return oAOperaterID;
    }

    /**
     * @param p_operaterID
     *            要设置的 oAOperaterID。
     */
    public void setOAOperaterID(String p_operaterID) {
        // Only the field changes, as with the other setters.
        oAOperaterID = p_operaterID;
    }

    /**
     * @return oAType
     */
    public int getOAType() {
        return oAType;
    }

    /**
     * @param p_type
     *            要设置的 oAType。
     */
    public void setOAType(int p_type) {
        oAType = p_type;
    }

    /**
     * @return orderNum
     */
    public int getOrderNum() {
        return orderNum;
    }

    /**
     * @param p_orderNum
     *            要设置的 orderNum。
     */
    public void setOrderNum(int p_orderNum) {
        this.orderNum = p_orderNum;
    }

    /**
     * @return serviceID_FeatureStr
     */
    public String getServiceID_FeatureStr() {
        return serviceID_FeatureStr;
    }

    /**
     * @param p_serviceID_FeatureStr
     *            要设置的 serviceID_FeatureStr。
     */
    public void setServiceID_FeatureStr(String p_serviceID_FeatureStr) {
        this.serviceID_FeatureStr = p_serviceID_FeatureStr;
    }

    /**
     * @return serviceIdType
     */
    public int getServiceIdType() {
        return serviceIdType;
    }

    /**
     * @param p_serviceIdType
     *            要设置的 serviceIdType。
     */
    public void setServiceIdType(int p_serviceIdType) {
        this.serviceIdType = p_serviceIdType;
    }

    /**
     * @return serviceType
     */
    public int getServiceType() {
        return serviceType;
    }

    /**
     * @param p_serviceType
     *            要设置的 serviceType。
     */
    public void setServiceType(int p_serviceType) {
        this.serviceType = p_serviceType;
    }

    /**
     * @return spID_AccessNo
     */
    public String getSpID_AccessNo() {
        return spID_AccessNo;
    }

    /**
     * @param p_spID_AccessNo
     *            要设置的 spID_AccessNo。
     */
    public void setSpID_AccessNo(String p_spID_AccessNo) {
        this.spID_AccessNo = p_spID_AccessNo;
    }

    /**
     * @return srcDeviceId
     */
    public String getSrcDeviceId() {
        return srcDeviceId;
    }

    /**
     * @param p_srcDeviceId
     *            要设置的 srcDeviceId。
     */
    public void setSrcDeviceId(String p_srcDeviceId) {
        this.srcDeviceId = p_srcDeviceId;
    }

    /**
     * @return srcDeviceType
     */
    public int getSrcDeviceType() {
        return srcDeviceType;
    }

    /**
     * @param p_srcDeviceType
     *            要设置的 srcDeviceType。
     */
    public void setSrcDeviceType(int p_srcDeviceType) {
        this.srcDeviceType = p_srcDeviceType;
    }

    /**
     * @return startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * @param p_startTime
     *            要设置的 startTime。
     */
    public void setStartTime(String p_startTime) {
        this.startTime = p_startTime;
    }

    /**
     * @return times
     */
    public int getTimes() {
        return times;
    }

    /**
     * @param p_times
     *            要设置的 times。
     */
    public void setTimes(int p_times) {
        this.times = p_times;
    }

    /**
     * @return volume
     */
    public int getVolume() {
        return volume;
    }

    /**
     * @param p_volume
     *            要设置的 volume。
     */
    public void setVolume(int p_volume) {
        this.volume = p_volume;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {

        // Uses the platform line separator so the lines end the way the host system expects.
        String lineSeparator = System.getProperty("line.separator");

        // 256 is only an initial capacity; the StringBuffer grows as the labelled values are
        // appended.
        StringBuffer out = new StringBuffer(256);
        // The superclass text comes first, then protocolName and the body label.
        out.append(super.toString());
        out.append(protocolName);
        out.append("_USERPRICINGReq_BODY:{");
        out.append(lineSeparator);

        out.append(" srcDeviceType:");
        out.append(srcDeviceType);
        out.append(lineSeparator);

        // Some labels differ from the field names: srcDeviceID, dstDeviceType and dstDeviceID
        // print srcDeviceId, destDeviceType and destDeviceId.
        out.append(" srcDeviceID:");
        // A null string field is appended as the text null by StringBuffer.
        out.append(srcDeviceId);
        out.append(lineSeparator);

        out.append(" dstDeviceType:");
        out.append(destDeviceType);
        out.append(lineSeparator);

        out.append(" dstDeviceID:");
        out.append(destDeviceId);
        out.append(lineSeparator);

        out.append(" oAType:");
        out.append(oAType);
        out.append(lineSeparator);

        out.append(" oAOperaterID:");
        out.append(oAOperaterID);
        out.append(lineSeparator);

        out.append(" oa:");
        out.append(oa);
        out.append(lineSeparator);

        out.append(" daType:");
        out.append(daType);
        out.append(lineSeparator);

        out.append(" daOperationID:");
        out.append(daOperationID);
        out.append(lineSeparator);

        out.append(" da:");
        out.append(da);
        out.append(lineSeparator);

        out.append(" faType:");
        out.append(faType);
        out.append(lineSeparator);

        out.append(" faOperation:");
        out.append(faOperation);
        out.append(lineSeparator);

        out.append(" fa:");
        out.append(fa);
        out.append(lineSeparator);

        out.append(" serviceIdType:");
        out.append(serviceIdType);
        out.append(lineSeparator);

        out.append(" spID_AccessNo:");
        out.append(spID_AccessNo);
        out.append(lineSeparator);

        out.append(" serviceID_FeatureStr:");
        out.append(serviceID_FeatureStr);
        out.append(lineSeparator);

        out.append(" serviceType:");
        out.append(serviceType);
        out.append(lineSeparator);

        out.append(" startTime:");
        out.append(startTime);
        out.append(lineSeparator);

        out.append(" duration:");
        out.append(duration);

        out.append(" volume:");
        out.append(volume);
        out.append(lineSeparator);

        out.append(" times:");
        out.append(times);
        out.append(lineSeparator);

        out.append(" orderNum:");
        out.append(orderNum);



        // The text is rebuilt from the fields on every call, so it reflects setter changes, which
        // buf does not.
        return out.toString();
    }
}
