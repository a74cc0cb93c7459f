package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * The Class SMAPChargeCnfmReqMessage.
 * <p>
 * 
 */
public class SMAPChargeCnfmReqMessage extends SMAP13Message {

    /** The Constant MESSAGE_BODY_LENGTH. */
    public static final int MESSAGE_BODY_LENGTH = 76;

    /** The src device type. */
    private int srcDeviceType = 0;

    /** The src device id. */
    private String srcDeviceId = "";

    /** The dest device type. */
    private int destDeviceType = 0;

    /** The dest device id. */
    private String destDeviceId = "";

    /** The msg id. */
    private String msgId = "";

    /** The status. */
    private int status = 0;

    /** The amount. */
    private int amount = 0;

    /** The str. */
    private String str = null;

    /**
     * Dump.
     * <p>
     * 
     * @return the text dump of the message
     */
    public String toString() {
        // The dump is cached on first call; the fields cannot change after construction because
        // there are no setters.
        if (this.str == null) {
            StringBuffer outStr = new StringBuffer(128);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append(protocolName);
            outStr.append("_CHARGECONFIRMREQ_BODY:{ ");
            outStr.append(lineSeparator);
            outStr.append("srcDeviceType: ");
            outStr.append(this.srcDeviceType);
            outStr.append(lineSeparator);
            outStr.append("srcDeviceId: ");
            outStr.append(this.srcDeviceId);
            outStr.append(lineSeparator);
            outStr.append("destDeviceType: ");
            outStr.append(this.destDeviceType);
            outStr.append(lineSeparator);
            outStr.append("destDeviceId: ");
            outStr.append(this.destDeviceId);
            outStr.append(lineSeparator);
            outStr.append("msgId: ");
            outStr.append(this.msgId);
            outStr.append(lineSeparator);
            outStr.append("status: ");
            outStr.append(this.status);
            outStr.append(lineSeparator);
            outStr.append("amount: ");
            outStr.append(this.amount);
            outStr.append(lineSeparator);

            this.str = outStr.toString();
        }

        return this.str;
    }

    /**
     * Constructor.
     * <p>
     * 
     * @param srcDeviceType
     *            the src device type
     * @param srcDeviceId
     *            the src device id
     * @param destDeviceType
     *            the dest device type
     * @param destDeviceId
     *            the dest device id
     * @param msgId
     *            the msg id
     * @param status
     *            the status
     * @param amount
     *            the amount
     */
    public SMAPChargeCnfmReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId, String msgId, int status,
            int amount) {
        // The fields are assigned before validation, but an exception still stops the object from
        // being created.
        this.srcDeviceType = srcDeviceType;
        this.srcDeviceId = srcDeviceId;
        this.destDeviceType = destDeviceType;
        this.destDeviceId = destDeviceId;
        this.msgId = msgId;
        this.status = status;
        this.amount = amount;

        // Device types are rejected if negative because they are written as signed ints.
        if (srcDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] { protocolName + "ChargeCnfmReqMessageError:", "srcDeviceType", "0", String.valueOf(srcDeviceType) }));
        }

        if (destDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] { protocolName + "ChargeCnfmReqMessageError:", "destDeviceType", "0", String.valueOf(destDeviceType) }));
        }

        // The ID fields and msgId are each 20 bytes on the wire; null is allowed and leaves the
        // field zero-filled.
        if (srcDeviceId != null && srcDeviceId.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "ChargeCnfmReqMessageError:", "srcDeviceId", "20", String.valueOf(srcDeviceId.length()) }));
        }

        if (destDeviceId != null && destDeviceId.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "ChargeCnfmReqMessageError:", "destDeviceId", "20", String.valueOf(destDeviceId.length()) }));
        }

        if (msgId != null && msgId.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "ChargeCnfmReqMessageError:", "msgId", "20", String.valueOf(msgId.length()) }));
        }

        // status may only be 0 or 1.
        if (status != 0) {
            if (status != 1) {
                throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
                        protocolName + "ChargeCnfmReqMessageError:", "status", "from 0 to 1", String.valueOf(status) }));
            }
        }

        // 88 is the 12-byte header plus the 76-byte body: 4 + 20 + 4 + 20 + 20 + 4 + 4.
        this.totalLength = 88;
        this.buf = new byte[this.totalLength];

        ByteTools.int2byte(this.totalLength, this.buf, 0);
        this.commandID = 285212691;
        ByteTools.int2byte(this.commandID, this.buf, 4);
        int location = 12;

        ByteTools.int2byte(this.srcDeviceType, this.buf, location);
        location += 4;

        if (this.srcDeviceId != null) {
            // The copy uses the character count, so the ID has to encode to one byte per character
            // to fit the field.
            System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf, location, this.srcDeviceId.length());
        }
        // The offset always moves the full field width, so short or null strings are zero-padded.
        location += 20;

        ByteTools.int2byte(this.destDeviceType, this.buf, location);
        location += 4;

        if (this.destDeviceId != null) {
            System.arraycopy(this.destDeviceId.getBytes(), 0, this.buf, location, this.destDeviceId.length());
        }
        location += 20;

        if (this.msgId != null) {
            System.arraycopy(this.msgId.getBytes(), 0, this.buf, location, this.msgId.length());
        }
        location += 20;

        ByteTools.int2byte(this.status, this.buf, location);
        location += 4;

        // amount is written as-is; negative values are not checked.
        ByteTools.int2byte(this.amount, this.buf, location);
        location += 4;
    }

    /**
     * Gets the src device type.
     * <p>
     * 
     * @return the src device type
     */
    public int getSrcDeviceType() {
        return this.srcDeviceType;
    }

    /**
     * Gets the src device id.
     * <p>
     * 
     * @return the src device id
     */
    public String getSrcDeviceId() {
        return this.srcDeviceId;
    }

    /**
     * Gets the dest device type.
     * <p>
     * 
     * @return the dest device type
     */
    public int getDestDeviceType() {
        return this.destDeviceType;
    }

    /**
     * Gets the dest device id.
     * <p>
     * 
     * @return the dest device id
     */
    public String getDestDeviceId() {
        return this.destDeviceId;
    }

    /**
     * Gets the msg id.
     * <p>
     * 
     * @return the msg id
     */
    public String getMsgId() {
        return this.msgId;
    }

    /**
     * Gets the status.
     * <p>
     * 
     * @return the status
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Gets the amount.
     * <p>
     * 
     * @return the amount
     */
    public int getAmount() {
        return this.amount;
    }

    /**
     * Gets the protocol name.
     * 
     * @return the protocol name
     */
    protected String getProtocolName() {
        return "SMAP";
    }
}
