package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * The Class SMAPAuthPriceRspMessage.
 * <p>
 * 
 */
public class SMAPAuthPriceRspMessage extends SMAP13Message {

    /** The Constant MESSAGE_BODY_LENGTH. */
    public static final int MESSAGE_BODY_LENGTH = 49;
    
    /** The result code. */
    private int richResultCode = 0;
    
    /** The charge party type. */
    private int chargePartyType = 0;
    
    /**
     * O auser type.
     * <p>
     * 
     */
    private int oAUserType = 0;
    
    /** The o afee type. */
    private int oAFeeType = 0;
    
    /** The o amoney. */
    private int oAMoney = 0;
    
    /**
     * D auser type.
     * <p>
     * 
     */
    private int dAUserType = 0;
    
    /** The d afee type. */
    private int dAFeeType = 0;
    
    /** The d amoney. */
    private int dAMoney = 0;
    
    /**
     * F auser type.
     * <p>
     * 
     */
    private int fAUserType = 0;
    
    /** The f afee type. */
    private int fAFeeType = 0;
    
    /** The f amoney. */
    private int fAMoney = 0;
    
    /** The cnfm interval. */
    private int cnfmInterval = 0;
    
    /** The need cnfm. */
    private int needCnfm = 0;

    /** The read position in the buffer after the parsed body. */
    protected int bufferPosition;

    /**
     * Constructor.
     * <p>
     * 
     * @param buffer
     *            the buffer
     */
    public SMAPAuthPriceRspMessage(byte[] buffer) {
        // The minimum of 61 is a 12-byte header plus the 49-byte body, so every fixed-offset read
        // below stays inside the buffer.
        this.totalLength = buffer.length;
        if (this.totalLength < 61) {
            throw new IllegalArgumentException(
                    exceptionResource
                            .get(
                                    "byte.field.length.minimum",
                                    new String[] { protocolName + "AuthPriceRspMessageError:", "buffer",
                                            String.valueOf(61),
                                            String.valueOf(this.totalLength) }));
        }
        // The command ID is read before the buffer is kept, so a buffer that fails this check is
        // never stored on the message.
        this.commandID = ByteTools.byte2int(buffer, 4);
        // Only an auth-price response is accepted; any other command ID fails here instead of
        // being parsed with this body layout.
        if (this.commandID != -2130706412) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] {
                    protocolName + "AuthPriceRspMessageError:", "commandID", Integer.toHexString(-2130706412),
                    String.valueOf(this.commandID) }));
        }
        this.buf = buffer;

        // The sequence ID is taken at offset 8, after the total length at 0 and the command ID at
        // 4.
        this.sequenceID = ByteTools.byte2int(this.buf, 8);
        
        
        // The body starts right after the 12-byte header; each int field takes 4 bytes, read by
        // ByteTools.byte2int.
        int location = 12;
        this.richResultCode = ByteTools.byte2int(this.buf, location);

        location += 4;
        // The fields are read in a fixed wire order, so reordering these reads shifts every later
        // value.
        this.chargePartyType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.oAUserType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.oAFeeType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.oAMoney = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.dAUserType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.dAFeeType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.dAMoney = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.fAUserType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.fAFeeType = ByteTools.byte2int(this.buf, location);

        location += 4;
        this.fAMoney = ByteTools.byte2int(this.buf, location);

        location += 4;
        // The twelfth int field ends at offset 60 (12 + 12 * 4); cnfmInterval is read from bytes
        // 56 to 59.
        this.cnfmInterval = ByteTools.byte2int(this.buf, location);

        location += 4;
        // needCnfm is a single byte at offset 60, masked with 0xff so it reads as 0..255 instead
        // of a signed byte.
        this.needCnfm = this.buf[location] & 0xff;
        location++;

        // This ends at 61, the header plus MESSAGE_BODY_LENGTH; any bytes past it are left for
        // subclasses to read.
        this.bufferPosition = location;
    }

    /**
     * Gets the charge party type.
     * <p>
     * 
     * @return the charge party type
     */
    public int getChargePartyType() {
        return this.chargePartyType;
    }

    /**
     * Sets the charge party type.
     * <p>
     * 
     * @param chargePartyType the charge party type
     */
    public void setChargePartyType(int chargePartyType) {
        // The setters change only the field; the bytes kept in buf keep the values first parsed.
        this.chargePartyType = chargePartyType;
    }

    /**
     * Gets the cnfm interval.
     * <p>
     * 
     * @return the cnfm interval
     */
    public int getCnfmInterval() {
        return this.cnfmInterval;
    }

    /**
     * Sets the cnfm interval.
     * <p>
     * 
     * @param cnfmInterval the cnfm interval
     */
    public void setCnfmInterval(int cnfmInterval) {
        this.cnfmInterval = cnfmInterval;
    }

    /**
     * Gets the d afee type.
     * <p>
     * 
     * @return the d afee type
     */
    public int getDAFeeType() {
        return this.dAFeeType;
    }

    /**
     * Sets the d afee type.
     * <p>
     * 
     * @param dAFeeType the d afee type
     */
    public void setDAFeeType(int dAFeeType) {
        this.dAFeeType = dAFeeType;
    }

    /**
     * Gets the d amoney.
     * <p>
     * 
     * @return the d amoney
     */
    public int getDAMoney() {
        return this.dAMoney;
    }

    /**
     * Sets the d amoney.
     * <p>
     * 
     * @param dAMoney the d amoney
     */
    public void setDAMoney(int dAMoney) {
        this.dAMoney = dAMoney;
    }

    /**
     * Gets the d auser type.
     * <p>
     * 
     * @return the d auser type
     */
    public int getDAUserType() {
        return this.dAUserType;
    }

    /**
     * Sets the d auser type.
     * <p>
     * 
     * @param dAUserType the d auser type
     */
    public void setDAUserType(int dAUserType) {
        this.dAUserType = dAUserType;
    }

    /**
     * Gets the f afee type.
     * <p>
     * 
     * @return the f afee type
     */
    public int getFAFeeType() {
        return this.fAFeeType;
    }

    /**
     * Sets the f afee type.
     * <p>
     * 
     * @param fAFeeType the f afee type
     */
    public void setFAFeeType(int fAFeeType) {
        this.fAFeeType = fAFeeType;
    }

    /**
     * Gets the f amoney.
     * <p>
     * 
     * @return the f amoney
     */
    public int getFAMoney() {
        return this.fAMoney;
    }

    /**
     * Sets the f amoney.
     * <p>
     * 
     * @param fAMoney the f amoney
     */
    public void setFAMoney(int fAMoney) {
        this.fAMoney = fAMoney;
    }

    /**
     * Gets the f auser type.
     * <p>
     * 
     * @return the f auser type
     */
    public int getFAUserType() {
        return this.fAUserType;
    }

    /**
     * Sets the f auser type.
     * <p>
     * 
     * @param fAUserType the f auser type
     */
    public void setFAUserType(int fAUserType) {
        this.fAUserType = fAUserType;
    }

    /**
     * Gets the need cnfm.
     * <p>
     * 
     * @return the need cnfm
     */
    public int getNeedCnfm() {
        return this.needCnfm;
    }

    /**
     * Sets the need cnfm.
     * <p>
     * 
     * @param needCnfm the need cnfm
     */
    public void setNeedCnfm(int needCnfm) {
        this.needCnfm = needCnfm;
    }

    /**
     * Gets the oA fee type.
     * <p>
     * 
     * @return the oA fee type
     */
    public int getOAFeeType() {
        return this.oAFeeType;
    }

    /**
     * Sets the oA fee type.
     * <p>
     * 
     * @param oAFeeType the o afee type
     */
    public void setOAFeeType(int oAFeeType) {
        this.oAFeeType = oAFeeType;
    }

    /**
     * Gets the oA money.
     * <p>
     * 
     * @return the oA money
     */
    public int getOAMoney() {
        return this.oAMoney;
    }

    /**
     * Sets the oA money.
     * <p>
     * 
     * @param oAMoney the o amoney
     */
    public void setOAMoney(int oAMoney) {
        this.oAMoney = oAMoney;
    }

    /**
     * Gets the oA user type.
     * <p>
     * 
     * @return the oA user type
     */
    public int getOAUserType() {
        return this.oAUserType;
    }

    /**
     * Sets the oA user type.
     * <p>
     * 
     * @param oAUserType the o auser type
     */
    public void setOAUserType(int oAUserType) {
        this.oAUserType = oAUserType;
    }

    /**
     * Gets the result code.
     * <p>
     * 
     * @return the result code
     */
    public int getResultCode() {
        return this.richResultCode;
    }

    /**
     * Sets the result code.
     * <p>
     * 
     * @param resultCode the result code
     */
    public void setResultCode(int resultCode) {
        this.richResultCode = resultCode;
    }

    /**
     * Dump.
     * <p>
     * 
     * @return the text dump of the message
     */
    public String toString() {
        // The dump is rebuilt on every call, so values changed by the setters always show up here.
        StringBuffer outStr = new StringBuffer(192);
        String lineSeparator = System.getProperty("line.separator");

        outStr.append(super.toString());
        outStr.append(protocolName);
        outStr.append("_AUTHPRICERSP_BODY:{");
        outStr.append(lineSeparator);
        outStr.append("resultCode: ");
        outStr.append(this.richResultCode);
        outStr.append(lineSeparator);
        outStr.append("chargePartyType: ");
        outStr.append(this.chargePartyType);
        outStr.append(lineSeparator);
        outStr.append("oAUserType: ");
        outStr.append(this.oAUserType);
        outStr.append(lineSeparator);
        outStr.append("oAFeeType: ");
        outStr.append(this.oAFeeType);
        outStr.append(lineSeparator);
        outStr.append("oAMoney: ");
        outStr.append(this.oAMoney);
        outStr.append(lineSeparator);
        outStr.append("dAUserType: ");
        outStr.append(this.dAUserType);
        outStr.append(lineSeparator);
        outStr.append("dAFeeType: ");
        outStr.append(this.dAFeeType);
        outStr.append(lineSeparator);
        outStr.append("dAMoney: ");
        outStr.append(this.dAMoney);
        outStr.append(lineSeparator);
        outStr.append("fAUserType: ");
        outStr.append(this.fAUserType);
        outStr.append(lineSeparator);
        outStr.append("fAFeeType: ");
        outStr.append(this.fAFeeType);
        outStr.append(lineSeparator);
        outStr.append("fAMoney: ");
        outStr.append(this.fAMoney);
        outStr.append(lineSeparator);
        outStr.append("cnfmInterval: ");
        outStr.append(this.cnfmInterval);
        outStr.append(lineSeparator);
        outStr.append("needCnfm: ");
        outStr.append(this.needCnfm);
        outStr.append(" }");

        return outStr.toString();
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
