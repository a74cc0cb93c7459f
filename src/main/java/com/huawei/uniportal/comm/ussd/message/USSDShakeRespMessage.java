/*
 * Parses a received 20-byte shake response. It checks the array length and that the command ID
 * word is 132, then keeps the array as buf and reads the status and both callback words. The error
 * prefix and the toString body label both depend on getProtocolName, which is called from the
 * constructor, so a subclass override already applies there.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

public class USSDShakeRespMessage extends USSDMessage {
  private String errorMsg;
  private String cachedString;

  public USSDShakeRespMessage(byte[] buf)
  {
    if (getProtocolName().equalsIgnoreCase("ussd"))
      this.errorMsg = "USSDShakeRespMessageError:";
    else {
      this.errorMsg = "USSD10EnquireLinkRespMessageError:";
    }
    this.cachedString = null;

    // commandLength is fixed at 20 and compared with the array length; the length word at offset 0
    // is not read.
    this.commandLength = 20;
    if (buf.length != this.commandLength)
      throw new IllegalArgumentException(exceptionResource.get("buffer.length", new String[] { this.errorMsg, "buffer", "20", String.valueOf(buf.length) }));
    this.commandID = ByteTools.byte2int(buf, 4);
    if (this.commandID != 132) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] { this.errorMsg, "commandID", String.valueOf(132), String.valueOf(this.commandID) }));
    }

    // The sequence ID is set to the fixed value 3 rather than read from the buffer.
    this.sequenceID = 3;

    this.buf = buf;

    this.commandStatus = ByteTools.byte2int(buf, 8);
    this.senderCB = ByteTools.byte2int(buf, 12);
    this.receiverCB = ByteTools.byte2int(buf, 16);
  }

  public String toString() {
    if (this.cachedString == null) {
      StringBuffer outStr = new StringBuffer(160);

      outStr.append(super.toString());

      if (getProtocolName().equalsIgnoreCase("ussd")) {
        outStr.append("USSD_SHAKE_RESP_MESSAGE_BODY:{ }");
      }
      else {
        outStr.append("USSD10_ENQUIRE_LINK_RESP_MESSAGE_BODY:{ }");
      }

      this.cachedString = outStr.toString();
    }
    return this.cachedString;
  }
}
