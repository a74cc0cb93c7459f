/*
 * Decodes the response of a user pricing exchange from a received byte array. The constructor
 * checks the length and the command ID, keeps the array, and reads the sequence ID and nine 4-byte
 * result values from fixed offsets. The values are exposed through read-only getters, and toString
 * builds its text once and then reuses it.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAPUserPricingRspMessage describes the user pricing response message
 * of the SMAP protocol.
 *
 * @see SMAPUserPricingReqMessage
 *
 */

public class SMAPUserPricingRspMessage extends SMAP13Message {

    //Length of UserPricingResult body data, without the 12-byte header.
    public static final int MESSAGE_BODY_LENGTH = 36;

    /**
     * These are read in declaration order from consecutive 4-byte slots starting at offset 12, so
     * resultCode is at bytes 12-15 and userPayType at bytes 44-47.
     */
    private int resultCode = 0;
    private int chargePartyType = 0;
    private int oaFeeType = 0;
    private int oaMoney = 0;
    private int daFeeType = 0;
    private int daMoney = 0;
    private int faFeeType = 0;
    private int faMoney = 0;
    private int userPayType = 0;

    public SMAPUserPricingRspMessage(byte[] buf) {

        // totalLength records the real array length, which may exceed 48; bytes past offset 47 are
        // never read.
        totalLength = buf.length;
        // header (12 bytes) plus body
        if (totalLength < 48) {
            // 48 is the 12-byte header plus nine 4-byte ints, which make up the 36-byte body. A
            // shorter array, including an empty one, is rejected before any field is read.
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum", new String[]{protocolName + "UserPricingRspMessageError:", "buffer", String.valueOf(48), String.valueOf(totalLength)}));
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //commandID
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        commandID = ByteTools.byte2int(buf, 4);
        // Only 0x81000011 is accepted; the request class sends 0x11000011 in this position. The
        // error text shows the expected value in hex and the received one in decimal.
        if (commandID != 0x81000011) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[]{protocolName + "UserPricingRspMessageError:", "commandID", Integer.toHexString(0x81000011), String.valueOf(commandID)}));
        }
        // The array is kept by reference, not copied, and only after both checks pass.
        this.buf = buf;
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //Extract sequenceID
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        sequenceID = ByteTools.byte2int(this.buf, 8);
        // Body reads start after the 12-byte header of length, command ID and sequence ID.
        int index = 12;
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //Extract user pricing response message result info.
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////
        resultCode = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        chargePartyType = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        oaFeeType = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        oaMoney = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        daFeeType = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        daMoney = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        faFeeType = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        faMoney = ByteTools.byte2int(this.buf, index);
        index = index + 4;

        userPayType = ByteTools.byte2int(this.buf, index);
        index = index + 4;
    }
    /**
     * Holds the text built by the first toString call.
     */
    private String cachedString = null;

    public String toString() {
        // Later calls return the stored string without reading the fields again; the fields are
        // assigned only in the constructor.
        if (cachedString == null) {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(256);
            out.append(super.toString());
            out.append(protocolName);
            out.append("_USERPRICINGRSP_BODY:{");
            out.append(" resultCode:");
            out.append(resultCode);

            out.append(lineSeparator);
            out.append(" chargePartyType:");
            out.append(chargePartyType);

            out.append(lineSeparator);
            out.append(" oaFeeType:");
            out.append(oaFeeType);

            out.append(lineSeparator);
            out.append(" oaMoney:");
            out.append(oaMoney);

            out.append(lineSeparator);
            out.append(" daFeeType:");
            out.append(daFeeType);

            out.append(lineSeparator);
            out.append(" daMoney:");
            out.append(daMoney);

            out.append(lineSeparator);
            out.append(" faFeeType:");
            out.append(faFeeType);

            out.append(lineSeparator);
            out.append(" faMoney:");
            out.append(faMoney);

            out.append(lineSeparator);
            out.append(" userPayType:");
            out.append(userPayType);

            cachedString = out.toString();
        }

        return cachedString;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getChargePartyType() {
        return chargePartyType;
    }

    public int getOaFeeType() {
        return oaFeeType;
    }

    public int getOaMoney() {
        return oaMoney;
    }

    public int getDaFeeType() {
        return daFeeType;
    }

    public int getDaMoney() {
        return daMoney;
    }

    public int getFaFeeType() {
        return faFeeType;
    }

    public int getFaMoney() {
        return faMoney;
    }

    public int getUserPayType() {
        return userPayType;
    }

    protected String getProtocolName() {
        return "SMAP";
    }
}
