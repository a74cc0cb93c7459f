/*
 * Encodes and decodes a fixed 17-byte SMGP response: a 12-byte header (length, command ID,
 * sequence ID), then a one-byte result notify code and a four-byte status. The byte constructor
 * checks the minimum length and the expected command ID, then reads each field and copies it into
 * the parameter map through setParameter. The field constructor checks ranges and writes a new
 * buffer. Both fill the same final fields, which the getters and the cached toString read.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.utilities.ByteTools;



public class SMGPPaymentRequestRespMessage extends com.huawei.uniportal.comm.smgp20.message.SMGPMessage
{
  /**
   * Body size only: 1 byte of result notify code plus 4 bytes of status. With the 12-byte header
   * this gives the packet length of 17.
   */
  public static final int MESSAGE_BODY_LENGTH = 5;

  private final int resultNotifyCode;

  private final int status;

  public SMGPPaymentRequestRespMessage(byte[] buf)
  {
    this.packetLength = buf.length;
    // Longer buffers are accepted, and bytes past offset 16 are not read. Shorter ones would run
    // past the end when the status is read at offsets 13 to 16.
    if (this.packetLength < 17)
      throw new IllegalArgumentException(
        exceptionResource.get(
        "byte.field.length.minimum",
        new String[] {
        protocolName + "PaymentRequestRespMessageError:",
        "buffer", String.valueOf(17), String.valueOf(buf.length)
        }));
    this.commandID = ByteTools.byte2int(buf, 4);
    setParameter("COMMAND_ID", this.commandID);
    setParameter("REQUEST_ID", this.commandID);
    // Any other command ID at bytes 4 to 7 rejects the buffer, and the error text shows the
    // expected value in hex.
    if (this.commandID != -2147483638) {
      throw new IllegalArgumentException(
        exceptionResource
        .get("int.field.value.check", new String[] {
        protocolName + "PaymentRequestRespMessageError:",
          "commandID",
          Integer.toHexString(-2147483638),
          String.valueOf(this.commandID) }));
    }
    this.buf = buf;
    setParameter("msg_Content", this.buf);
    this.sequenceID = ByteTools.byte2int(this.buf, 8);
    setParameter("SEQUENCE_ID",
      this.sequenceID);

    // body starts after the 12-byte header
    int pos = 12;

    // Masking turns the signed byte into 0 to 255, so a stored byte of -56 reads back as 200. This
    // matches the range the field constructor allows.
    this.resultNotifyCode = (this.buf[pos] & 0xFF);
    setParameter("RESULT_NOTIFY_CODE",
      this.resultNotifyCode);
    pos++;
    this.status = ByteTools.byte2int(this.buf, pos);
    setParameter("STATUS", this.status);
    pos += 4;
  }

  public SMGPPaymentRequestRespMessage(int resultNotifyCode, int status)
  {
    if ((resultNotifyCode < 0) || (resultNotifyCode > 255)) {
      throw new IllegalArgumentException(
        exceptionResource.get(
        "int.field.range.exceeds",
        new String[] {
        protocolName + "PaymentRequestRespMessageError:",
        "resultNotifyCode", "from 0 to 255",
        String.valueOf(resultNotifyCode) }));
    }
    if (status < 0) {
      throw new IllegalArgumentException(
        exceptionResource.get(
        "int.field.lowerbound.range.exceeds",
        new String[] {
        protocolName + "PaymentRequestRespMessageError: ",
        "Status", "0", String.valueOf(status) }));
    }

    this.packetLength = 17;
    this.buf = new byte[this.packetLength];
    int pos = 0;

    ByteTools.int2byte(this.packetLength, this.buf, pos);
    pos += 4;

    this.commandID = -2147483638;
    ByteTools.int2byte(this.commandID, this.buf, pos);
    pos += 4;

    // the sequence ID is left empty here
    pos = 12;
    this.resultNotifyCode = resultNotifyCode;
    this.buf[pos] = ((byte)this.resultNotifyCode);
    pos++;

    this.status = status;
    ByteTools.int2byte(this.status, this.buf, pos);
  }

  public int getResultNotifyCode() {
    return this.resultNotifyCode;
  }

  public int getStatus() {
    return this.status;
  }

  private String str = null;

  public String toString()
  {
    // The string is built once and reused, which works because both body fields are final and set
    // only in the constructors.
    if (this.str == null) {
      String lineSeparator = System.getProperty("line.separator");
      StringBuffer out = new StringBuffer(128);
      out.append(super.toString());
      out.append(protocolName
        + "_PAYMENT_REQUEST_RESP_MESSAGE_BODY:{");
      out.append(lineSeparator);
      out.append(" resultNotifyCode:");
      out.append(this.resultNotifyCode);
      out.append(lineSeparator);
      out.append(" status:");
      out.append(this.status);
      out.append('}');
      this.str = out.toString();
    }
    return this.str;
  }

  protected String getProtocolName()
  {
    return "SMGP";
  }
}
