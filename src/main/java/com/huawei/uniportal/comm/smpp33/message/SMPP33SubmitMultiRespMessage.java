package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * This responds to a SUBMIT_MULTI sent to the SMSC.
 * <P>
 * <code>
 * 0	1	2	3	4
 * 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 * +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 * |       command_length          |       command_id              |'
 * +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 * |       command_status          |       sequence_number         |
 * +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 * |                                       message_id              ...
 * +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 * |... no_unsuccess  |            unsuccess_sme                   |  :
 * +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 * :                                                                 :
 * +     +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-'
 * ...   |            unsuccess_sme        |
 * +-----+-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+----------
 * </code>
 *
 * @see SMPP33UnsuccessfulDeliveries
 */
public class SMPP33SubmitMultiRespMessage extends SMPPMessage
{
    /**
     * Cap on the value computed in validateUnsuccessfulDeliveries, which is the summed entry
     * lengths, the plain byte total.
     */
    private static final int UNSUCCESSFUL_DELIVERIES_MAX_LENGTH = 4600;

    public static final String ERROR_MSG = "SubmitMultiRespMessage_Error";

    public static final int MESSAGE_BODY_LENGTH = 0;

    /**
     * <PRE>
     * Bytes 16 up to the first null.
     * Zero terminated ASCII string allocated by the SMSC with space for the NULL
     * byte.
     * The <b>message_id</b> has only local significance in the SMSC. The string
     * must uniquely identify the submitted short message.
     * </PRE>
     */
    private String message_id;

    /**
     * <PRE>
     * One byte value: 0x00-0xFF.
     * Indicates number of error entries to follow.
     * </PRE>
     */
    private int no_unsuccess;

    /** <PRE>
     * Individual delivery errors.
     * </PRE>
     *
     * @see SMPP33UnsuccessfulDeliveries
     */
    private SMPP33UnsuccessfulDeliveries[] unsuccess_smes;

    private String cachedString = null;

    /**
     * @param message_id Bytes 16 up to the first null. Zero terminated ASCII
     *            string allocated by the SMSC with space for the NULL byte. The
     *            short message id allocated by the SMSC.
     */
    public SMPP33SubmitMultiRespMessage(String message_id)
    {
        // Status 0 with no error entries, so the body is message_id, its NULL, and a zero
        // no_unsuccess byte.
        this(message_id, 0, 0, new SMPP33UnsuccessfulDeliveries[0]);
    }

    public SMPP33SubmitMultiRespMessage(int command_status, String message_id)
    {
        // A nonzero status gives a 16-byte header-only PDU, because the body is written only when
        // the status is 0.
        this(message_id, command_status, 0, new SMPP33UnsuccessfulDeliveries[0]);
    }

    /**
     * @param message_id Bytes 16 up to the first null. Zero terminated ASCII
     *            string allocated by the SMSC with space for the NULL byte. The
     *            short message id allocated by the SMSC.
     * @param command_status gives the status of processing received SUBMIT_MULTI.
     * @param no_unsuccess This value should match unsuccess_smes length indicates
     *            the error entries to follow.
     * @param unsuccess_smes the individual delivery errors.
     */
    public SMPP33SubmitMultiRespMessage(String message_id, int command_status,
        int no_unsuccess, SMPP33UnsuccessfulDeliveries[] unsuccess_smes)
    {
        protocolName = "SMPP33";

        validateMessageId(message_id);

        // no_unsuccess is sent as one unsigned byte, so only 0 to 255 fit. This check runs before
        // any buffer is built.
        if ((0 > no_unsuccess) || (255 < no_unsuccess))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String [] { "SubmitMultiRespMessageError:",
                    "noOfUnsuccess", "from 0 to 255",
                    String.valueOf(no_unsuccess)}));
        }

        // unsuccess_smes must not be null, even for a header-only response, because its length is
        // read here.
        validateUnsuccessfulDeliveries(unsuccess_smes);
        this.command_status = command_status;
        this.message_id = message_id;

        // The body is present only on status 0. For example, message_id "ABC" with no entries
        // gives 16 + 3 + 1 (NULL) + 1 (no_unsuccess) = 21 bytes, plus each entry's getLength().
        if (command_status == 0)
        {
            // A null message_id still takes one byte, because its position stays zero in the new
            // array and acts as an empty C-string.
            this.command_length = 16 + ((null == message_id) ? 0
                : message_id.length()) + 1 + 1;

            for (int i = 0; i < unsuccess_smes.length; i++)
            {
                this.command_length += unsuccess_smes[i].getLength();
            }
        }
        else
        {
            this.command_length = 16;
        }

        // The whole PDU is built once here. Later field changes are not reflected in buf.
        buf = new byte[this.command_length];

        // Add length and command id
        ByteTools.int2byte(this.command_length, buf, 0);
        // 0x80000021, the SUBMIT_MULTI_RESP command id, which the parsing constructor also
        // requires.
        this.commandID = -2147483615;
        ByteTools.int2byte(this.commandID, buf, 4);

        ByteTools.int2byte(this.command_status, buf, 8);
        // sequenceID is whatever the field holds at construction time. Setting it later does not
        // update these bytes.
        ByteTools.int2byte(this.sequenceID, buf, 12);

        int pos = 16;

        if (command_status == 0)
        {
            if (null != message_id)
            {
                // pos advances by the count returned from the write, so no_unsuccess lands right
                // after the terminator.
                pos += ByteTools.cOctetString2byte(this.message_id, buf, pos);
            }
            else
            {
                pos++;
            }

            this.no_unsuccess = no_unsuccess;
            buf[pos++] = (byte) this.no_unsuccess;

            // The count byte must equal the array length. Otherwise the byte sent would disagree
            // with the entries that follow, and the exception is thrown before any entry is
            // copied.
            if (this.no_unsuccess != unsuccess_smes.length)
            {
                throw new IllegalArgumentException(exceptionResource.get(
                        "result.code.check", new String [] { "SubmitMultiRespMessageError:",
                        "no_unsuccess", String.valueOf(unsuccess_smes.length),
                        String.valueOf(no_unsuccess)}));
            }

            this.unsuccess_smes = unsuccess_smes;

            for (int i = 0; i < unsuccess_smes.length; i++)
            {
                // Each entry contributes its prebuilt bytes, and command_length was sized from
                // getLength(). The two must agree, or this copy runs past the end of buf.
                System.arraycopy(unsuccess_smes[i].getBytes(), 0, buf, pos,
                    unsuccess_smes[i].getBytes().length);
                pos += unsuccess_smes[i].getBytes().length;
            }
        }
    }

    protected void validateMessageId(String message_id)
    {
        // message_id is limited to 8 characters. A null value is allowed and encodes as an empty
        // string.
        if (null != message_id && message_id.length() > 8)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String [] { "SubmitMultiRespMessageError:",
                    "messageId", "8",
                    String.valueOf(message_id.length())}));
        }
    }

    protected void validateUnsuccessfulDeliveries(
        SMPP33UnsuccessfulDeliveries[] unsuccess_smes)
    {
        int unsuccessfulLength = 0;

        for (int i = 0; i < unsuccess_smes.length; i++)
        {
            unsuccessfulLength += unsuccess_smes[i].getLength();
        }

        // The total grows linearly with the entry count. For example, 10 entries of 10
        // bytes each give 100.
        if (unsuccessfulLength > UNSUCCESSFUL_DELIVERIES_MAX_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "result.code.check", new String [] { "SubmitMultiRespMessageError:",
                    "unsuccessfulLength", "< " + UNSUCCESSFUL_DELIVERIES_MAX_LENGTH,
                    String.valueOf(unsuccessfulLength)}));
        }
    }

    /**
     * Parses a received message.
     */
    public SMPP33SubmitMultiRespMessage(byte[] buf)
    {
        protocolName = "SMPP33";

        // The length comes from the array actually received, not from the command_length field in
        // bytes 0 to 3.
        command_length = buf.length;

        if (command_length < 16)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String [] { "SubmitMultiRespMessageError:",
                    "command_length", "> =" + String.valueOf(16),
                    String.valueOf(command_length)}));
        }

        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        // Rejects any other PDU type before the body is read under this layout.
        if (commandID != -2147483615)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check", new String [] { "SubmitMultiRespMessageError:",
                    "commandID", Integer.toHexString(-2147483615),
                    String.valueOf(commandID)}));
        }

        // command_length already asigned
        this.buf = buf;
        setParameter("msg_Content", buf);

        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);

        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 16;

        // Body fields exist only for status 0. For other statuses message_id stays null and
        // unsuccess_smes stays null.
        if (getCommand_status() == 0)
        {
            // At least one byte must remain for message_id, which may be just its terminator.
            checkBounds(pos + 1, "message_id");
            message_id = ByteTools.byte2cOctetString(buf, pos);
            // Skips the string and its NULL. This assumes one byte per character.
            pos += message_id.length() + 1;
            setParameter("message_id", message_id);
            checkBounds(pos + 1, "no_unsuccess");
            // The mask reads the count as unsigned, 0 to 255, so a 0xFF byte allocates 255 entries
            // rather than a negative size.
            no_unsuccess = this.buf[pos++] & 0xFF;
            setParameter("SMPP33_NO_OF_UNSUCCESS_TIMES",
                no_unsuccess);

            unsuccess_smes = new SMPP33UnsuccessfulDeliveries[no_unsuccess];

            for (int i = 0; i < no_unsuccess; i++)
            {
                unsuccess_smes[i] = new SMPP33UnsuccessfulDeliveries(this.buf,
                    pos);
                // Each entry reports its own variable length, so entries must be parsed in order.
                pos += unsuccess_smes[i].getLength();
            }

            setParameter("SMPP33_NO_OF_UNSUCCESSFUL_MSGS",
                unsuccess_smes);
        }
    }

    /**
     * end is exclusive. It is the first position that would have to exist in buf.
     */
    private void checkBounds(int end, String field)
    {
        if (end > command_length)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String [] { "SubmitMultiRespMessageError:",
                    field, "<= " + String.valueOf(command_length),
                    String.valueOf(end)}));
        }
    }

    public String toString()
    {
        // The text is built once and reused, so it does not change if later changes to fields on
        // this object occur.
        if (cachedString == null)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(128);
            out.append(super.toString())
               .append(protocolName).append("_SUBMIT_MULTI_RESP_MESSAGE_BODY:{")
               .append(lineSeparator).append(" message_id:").append(message_id)
               .append(lineSeparator).append(" no_unsuccess:").append(no_unsuccess);
            storeUnSuccessSmes(lineSeparator, out);
            out.append('}');
            cachedString = out.toString();
        }

        return cachedString;
    }

    private void storeUnSuccessSmes(String lineSeparator, StringBuffer out)
    {
        // Guards the header-only case, where no entries were parsed.
        if (this.unsuccess_smes != null)
        {
            for (int i = 0; i < this.unsuccess_smes.length; i++)
            {
                if (this.unsuccess_smes[i] != null)
                {
                    out.append(lineSeparator)
                        .append(" unsuccess_smes[").append(i).append("]:")
                        .append(this.unsuccess_smes[i].toString());
                }
            }
        }
    }

    /**
     * @return Returns the message_id.
     */
    public String getMessage_id()
    {
        return message_id;
    }

    /**
     * @return Returns the no_unsuccess.
     */
    public int getNo_unsuccess()
    {
        return no_unsuccess;
    }

    /**
     * @return Returns the unsuccess_smes.
     */
    public SMPP33UnsuccessfulDeliveries[] getUnsuccess_smes()
    {
        return unsuccess_smes;
    }
}
