/*
 * Represents the SMGP30 reply to a forward message, which can carry two optional one-byte TLV
 * fields giving the long-message total and sequence number. The four-argument constructor first
 * lets the base class encode the id and status, then validates the optional values, grows the
 * buffer, rewrites the packet length and appends the TLVs after offset 26. A reply built from a
 * generic message carries only the id and status.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPForwardRespMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.utilities.ByteTools;

public class SMGP30ForwardRespMessage extends SMGPForwardRespMessage
{
    private static final long serialVersionUID = 1L;

    public SMGP30ForwardRespMessage(byte[] buf)
    {
        super(buf);
    }

    private Integer pkTotal; // 长短信总条数

    private Integer pkNumber; // 长短信序号

    /**
     * The extra values may each be null; a null value is neither validated nor encoded.
     */
    public SMGP30ForwardRespMessage(byte[] msgID, int status, Integer pkTotal,
            Integer pkNumber)
    {
        super(msgID, status);
        // Validation runs before the buffer changes, so an out-of-range value throws while the
        // base encoding is still intact.
        int tlvLength = validateOptionalParameters(pkTotal, pkNumber);
        // A return of 0 means neither field is present, and the buffer built by the base class is
        // kept as is.
        if (0 != tlvLength) {
            byte[] temp = buf;
            // Grows the packet by the TLV space; for example, with both fields present, tlvLength
            // is 10, so a 26-byte base buffer becomes 36 bytes.
            packetLength = buf.length + tlvLength;
            buf = new byte[packetLength];
            System.arraycopy(temp, 0, buf, 0, temp.length);
            // The total length in the first four bytes must be rewritten, or the header would
            // still state the shorter length.
            ByteTools.int2byte(packetLength, buf, 0);
            // TLVs are written starting at offset 26, the point the code takes as the end of the
            // base body.
            int pos = 26;

            this.pkTotal = pkTotal;
            // pkTotal is written before pkNumber, and each call returns the next free offset, so
            // the second TLV directly follows the first.
            pos = encodeOptionalParameters(pos, this.pkTotal, 0x09);
            this.pkNumber = pkNumber;
            pos = encodeOptionalParameters(pos, this.pkNumber, 0x0a);
        }
    }

    /**
     * Writes one TLV for a non-null field at pos and returns the offset after it; for a null field
     * it returns pos unchanged.
     */
    private int encodeOptionalParameters(int pos, Integer field, int tag)
    {
        if (field != null) {
            try {
                TLVByte tlv = new TLVByte((short) tag, field.byteValue());
                System.arraycopy(tlv.getBytes(), 0, buf, pos, tlv.getBytes().length);
                pos += tlv.getBytes().length;
            } catch (TLVException e) {
                // A TLV encoding failure is rethrown as an unchecked IllegalArgumentException, so
                // callers of the constructor need no checked handling.
                throw new IllegalArgumentException(e.toString());
            }

        }
        return pos;
    }

    /**
     * Checks that each present value fits in one unsigned byte (0 to 255) and returns the TLV
     * space to reserve, 5 bytes per present field.
     */
    private int validateOptionalParameters(Integer pkTotal, Integer pkNumber)
    {
        int tlvLength = 0;
        if (pkTotal != null) {
            if (pkTotal < 0 || pkTotal > 255) {
                throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            "SMGP30ForwardMessageError:", "l_pkTotal",
                            "from 0 to 255", String.valueOf(pkTotal)
                    }));
            }
            // These 5 bytes must equal the length TLVByte.getBytes() produces, or the copy in
            // encodeOptionalParameters would overrun or leave bytes unwritten.
            tlvLength += 5;
        }
        if (pkNumber != null) {
            if (pkNumber < 0 || pkNumber > 255) {
                throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String[] {
                            "SMGP30ForwardMessageError:", "l_pkNumber",
                            "from 0 to 255", String.valueOf(pkNumber)
                    }));
            }
            tlvLength += 5;
        }
        return tlvLength;
    }

    public SMGP30ForwardRespMessage(byte[] msgID, int status)
    {
        super(msgID, status);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * Uses the two-argument constructor, so a reply built this way never carries the pkTotal or
     * pkNumber TLVs.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        byte[] l_msgID = (byte[]) message.getParameter("msg_id_bytearray");
        int l_status = message.getParameter("STATUS", 0);
        SMGPMessage smgpMessage = new SMGP30ForwardRespMessage(l_msgID,
            l_status);
        return smgpMessage;
    }
}
