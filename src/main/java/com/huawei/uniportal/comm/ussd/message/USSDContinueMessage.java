/*
 * Encodes and decodes the continue message (command ID 112). The field constructor validates its
 * arguments and writes them into a new buffer after the 20-byte header, and the byte-array
 * constructor checks a received buffer and reads the same fields back from the same offsets. From
 * offset 20 the body holds version (1 byte), op type (1), msIsdn (21, zero-padded), serviceCode
 * (getMaxLengthOfServiceCode() + 1, zero-padded), codeScheme (1) and then the ussdString bytes.
 * Both constructors use getMaxLengthOfServiceCode(), so an override moves the later offsets the
 * same way on both sides. getMsg_ContentString decodes the payload by codeScheme, and toString
 * caches its first result.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

public class USSDContinueMessage extends USSDMessage {
  private int ussdVersion;
  private int ussdOpType;
  private String msIsdn;
  private String serviceCode;
  private int codeScheme;
  /**
   * Raw payload bytes. The caller's array reference is stored as given, so later changes the
   * caller makes to it show through here.
   */
  private byte[] ussdString;

  /**
   * Every argument is validated before the buffer is allocated, so a rejected argument leaves no
   * half-built buffer. The status and callback words at offsets 8 to 19 stay zero because a new
   * array is zero-filled.
   */
  public USSDContinueMessage(int ussdVersion, int ussdOpType, String msIsdn, String serviceCode,
      int codeScheme, byte[] ussdString) {
    validateUssdVersion(ussdVersion);
    validateUssdOpType(ussdOpType);

    // A null msIsdn is rejected with the null-field message. The 20-character limit leaves at
    // least one zero byte in the 21-byte slot, and trim() in the parsing constructor removes that
    // byte.
    if (msIsdn == null) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
          getProtocolName() + "ContinueMessageError:", "msIsdn", msIsdn }));
    }
    if (msIsdn.length() > 20) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
          getProtocolName() + "ContinueMessageError:", "msIsdn", "20", String.valueOf(msIsdn.length()) }));
    }
    if (serviceCode == null) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] {
          getProtocolName() + "ContinueMessageError:", "serviceCode", serviceCode }));
    }
    if (serviceCode.length() > getMaxLengthOfServiceCode()) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {
          getProtocolName() + "ContinueMessageError:", "serviceCode", Integer.toString(getMaxLengthOfServiceCode()),
          String.valueOf(serviceCode.length()) }));
    }
    // codeScheme, version and op type must each fit in one unsigned byte because each is written
    // with a (byte) cast.
    if ((codeScheme < 0) || (codeScheme > 255)) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
          getProtocolName() + "ContinueMessageError:", "codeScheme", "from 0 to 255", String.valueOf(codeScheme) }));
    }
    // A null ussdString is allowed. The 160-byte limit gives the 208-byte maximum that
    // getMaxCommandLength checks on parsing.
    if ((ussdString != null) && (ussdString.length > 160)) {
      throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[] {
          getProtocolName() + "ContinueMessageError:", "ussdString", "160", String.valueOf(ussdString.length) }));
    }

    // The fixed part is 20 header + 1 + 1 + 21 + (max + 1) + 1 = 45 + max bytes, which is 48 for
    // max 3. An empty or null payload still takes one zero byte. Example: a 10-byte payload gives
    // 48 + 10 = 58, and no payload gives 49.
    this.commandLength = (45 + getMaxLengthOfServiceCode() + ((ussdString == null) || (ussdString.length == 0) ? 1
        : ussdString.length));
    this.buf = new byte[this.commandLength];

    // Only the length word at offset 0 and the command ID word at offset 4 are written into the
    // header here.
    ByteTools.int2byte(this.commandLength, this.buf, 0);
    this.commandID = 112;
    ByteTools.int2byte(this.commandID, this.buf, 4);

    int pos = 20;

    this.ussdVersion = ussdVersion;
    this.buf[(pos++)] = (byte) ussdVersion;

    this.ussdOpType = ussdOpType;
    this.buf[(pos++)] = (byte) ussdOpType;

    this.msIsdn = msIsdn;
    if (this.msIsdn != null) {
      System.arraycopy(this.msIsdn.getBytes(), 0, this.buf, pos, this.msIsdn.length());
    }
    // The position advances over the whole 21-byte slot whatever the msIsdn length, so a shorter
    // number is followed by zero padding and the later fields keep fixed offsets.
    pos += 21;

    this.serviceCode = serviceCode;
    if (this.serviceCode != null) {
      System.arraycopy(this.serviceCode.getBytes(), 0, this.buf, pos, this.serviceCode.length());
    }
    // The serviceCode slot is one byte wider than the character limit, so with max 3 codeScheme
    // lands at offset 47.
    pos += getMaxLengthOfServiceCode() + 1;

    this.codeScheme = codeScheme;
    this.buf[(pos++)] = (byte) codeScheme;

    this.ussdString = ussdString;
    // With a null payload, the one reserved byte at offset 48 stays zero.
    if (this.ussdString != null)
      System.arraycopy(this.ussdString, 0, this.buf, pos, this.ussdString.length);
  }

  private void validateUssdOpType(int ussdOpType)
  {
    if ((ussdOpType < 0) || (ussdOpType > 255))
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
        getProtocolName() + "ContinueMessageError:", "ussdOpType", "from 0 to 255", String.valueOf(ussdOpType) }));
  }

  private void validateUssdVersion(int ussdVersion)
  {
    if ((ussdVersion < 0) || (ussdVersion > 255))
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
        getProtocolName() + "ContinueMessageError:", "ussdVersion", "from 0 to 255", String.valueOf(ussdVersion) }));
  }

  /**
   * Gives the character limit for serviceCode; its encoded slot is one byte wider. Overriding this
   * changes commandLength and every offset after the serviceCode slot in both constructors.
   */
  protected int getMaxLengthOfServiceCode()
  {
    return 3;
  }

  /**
   * Parses a received buffer and keeps the array itself as buf. It checks the array length and the
   * command ID word before reading any body field.
   */
  public USSDContinueMessage(byte[] buf)
  {
    this.buf = buf;
    this.commandLength = buf.length;
    // The allowed array lengths run from 48 (no payload bytes) to 208 (a 160-byte payload).
    if ((this.commandLength < getMinCommandLength()) || (this.commandLength > getMaxCommandLength())) {
      String allowedRange = new StringBuffer().append("from ").append(getMinCommandLength()).append(" to ").append(getMaxCommandLength()).toString();
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
              getProtocolName() + "ContinueMessageError:", "buffer length", allowedRange, String.valueOf(this.commandLength) }));
    }

    this.commandID = ByteTools.byte2int(buf, 4);
    if (this.commandID != 112) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] {
        getProtocolName() + "ContinueMessageError:", "commandID", String.valueOf(112), String.valueOf(this.commandID) }));
    }
    this.commandStatus = ByteTools.byte2int(buf, 8);
    this.senderCB = ByteTools.byte2int(buf, 12);
    this.receiverCB = ByteTools.byte2int(buf, 16);

    int pos = 20;

    // & 0xFF turns the signed byte back into 0 to 255, which is the range the field constructor
    // accepts.
    this.ussdVersion = (this.buf[(pos++)] & 0xFF);

    this.ussdOpType = (this.buf[(pos++)] & 0xFF);

    // The bytes are decoded with the platform default charset. trim() drops the zero padding and
    // any spaces at both ends.
    this.msIsdn = new String(this.buf, pos, 21).trim();
    pos += 21;

    this.serviceCode = new String(this.buf, pos, getMaxLengthOfServiceCode() + 1).trim();
    pos += getMaxLengthOfServiceCode() + 1;

    this.codeScheme = (this.buf[(pos++)] & 0xFF);

    // Everything after codeScheme is payload. A 48-byte buffer gives an empty array, and a buffer
    // built with no payload gives one zero byte.
    int length = this.commandLength - pos;
    this.ussdString = new byte[length];
    System.arraycopy(this.buf, pos, this.ussdString, 0, length);
  }

  protected int getMinCommandLength()
  {
    return 48;
  }

  protected int getMaxCommandLength()
  {
    return 208;
  }

  /**
   * Returns null when there is no payload. Otherwise it decodes with GBK for codeScheme 17,
   * US-ASCII for 68, and the platform default charset for any other value or when the named
   * charset is unsupported. The result is trimmed, so padding zero bytes at the ends disappear.
   */
  public String getMsg_ContentString()
  {
    String content = null;
    try {
      if (this.ussdString != null) {
        if (this.codeScheme == 17)
          content = new String(this.ussdString, "GBK");
        else if (this.codeScheme == 68)
          content = new String(this.ussdString, "US-ASCII");
        else
          content = new String(this.ussdString);
      }
    }
    catch (UnsupportedEncodingException e)
    {
      content = new String(this.ussdString);
    }
    if (content != null) {
      return content.trim();
    }

    return content;
  }

  /**
   * Set on the first toString call and never cleared. Header changes made later through
   * setSenderCB or setReceiverCB do not show in it.
   */
  private String cachedString = null;

  /**
   * Prepends the base class header text, then adds one line per body field and shows the payload
   * decoded.
   */
  public String toString() {
    if (this.cachedString == null) {
      StringBuffer outStr = new StringBuffer(256);
      String lineSeparator = System.getProperty("line.separator");

      outStr.append(super.toString());

      outStr.append(getProtocolName() + "_CONTINUE_MESSAGE_BODY:{");
      outStr.append(lineSeparator);

      outStr.append("ussdVersion: ");
      outStr.append(this.ussdVersion);
      outStr.append(lineSeparator);

      outStr.append("ussdOpType: ");
      outStr.append(this.ussdOpType);
      outStr.append(lineSeparator);

      outStr.append("msIsdn: ");
      outStr.append(this.msIsdn);
      outStr.append(lineSeparator);

      outStr.append("serviceCode: ");
      outStr.append(this.serviceCode);
      outStr.append(lineSeparator);

      outStr.append("codeScheme: ");
      outStr.append(this.codeScheme);
      outStr.append(lineSeparator);

      outStr.append("ussdString: ");
      outStr.append(getMsg_ContentString());
      outStr.append(" }");

      this.cachedString = outStr.toString();
    }
    return this.cachedString;
  }

  public int getUssdVersion()
  {
    return this.ussdVersion;
  }

  public int getUssdOpType()
  {
    return this.ussdOpType;
  }

  public String getMsIsdn()
  {
    return this.msIsdn;
  }

  public String getServiceCode()
  {
    return this.serviceCode;
  }

  public int getCodeScheme()
  {
    return this.codeScheme;
  }

  public byte[] getUssdString()
  {
    return this.ussdString;
  }

  protected String getProtocolName()
  {
    return "USSD";
  }
}
