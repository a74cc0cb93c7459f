/*
 * Builds an end message (command ID 113) for sending. validateFields checks every argument first,
 * and then the constructor sizes a buffer and writes the length word, the command ID word and the
 * body at fixed offsets from 20. The body layout matches the continue message: version, op type, a
 * 21-byte msIsdn slot, a serviceCode slot one byte wider than getServiceCodeMaxLength(),
 * codeScheme, then the payload. The body fields are final and set once, and the class has no
 * constructor for parsing a received buffer.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

public class USSDEndMessage extends USSDMessage {
  private final int ussdVersion;
  private final int ussdOpType;
  private final String msIsdn;
  protected final String serviceCode;
  private final int codeScheme;
  private final byte[] ussdString;
  /**
   * Initialised before the constructor body runs, so validateFields can already use it as the
   * error prefix.
   */
  protected String errorMsg = getProtocolName() + "EndMessageError:";

  public USSDEndMessage(int ussdVersion, int ussdOpType, String msIsdn, String serviceCode, int codeScheme, byte[] ussdString) {
    validateFields(ussdVersion, ussdOpType, msIsdn, serviceCode, codeScheme, ussdString);

    // Example: a 5-byte payload gives 48 + 5 = 53 bytes. A null or empty payload gives 49 bytes,
    // and the extra byte stays zero.
    this.commandLength = (getTotalCommandLength() + ((ussdString == null) || (ussdString.length == 0) ? 1 : ussdString.length));
    this.buf = new byte[this.commandLength];

    ByteTools.int2byte(this.commandLength, this.buf, 0);
    this.commandID = 113;
    ByteTools.int2byte(this.commandID, this.buf, 4);

    int position = 20;

    this.ussdVersion = ussdVersion;
    this.buf[(position++)] = (byte) ussdVersion;

    this.ussdOpType = ussdOpType;
    this.buf[(position++)] = (byte) ussdOpType;

    this.msIsdn = msIsdn;
    if (this.msIsdn != null) {
      System.arraycopy(this.msIsdn.getBytes(), 0, this.buf, position, this.msIsdn.length());
    }
    // The position advances over the whole 21-byte slot, so the following fields sit at fixed
    // offsets whatever the msIsdn length.
    position += 21;

    this.serviceCode = serviceCode;
    if (this.serviceCode != null) {
      System.arraycopy(this.serviceCode.getBytes(), 0, this.buf, position, this.serviceCode.length());
    }
    // The slot is one byte wider than the serviceCode limit, which leaves room for at least one
    // zero byte after the code.
    position += getServiceCodeMaxLength() + 1;

    this.codeScheme = codeScheme;
    this.buf[(position++)] = (byte) codeScheme;

    this.ussdString = ussdString;
    if (this.ussdString != null)
      System.arraycopy(this.ussdString, 0, this.buf, position, this.ussdString.length);
  }

  /**
   * Checks run in field order and stop at the first failure. The range checks keep each value
   * within one unsigned byte, the width it is written with, and the 160-byte payload limit keeps
   * commandLength at or below 208.
   */
  private void validateFields(int ussdVersion, int ussdOpType, String msIsdn, String serviceCode, int codeScheme, byte[] ussdString)
  {
    if ((ussdVersion < 0) || (ussdVersion > 255)) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { this.errorMsg, "ussdVersion", "from 0 to 255", String.valueOf(ussdVersion) }));
    }

    if ((ussdOpType < 0) || (ussdOpType > 255)) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { this.errorMsg, "ussdOpType", "from 0 to 255", String.valueOf(ussdOpType) }));
    }

    if (msIsdn == null) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] { this.errorMsg, "msIsdn", msIsdn }));
    }

    if (msIsdn.length() > 20) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] { this.errorMsg, "msIsdn", "20", String.valueOf(msIsdn.length()) }));
    }

    if (serviceCode == null) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.null", new String[] { this.errorMsg, "serviceCode", serviceCode }));
    }

    if (serviceCode.length() > getServiceCodeMaxLength()) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] { this.errorMsg, "serviceCode", String.valueOf(getServiceCodeMaxLength()), String.valueOf(serviceCode.length()) }));
    }

    if ((codeScheme < 0) || (codeScheme > 255)) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { this.errorMsg, "codeScheme", "from 0 to 255", String.valueOf(codeScheme) }));
    }

    if ((ussdString != null) && (ussdString.length > 160))
      throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds", new String[] { this.errorMsg, "ussdString", "160", String.valueOf(ussdString.length) }));
  }

  /**
   * Size of the fixed part: 20 header bytes + 1 + 1 + 21 + the serviceCode slot + 1, which is 45 +
   * getServiceCodeMaxLength(). A subclass overriding either method has to keep that sum, or the
   * payload is written at an offset that does not match the allocated length.
   */
  protected int getTotalCommandLength()
  {
    return 48;
  }

  protected int getServiceCodeMaxLength()
  {
    return 3;
  }

  /**
   * Returns null with no payload. Otherwise it picks the charset by codeScheme (17 GBK, 68
   * US-ASCII, else the platform default, which is also used if the named charset is unsupported)
   * and trims the result.
   */
  public String getMsg_ContentString() {
    String content = null;
    try {
      if (null != this.ussdString) {
        if (this.codeScheme == 17)
          content = new String(this.ussdString, "GBK");
        else if (this.codeScheme == 68)
          content = new String(this.ussdString, "US-ASCII");
        else
          content = new String(this.ussdString);
      }
    }
    catch (UnsupportedEncodingException e) {
      content = new String(this.ussdString);
    }

    if (null != content) {
      return content.trim();
    }

    return content;
  }

  /**
   * Filled on the first toString call and kept afterwards. Header changes made later through the
   * base class setters do not show in it.
   */
  private String cachedString = null;

  public String toString() {
    if (this.cachedString == null) {
      StringBuffer outStr = new StringBuffer(256);
      String lineSeparator = System.getProperty("line.separator");

      outStr.append(super.toString());

      outStr.append(getProtocolName());
      outStr.append("_END_MESSAGE_BODY:{");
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
}
