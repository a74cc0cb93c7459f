/*
 * Builds and parses a 47-byte SMGP query-user-state message: a 12-byte header, then a 21-byte
 * queried user address, a 6-byte smg_No and 8 reserve bytes. The field constructor checks lengths
 * and writes each value at its fixed offset, and any bytes not written stay zero. The byte
 * constructor reads the same offsets back and trims off the padding. The static factory takes the
 * three values from a generic SMMessage by parameter name and passes them to the field
 * constructor, so that constructor's checks apply there as well.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMGPQueryUserStateMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage
{
  /**
   * 21 + 6 + 8 body bytes; the 12-byte header brings the packet to 47.
   */
  public static final int MESSAGE_BODY_LENGTH = 35;

  private final byte[] reserve;
  private String smg_No;
  private String queryUserAddr;

  public SMGPQueryUserStateMessage(String queryUserAddr, String smg_No, byte[] reserve)
  {
    // A null address or smg_No is allowed and leaves its zero-filled slot untouched. Only reserve
    // must be non-null.
    if ((queryUserAddr != null) && (queryUserAddr.length() > 21)) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("string.field.length.exceeds", new String[] { 
    				  protocolName + "QueryUserStateMessageError:", 
    				  "queryUserAddr", "21", String.valueOf(queryUserAddr.length()) }));
    }
    if ((smg_No != null) && (smg_No.length() > 6)) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("string.field.length.exceeds", new String[] {
    				  protocolName + "QueryUserStateMessageError:", 
    				  "smg_No", "6", String.valueOf(smg_No.length()) }));
    }
    if (reserve == null) {
      throw new IllegalArgumentException(
        exceptionResource.get("byte.field.length.null", new String[] { 
    		  protocolName + "QueryUserStateMessageError:", 
        "reserve field", String.valueOf(reserve) }));
    }
    if (reserve.length > 8) {
      throw new IllegalArgumentException(
    		  exceptionResource.get("byte.field.length.exceeds", new String[] {
            protocolName + "QueryUserStateMessageError:", 
            "reserve", "8", 
            String.valueOf(reserve.length) }));
    }
    this.packetLength = 47;
    this.buf = new byte[this.packetLength];

    int pos = 0;

    ByteTools.int2byte(this.packetLength, this.buf, pos);
    pos += 4;
    this.commandID = 12;
    ByteTools.int2byte(this.commandID, this.buf, pos);
    pos += 4;
    // the sequence ID is left empty here
    pos = 12;
    this.queryUserAddr = queryUserAddr;
    // The address starts at offset 12. A 15-character address fills offsets 12 to 26 and leaves 27
    // to 32 as zero padding.
    if (this.queryUserAddr != null)
      System.arraycopy(this.queryUserAddr
        .getBytes(), 0, this.buf, pos, 
        this.queryUserAddr.length());
    pos += 21;
    this.smg_No = smg_No;
    if (this.smg_No != null)
      System.arraycopy(this.smg_No.getBytes(), 0, this.buf, pos, 
        this.smg_No.length());
    pos += 6;
    this.reserve = reserve;
    // Reserve goes to offsets 39 to 46, and a shorter array leaves the remaining bytes zero.
    System
      .arraycopy(this.reserve, 0, this.buf, pos, this.reserve.length);
    pos += 8;
  }

  public SMGPQueryUserStateMessage(byte[] buf)
  {
    this.packetLength = buf.length;
    // Only a buffer of exactly 47 bytes passes this check.
    if (this.packetLength != 47)
      throw new IllegalArgumentException(
    		  exceptionResource.get("byte.field.length.minimum", new String[] {
    				  protocolName + "QueryUserStateMessageError:", 
    				  "buffer", String.valueOf(47), String.valueOf(buf.length) }));
    // The command ID and message type are assigned fixed values rather than read from the buffer,
    // so bytes 4 to 7 are not checked here.
    this.commandID = 12;
    setParameter("COMMAND_ID", this.commandID);
    this.messageType = 256;
    setParameter("message_Type", this.messageType);
    this.buf = buf;
    setParameter("msg_Content", this.buf);
    this.sequenceID = ByteTools.byte2int(this.buf, 8);
    setParameter("SEQUENCE_ID", 
      this.sequenceID);
    int pos = 12;

    // String.trim drops characters up to and including space, among them the zero bytes used as
    // padding. A short address therefore comes back without trailing NULs.
    this.queryUserAddr = new String(this.buf, pos, 21).trim();
    pos += 21;
    this.smg_No = new String(this.buf, pos, 6).trim();
    pos += 6;
    this.reserve = new byte[8];
    // Reserve is copied into its own 8-byte array from offsets 39 to 46.
    System.arraycopy(this.buf, pos, this.reserve, 0, this.reserve.length);
  }

  public String getQueryUserAddr() {
    return this.queryUserAddr;
  }
  public String getSMG_No() {
    return this.smg_No;
  }

  public byte[] getReserve() {
    return this.reserve;
  }

  private String str = null;

  public String toString()
  {
    if (this.str == null) {
      String lineSeparator = System.getProperty("line.separator");
      StringBuffer out = new StringBuffer(128);
      out.append(super.toString());
      out.append(protocolName
        + "_QUERY_USERSTATUS_MESSAGE_BODY:{");
      out.append(lineSeparator);
      out.append(" queryUserAddr:");
      out.append(this.queryUserAddr);
      out.append(lineSeparator);
      out.append(" smg_No:");
      out.append(this.smg_No);
      out.append(lineSeparator);
      out.append(" Reserve:");
      out.append(ByteTools.byte2string(this.reserve));
      out.append('}');
      this.str = out.toString();
    }
    return this.str;
  }

  static PMessage getProtocolSpecificMessage(SMMessage message)
  {
    // If the reserve value obtained here is null, the constructor rejects it with
    // IllegalArgumentException.
    String l_queryUserAddr = message.getParameter("QUERY_USER_ADDRESS", null);
    String l_smgwNo = message.getParameter("smg_no", null);
    byte[] l_reserve = (byte[])message.getParameter("reserve");

    SMGPMessage smppMessage = new SMGPQueryUserStateMessage(l_queryUserAddr, l_smgwNo, 
      l_reserve);

    return smppMessage;
  }

  protected String getProtocolName()
  {
    return "SMGP";
  }
}
