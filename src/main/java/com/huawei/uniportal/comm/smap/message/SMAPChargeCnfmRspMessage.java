package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * The Class SMAPChargeCnfmRspMessage.
 * <p>
 * 
 */
public class SMAPChargeCnfmRspMessage extends SMAP13Message {

    /** The Constant MESSAGE_BODY_LENGTH. */
    public static final int MESSAGE_BODY_LENGTH = 24;

    /** The result id. */
    private int resultId = 0;

    /** The msg id. */
    private String msgId = "";

    /**
     * Constructor.
     * <p>
     * 
     * @param buffer
     *            the buffer
     */
    public SMAPChargeCnfmRspMessage(byte[] buffer) {
        this.totalLength = buffer.length;

        // 36 is the 12-byte header plus the 24-byte body: a 4-byte result plus a 20-byte msgId.
        if (this.totalLength < 36) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                            "byte.field.length.minimum",
                            new String[] { protocolName + "ChargeCnfmRspMessageError:", "buffer",
                                    String.valueOf(36), String.valueOf(this.totalLength) }));
        }

        this.commandID = ByteTools.byte2int(buffer, 4);
        // Only a charge-confirm response is accepted; any other command ID fails before the buffer
        // is kept.
        if (this.commandID != -2130706413) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] {
                    protocolName + "ChargeCnfmRspMessageError:", "commandID", Integer.toHexString(-2130706413),
                    String.valueOf(this.commandID) }));
        }
        this.buf = buffer;

        this.sequenceID = ByteTools.byte2int(this.buf, 8);

        int location = 12;
        this.resultId = ByteTools.byte2int(this.buf, location);
        location += 4;

        // msgId is decoded with the platform charset and trimmed, so the zero-byte padding and
        // surrounding spaces are removed.
        this.msgId = new String(this.buf, location, 20).trim();
        location += 20;
    }

    /** The str. */
    private String str = null;

    /**
     * Dump.
     * <p>
     * 
     * @return the text dump of the message
     */
    public String toString() {
        if (this.str == null) {
            StringBuffer outStr = new StringBuffer(64);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append(protocolName);
            outStr.append("_CHARGECONFIRMRSP_BODY:{ ");
            outStr.append(lineSeparator);
            outStr.append("resultId: ");
            outStr.append(this.resultId);
            outStr.append(lineSeparator);
            outStr.append("msgId: ");
            outStr.append(this.msgId);
            outStr.append(" }");

            this.str = outStr.toString();
        }

        return this.str;
    }

    /**
     * Gets the result id.
     * <p>
     * 
     * @return the result id
     */
    public int getResultId() {
        return this.resultId;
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
     * Gets the protocol name.
     * 
     * @return the protocol name
     */
    protected String getProtocolName() {
        return "SMAP";
    }
}
