/*
 * Builds and parses the login request that opens a session. The field constructor validates its
 * inputs and stamps the current time as a 10-digit MMddHHmmss string. It then derives a 16-byte
 * MD5 authenticator from the client ID, the shared secret and that timestamp, and writes a 48-byte
 * message. The byte-array constructor reads the same layout back and publishes each field through
 * setParameter; the shared secret does not travel on the wire, so it is not recovered there.
 * getProtocolSpecificMessage rebuilds a request from a parameter map, with a default login mode of
 * 2 and a default version of 0.
 */
package com.huawei.uniportal.comm.sm7.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;
import com.huawei.uniportal.utilities.SecurityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Description: Login message class for Sm7 protocol</p>
 *
 */
public class SM7LoginMessage extends SM7Message
{
    /**
     * Body layout: a 10-byte client ID, 16-byte authenticator, 1-byte login mode, 4-byte timestamp
     * and 1-byte version, 32 bytes in all.
     */
    public static  final int MESSAGE_BODY_LENGTH=32;

    private String clientID = "sampleco";
    private byte[] authenticatorClient;
    /**
     * Only the building constructor assigns this field; an object parsed from bytes keeps its
     * initial value.
     */
    private String shared_Secret = "SECRET_PLACEHOLDER";

    private int loginMode = 2;
    private int version = 1;
    private String timestamp;

    /**
     * Each instance owns its formatter, because SimpleDateFormat keeps mutable state and is not
     * meant for concurrent use.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");

    public SM7LoginMessage(String clientID,String shared_Secret,int loginMode,int version)
    {
        if(clientID == null)
            throw new IllegalArgumentException(exceptionResource.get("null.field", "SM7LoginMessageError: clientID"));

        // Ten characters fit the 10-byte clientID field; a shorter ID leaves zero bytes after it.
        if (clientID.length() > 10)
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
                                              new String[] {"SM7LoginMessageError: ", "clientID",
                                              String.valueOf(10), String.valueOf(clientID.length())}));
        // loginMode and version each take one unsigned byte, hence the 0 to 255 range.
        if(loginMode<0 || loginMode>255)
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
                                              new String[] {"SM7LoginMessageError: ", "loginMode",
                                              "0 - 255", String.valueOf(loginMode)}));
        if(version<0 || version>255)
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
                                              new String[] {"SM7LoginMessageError: ", "version",
                                              "0 - 255", String.valueOf(version)}));
        // A null secret is accepted and simply drops out of the MD5 input.
        if(shared_Secret != null && shared_Secret.length()>15)
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
                                              new String[] {"SM7LoginMessageError: ", "shared secret",
                                              String.valueOf(15), String.valueOf(shared_Secret.length())}));

        this.total_Length = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
        this.buf = new byte[this.total_Length];

         /**  msg total length  (4 byte)  **/
        ByteTools.int2byte(this.total_Length, this.buf, 0);

        /**  command id        (4 byte)  **/
        this.commandID = LOGIN_COMMAND_ID;
        ByteTools.int2byte(this.commandID, this.buf, 4);

        int pos = MESSAGE_HEADER_LENGTH;

        /**  clientID          (10 byte) **/
        this.clientID = clientID;
        System.arraycopy(this.clientID.getBytes(), 0, this.buf, pos, this.clientID.length());
        pos += 10;

        this.shared_Secret = shared_Secret;

        /**  authenticatorClient &   timestamp **/
        this.timestamp = dateFormat.format(new Date());

        // Example: an 8-character client ID and a 6-character secret give 7 + 8 + 6 + 10 = 31
        // bytes to hash.
        int len;
        if (this.shared_Secret == null)
            len = 7 + this.clientID.length() + 10;
        else
            len = 7 + this.clientID.length() + this.shared_Secret.length() + 10;

        int tmploc;

        // MD5 input: clientID, 7 zero bytes, shared secret, timestamp
        byte[] tmpbuf = new byte[len];
        tmploc = 0;

        System.arraycopy(this.clientID.getBytes(), 0, tmpbuf, tmploc, this.clientID.length());
        // Jumping 7 bytes past the client ID leaves those bytes at their zero default, which forms
        // the padding in the hash input.
        tmploc = tmploc + 7 + this.clientID.length();
        if (this.shared_Secret != null)
        {
            System.arraycopy(this.shared_Secret.getBytes(), 0, tmpbuf, tmploc, this.shared_Secret.length());
            tmploc += shared_Secret.length();
        }
        // MMddHHmmss always yields 10 ASCII digits, so exactly 10 bytes are copied.
        System.arraycopy(timestamp.getBytes(), 0, tmpbuf, tmploc, 10);

        authenticatorClient = new byte[16];
        // The digest is written straight into authenticatorClient from offset 0 and is then copied
        // into the body after the client ID.
        SecurityTools.md5(tmpbuf, 0, len, authenticatorClient, 0);

        System.arraycopy(authenticatorClient, 0, this.buf, pos, authenticatorClient.length);
        pos += 16;

        this.loginMode = loginMode;
        this.buf[pos] = (byte)this.loginMode;
        pos += 1;

        // The timestamp goes out as a binary int, not as digits; its largest possible value,
        // 1231235959, still fits below Integer.MAX_VALUE.
        ByteTools.int2byte(Integer.parseInt(timestamp), this.buf, pos);
        pos += 4;

        this.version = version;
        this.buf[pos] = (byte)this.version;
        pos += 1;
    }

    /**
     * Only the message length is checked; the command ID at offset 4 is stored but not compared
     * with LOGIN_COMMAND_ID.
     */
    public SM7LoginMessage(byte[] buf)
    {
        this.total_Length = buf.length;

         /**  msg total length  (4 byte)  **/
        if(this.total_Length < (MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH))
            throw new IllegalArgumentException(exceptionResource.get("invalid.msg.length",
                                              new String[] {"SM7LoginMessageError: ",
                                              String.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
                                              String.valueOf(this.total_Length)}));

         /**  command id        (4 byte)  **/
        this.commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);

        this.buf = buf;
        setParameter("msg_Content", buf);

        // Only this constructor sets messageType, here to 0x100.
        this.messageType = 0x100;
        setParameter("message_Type", messageType);

        this.command_Status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_Status);

        this.sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = MESSAGE_HEADER_LENGTH;

         /**  clientID          (10 byte) **/
        this.clientID = new String(this.buf, pos, 10);
        // trim removes the zero padding written after a short client ID, as well as any
        // surrounding spaces.
        this.clientID = this.clientID.trim();
        setParameter(CLIENT_ID, clientID);
        pos += 10;

         /**  authenticatorClient      (16 byte)**/
        this.authenticatorClient = new byte[16];
        System.arraycopy(this.buf, pos, this.authenticatorClient,0,16);
        setParameter(AUTHENTICATOR_CLIENT, this.authenticatorClient);
        pos += 16;

         /**  loginMode         (1 byte)**/
        this.loginMode = this.buf[pos]&0xff;
        setParameter(LOGIN_MODE, this.loginMode);
        pos += 1;

         /**  timestamp         (4 byte)**/
        int tempTimeStamp = ByteTools.byte2int(this.buf, pos);
        pos += 4;
        // Converting back through Integer.toString drops leading zeros, so a January timestamp
        // such as 0105103000 comes back as 105103000.
        this.timestamp = Integer.toString(tempTimeStamp);
        setParameter(TIMESTAMP, this.timestamp);

         /**  version            (1 byte)**/
        this.version = this.buf[pos]&0xff;
        setParameter(VERSION, this.version);
        pos += 1;
    }

    private String str = null;

    public String toString()
    {
        if(str == null)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(128);
            out.append(super.toString());

            out.append("SM7_LOGIN_MESSAGE_BODY:{");
            out.append(lineSeparator);

            out.append(" ClientID:");
            out.append(this.clientID);
            out.append(lineSeparator);

            out.append(" AuthenticatorClient:");
            out.append(ByteTools.byte2string(this.authenticatorClient));
            out.append(lineSeparator);

            out.append(" Shared_Secret:");
            try{
                // The secret is passed through SecurityUtil.encode rather than printed as it is;
                // if encoding throws SecurityException, nothing is appended for it.
                out.append(SecurityUtil.encode(this.shared_Secret));
            }catch(com.huawei.uniportal.utilities.SecurityException se){
                out.append("");
            }
            
            out.append(lineSeparator);

            out.append(" LoginMode:");
            out.append(this.loginMode);
            out.append(lineSeparator);

            out.append(" Timestamp:");
            out.append(this.timestamp);
            out.append(lineSeparator);

            out.append(" Version:");
            out.append(this.version);

            out.append("}");

            str = out.toString();
        }

        return str;
    }

    public byte[] getAuthenticatorClient()
    {
        return authenticatorClient;
    }

    public String getShared_Secret()
    {
        return shared_Secret;
    }

    public String getClientID()
    {
        return clientID;
    }

    public int getLoginMode()
    {
        return loginMode;
    }

    public String getTimestamp()
    {
        return timestamp;
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * A missing CLIENT_ID makes the constructor throw. A missing LOGIN_MODE or VERSION falls back
     * to 2 or 0, which differ from the field initialisers.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        String l_clientID=
         message.getParameter(CLIENT_ID,null);
        String l_sharedSecret=
        message.getParameter(SHARED_SECRET,null);
        int l_loginMode=
            message.getParameter(LOGIN_MODE,2);
        int l_version=
            message.getParameter(VERSION,0);

        SM7Message sm7Message = new SM7LoginMessage(l_clientID,l_sharedSecret,l_loginMode,l_version);

        return sm7Message;
    }
}
