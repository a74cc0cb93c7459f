package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;
import com.huawei.uniportal.utilities.SecurityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Encapsulate the SMGP Login Message. This class contains all information
 * to construct and deconstruct Login Message in the SMGP Protocol. 
 */
public class SMGPLoginMessage extends SMGPMessage
{
    /**
     * Message Body length of a Login Message.
     */
    public static final int MESSAGE_BODY_LENGTH = 30;
    
    /**
     * Client identifier.
     */
    protected String clientID = "huawei";
    
    /**
     * Shared secret string provided to the SMC.
     */
    protected String shared_Secret = "huawei";
    
    /**
     * Login mode of this interface.
     */
    protected int loginMode = 2;
    
    /**
     * SMGP protocol version number this interface wants to use,
     * 0x01 by default.
     */
    protected int version = 0x01;
    
    /**
     * String representation of the Timestamp. 
     */
    protected String timestamp = null;
    
    /**
     * Date format used to convert <code>java.util.Date</code> to
     * MM(month)dd(date)HH(hour)mm(minute)ss(second).
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
                         "MMddHHmmss"); // NOPMD

    /**
     * Constructs an SMGP Login Message by the specified values.
     * 
     * @param clientID Client Identifier used for authentication. 
     *            Maxium length is 8 bytes.
     * @param shared_Secret Shared secret shared between client 
     *            and the SMC.
     * @param loginMode
     *            The Login mode (value range: 0 ~ 2)
     * @param version
     *            The interface version (value range: 0 ~ 255)
     */
    public SMGPLoginMessage(String clientID, String shared_Secret,
            int loginMode, int version)
    {
        // clientID is required because its bytes are both written to the body and hashed into the
        // authenticator.
        if (clientID == null)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.value.null",
                    new String[] { protocolName + "LoginMessageError:",
                            "clientID", clientID }));
        }        
        // The limit counts characters, but the copies below count bytes from getBytes(). A
        // non-ASCII clientID can encode to more bytes than its length, so only part of it is
        // copied.
        if(clientID.length() > 8)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                    new String[] { protocolName + "LoginMessageError:",
                            "clientID", "8",
                            String.valueOf(clientID.length()) }));
        }
        // A null shared secret is allowed; it is left out of the authenticator input.
        if (shared_Secret != null && shared_Secret.length() > 16)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                    new String[] { protocolName + "LoginMessageError:",
                            "shared_Secret", "16", String.valueOf(shared_Secret.length()) }));
        }
        if (loginMode < 0 || loginMode > 2)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                    new String[] { protocolName + "LoginMessageError:",
                            "loginMode", "from 0 to 2", String.valueOf(loginMode) }));
        }
        if (version < 0 || version > 255)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                    new String[] { protocolName + "LoginMessageError:",
                            "version", "from 0 to 255", String.valueOf(version) }));
        }
        // 12-byte header followed by the message body
        packetLength = 12 + MESSAGE_BODY_LENGTH;
        buf = new byte[packetLength];
        ByteTools.int2byte(packetLength, buf, 0);
        commandID = 0x00000001;
        ByteTools.int2byte(commandID, buf, 4);
        int pos = 12;
        
        /* Setup ClientID. */
        this.clientID = clientID;        
        // Only clientID.length() bytes are copied, and the rest of the 8-byte field stays zero.
        System.arraycopy(this.clientID.getBytes(), 0, buf, pos, this.clientID.length());

        pos += 8;

        /* Construct the Authenticator: MD5(clientID + 7 zero bytes + secret + timestamp) */
        this.shared_Secret = shared_Secret;
        // The timestamp must be taken before the digest is built, because the same value is hashed
        // and also sent in the body.
        timestamp = dateFormat.format(new Date()); // NOPMD
        int len;
        if (this.shared_Secret == null)
        {
            // Example: clientID "abc" with no secret gives 3 + 7 + 10 = 20 bytes to hash.
            len = clientID.length() + 7 + 10;
        }
        else
        {
            len = clientID.length() + 7 + this.shared_Secret.length() + 10;
        }
        byte[] tmpbuf = new byte[len];
        System
                .arraycopy(this.clientID.getBytes(), 0, tmpbuf, 0, this.clientID
                        .length());
        int tmploc = this.clientID.length() + 7;
        if (this.shared_Secret != null)
        {
            System.arraycopy(this.shared_Secret.getBytes(), 0, tmpbuf, tmploc,
                    this.shared_Secret.length());
            tmploc += shared_Secret.length();
        }
        // MMddHHmmss always yields exactly 10 digits, so copying 10 bytes takes the whole
        // timestamp.
        System.arraycopy(timestamp.getBytes(), 0, tmpbuf, tmploc, 10);
        // The 16-byte MD5 digest is written at offset 20, straight after the 8-byte clientID
        // field.
        SecurityTools.md5(tmpbuf, 0, len, buf, pos);
        pos += 16;

        /* Setup the login mode. */
        this.loginMode = loginMode;
        buf[pos] = (byte) this.loginMode; 
        pos += 1;

        // The timestamp is sent as a 4-byte integer. The largest value, 1231235959, still fits in
        // a signed int, and a leading zero month is lost in the numeric form.
        ByteTools.int2byte(Integer.parseInt(timestamp), buf, pos);
        pos += 4;

        /* Setup the version. */
        this.version = version;
        // The body ends at offset 42: 8 clientID, 16 authenticator, 1 mode, 4 timestamp and 1
        // version bytes, matching packetLength.
        buf[pos] = (byte) this.version; 
        pos += 1;
    }

    /**
     * This constructor is intentionally defined but has no effect.
     * It is meant for subclasses that build the message themselves.
     * 
     * @param buf The data
     */
    protected SMGPLoginMessage(byte[] buf)
    {
    }

    /**
     * This variable holds the string representation of the message
     */
    private String str = null;

    /**
     * @return a string of this message
     */
    public String toString()
    {
        // The string is cached on first use, so it reflects the fields at that moment.
        if (null == str)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(128);
            outStr.append(super.toString());
            outStr.append(protocolName + "_LOGIN_MESSAGE_BODY:{");
            outStr.append(lineSeparator);
            outStr.append(" ClientID:");
            outStr.append(clientID);
            outStr.append(lineSeparator);
            outStr.append(" Shared_Secret:");
            try
            {
                // The secret is encoded before logging rather than printed as is; if encoding
                // fails, nothing is shown for it.
                outStr.append(SecurityUtil.encode(shared_Secret));
            }
            catch (com.huawei.uniportal.utilities.SecurityException e)
            {
                outStr.append("");
            }
            outStr.append(lineSeparator);
            outStr.append(" LoginMode:");
            outStr.append(loginMode);
            outStr.append(lineSeparator);
            outStr.append(" Timestamp:");
            outStr.append(timestamp);
            outStr.append(lineSeparator);
            outStr.append(" Version:");
            outStr.append(version);
            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    /**
     * Retrieve the shared secret from the message body
     * @return the shared secret
     */
    public String getShared_Secret()
    {
        return shared_Secret;
    }

    /**
     * Retrieve the clientID from the message body
     * @return clientID
     */
    public String getClientID()
    {
        return clientID;
    }

    /**
     * Retrieve the login mode from the message body
     * @return the login mode
     */
    public int getLoginMode()
    {
        return loginMode;
    }

    /**
     * Retrieve the timestamp from the message body
     * @return timestamp
     */
    public String getTimestamp()
    {
        return timestamp;
    }

    /**
     * Retrieve the version from the message body
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }
    
    /**
     * A missing LOGIN_MODE defaults to 2 and a missing VERSION to 0. A missing CLIENT_ID gives
     * null, which the constructor rejects.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        String l_clientID = message.getParameter("CLIENT_ID", null);
        String l_sharedSecret = message.getParameter("SHARED_SECRET", null);
        int l_loginMode = message.getParameter("LOGIN_MODE",
                2);
        int l_version = message.getParameter("VERSION", 0);
        SMGPMessage smgpMessage = new SMGPLoginMessage(l_clientID,
                                   l_sharedSecret,
                                   l_loginMode,  
                                   l_version);
        return smgpMessage;
    }
    
    // For SMGP Protocol Error message print, subclass must override
    protected String getProtocolName()
    {
        return "SMGP";
    }
}
