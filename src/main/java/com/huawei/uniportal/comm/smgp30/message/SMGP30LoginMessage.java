/*
 * Represents an SMGP30 login request, either built from client credentials or parsed from a
 * received buffer. Parsing reads the client id, the 16-byte authenticator, the login mode, the
 * timestamp and the version at fixed offsets, and stores each one as a named parameter.
 * authenticateClient then rebuilds the MD5 digest from the client id, a locally configured shared
 * secret and the parsed timestamp, and compares it with the received authenticator, so it needs
 * the buffer constructor to have filled those fields first.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPLoginMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.util.Arrays;

public class SMGP30LoginMessage extends SMGPLoginMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * Authenticator received in the login packet; it is set only by the buffer constructor.
     */
    private byte[] authenticatorClient; // 16 octets

    public SMGP30LoginMessage(String clientID, String shared_Secret,
            int loginMode, int version)
    {
        super(clientID, shared_Secret, loginMode, version);
    }

    public SMGP30LoginMessage(byte[] buf)
    {
        super(buf);
        packetLength = buf.length;
        // 42 bytes is the end of the last field read: a 12-byte header, an 8-byte client id, a
        // 16-byte authenticator, a 1-byte mode, a 4-byte timestamp and a 1-byte version.
        if (packetLength < 42) {
            throw new IllegalArgumentException(exceptionResource.get(
                "byte.field.length.minimum", new String[] {
                        protocolName + "ForwardMessageError:", "buffer",
                        "174", String.valueOf(buf.length)
                }));
        }
        // Command id and message type are fixed values here rather than read from the buffer.
        commandID = 0x00000001;
        setParameter("REQUEST_ID", commandID);
        setParameter("COMMAND_ID", commandID);

        this.buf = buf;
        setParameter("msg_Content", buf);
        sequenceID = ByteTools.byte2int(this.buf, 0x08);
        setParameter("SEQUENCE_ID", sequenceID);
        // Body fields start after the 12-byte header.
        int pos = 0x0c;
        messageType = 0x00000100;
        setParameter("message_Type", messageType);
        sequenceID = ByteTools.byte2int(this.buf, 0x08);
        setParameter("SEQUENCE_ID", sequenceID);
        // Client id is 8 bytes; trim drops padding, so a shorter id comes back without trailing
        // spaces.
        clientID = new String(this.buf, pos, 0x08).trim(); // 8 octets
        pos += 0x08;
        setParameter("CLIENT_ID", clientID);
        authenticatorClient = new byte[0x10]; // 16 octets
        System.arraycopy(this.buf, pos, authenticatorClient, 0, 0x10);
        pos += 0x10;
        // Masked with 0xff so the byte is read as unsigned, 0 to 255.
        loginMode = this.buf[pos] & 0xff;
        pos++;
        setParameter("LOGIN_MODE", loginMode);
        // The timestamp arrives as a 4-byte integer and is turned into decimal text.
        int time = ByteTools.byte2int(this.buf, pos, 4);
        String tempTimeStamp = String.valueOf(time);
        StringBuffer timeStampBuffer = new StringBuffer(10);
        // Left-pads the text with zeros to 10 digits, so 12345 becomes "0000012345", the fixed
        // width authenticateClient copies.
        for (int i = tempTimeStamp.length(); i < 10; i++) {
            timeStampBuffer.append("0");
        }
        timeStampBuffer.append(tempTimeStamp);
        timestamp = timeStampBuffer.toString();
        pos += 4;
        setParameter("TIMESTAMP", timestamp);
        version = this.buf[pos] & 0xff;
        pos++;
        setParameter("VERSION", version);
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * Returns true only when the MD5 of the rebuilt source equals the received authenticator.
     */
    public boolean authenticateClient(String sharedSecretConfiguredInXML)
    {
        // A null secret is treated as an empty one instead of failing.
        if (null == sharedSecretConfiguredInXML) {
            sharedSecretConfiguredInXML = "";
        }

        // clientID + 7 zero bytes + shared secret + 10-digit timestamp
        int len = clientID.length() + 7 + sharedSecretConfiguredInXML.length() + 10;

        // The new array is zero-filled, which supplies the 7 zero bytes between the client id and
        // the secret.
        byte[] tmpbuf = new byte[len];
        System.arraycopy(clientID.getBytes(), 0, tmpbuf, 0, clientID.length());
        // For example, with client id "abc" and secret "xy", len is 3+7+2+10=22, the secret starts
        // at offset 10 and the timestamp at offset 12.
        int tmploc = clientID.length() + 7;
        System.arraycopy(sharedSecretConfiguredInXML.getBytes(), 0, tmpbuf,
            tmploc, sharedSecretConfiguredInXML.length());
        tmploc = tmploc + sharedSecretConfiguredInXML.length();
        // Exactly 10 timestamp bytes are copied, which depends on the zero padding done while
        // parsing.
        System.arraycopy(timestamp.getBytes(), 0, tmpbuf, tmploc, 10);

        // Arrays.equals also returns false when the stored authenticator is null.
        return Arrays.equals(SecurityTools.md5(tmpbuf, 0, len),
            authenticatorClient);
    }

    public byte[] getAuthenticatorSource()
    {
        return authenticatorClient;
    }

    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // get parameterArgs for SMGP30LoginMessage
        String l_clientID = message.getParameter("CLIENT_ID", null);
        // Missing credentials stay null; LOGIN_MODE defaults to 2 and VERSION to 0.
        String l_sharedSecret = message.getParameter("SHARED_SECRET", null);
        int l_loginMode = message.getParameter("LOGIN_MODE", 2);
        int l_version = message.getParameter("VERSION", 0);
        SMGPMessage smgpMessage = new SMGP30LoginMessage(l_clientID,
            l_sharedSecret, l_loginMode, l_version);
        return smgpMessage;
    }

}
