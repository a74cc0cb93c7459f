/*
 * Represents an SMPP33 bind response, either encoded from a status and a response command id or
 * decoded from raw bytes. Both paths accept only command ids 0x80000001 and 0x80000002. Encoding
 * writes a header and, only on status 0, a fixed system_id after it. Decoding reads the 16-byte
 * header, then takes system_id from any bytes beyond it. toString caches its text and calls an
 * empty hook for subclass fields.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SMPP33BindRespMessage extends SMPPMessage {

  /** bind messages body length **/
  private static final int MESSAGE_BODY_LENGTH = 0;

  public static final String ERROR_MSG = "BindRespMessageError:";

  /**
   * <code>system_id</code> String
   */
  protected String system_id;

  private String toStringCache;

  protected SMPP33BindRespMessage() {
    super();
    protocolName = "SMPP33";
    toStringCache = null;
  }

  /**
   * Status 0 gives 16 + 4 + 1 = 21 bytes, holding the system_id and its terminator; any other
   * status gives a header-only 16 bytes. The system_id field is still set when the status is
   * non-zero, though it is not encoded. The sequence id slot at offsets 12 to 15 is left zero.
   */
  public SMPP33BindRespMessage(int command_status, int obj_command_id) {
    super();
    protocolName = "SMPP33";
    toStringCache = null;

    String l_system_id = "smsc";
    system_id = l_system_id;
    this.command_status = command_status;
    // the system_id is only sent on success
    if (command_status == 0) {
      command_length = 16 + l_system_id.length() + 1;
    } else {
      command_length = 16;
    }

    buf = new byte[command_length];
    ByteTools.int2byte(command_length, buf, 0);
    commandID = obj_command_id;
    validateCommandID();
    ByteTools.int2byte(commandID, buf, 4);
    ByteTools.int2byte(command_status, buf, 8);
    if (command_status == 0) {
      ByteTools.cOctetString2byte(l_system_id, buf, 16);
    }
  }

  /**
   * constructor
   *
   * @param _buf byte buf of incoming bind_resp message
   * @throws IllegalArgumentException
   * message id is not supported
   */
  public SMPP33BindRespMessage(byte[] _buf) {
    super();
    protocolName = "SMPP33";
    toStringCache = null;

    command_length = _buf.length;
    // Only the 16-byte header is required; a body is optional.
    if (command_length < 16) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { ERROR_MSG,
          "command_length", "> =" + String.valueOf(16),
          String.valueOf(command_length) }));
    }

    commandID = ByteTools.byte2int(_buf, 4);
    setParameter("COMMAND_ID", commandID);
    validateCommandID();

    buf = _buf;
    setParameter("msg_Content", buf);

    command_status = ByteTools.byte2int(buf, 8);
    setParameter("COMMAND_STATUS", command_status);

    sequenceID = ByteTools.byte2int(buf, 12);
    setParameter("SEQUENCE_ID", sequenceID);

    // get optional parameters
    retrieveOptionalParameters(_buf, 16);
  }

  /**
   * Reads system_id only when bytes remain after pos, so a 16-byte message leaves system_id null,
   * which toString then shows as null.
   */
  protected void retrieveOptionalParameters(byte[] _buf, int pos) {
    int length = command_length - pos;
    if (length > 0) {
      system_id = ByteTools.byte2cOctetString(_buf, pos);
      setParameter("SYSTEM_ID", system_id);
      pos += system_id.length() + 1;
    }
  }

  protected void validateCommandID() {
    if (commandID != 0x80000002 && commandID != 0x80000001) {
      throw new IllegalArgumentException(
          exceptionResource.get("commandid.field.value.check", new String[] {
              ERROR_MSG,
              "commandID",
              Integer.toHexString(0x80000002) + " or "
                  + Integer.toHexString(0x80000001), String.valueOf(commandID) }));
    }
  }

  /**
   * return the module of the SMPP33 bind_resp message
   * @return String.
   */
  public String toString() {
    if (toStringCache == null) {
      String lineSeparator = System.getProperty("line.separator");
      StringBuffer outStr = new StringBuffer(32);

      outStr.append(super.toString());
      outStr.append(protocolName);
      outStr.append("_BIND_RESP_MESSAGE_BODY:{ ");
      outStr.append(lineSeparator);
      outStr.append(" system_id:");
      outStr.append(system_id);
      this.toStringOptionalParameters(outStr);
      outStr.append(" }");

      toStringCache = outStr.toString();
    }

    return toStringCache;
  }

  /**
   * Empty hook that subclasses can fill; its output lands between system_id and the closing brace.
   */
  protected void toStringOptionalParameters(StringBuffer stringBuf) {
  }
}
