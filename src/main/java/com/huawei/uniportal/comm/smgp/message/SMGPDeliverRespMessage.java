package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * This class represents the SMGP Deliver Response packet.
 */
public class SMGPDeliverRespMessage extends SMGPMessage {

    /**
     * Body of 10 bytes msgID plus 4 bytes status; with the 12-byte header the packet is exactly 26
     * bytes.
     */
    public static final int MESSAGE_BODY_LENGTH = 14;

    /**
     * Message ID
     */
    private final byte[] msgID;

    /**
     * Status
     */
    private final int status;

    /**
     * Construct from raw data buffer.
     *
     * @param buf The raw data buffer
     * @throws IllegalArgumentException If the input buffer array is not valid
     */
    public SMGPDeliverRespMessage(byte[] buf) {
        packetLength = buf.length;
        // Any length other than 26 is rejected; the body has no optional part.
        if (packetLength != 26) {
            throw new IllegalArgumentException(
                     exceptionResource.get("string.field.length.exceeds",
                             new String[] { protocolName + "SMGPDeliverRespMessageError:",
                                 "buffer", String.valueOf(26), String.valueOf(buf.length)
                             })
                     );
        }

        // The command ID is fixed rather than read from the buffer, so the header's value is not
        // checked.
        commandID = 0x80000003;
        setParameter("REQUEST_ID", commandID);
        setParameter("COMMAND_ID", commandID);

        this.buf = buf;
        //msg_Content parameter holds the whole PDU.
        setParameter("msg_Content", buf);

        //Sequence Number
        sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);

        // Fixed Length Intergers
        // msg_ID
        int pos = 12;
        msgID = new byte[10];
        System.arraycopy(this.buf, pos, msgID, 0, msgID.length);
        setParameter("msg_id_bytearray", msgID);

        pos += msgID.length;
        // status
        status = ByteTools.byte2int(this.buf, pos);
        setParameter("STATUS", status);

        pos += 4;
    }


    /**
     * Constructs a Deliver Response Message.
     *
     * @param msgID The message ID received in the deliver message.
     * @param status The status that needs to be sent for the Deliver Message.
     */
    public SMGPDeliverRespMessage(byte[] msgID, int status) {
        if(msgID != null) {
            if(msgID.length > 10) {
                throw new IllegalArgumentException(
                        exceptionResource.get("byte.field.length.exceeds",
                                new String[] { protocolName + "DeliverRespMessage:",
                                    "msgID", "10", String.valueOf(msgID.length)
                                })
                        );
            }
        }

        // The sequence ID bytes at offset 8 are left as zero by this constructor.
        packetLength = 26;
        buf = new byte[packetLength];
        ByteTools.int2byte(packetLength, buf, 0);

        commandID = 0x80000003;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = 12;
        // msgID
        this.msgID = msgID;
        if(this.msgID != null) {
            System.arraycopy(this.msgID, 0, buf, pos, this.msgID.length);
        }
        pos += 10;
        // Status
        this.status = status;
        ByteTools.int2byte(this.status, buf, pos);
        pos += 4;
    }

    /**
     * Override the toString method in order to give the
     * String rep of the SMGP Deliver response message.
     */
    private String str = null;

    public String toString() {
        if (str == null) {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());
            out.append(protocolName + "_DELIVER_RESP_MESSAGE_BODY:{");
            out.append(lineSeparator);

            out.append(" msgID:");
            out.append(ByteTools.byte2string(msgID));
            out.append(lineSeparator);

            out.append(" status:");
            out.append(status);
            out.append('}');

            str = out.toString();
        }
        return str;
    }


    /**
     * Returns the Status of the Deliver response message
     *
     * @return The status of the deliver resp message
     */
    public int getStatus() {
        return status;
    }


    /**
     * Returns the msgID of the Deliver message
     *
     * @return The msgID of the deliver message
     */
    public byte[] getMsgID() {
        return msgID;
    }

    /**
     * Rebuilds a response from generic message parameters; a missing STATUS defaults to 0 and a
     * missing msgID gives a zero-filled field.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        byte[] l_msgID = (byte[]) message.getParameter("msg_id_bytearray");
        int l_status = message.getParameter("STATUS", 0);

        SMGPMessage smgpMessage = new SMGPDeliverRespMessage(l_msgID, l_status);
        return smgpMessage;
    }

    protected String getProtocolName() {
        return "SMGP";
    }
}
