package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * The Class SMAPBindRspMessage.
 * <p>
 * 
 */
public class SMAPBindRspMessage extends SMAP13Message {

    /** The Constant MESSAGE_BODY_LENGTH. */
    public static final int MESSAGE_BODY_LENGTH = 4;

    /** The result code. */
    protected int resultCode = -1;

    /**
     * Constructor.
     * 
     */
    protected SMAPBindRspMessage() {
    }

    /**
     * Constructor.
     * <p>
     * 
     * @param buffer
     *            the buffer
     */
    public SMAPBindRspMessage(byte[] buffer) {
        this.totalLength = buffer.length;

        // 16 bytes is the 12-byte header plus the 4-byte result code.
        if (this.totalLength < 16) {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.minimum", new String[] { protocolName + "BindRspMessageError:",
                            "buffer", String.valueOf(16), String.valueOf(this.totalLength) }));
        }

        this.commandID = ByteTools.byte2int(buffer, 4);
        // Only a bind response is accepted; any other command ID is rejected before the buffer is
        // stored.
        if (this.commandID != -2130706431) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] {
                    protocolName + "BindRspMessageError:", "commandID", Integer.toHexString(-2130706431), String.valueOf(this.commandID) }));
        }
        this.buf = buffer;

        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        // resultCode stays -1 only when the no-argument constructor is used; a parsed message
        // always sets it from offset 12.
        this.resultCode = ByteTools.byte2int(this.buf, 12);

        // This hook runs after the fixed fields are set, so subclasses can read extra fields from
        // buf and this.totalLength.
        setOptionalParameters();
    }

    /**
     * Sets the optional parameters.
     * <p>
     * 
     */
    protected void setOptionalParameters() {
    }

    /**
     * Gets the result code.
     * <p>
     * 
     * @return the result code
     */
    public int getResultCode() {
        return this.resultCode;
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
        // The first dump is cached, so optional fields added by a subclass must be set before
        // toString is first called.
        if (this.str == null) {
            StringBuffer outStr = new StringBuffer(128);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append(this.protocolName + "_BINDRSP_BODY:{ ");
            outStr.append(lineSeparator);
            outStr.append("resultCode: ");
            outStr.append(this.resultCode);
            appendOptionalParametersIntoStringBuffer(outStr);
            outStr.append(" }");
            this.str = outStr.toString();
        }

        return this.str;
    }

    /**
     * Append optional parameters into string buffer.
     * <p>
     * 
     * @param outStr the out str
     */
    protected void appendOptionalParametersIntoStringBuffer(StringBuffer outStr) {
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
