package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Class SMAPBindReqMessage.
 * <p>
 * 
 */
public class SMAPBindReqMessage extends SMAP13Message {

    /** The Constant MESSAGE_BODY_LENGTH. */
    public static final int MESSAGE_BODY_LENGTH = 78;

    /** The src device type. */
    private final int srcDeviceType;

    /** The src device id. */
    private final String srcDeviceId;

    /** The dest device type. */
    private final int destDeviceType;

    /** The dest device id. */
    private final String destDeviceId;

    /** The shared secret. */
    private final String sharedSecret;

    /** The timestamp. */
    private final String timestamp;

    /** The version. */
    private int version = getDefaultVersion();

    /**
     * Constructor.
     * 
     * @param srcDeviceType
     *            the src device type
     * @param srcDeviceId
     *            the src device id
     * @param destDeviceType
     *            the dest device type
     * @param destDeviceId
     *            the dest device id
     * @param sharedSecret
     *            the shared secret
     * @param version
     *            the version
     */
    public SMAPBindReqMessage(int srcDeviceType, String srcDeviceId, int destDeviceType, String destDeviceId,
            String sharedSecret, int version) {
        // Device types are written as signed ints, so only non-negative values are accepted.
        if (srcDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] { protocolName + "BindReqMessageError:", "srcDeviceType", String.valueOf(0),
                            String.valueOf(srcDeviceType) }));
        }

        if (destDeviceType < 0) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] { protocolName + "BindReqMessageError:", "destDeviceType", String.valueOf(0),
                            String.valueOf(destDeviceType) }));
        }

        // The timestamp format always gives exactly 10 characters, which matches the 10-byte
        // timestamp field and the fixed 10 in the authenticator length.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        // Each ID field is 20 bytes on the wire; a longer ID would overrun into the next field. A
        // null ID is allowed and leaves the field zero-filled.
        if (srcDeviceId != null && srcDeviceId.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "BindReqMessageError:", "srcDeviceId", "20", String.valueOf(srcDeviceId.length()) }));
        }

        if (destDeviceId != null && destDeviceId.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "BindReqMessageError:", "destDeviceId", "20", String.valueOf(destDeviceId.length()) }));
        }

        // The shared secret is never written to the buffer; it only feeds the MD5 authenticator.
        if (sharedSecret != null && sharedSecret.length() > 40) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
                    protocolName + "BindReqMessageError:", "sharedSecret", "40", String.valueOf(sharedSecret.length()) }));
        }

        // 90 is the 12-byte header plus the 78-byte body: 4 + 20 + 4 + 20 + 16 + 10 + 4.
        this.totalLength = 90;
        this.buf = new byte[this.totalLength];

        ByteTools.int2byte(this.totalLength, this.buf, 0);
        this.commandID = 285212673;
        ByteTools.int2byte(this.commandID, this.buf, 4);
        int location = 12;

        this.srcDeviceType = srcDeviceType;
        ByteTools.int2byte(this.srcDeviceType, this.buf, location);
        location += 4;

        this.srcDeviceId = srcDeviceId;
        if (this.srcDeviceId != null) {
            // The copy count is the character count, not the encoded byte count, so this only
            // lines up for characters that encode to one byte each.
            System.arraycopy(this.srcDeviceId.getBytes(), 0, this.buf, location, this.srcDeviceId.length());
        }
        // The offset always moves the full 20 bytes whether or not an ID was written, so a short
        // ID is padded with zero bytes.
        location += 20;

        this.destDeviceType = destDeviceType;
        ByteTools.int2byte(this.destDeviceType, this.buf, location);
        location += 4;

        this.destDeviceId = destDeviceId;
        if (this.destDeviceId != null) {
            System.arraycopy(this.destDeviceId.getBytes(), 0, this.buf, location, this.destDeviceId.length());
        }
        location += 20;

        this.sharedSecret = sharedSecret;
        // The timestamp is taken once and used for both the digest and the wire field, so the two
        // always match.
        this.timestamp = dateFormat.format(new Date());

        // authenticator input: srcDeviceId + sharedSecret + timestamp
        byte[] tmpbuf;
        int len;
        // The length is the sum of whichever of srcDeviceId and sharedSecret are present, plus 10
        // for the timestamp. For example, an 8-character ID and a 6-character secret give 24.
        if (null == this.sharedSecret && null == this.srcDeviceId) {
            len = 10;
        } else if (null == this.srcDeviceId) {
            len = this.sharedSecret.length() + 10;
        } else if (null == this.sharedSecret) {
            len = this.srcDeviceId.length() + 10;
        } else {
            len = this.sharedSecret.length() + this.srcDeviceId.length() + 10;
        }
        tmpbuf = new byte[len];

        int tmploc = 0;
        // The order ID, then secret, then timestamp must match the peer's calculation, or the
        // authenticator will not verify.
        if (this.srcDeviceId != null) {
            System.arraycopy(this.srcDeviceId.getBytes(), 0, tmpbuf, 0, this.srcDeviceId.length());
            tmploc = this.srcDeviceId.length();
        }

        if (this.sharedSecret != null) {
            System.arraycopy(this.sharedSecret.getBytes(), 0, tmpbuf, tmploc, this.sharedSecret.length());
            tmploc += this.sharedSecret.length();
        }

        System.arraycopy(this.timestamp.getBytes(), 0, tmpbuf, tmploc, 10);
        // The 16-byte MD5 digest is written straight into the buffer at offset 60.
        SecurityTools.md5(tmpbuf, 0, len, this.buf, location);
        location += 16;

        // The plain timestamp goes at offset 76, followed by the version at 86, which fills the
        // buffer to exactly 90.
        System.arraycopy(this.timestamp.getBytes(), 0, this.buf, location, this.timestamp.length());
        location += 10;

        this.version = version;
        ByteTools.int2byte(this.version, this.buf, location);
        location += 4;
    }

    /**
     * Gets the default version.
     * <p>
     * 
     * @return the default version
     */
    protected int getDefaultVersion() {
        return 1;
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
     * Gets the shared secret.
     * <p>
     * 
     * @return the shared secret
     */
    public String getSharedSecret() {
        return this.sharedSecret;
    }

    /**
     * Gets the time stamp.
     * <p>
     * 
     * @return the time stamp
     */
    public String getTimeStamp() {
        return this.timestamp;
    }

    /**
     * Gets the version.
     * <p>
     * 
     * @return the version
     */
    public int getVersion() {
        return this.version;
    }

    /**
     * Gets the protocol name.
     * 
     * @return the protocol name
     */
    protected String getProtocolName() {
        return "SMAP";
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
        // The dump is cached on first use; this is consistent because every body field is final.
        if (this.str == null) {
            StringBuffer outStr = new StringBuffer(128);
            String lineSeparator = System.getProperty("line.separator");

            outStr.append(super.toString());
            outStr.append(this.protocolName + "_BINDREQ_BODY:{ ");

            outStr.append(lineSeparator);
            outStr.append("srcDeviceType: ");
            outStr.append(this.srcDeviceType);

            outStr.append(lineSeparator);
            outStr.append("srcDeviceID: ");
            outStr.append(this.srcDeviceId);

            outStr.append(lineSeparator);
            outStr.append("dstDeviceType: ");
            outStr.append(this.destDeviceType);

            outStr.append(lineSeparator);
            outStr.append("dstDeviceID: ");
            outStr.append(this.destDeviceId);

            outStr.append(lineSeparator);
            outStr.append("sharedSecret: ");
            // The dump masks the shared secret.
            outStr.append(this.sharedSecret == null ? "null" : "******");

            outStr.append(lineSeparator);
            outStr.append("timestamp: ");
            outStr.append(this.timestamp);

            outStr.append(lineSeparator);
            outStr.append("version: ");
            outStr.append(this.version);
            outStr.append(" }");
            this.str = outStr.toString();
        }

        return this.str;
    }
}
