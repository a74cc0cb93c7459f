/*
 * Represents an SMPP33 bind request, either decoded from raw bytes or encoded from field values.
 * The byte-array constructor checks the total length and command id and reads the 16-byte header.
 * It then walks the body with a running offset, storing each field both in a member and as a named
 * parameter, and finally passes the offset to an overridable hook. The value constructor validates
 * every field, sizes the buffer from the string lengths, and writes the header and body in wire
 * order. getProtocolSpecificMessage rebuilds a bind from a generic message's parameters through
 * the value constructor, and toString renders the fields once and caches the text.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityUtil;

public class SMPP33BindMessage extends SMPPMessage {

  public static final String ERROR_MSG = "BindMessageError:";
  /** bind messages body length **/
  protected static final int MESSAGE_BODY_LENGTH = 3; // fixed len parts only
  /** default interface version **/
  private static final int INTERFACE_VERSION_VALUE = 52;

  /** <code>system_id</code> */
  protected String system_id;
  /** <code>password</code> */
  protected String password;
  /** <code>system_type</code> String */
  protected String system_type;
  /** <code>interface_version</code> */
  protected int interface_version;
  /** <code>ton</code> */
  protected int addr_ton;
  /** <code>npi</code> */
  protected int addr_npi;
  /** <code>address_range</code> String */
  protected String address_range;

  /**
   * Holds the text built by the first toString call and is reused afterwards, so field changes
   * made later are not reflected in it.
   */
  private String toStringCache;

  /**
   * Leaves the body fields at their defaults and builds no buffer; being protected, it is
   * reachable only from subclasses and this package.
   */
  protected SMPP33BindMessage() {
    super();
    protocolName = "SMPP33";
    system_id = "";
    password = "";
    interface_version = INTERFACE_VERSION_VALUE;
    toStringCache = null;
  }

  /**
   * Building a Bind SMPP33Message from an incoming byte buf
   * @param _buf Input byte buf of incoming Raw Bind messages
   * 
   * @throws IllegalArgumentException
   * id is not supported
   **/
  public SMPP33BindMessage(byte[] _buf) {
    super();
    protocolName = "SMPP33";
    system_id = "";
    password = "";
    interface_version = INTERFACE_VERSION_VALUE;
    toStringCache = null;

    // The whole array is taken as the message, so command_length comes from the array size rather
    // than from the length field in bytes 0 to 3.
    command_length = _buf.length;
    validateCommandLength();

    //-----------------------------------------------------------------------
    //  setup message header
    //    header format:
    //      command_length:  4 byte Integer
    //      command_id:      4 byte Integer
    //      command_status:  4 byte Integer
    //      sequence_id:     4 byte Integer 
    //-----------------------------------------------------------------------
    commandID = ByteTools.byte2int(_buf, 4);
    setParameter("COMMAND_ID", commandID);
    validateCommandID();

    buf = _buf;
    setParameter("msg_Content", buf);

    command_status = ByteTools.byte2int(buf, 8);
    setParameter("COMMAND_STATUS", command_status);

    sequenceID = ByteTools.byte2int(buf, 12);
    setParameter("SEQUENCE_ID", sequenceID);

    // Body fields follow the header in fixed order, and each check makes sure the next field
    // starts inside the buffer. For example, with system_id "abc" at offset 16, advancing by its
    // length plus one for the terminating zero puts password at offset 20.
    int pos = 16;
    checkPosition(pos);
    system_id = ByteTools.byte2cOctetString(_buf, pos);
    setParameter("SYSTEM_ID", system_id);

    pos = pos + system_id.length() + 1;
    checkPosition(pos);
    password = ByteTools.byte2cOctetString(_buf, pos);
    setParameter("PASSWORD", password);

    pos = pos + password.length() + 1;
    checkPosition(pos);
    system_type = ByteTools.byte2cOctetString(_buf, pos);
    setParameter("SMPP_SYSTEM_TYPE", system_type);

    pos = pos + system_type.length() + 1;
    checkPosition(pos);
    // Masking with 0xFF turns the signed byte into a value from 0 to 255, so a byte of 0x80 reads
    // as 128 rather than -128; addr_ton and addr_npi are read the same way.
    interface_version = buf[pos] & 0xFF;
    setParameter("SMPP_INTERFACE_VERSION", interface_version);

    pos++;
    checkPosition(pos);
    addr_ton = buf[pos] & 0xFF;
    setParameter("SMPP_ADDRESS_TON", addr_ton);

    pos++;
    checkPosition(pos);
    addr_npi = buf[pos] & 0xFF;
    setParameter("SMPP_ADDRESS_NPI", addr_npi);

    pos++;
    checkPosition(pos);
    address_range = ByteTools.byte2cOctetString(_buf, pos);
    setParameter("SMPP_ADDRESS_RANGE", address_range);

    // pos can equal command_length here because it is not checked after address_range, so an
    // override of decodeOptionalParameter must test it before reading.
    pos = pos + address_range.length() + 1;
    //retrive the optional parameters from the buffer.
    decodeOptionalParameter(pos);
  }

  /**
   * Throws IllegalArgumentException when pos falls outside 0 to command_length - 1; only the
   * starting byte of each field is checked.
   */
  private void checkPosition(int pos) {
    if (pos < 0 || pos >= command_length) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { ERROR_MSG,
          "command_length", "> " + String.valueOf(pos),
          String.valueOf(command_length) }));
    }
  }

  /**
   * Checks the commandID read from the buffer and accepts 9, 2 or 1; the value constructor uses
   * the one-argument overload instead, which rejects 9.
   */
  private void validateCommandID() {
    if (commandID != 9 && commandID != 2 && commandID != 1) {
      throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] { ERROR_MSG,
          "commandID",
          Integer.toHexString(9) + " or " + Integer.toHexString(2)
              + " or " + Integer.toHexString(1),
          String.valueOf(commandID) }));
    }
  }

  /**
   * Runs before any header field is read, so the offsets 4 to 15 read afterwards always lie inside
   * the buffer.
   */
  private void validateCommandLength() {
    // 16 byte header plus the fixed length body parts
    if (command_length < 16 + MESSAGE_BODY_LENGTH) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { ERROR_MSG,
          "command_length", "> ="
              + String.valueOf(16 + MESSAGE_BODY_LENGTH),
          String.valueOf(command_length) }));
    }
  }

  //fill in the content of the messages from an incoming byte buf.
  protected void decodeOptionalParameter(int pos) {

  }

  /**
   * Builds an outgoing bind from field values. It validates them first, so nothing is written for
   * invalid input, then lays the header and body into a new buffer in wire order. This path stores
   * no parameters through setParameter.
   */
  public SMPP33BindMessage(int command_id, String system_id, String password, String system_type, int interface_version,
      int addr_ton, int addr_npi, String address_range) {
    super();
    protocolName = "SMPP33";
    this.system_id = "";
    this.password = "";
    this.interface_version = INTERFACE_VERSION_VALUE;
    toStringCache = null;

    validateMessage(command_id, system_id, password, system_type, interface_version, addr_ton, addr_npi, address_range);

    // 16 byte header, 3 bytes for interface_version, addr_ton, addr_npi
    // Plus the length of system_id, password, system_type and address_range (all plus 1 byte as '\0')
    command_length = 16 + 3 + (null == system_id ? 1 : system_id.length() + 1)
        + (null == password ? 1 : password.length() + 1) + (null == system_type ? 1 : system_type.length() + 1)
        + (null == address_range ? 1 : address_range.length() + 1);

    // Example: system_id "sys", password "pw" and empty system_type and address_range give 16 + 3
    // + 4 + 3 + 1 + 1 = 28 bytes; with every string at its allowed maximum the total is 98. A new
    // array is zero-filled, and this constructor never writes offsets 8 to 15, so the
    // command_status and sequence_id slots stay zero.
    buf = new byte[command_length];

    // Append command_length
    ByteTools.int2byte(command_length, buf, 0);

    // Append commandID
    commandID = command_id;
    ByteTools.int2byte(commandID, buf, 4);

    // Append system_id
    int pos = 16;
    this.system_id = system_id;
    // The returned count is added to pos, which then points at the start of the next field.
    pos += ByteTools.cOctetString2byte(this.system_id, buf, pos);

    // Append password
    this.password = password;
    pos += ByteTools.cOctetString2byte(this.password, buf, pos);

    // Append system_type
    this.system_type = system_type;
    pos += ByteTools.cOctetString2byte(this.system_type, buf, pos);

    // Append interface version
    this.interface_version = interface_version;
    // The cast keeps only the low eight bits, but validateMessage has already limited
    // interface_version, addr_ton and addr_npi to 0 to 255, so no value is lost.
    buf[pos] = (byte) this.interface_version;
    pos++;

    // Append addr_ton
    this.addr_ton = addr_ton;
    buf[pos] = (byte) this.addr_ton;
    pos++;

    // Append addr_npi
    this.addr_npi = addr_npi;
    buf[pos] = (byte) this.addr_npi;
    pos++;

    // Append address_range
    this.address_range = address_range;
    pos += ByteTools.cOctetString2byte(this.address_range, buf, pos);
  }

  /**
   * Throws IllegalArgumentException on the first limit broken: system_id up to 15 characters,
   * password up to 8, system_type up to 12, address_range up to 40, and the three byte fields
   * within 0 to 255. A null string passes every length check.
   */
  private void validateMessage(int command_id, String system_id, String password, String system_type,
      int interface_version, int addr_ton, int addr_npi, String address_range) {
    validateCommandID(command_id);

    if (system_id != null && system_id.length() > 15) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
          new String[] { ERROR_MSG, "system_id", "15",
              String.valueOf(system_id.length()) }));

    }

    if (password != null && password.length() > 8) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
          new String[] { ERROR_MSG, "password", "8",
              String.valueOf(password.length()) }));
    }

    if (system_type != null && system_type.length() > 12) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
          new String[] { ERROR_MSG, "system_type",
              "12", String.valueOf(system_type.length()) }));
    }

    if (interface_version < 0
        || interface_version > 255) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] {
          ERROR_MSG,
          "interface_version",
          "from 0 to 255", String.valueOf(interface_version) }));
    }

    if (addr_ton < 0 || addr_ton > 255) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { ERROR_MSG,
          "addr_ton", "from 0 to 255", String.valueOf(addr_ton) }));
    }

    if (addr_npi < 0 || addr_npi > 255) {
      throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds", new String[] { ERROR_MSG,
          "addr_npi", "from 0 to 255", String.valueOf(addr_npi) }));
    }

    if (address_range != null && address_range.length() > 40) {
      throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] { ERROR_MSG,
          "address_range", "40",
          String.valueOf(address_range.length()) }));
    }
  }

  /**
   * Accepts only 1 and 2, so an encoded bind never carries command id 9 even though decoding
   * allows it; being protected, it can be overridden by subclasses.
   */
  protected void validateCommandID(int command_id) {
    if (command_id != 2 && command_id != 1) {
      throw new IllegalArgumentException(exceptionResource.get("commandid.field.value.check", new String[] { ERROR_MSG,
          "commandID",
          Integer.toHexString(2) + " or " + Integer.toHexString(1),
          String.valueOf(command_id) }));
    }
  }

  /**
   * Return the module of a Bind SMPP33Message
   * @return String 
   **/
  public String toString() {
    // Built once on the first call and then returned unchanged.
    if (toStringCache == null) {
      String lineSeparator = System.getProperty("line.separator");
      StringBuffer outStr = new StringBuffer(64);
      outStr.append(super.toString());
      outStr.append(protocolName);
      outStr.append("_BIND_MESSAGE_BODY:{");
      outStr.append(lineSeparator);
      outStr.append(" system_id:");
      // StringBuffer writes a null String as the text null, so unset string fields appear that
      // way.
      outStr.append(system_id);
      outStr.append(lineSeparator);
      /*never output the plain password, it is not safe*/
      if (password != null) {
        outStr.append(" password:");
        try {
          outStr.append(SecurityUtil.encode(password));
        } catch (com.huawei.uniportal.utilities.SecurityException e) {
          outStr.append("");
        }
        outStr.append(lineSeparator);
      }
      outStr.append(" system_type:");
      outStr.append(system_type);
      outStr.append(lineSeparator);
      outStr.append(" interface_version:");
      outStr.append(interface_version);
      outStr.append(lineSeparator);
      outStr.append(" addr_ton:");
      outStr.append(addr_ton);
      outStr.append(lineSeparator);
      outStr.append(" addr_npi:");
      outStr.append(addr_npi);
      outStr.append(lineSeparator);
      outStr.append(" address_range:");
      outStr.append(address_range);
      outStr.append(" }");
      toStringCache = outStr.toString();
    }
    return toStringCache;
  }

  /**
   * Get the password of a Bind SMPP33Message
   * @param None.
   * @return String.
   **/
  public String getPassword() {
    return password;
  }

  /**
   * Get the system name of a Bind SMPP33Message
   * @param None.
   * @return String.
   **/
  public String getSystem_id() {
    return system_id;
  }

  /**
   *
   * Get the npi of a Bind SMPP33Message
   * @return  int  
   *
   */
  public int getAddr_npi() {
    return addr_npi;
  }

  /**
   *
   * @return int  
   *
   */
  public int getAddr_ton() {
    return addr_ton;
  }

  /**
   *
   * Get the address_range of a Bind SMPP33Message
   * @return String  
   *
   */
  public String getAddress_range() {
    return address_range;
  }

  /**
   *
   * Get the interface_version of a Bind SMPP33Message
   * @return  int  
   *
   */
  public int getInterface_version() {
    return interface_version;
  }

  /**
   *
   * Get the system_type of a Bind SMPP33Message
   * @return String
   *
   */
  public String getSystem_type() {
    return system_type;
  }

  /**
   *
   * @param _message
   * @return PMessage  
   *
   */
  static PMessage getProtocolSpecificMessage(SMMessage _message) {
    // Goes through the value constructor, so the same checks apply, and a command id of 9 or an
    // over-long field throws IllegalArgumentException. Missing strings default to null and missing
    // numbers to 0. No command_status or sequence id is carried over from _message.
    SMPP33BindMessage message;

    int l_commandId = _message.getCommandID();
    // SYSTEM_ID and PASSWORD are read without any SMPP33_ fallback key.
    String l_systemId = _message.getParameter("SYSTEM_ID", null);
    String l_password = _message.getParameter("PASSWORD", null);
    // The "SMPP_" keys stored by the decoding constructor are read first; the "SMPP33_" keys are
    // used when those are absent.
    String l_system_type = _message.getParameter("SMPP_SYSTEM_TYPE", _message.getParameter("SMPP33_SYSTEM_TYPE", null));
    int l_interfaceVersion = _message.getParameter("SMPP_INTERFACE_VERSION", _message.getParameter("SMPP33_INTERFACE_VERSION", 0));
    int l_addr_ton = _message.getParameter("SMPP_ADDRESS_TON", _message.getParameter("SMPP33_ADDRESS_TON", 0));
    int l_addr_npi = _message.getParameter("SMPP_ADDRESS_NPI", _message.getParameter("SMPP33_ADDRESS_NPI", 0));
    String l_address_range = _message.getParameter("SMPP_ADDRESS_RANGE", _message.getParameter("SMPP33_ADDRESS_RANGE", null));

    message = new SMPP33BindMessage(l_commandId, l_systemId, l_password, l_system_type, l_interfaceVersion, l_addr_ton,
        l_addr_npi, l_address_range);
    return message;
  }
}
