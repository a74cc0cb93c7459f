/*
 * Builds and parses the SMPP outbind PDU, whose body is a system ID and a password written as
 * null-terminated C-octet strings after the 16-byte header. The building constructor validates
 * both strings, sizes the buffer exactly and writes the length, command ID and body. The parsing
 * constructor checks the size and command ID before reading the strings back, and toString masks
 * the password.
 */
package com.huawei.uniportal.comm.smpp.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SMPPOutBindMessage extends SMPPMessage
{
       
    /**
     * systemID is required and limited to 15 characters; password may be null but may not exceed 8
     * characters.
     */
    public SMPPOutBindMessage(String systemID,String password)
    {
        super();
        
        if (null == systemID)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.value.null", new String[] {ERROR_MSG_PREFIX, "systemID", systemID}));
        }

        if (systemID.length() > 15)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG_PREFIX, "systemID", String
                            .valueOf(15), String.valueOf(systemID.length())}));
        }

        if (null != password && password.length() > 8)
        {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds", new String[] {ERROR_MSG_PREFIX, "password", String
                            .valueOf(8), String.valueOf(password.length())}));
        }

        // For systemID "abc" and password "pw" the length is 16 + 3 + 1 + 2 + 1 = 23; a null
        // password still reserves one byte.
        this.commandID = OUT_BIND_COMMAND_ID;
        // 16-byte header, then the two C-octet strings with their terminators
        this.command_length = 16 + systemID.length() + 1 +
                                   (null == password ? 1 : password.length() + 1);

        // The new array starts zeroed, so header bytes 8 to 15 stay 0 here.
        this.buf = new byte[this.command_length];


        ByteTools.int2byte(this.command_length, this.buf, 0);
        ByteTools.int2byte(this.commandID, this.buf, 4);
        int pos = 16;

        this.systemID = systemID;
        pos += ByteTools.cOctetString2byte(this.systemID, this.buf, pos);
        this.password = password;
        pos += ByteTools.cOctetString2byte(this.password, this.buf, pos);
    }


    /**
     * command_length is taken from the array size, not from its first four bytes; anything shorter
     * than 16 + 3 = 19 bytes is rejected.
     */
    public SMPPOutBindMessage(byte[] buf)
    {
        super();

        this.command_length = buf.length;
        if (this.command_length < 16 + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get("byte.field.length.minimum" , new String[] {ERROR_MSG_PREFIX, "buffer",
                            String.valueOf(16 + MESSAGE_BODY_LENGTH), String.valueOf(buf.length)}));
        }

        this.buf = buf;

        this.commandID = ByteTools.byte2int(buf, 4);

        if (this.commandID != OUT_BIND_COMMAND_ID)
        {
            throw new IllegalArgumentException(exceptionResource.get("int.field.value.check", new String[] {ERROR_MSG_PREFIX, "commandID", Integer
                            .toHexString(OUT_BIND_COMMAND_ID), String.valueOf(commandID)}));
        }

        //fill body of OutBindMessage
        int pos = 16;
        this.systemID = ByteTools.byte2cOctetString(buf, pos);
        // Advances by the string length plus its null terminator, counting one byte per character.
        pos += this.systemID.length() + 1;
        this.password = ByteTools.byte2cOctetString(buf, pos);

    }

    public String toString()
    {
        String lineSeparator = System.getProperty("line.separator");
        StringBuffer out = new StringBuffer(128);

        out.append(super.toString());
        out.append("SMPP_OutBindMessage_BODY:{").append(lineSeparator);
        out.append(" systemID:").append(this.systemID).append(lineSeparator);
        out.append(" password:").append("******").append('}');

        return out.toString();
    }

    public String getPassword()
    {
        return this.password;
    }

    public String getSystemID()
    {
        return this.systemID;
    }

    /**
     * Both default to empty strings; the constructors overwrite them, and the building constructor
     * may store a null password.
     */
    protected String systemID = "";
    protected String password = "";


    private static final String ERROR_MSG_PREFIX = "SMPPOutBindMessageError:";
    private static final int MESSAGE_BODY_LENGTH = 3;
}
