package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * <p>Title: SMPP</p>
 * <p>Description: SMPP Client</p>
 */
public class DivertServiceTLV extends TLV {

  public static final int SIZEOF_TON = 1;
  public static final int SIZEOF_NPI = 1;
  public static final int SIZEOF_NETTYPE = 1;
  public static final int SIZEOF_TAG = 2;
  public static final int SIZEOF_LENGTH = 2;
  public static final short TAG = 5379;

  /**
   * The value field starts after the 2-byte tag and the 2-byte length, so it begins at offset 4 in
   * buf.
   */
  public static final int VALUE_FIELD_START_POSITION = SIZEOF_TAG + SIZEOF_LENGTH;

  private byte[] buf = null;
  private int length;
  private int ton;
  private int npi;
  private String address;
  private String operatorID;
  private int netType;

  /**
   * Validates every field, stores it, and encodes the whole TLV into buf. The buffer is built once
   * here and is the only encoded form.
   */
  public DivertServiceTLV(int ton,
                          int npi,
                          String address,
                          String operatorID,
                          int netType) {
    super(TAG);
    // Validation runs before anything is stored, so a rejected argument leaves no half-built
    // object.
    validateFields(ton,
                   npi,
                   address,
                   operatorID,
                   netType);
    // Buffer size is tag, length, ton, npi, each string plus its terminating zero byte (a null
    // string still takes one byte), then netType. For example, address "12345" and operatorID "01"
    // give 4+1+1+6+3+1 = 16 bytes.
    int bufferLength = VALUE_FIELD_START_POSITION + SIZEOF_TON + SIZEOF_NPI +
        (address == null ? 1 : address.length() + 1) +
        (operatorID == null ? 1 : operatorID.length() + 1) +
        SIZEOF_NETTYPE;
    length = SIZEOF_TAG + (address == null ? 1 : address.length() + 1) +
        (operatorID == null ? 1 : operatorID.length() + 1) +
        SIZEOF_NETTYPE;
    this.ton = ton;
    this.npi = npi;
    this.address = address;
    this.operatorID = operatorID;
    this.netType = netType;

    buf = new byte[bufferLength];

    int position = 0;
    ByteTools.short2byte(TAG, buf, position);
    position += SIZEOF_TAG;
    ByteTools.short2byte((short) length, buf, position);

    //Total length is (length value + tag field length(2) + length field
    //length(2))
    length = length + SIZEOF_TAG + SIZEOF_LENGTH;
    position += SIZEOF_LENGTH;
    buf[position] = (byte) this.ton;
    position += SIZEOF_TON;
    buf[position] = (byte) this.npi;
    position += SIZEOF_NPI;
    // cOctetString2byte's return value is added to position, so the following field lands right
    // after each string.
    position += ByteTools.cOctetString2byte(address, buf, position);
    position += ByteTools.cOctetString2byte(operatorID, buf, position);
    buf[position] = (byte) this.netType;
  }

  /**
   * ton, npi and netType must lie in 0..255. address may have at most 20 characters and operatorID
   * at most 5. Null strings pass.
   */
  private void validateFields(int ton,
                              int npi,
                              String address,
                              String operatorID,
                              int netType) {
    validateByteField(ton, "ton");
    validateByteField(npi, "npi");
    if (null != address) {
      if (address.length() > 20) {
        throw
            new IllegalArgumentException(
                "SMPPDCSSearchServiceInfoRespMessage Error : " +
                "expected maximum length for address is 20 but was " +
                address.length());
      }
    }
    if (null != operatorID) {
      if (operatorID.length() > 5) {
        throw
            new IllegalArgumentException(
                "SMPPDCSSearchServiceInfoRespMessage Error : " +
                "expected maximum length for operatorID is 5 but was " +
                operatorID.length());
      }
    }

    validateByteField(netType, "netType");
  }
  private void validateByteField(int fieldValue, String fieldName) {
    if (fieldValue < 0 || fieldValue > 255) {
      throw
          new IllegalArgumentException(
              "SMPPDCSQuerySMServiceRespMessage Error : " +
              "expected range for " + fieldName +
              " is from 0 to 255 but was " + fieldValue);
    }
  }

  /**
   * <p>Returns length for the entire divert service TLV including 2 bytes for
   * tag and 2 bytes for TLV length field</p>
   *
   * @return int : length for the entire TLV
   */

  public int getLength() {
    return length;
  }

  /**
   * Returns ton value
   *
   * @return int
   */
  public int getTon() {
    return this.ton;
  }

  /**
   * Returns npi value
   *
   * @return int
   */
  public int getNpi() {
    return this.npi;
  }

  /**
   * Returns Address value
   *
   * @return String
   */
  public String getAddress() {
    return this.address;
  }

  /**
   * Returns value of operatorID
   *
   * @return String
   */
  public String getOperatorID() {
    return this.operatorID;
  }

  /**
   * Returns net type
   *
   * @return int
   */
  public int getNetType() {
    return this.netType;
  }

  /**
   * <p>Returns the bytes for the entire divert service TLV including 2 bytes
   * for tag and 2 bytes for TLV length field</p>
   *
   * @return byte[ ] : Bytes for entire TLV
   */

  public byte[] getDivertServiceTLV() throws ValueNotSetException {
    return buf;
  }

  /**
   * <p>Returns bytes for the value field of the divert service TLV, i.e. the
   * bytes following the tag and length fields.</p>
   *
   * @return byte[ ] : value data bytes
   */

  public byte[] getValueData() throws ValueNotSetException {
    // Value size is the total length minus the 4 header bytes. The copy is read from offset 4 of
    // buf.
    int sizeOfValueData = length - SIZEOF_TAG - SIZEOF_LENGTH;
    byte[] valueData = new byte[sizeOfValueData];
    System.arraycopy(buf,
                     VALUE_FIELD_START_POSITION,
                     valueData,
                     0,
                     sizeOfValueData);
    return valueData;
  }

  /**
   * <p>Sets the value data bytes for the divert service TLV, starting after
   * the tag and length fields.</p>
   *
   * @param tlvValueBuf : bytes to be set as Value data
   * @throws TLVException
   */

  public void setValueData(byte[] tlvValueBuf) throws TLVException {
    // Exactly that many bytes are copied into buf after the header. A shorter array makes
    // arraycopy throw. Only buf changes: the fields returned by the getters keep their constructor
    // values.
    int sizeOfValueData = length - SIZEOF_TAG - SIZEOF_LENGTH;
    System.arraycopy(tlvValueBuf,
                     0,
                     buf,
                     VALUE_FIELD_START_POSITION,
                     sizeOfValueData);
  }

  /**
   * Returns a string representation of this TLV
   *
   * @return String object
   */
  public String toString() {

    StringBuffer divertServiceTLVString = new StringBuffer(64);
    String lineSeperator = System.getProperty("line.separator");
    divertServiceTLVString.append("Parameter Tag : ");
    divertServiceTLVString.append(TAG);
    divertServiceTLVString.append(lineSeperator);
    divertServiceTLVString.append("Length : ");
    divertServiceTLVString.append(length);
    divertServiceTLVString.append(lineSeperator);
    divertServiceTLVString.append("TON : ");
    divertServiceTLVString.append(ton);
    divertServiceTLVString.append(lineSeperator);
    divertServiceTLVString.append("NPI : ");
    divertServiceTLVString.append(npi);
    divertServiceTLVString.append(lineSeperator);
    divertServiceTLVString.append("address : ");
    divertServiceTLVString.append(address);
    divertServiceTLVString.append(lineSeperator);
    divertServiceTLVString.append("OperatorID : ");
    divertServiceTLVString.append(operatorID);
    divertServiceTLVString.append(lineSeperator);
    divertServiceTLVString.append("NetType : ");
    divertServiceTLVString.append(netType);

    return divertServiceTLVString.toString();
  }
}
