/*
 * Encodes and decodes the SMGP login response, a 33-byte packet. After the 12-byte header (length
 * at 0, command ID 0x80000001 at 4, sequence ID at 8) come a 4-byte status at 12, a 16-byte
 * authenticator at 16 and a 1-byte version at 32. The buffer constructor checks the length and
 * command ID, then decodes each field into both a member and a setParameter entry. The value
 * constructor runs validateFields first and then fills a new buffer. It computes the authenticator
 * as an MD5 digest over the status bytes, followed by whichever of the source authenticator and
 * shared secret are present; both are required when status is 0.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

/**
 * Encapsulates the SMGP Login Response message.
 */
public class SMGPLoginRespMessage extends SMGPMessage
{
    /**
     * Length of this message.
     */
    public static final int MESSAGE_BODY_LENGTH = 21;
    
    /**
     * Status of this message.
     */
    protected int status;
    
    /**
     * Authenticator computed by SMC. 
     */ 
    protected byte[] authenticatorServer;
    
    /**
     * Shared secret used to compute the authenticator.
     */
    private String sharedSecret;
    
    /**
     * version of SMGP
     */
    protected int version;

    /**
     * Constructs a Login Response message from the received buffer.
     * @param buf the data buf
     */
    public SMGPLoginRespMessage(byte[] buf)
    {
        packetLength = buf.length;
        // Only a minimum length of 33 is enforced, and any bytes after the version are left
        // unread.
        if (packetLength < 12 + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(
                                   exceptionResource.get("byte.field.length.minimum",
                                   new String[] { protocolName + "LoginRespMessageError:",
                                                  "buffer", 
                                                  String.valueOf(12 + MESSAGE_BODY_LENGTH),
                                                  String.valueOf(buf.length) }));
        }        
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        setParameter("REQUEST_ID", commandID);
        // 0x80000001 is the login response command ID the value constructor writes, and any other
        // ID is refused before the body is decoded.
        if (commandID != 0x80000001)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.value.check",
                    new String[] { protocolName + "LoginRespMessageError:",
                            "commandID",         
                            Integer.toHexString(0x80000001),
                            String.valueOf(commandID) }));
        }
        /* Populate message buffer representation of the PDU. */
        this.buf = buf;
        /* Store the message buffer as a parameter. */
        setParameter("msg_Content", buf);
        sequenceID = ByteTools.byte2int(this.buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);
        int pos = 12;
        status = ByteTools.byte2int(this.buf, pos);
        setParameter("STATUS", status);
        pos += 4;
        // A new 16-byte array keeps the decoded authenticator separate from buf, and no check
        // against a shared secret is made here.
        authenticatorServer = new byte[16];
        System.arraycopy(this.buf, pos, authenticatorServer, 0, 16);
        setParameter("AUTHENTICATOR_SERVER", authenticatorServer);
        pos += 16;
        // Masking with 0xff reads the byte as unsigned, so 0xFF decodes to 255 rather than -1,
        // matching the 0 to 255 range that validateFields allows.
        version = this.buf[pos] & 0xff;
        setParameter("VERSION", version);
        pos += 1;
    }
    
    /**
     * @param p_status The status code of this response
     * @param p_authenticationsource The Authenticator of the Message sent by the ISMG
     * @param shared_secret The shared secret
     * @param p_version The SMGP version
     */
    public SMGPLoginRespMessage(int p_status, byte[] p_authenticationsource, String shared_secret, int p_version)
    {
        /* Validate Fields*/
        validateFields(p_status, p_authenticationsource, shared_secret, p_version);
        // 12-byte header followed by the message body
        packetLength = 12 + MESSAGE_BODY_LENGTH;
        // The new buffer starts zero-filled, so when status is nonzero and both the authenticator
        // source and the secret are null, no digest is written and bytes 16 to 31 stay zero.
        buf = new byte[packetLength];
        ByteTools.int2byte(packetLength, buf, 0);
        commandID = 0x80000001;
        ByteTools.int2byte(commandID, buf, 4);
        int pos = 12;
        status = p_status;
        ByteTools.int2byte(status, buf, pos);
        pos += 4;
        this.authenticatorServer = p_authenticationsource;
        // The secret is kept only to compute the digest, and toString leaves it out.
        this.sharedSecret = shared_secret;
        // Together the three checks below require both the source authenticator and the secret
        // when status is 0, which lets the status-0 digest below dereference both.
        if(status == 0 && null == this.authenticatorServer && null == this.sharedSecret)
        {
            throw new IllegalArgumentException(
                           exceptionResource.get("string.field.value.null",
                           new String[] { protocolName + "LoginRespMessageError:When status is 0",
                                          "authenticate_address and shared_secret", 
                                          "null"}));
        }
        if(status == 0 && null == this.authenticatorServer && null != this.sharedSecret)
        {
            throw new IllegalArgumentException(
                           exceptionResource.get("string.field.value.null",
                           new String[] { protocolName + "LoginRespMessageError:When status is 0",
                                          "authenticate_address",
                                          "null"}));
        }
        
        if(status == 0 && null != this.authenticatorServer && null == this.sharedSecret)
        {
            throw new IllegalArgumentException(
                           exceptionResource.get("string.field.value.null",
                           new String[] { protocolName + "LoginRespMessageError:When status is 0",
                                          "shared_secret", 
                                          "null"}));
        }
        
        
        int len = 0;
        if(status == 0)
        {
            // The digest input is the status bytes, then the source authenticator, then the
            // secret's characters. For example, a 16-byte source and a 6-character secret give len
            // 4 + 16 + 6 = 26, and the 16-byte MD5 result lands at buf offsets 16 to 31.
            len = 4 + this.authenticatorServer.length + this.sharedSecret.length();
            byte[] tempbuf = new byte[len];
            ByteTools.int2byte(status, tempbuf, 0);
            int value = 4;
            System.arraycopy(this.authenticatorServer, 0, tempbuf, value, this.authenticatorServer.length);
            value += this.authenticatorServer.length;
            System.arraycopy(this.sharedSecret.getBytes(), 0, tempbuf, value, this.sharedSecret.length());
            SecurityTools.md5(tempbuf, 0, len, buf, pos);
        }
        // For a nonzero status either input may be missing, and the digest covers the status plus
        // whichever inputs are present; when both are present the layout is the same as in the
        // status-0 case.
        if(status != 0)
        {
            if(null == this.authenticatorServer && null != this.sharedSecret)
            {
                len = 4 + this.sharedSecret.length();
                byte[] tempbuf = new byte[len];
                ByteTools.int2byte(status, tempbuf, 0);
                System.arraycopy(this.sharedSecret.getBytes(), 0, tempbuf, 4, sharedSecret.length());
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
            else if(null == this.sharedSecret && null != this.authenticatorServer)
            {
                len = 4 + this.authenticatorServer.length;
                byte[] tempbuf = new byte[len];
                ByteTools.int2byte(status, tempbuf, 0);
                System.arraycopy(this.authenticatorServer, 0, tempbuf, 4, this.authenticatorServer.length);
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
            else if(null != this.authenticatorServer && null != this.sharedSecret)
            {
                len = 4 + this.authenticatorServer.length + this.sharedSecret.length();
                byte[] tempbuf = new byte[len];
                ByteTools.int2byte(status, tempbuf, 0);
                int value = 4;
                System.arraycopy(this.authenticatorServer, 0, tempbuf, value, this.authenticatorServer.length);
                value += this.authenticatorServer.length;
                System.arraycopy(this.sharedSecret.getBytes(), 0, tempbuf, value, this.sharedSecret.length());
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
        }
        // pos advances by the full 16-byte field even when no digest was written, which keeps the
        // version at offset 32.
        pos += 16;
        this.version = p_version;
        // The cast keeps the low 8 bits, and validateFields limits version to 0 to 255, so 200,
        // for example, is stored as 0xC8 and decoded back as 200.
        buf[pos] = (byte) this.version; 
        pos += 1;
    }

    /**
     * validate fields
     * @param p_status
     * @param p_authenticationsource
     * @param shared_secret
     * @param p_version
     */
    private void validateFields(int p_status,
            byte[] p_authenticationsource,
            String shared_secret,
            int p_version)
    {
        // Status is only bounded below, so any non-negative int is accepted and written as 4
        // bytes.
        if (p_status < 0 )
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.lowerbound.range.exceeds",
                    new String[] { protocolName + "LoginRespMessageError: ",
                            "status", 
                            String.valueOf("0"),
                            String.valueOf(p_status) }));
        }
        // Null inputs pass here, and whether they are allowed depends on the status, which the
        // constructor decides.
        if (p_authenticationsource != null
                && p_authenticationsource.length > 16)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds",
                            new String[] { protocolName + "LoginRespMessageError: ", 
                                    "AuthenticatorServer", 
                                    String.valueOf("16"),
                                    String.valueOf(p_authenticationsource.length) }));
        }
        // The limit is on String.length(), the character count, which is also the number of bytes
        // the constructor copies into the digest input.
        if (shared_secret != null
                && shared_secret.length() > 16)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("string.field.length.exceeds",
                            new String[] { "LoginRespMessageError:", 
                                    "shared_Secret", "16",
                                    String.valueOf(shared_secret.length()) }));
        }
        if (p_version < 0 || p_version > 255)
        {
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                            new String[] { "LoginRespMessageError:",
                                    "version", 
                                    "from 0 to 255",
                                    String.valueOf(p_version) }));
        }
    }
    /**
     * @return Authenticator from SMC
     */
    public byte[] getAuthenticatorServer()
    {
        // On a decoded message this is the 16 bytes read from the packet; on a built message it is
        // the source authenticator passed in, or null, rather than the digest written to buf.
        return authenticatorServer;
        
    }
    
    /**
     * @return SMGP version
     */
    public int getVersion()
    {
        return version;
    }
    /**
     * This variable holds the string representation 
     * of the message
     */
    private String str = null;
    public String toString()
    {
        // The text is built once and cached, and it includes the whole packet buffer but not the
        // shared secret.
        if (null == str)
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(64);
            outStr.append(super.toString());
            outStr.append(protocolName + "_LOGIN_RESP_MESSAGE_BODY:{ ");
            outStr.append(lineSeparator);            
            outStr.append(" status:");
            outStr.append(status);            
            outStr.append(lineSeparator);            
            outStr.append(" Authenticator:");
            outStr.append(ByteTools.byte2string(authenticatorServer));           
            outStr.append(lineSeparator);            
            outStr.append(" Version:");
            outStr.append(version);
            outStr.append(" }");
            outStr.append(lineSeparator);
            outStr.append(" MessageBuffer{ ");
            outStr.append(ByteTools.byte2string(buf));
            outStr.append(" }");
            str = outStr.toString();
        }
        return str;
    }

    /**
     * @return status of the message
     */
    public int getStatus()
    {
        return status;
    }
    // For SMGP Protocol Error message print, subclass must override
    protected String getProtocolName()
    {
        return "SMGP";
    }
}
