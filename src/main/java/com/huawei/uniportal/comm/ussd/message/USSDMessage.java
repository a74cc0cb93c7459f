/*
 * Holds the 20-byte header that the USSD message classes share: the length word at offset 0, the
 * command ID at 4, the status at 8, the sender callback at 12 and the receiver callback at 16.
 * Subclasses write their bodies from INITIAL_POSITION. Subclass constructors fill buf and these
 * fields, the setters here update both a field and its bytes in buf, and clone copies buf so a
 * copy can be changed on its own. The shake and enquire-link constant pairs share the values 131
 * and 132.
 */
package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.utilities.ByteTools;

public abstract class USSDMessage extends AbstractPMessage implements Cloneable {
  protected int commandLength;
  protected int commandStatus;
  protected int senderCB;
  protected int receiverCB;
  public static final int BIND_COMMAND_ID = 101;

  public static final int UNBIND_COMMAND_ID = 102;

  public static final int BIND_RESP_COMMAND_ID = 103;

  public static final int UNBIND_RESP_COMMAND_ID = 104;

  public static final int BEGIN_COMMAND_ID = 111;

  public static final int CONTINUE_COMMAND_ID = 112;

  public static final int END_COMMAND_ID = 113;

  public static final int ABORT_COMMAND_ID = 114;

  public static final int SWITCH_COMMAND_ID = 116;

  public static final int SWITCH_BEGIN_COMMAND_ID = 119;

  public static final int CHARGEIND_COMMAND_ID = 117;

  public static final int CHARGEIND_RESP_COMMAND_ID = 118;

  public static final int SHAKE_COMMAND_ID = 131;

  public static final int SHAKE_RESP_COMMAND_ID = 132;

  public static final int ENQUIRE_LINK_COMMAND_ID = 131;

  public static final int ENQUIRE_LINK_RESP_COMMAND_ID = 132;

  public static final int INITIAL_POSITION = 20;

  public USSDMessage()
  {
    this.sequenceidIndex = 8;
  }

  /**
   * super.clone() copies fields shallowly, so buf is cloned separately. Without that, setSenderCB
   * on the copy would write into the original's bytes. Returns null if cloning is refused.
   */
  public Object clone() {
    USSDMessage copy = null;
    try {
      copy = (USSDMessage)super.clone();
      copy.buf = ((byte[])this.buf.clone());
    } catch (CloneNotSupportedException ex) {
      return null;
    }

    return copy;
  }

  /**
   * Header text cached by the first toString call. It is not rebuilt after setSenderCB or
   * setReceiverCB, and clone carries it over to the copy.
   */
  protected String message_Head = null;

  public String toString() {
    if (null == this.message_Head) {
      StringBuffer outStr = new StringBuffer(128);
      String lineSeparator = System.getProperty("line.separator");

      outStr.append("MessageBuffer{ ");
      outStr.append(ByteTools.byte2string(this.buf));
      outStr.append(" }");
      outStr.append(lineSeparator);

      outStr.append("USSD_MESSAGE_HEAD:{ ");
      outStr.append(lineSeparator);

      outStr.append("Command_Length: ");
      outStr.append(this.commandLength);
      outStr.append(lineSeparator);

      outStr.append("Command_ID: 0x");
      outStr.append(Integer.toHexString(this.commandID));
      outStr.append(lineSeparator);

      outStr.append("Sequence_Id: ");
      outStr.append(this.sequenceID);
      outStr.append(lineSeparator);

      outStr.append("Command_Status: ");
      outStr.append(this.commandStatus);
      outStr.append(lineSeparator);

      outStr.append("Sender_CB: ");
      outStr.append(this.senderCB);
      outStr.append(lineSeparator);

      outStr.append("Receiver_CB: ");
      outStr.append(this.receiverCB);
      outStr.append(" }");
      outStr.append(lineSeparator);

      this.message_Head = outStr.toString();
    }
    return this.message_Head;
  }

  public int getCommandLength()
  {
    return this.commandLength;
  }

  public int getCommandStatus()
  {
    return this.commandStatus;
  }

  public int getSenderCB()
  {
    return this.senderCB;
  }

  /**
   * Writes into buf at offset 12 so the encoded bytes stay in step with the field. buf must
   * already exist when this is called.
   */
  public void setSenderCB(int p_senderCB) {
    this.senderCB = p_senderCB;

    ByteTools.int2byte(p_senderCB, this.buf, 12);
  }

  public int getReceiverCB() {
    return this.receiverCB;
  }

  /**
   * Same as setSenderCB, but for the word at offset 16.
   */
  public void setReceiverCB(int p_receiverCB) {
    this.receiverCB = p_receiverCB;

    ByteTools.int2byte(p_receiverCB, this.buf, 16);
  }

  public int getSequenceId() {
    return super.getSequenceID();
  }

  protected String getProtocolName()
  {
    return "USSD";
  }
}
