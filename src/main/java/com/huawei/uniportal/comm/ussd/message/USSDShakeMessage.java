/*
 * Builds the 20-byte header-only shake request with command ID 131 and both callback words set to
 * -1; the status word stays zero from the new array. toString appends a body label chosen by
 * getProtocolName, which returns "USSD" unless a subclass overrides it.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

public class USSDShakeMessage extends USSDMessage {
  public USSDShakeMessage()
  {
    this.commandLength = 20;
    this.buf = new byte[this.commandLength];

    ByteTools.int2byte(this.commandLength, this.buf, 0);
    this.commandID = 131;
    ByteTools.int2byte(this.commandID, this.buf, 4);

    this.senderCB = -1;
    ByteTools.int2byte(this.senderCB, this.buf, 12);

    this.receiverCB = -1;
    ByteTools.int2byte(this.receiverCB, this.buf, 16);
  }

  private String cachedString = null;

  public String toString() {
    if (this.cachedString == null) {
      StringBuffer outStr = new StringBuffer(160);

      outStr.append(super.toString());

      if (getProtocolName().equalsIgnoreCase("ussd")) {
        outStr.append("USSD_SHAKE_MESSAGE_BODY:{ }");
      }
      else {
        outStr.append("USSD10_ENQUIRE_LINK_MESSAGE_BODY:{ }");
      }

      this.cachedString = outStr.toString();
    }
    return this.cachedString;
  }
}
