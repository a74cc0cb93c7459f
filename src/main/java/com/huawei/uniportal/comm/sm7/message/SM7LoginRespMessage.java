/*
 * Builds and parses the login response, which carries a 16-byte server authenticator and a
 * one-byte version after the 16-byte header, 33 bytes in all. The field constructor checks its
 * inputs and writes the buffer. The byte-array constructor reads the fields back and publishes
 * them through setParameter under AUTHENTICATOR_SERVER and VERSION. getProtocolSpecificMessage
 * turns a parameter map with those same keys into a wire response.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

public class SM7LoginRespMessage extends SM7Message
{
    /**
     * The body is 16 bytes of authenticator plus 1 byte of version.
     */
    public static  final int MESSAGE_BODY_LENGTH=17;
    private byte[] authenticatorServer;
    private int version;

    public SM7LoginRespMessage(byte[] authenticatorServer,int version)
    {
        if(authenticatorServer == null)
            throw new IllegalArgumentException(exceptionResource.get("null.field", "SM7LoginRespMessageError: authenticatorServer"));

        // Up to 16 bytes are accepted; a shorter array leaves the rest of the field zero, because
        // pos still advances by 16.
        if (authenticatorServer.length > 16)
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
                                              new String[] {"SM7LoginRespMessageError: ", "authenticatorServer",
                                              String.valueOf(16), String.valueOf(authenticatorServer.length)}));
        
        // The version is written as one unsigned byte.
        if(version<0 || version>255)
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
                                              new String[] {"SM7LoginRespMessageError: ", "version",
                                              "0 - 255", String.valueOf(version)}));
        
        this.total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
        this.buf = new byte[this.total_Length];

         /**  msg total length  (4 byte)  **/
        ByteTools.int2byte(this.total_Length, this.buf, 0);

         /**  command id        (4 byte)  **/
        this.commandID = LOGIN_RESP_COMMAND_ID;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        int pos = MESSAGE_HEADER_LENGTH;


        /** authenticatorServer (16 byte)  **/
        this.authenticatorServer = authenticatorServer;
        // The caller's array is kept as it is, not copied, so later changes to it show through
        // getAuthenticatorServer but not in buf.
        System.arraycopy(this.authenticatorServer, 0, this.buf, pos, this.authenticatorServer.length);
        pos += 16;

        /** version             (1 byte)   **/
        this.version = version;
        this.buf[pos] = (byte)this.version;
        pos += 1;

    }

    public SM7LoginRespMessage(byte[] buf)
    {
        // Buffers longer than 33 bytes are accepted, and any bytes after the version are ignored.
        this.total_Length = buf.length;

         /**  msg total length  (4 byte)  **/
        if(this.total_Length < (MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH))
            throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length",
                                              new String[] {"SM7LoginRespMessageError: ",
                                              String.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
                                              String.valueOf(this.total_Length)}));

         /**  command id        (4 byte)  **/
        this.commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        this.buf = buf;

        setParameter("msg_Content", buf);

        this.command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        this.sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = MESSAGE_HEADER_LENGTH;

        /** authenticatorServer      (16 byte)  **/
        this.authenticatorServer = new byte[16];
        System.arraycopy(this.buf, pos, this.authenticatorServer, 0, 16);
        setParameter(AUTHENTICATOR_SERVER, authenticatorServer);
        pos += 16;

        // Masking with 0xff turns the signed byte into a value from 0 to 255.
        this.version = this.buf[pos]&0xff;
        setParameter(VERSION, version);
        pos += 1;
    }


    public byte[] getAuthenticatorServer()
    {
        return authenticatorServer;
    }

    public int getVersion()
    {
        return version;
    }

    private String str = null;

    public String toString()
    {
        // The text is built on the first call and cached afterwards.
        if(str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(64);
            out.append(super.toString());

            out.append("SM7_LOGIN_RESP_MESSAGE_BODY:{");
            out.append(lineSeparator);

            out.append(" Authenticator:");
            out.append(ByteTools.byte2string(this.authenticatorServer));
            out.append(lineSeparator);

            out.append(" Version:");
            out.append(this.version);
            out.append("}");

            str = out.toString();
        }

        return str;
    }
    /**
     * If AUTHENTICATOR_SERVER yields null, the constructor raises IllegalArgumentException;
     * VERSION defaults to 0.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        byte[] l_authenticatorServer=
         (byte[])message.getParameter(AUTHENTICATOR_SERVER);
         int l_version=
            message.getParameter(VERSION,0);         

        SM7Message sm7Message = new SM7LoginRespMessage(l_authenticatorServer,l_version);

        return sm7Message;
    }
}
