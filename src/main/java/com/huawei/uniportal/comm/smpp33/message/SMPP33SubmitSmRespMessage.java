package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * The responds to a SUBMIT_SM sent to the SMSC.
 * <p>
 *
 * <pre>
 *     0           1           2          3
 *     0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1
 *    +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 *    |       command_length          |       command_id              |'
 *    +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 *    |       command_status          |       sequence_number         |
 *    +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 *    |                                       message_id              ...
 *    +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+- +-+-+-+-+-+-+-+-'
 * </pre>
 *
 * </p>
 */
public class SMPP33SubmitSmRespMessage extends SMPPMessage
{
    /**
     * Used as the first argument of every exception message from this class.
     */
    public static final String ERROR_MSG = "SubmitSmRespMessageError:";

    public static final int MESSAGE_BODY_LENGTH = 0;

    /**
     * <P>
     * Bytes 16 up to the first null. Zero terminated ASCII string allocated by
     * the SMSC with space for the NULL byte. The <b>message_id</b> has only
     * local significance in the SMSC. The string must uniquely identify the
     * submitted short message.
     * </p>
     */
    protected String message_id;

    private String cachedString = null;

    /**
     * For subclasses that fill the fields and buf themselves. This constructor builds no buffer.
     */
    protected SMPP33SubmitSmRespMessage()
    {
        protocolName = "SMPP33";
    }

    /**
     * @param messageId Bytes 16 up to the first null. Zero terminated ASCII
     *            string allocated by the SMSC with space for the NULL byte. The
     *            short message id allocated by the SMSC.
     */
    public SMPP33SubmitSmRespMessage(String messageId)
    {
        // This constructor always builds a status 0 response with a body.
        protocolName = "SMPP33";

        validateMessageID(messageId);

        this.command_status = 0;
        message_id = messageId;
        // The header plus message_id plus its NULL. For example, "12345678" gives 16 + 8 + 1 = 25
        // bytes. A null id gives 17, an empty C-string.
        this.command_length = 16 + ((null == messageId) ? 0
            : message_id.length()) + 1;
        buf = new byte[command_length];

        // Add length and command id
        ByteTools.int2byte(command_length, buf, 0);
        // 0x80000004, the SUBMIT_SM_RESP command id, which the parsing constructor checks.
        commandID = -2147483644;
        ByteTools.int2byte(commandID, buf, 4);
        ByteTools.int2byte(command_status, buf, 8);
        ByteTools.int2byte(sequenceID, buf, 12);

        if (null != messageId)
        {
            ByteTools.cOctetString2byte(message_id, buf, 16);
        }
    }

    /**
     * Validate the message ID length.
     *
     * @param messageId the message ID.
     */
    protected void validateMessageID(String messageId)
    {
        // Limit of 8 characters. A null value is accepted.
        if (null != messageId && messageId.length() > 8)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String [] { ERROR_MSG,
                    "messageId", "8",
                    String.valueOf(messageId.length())}));
        }
    }

    public SMPP33SubmitSmRespMessage(int command_status, String messageId)
    {
        protocolName = "SMPP33";
        validateMessageID(messageId);
        this.command_status = command_status;
        message_id = messageId;

        // A nonzero status omits message_id entirely, giving 16 bytes.
        if (command_status == 0)
        {
            this.command_length = 16 + ((null == messageId) ? 0
                : message_id.length()) + 1;
        }
        else
        {
            this.command_length = 16;
        }

        buf = new byte[this.command_length];

        // Add length and command id
        ByteTools.int2byte(this.command_length, buf, 0);
        this.commandID = -2147483644;
        ByteTools.int2byte(this.commandID, buf, 4);

        ByteTools.int2byte(this.command_status, buf, 8);
        ByteTools.int2byte(this.sequenceID, buf, 12);

        if ((command_status == 0) && (null != messageId))
        {
            ByteTools.cOctetString2byte(message_id, buf, 16);
        }
    }

    /**
     * Parses a received message.
     */
    public SMPP33SubmitSmRespMessage(byte[] buf)
    {
        protocolName = "SMPP33";
        // The length is taken from the received array, not from the length field in bytes 0 to 3.
        command_length = buf.length;

        if (command_length < 16)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds", new String [] { ERROR_MSG,
                    "command_length", "> =" + String.valueOf(16),
                    String.valueOf(command_length)}));
        }

        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        if (commandID != -2147483644)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                    "commandid.field.value.check", new String [] { ERROR_MSG,
                    "commandID", Integer.toHexString(-2147483644),
                    String.valueOf(commandID)}));
        }

        // command Length is assigned
        this.buf = buf;
        setParameter("msg_Content", buf);
        command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);
        sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 16;

        // Unlike SUBMIT_MULTI_RESP, this reads message_id whenever bytes follow the header,
        // whatever the status. A 16-byte PDU leaves message_id null.
        if (pos < command_length)
        {
            message_id = ByteTools.byte2cOctetString(buf, pos);
            setParameter("message_id", message_id);
        }
    }

    public String toString()
    {
        if (cachedString == null)
        {
            String lineSeparator = System.getProperty("line.separator");
            // The buffer grows as needed. The initial size only affects reallocation.
            StringBuffer out = new StringBuffer(16);
            out.append(super.toString())
               .append(protocolName).append("_SUBMIT_SM_RESP_MESSAGE_BODY:{")
               .append(lineSeparator).append(" message_id:").append(message_id)
               .append('}');
            cachedString = out.toString();
        }

        return cachedString;
    }

    /**
     * @return Returns the message_id.
     */
    public String getMessage_id()
    {
        return message_id;
    }
}
