/*
 * Builds and parses the CMPP connect request, a 39-byte frame made of a 12-byte header and a
 * 27-byte body. The first constructor checks the source address, shared secret and version. It
 * then writes the length, command id 1, the address, an MD5 authenticator, the version and a
 * numeric timestamp into a new buffer. The second constructor reads the same offsets back from a
 * received frame and publishes each field through setParameter. authenticateClient uses the parsed
 * address, the parsed timestamp and a locally held secret to rebuild the digest input, then
 * compares the result with the received authenticator.
 */
package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;
import com.huawei.uniportal.utilities.SecurityUtil;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Description: CMPP session connect request message </p>
 * <p> 消息体连接请求消息格式 <br>
 * 
 * <table border='1'><th>字段</th><th>长度</th><th>描述</th><tr><td>Source_Addr<td>6<td>源地址，此处为SP的企业代码<tr><td>AuthenticatorSource<td>16<td>用MD5加密算法产生的校验信息,当所有字段需要按照INTEL格式传输<tr><td>Version<td>1<td>双方协议的版本号(高位4bit表示主版本号,低位4bit表示次版本号)<tr><td>Timestamp<td>4<td>时间戳的明文,由客户端产生,格式为:MMDDHHMMSS，即月日时分秒,10位<tr></table>
 * <CODE>AuthenticatorSource  = MD5(Source_Addr+9 字节的0 +shared secret+timestamp)</CODE>
 * Shared secret由中国移动与源地址实体事先商定,timestamp格式为:MMDDHHMMSS ，即月日时分秒，10 位数字的整型，右对齐<br>
 * </p >
 */
public class CMPPConnectMessage extends CMPP30Message
{
    /** The length of the message body for this message. */
    private static final int MESSAGE_BODY_LENGTH = 27; //6+16+1+4

    /** The service provider id, a code assigned to a service provider by China Mobile */
    private String source_Addr;

    /**
     * Set only by the parsing constructor; the building constructor writes its digest straight
     * into buf, so this stays null on outgoing messages.
     */
    private byte[] authenticatorSource;

    private int version;

    /**
     * Ten-digit MMddHHmmss text, taken from the clock when building and left-padded from the wire
     * integer when parsing.
     */
    private String timestamp;

    /**
     * Set only by the building constructor and null on parsed messages; toString prints it only
     * when it is non-null.
     */
    private String shared_Secret;

    /**
     * Constructor,create ConnectMessage object
     * @param source_Addr String
     * @param shared_Secret String
     * @param version int
     */
    public CMPPConnectMessage(String source_Addr, String shared_Secret,
                              int version)
    {
        if (null == source_Addr)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.null",
                new String[]
                {
                "ConnectMessageError:", "source_Addr", "null"}));
        }
        // The wire field is 6 bytes, and buf is freshly zeroed, so a shorter address leaves its
        // trailing bytes as zeros.
        if (source_Addr.length() > 6)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.exceeds",
                new String[]
                {
                "ConnectMessageError:", "source_Addr", "6",
                String.valueOf(source_Addr.length())}));
        }
        // A null secret is allowed and simply contributes no bytes to the digest input.
        if (shared_Secret != null && shared_Secret.length() > 16)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.exceeds",
                new String[]
                {
                "ConnectMessageError:", "shared_Secret", "16",
                String.valueOf(shared_Secret.length())}));
        }
        // The version must fit one unsigned byte, because it is stored as a single byte at offset
        // 34.
        if (version < 0 || version > 255)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds",
                new String[]
                {"ConnectMessageError:", "version", "from 0 to 255",
                String.valueOf(version)}));
        }

        // 12 header bytes plus 27 body bytes gives 39.
        total_Length = 12 + MESSAGE_BODY_LENGTH;
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        commandID = 1;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = 12;

        this.source_Addr = source_Addr;
        System.arraycopy(this.source_Addr.getBytes(), 0, buf, pos, this.source_Addr.length());
        // The position always advances by the full 6 bytes, so the authenticator starts at offset
        // 18 whatever the address length.
        pos += 6;

        //AuthenticatorSource = MD5(source_Addr+9 byte 0 +shared secret+timestamp)
        this.shared_Secret = shared_Secret;
        // For example, 5 March at 09:07:02 formats as "0305090702".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        timestamp = dateFormat.format(new Date());

        int len;
        if (null == this.shared_Secret)
        {
            // For example, a 6-character address with no secret gives 6 + 9 + 10 = 25 bytes; an
            // 8-character secret would make it 33.
            len = this.source_Addr.length() + 9 + 10;
        }
        else
        {
            len = this.source_Addr.length() + 9 + shared_Secret.length() + 10;
        }

        // The nine zero bytes after the address come from Java's zero-initialised array, since
        // only the address, secret and timestamp are copied in.
        byte[] tmpbuf = new byte[len];
        System.arraycopy(this.source_Addr.getBytes(), 0, tmpbuf, 0,
                         this.source_Addr.length());

        int tmploc = this.source_Addr.length() + 9;
        if (null != this.shared_Secret)
        {
            System.arraycopy(this.shared_Secret.getBytes(), 0, tmpbuf, tmploc,
                             shared_Secret.length());
            tmploc += shared_Secret.length();
        }

        // The formatter always yields exactly 10 characters, so this copy fills the buffer to its
        // end.
        System.arraycopy(timestamp.getBytes(), 0, tmpbuf, tmploc, 10);

        // The 16-byte digest goes directly into buf at offsets 18 to 33.
        SecurityTools.md5(tmpbuf, 0, len, buf, pos);
        pos += 16;

        this.version = version;
        // 34 = 12 + 6 + 16; pos is still incremented so the timestamp lands at 35.
        buf[34] = (byte) this.version;
        pos++;

        // Parsing the string drops its leading zero: "0305090702" is stored as 305090702. The
        // largest possible value, 1231235959, fits in an int.
        ByteTools.int2byte(Integer.parseInt(timestamp), buf, pos);
        pos += 4;
    }

    /**
     * Constructor, This constructor is called on message received over the
     * netowrk.
     *
     * @param p_buf buffer for the apdu, assumed to have a length which is
     * exactly large enough for a header and the message body.
     * @throws IllegalArgumentException if <tt>buf</tt>'s length is not
     * correct for this message
     */
    public CMPPConnectMessage(byte[] p_buf)
    {

        total_Length = ByteTools.byte2int(p_buf, 0);

        // Only the actual array length is checked; the total_Length read from the first four bytes
        // is not compared with it.
        if (p_buf.length != 12 + MESSAGE_BODY_LENGTH)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "buffer.length",
                new String[]
                {"ConnectMessageError:",
                "buffer", String.valueOf(12 + MESSAGE_BODY_LENGTH),
                String.valueOf(p_buf.length)}));
        }

        messageType = 256;
        commandID = 1;
        setParameter("COMMAND_ID", commandID);

        // Only the array reference is kept, so later writes to p_buf show through this message.
        buf = p_buf;
        setParameter("msg_Content", p_buf);

        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);

        int pos = 12;

        // trim strips the zero padding bytes, because they are control characters at or below a
        // space.
        source_Addr = new String(buf, pos, 6).trim();
        pos += 6;
        setParameter("CONNECT_MSG_SRC_ADDR", source_Addr);

        authenticatorSource = new byte[16];
        System.arraycopy(buf, pos, authenticatorSource, 0, 16);
        pos += 16;
        setParameter("CONNECT_AUTHENTICATOR_SOURCE", authenticatorSource);

        // Masking makes the byte unsigned, so 0x80 reads as 128 rather than -128.
        version = buf[pos] & 0x000000FF;
        pos++;
        setParameter("CONNECT_MSG_VERSION", version);

        int time = ByteTools.byte2int(buf, pos, 4);
        String tempTimeStamp = String.valueOf(time);
        StringBuffer timeStampBuffer = new StringBuffer(10);
        // Left-pads to 10 digits, so 305090702 becomes "0305090702", the same text the sender put
        // into its digest.
        for (int i = tempTimeStamp.length(); i < 10; i++)
        {
            timeStampBuffer.append("0");
        }
        timeStampBuffer.append(tempTimeStamp);

        this.timestamp = timeStampBuffer.toString();
        pos += 4;
        setParameter("timestamp", timestamp);

    }

    /**
     * Get protocol name
     * @return String
     */
    protected String getProtocolName()
    {
        return "CMPP";
    }

    /**
     * Built on the first toString call; every later call returns the same text.
     */
    private String cachedString = null;

    /**
     * Change the object to string.
     *
     * @return String
     */
    public String toString()
    {
        if (null == cachedString)
        {
            String line_separator = System.getProperty("line.separator");
            StringBuffer outStr = new StringBuffer(256);
            outStr.append(super.toString());
            outStr.append(getProtocolName());
            outStr.append("_CONNECT_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" Source_Addr:");
            outStr.append(source_Addr);
            outStr.append(line_separator);

            // The secret is printed only in encoded form; if encoding throws, the label is
            // followed by nothing.
            if (shared_Secret != null)
            {
                outStr.append(" Shared_Secret:");
                try
                {
                     outStr.append(SecurityUtil.encode(shared_Secret));
                } catch(com.huawei.uniportal.utilities.SecurityException e){
                    outStr.append("");
                }
                outStr.append(line_separator);
            }
            outStr.append(" Version:");
            outStr.append(version);

            outStr.append(line_separator);

            outStr.append(" Timestamp:");
            outStr.append(timestamp);

            outStr.append("}");
            cachedString = outStr.toString();
        }
        return cachedString;
    }

    /**
     * Get shared_Secret
     * @return String
     */
    public String getShared_Secret()
    {
        return shared_Secret;
    }

    /**
     * get source_Addr
     * @return String
     */
    public String getSource_Addr()
    {
        return this.source_Addr;
    }

    /**
     * Get timestamp
     * @return String
     */
    public String getTimestamp()
    {
        return this.timestamp;
    }

    /**
     * get version
     * @return int
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * Gets the encrypted Authenticator Source.
     *
     * @return the encrypted Authenticator Source
     */
    public byte[] getAuthenticatorSource()
    {
        return authenticatorSource;
    }

    /**
     * Turns generic parameters into an outgoing request, passing 0 as the fallback version. A
     * missing address reaches the constructor as null and throws IllegalArgumentException.
     */
    static PMessage getProtocolSpecificMessage(SMMessage p_message)
    {
        String l_sourceAddr = (String) p_message.getParameter(
            "CONNECT_MSG_SRC_ADDR");
        String l_sharedSecret = (String) p_message.getParameter(
            "CONNECT_MSG_SHARED_SECRET");
        int l_version = p_message.getParameter("CONNECT_MSG_VERSION", 0);

        // create a new message with these fields
        CMPPMessage cmppMessage = new CMPPConnectMessage(l_sourceAddr,
            l_sharedSecret, l_version);

        return cmppMessage;

    }

    /**
     * Authenticate the incoming connection request message from the client.
     *
     * @param sharedSecretConfiguredInXML Shared secret as configured in the xml
     * @return boolean indicate wether the clients identity could be
     * authenticated.
     */
    public boolean authenticateClient(String sharedSecretConfiguredInXML)
    {
        // Rebuilds the same layout as the building constructor: address, nine zero bytes, secret,
        // then timestamp. It needs a parsed message, because it reads source_Addr, timestamp and
        // authenticatorSource from the received frame.
        int len;
        if (null == sharedSecretConfiguredInXML)
        {
            len = source_Addr.length() + 9 + 10;
        }
        else
        {
            len = source_Addr.length() + 9 + sharedSecretConfiguredInXML.length() + 10;
        }
        byte[] tmpbuf = new byte[len];
        System.arraycopy(source_Addr.getBytes(), 0, tmpbuf, 0,
                         source_Addr.length());
        int tmploc = source_Addr.length() + 9;
        if (null != sharedSecretConfiguredInXML)
        {
            System.arraycopy(sharedSecretConfiguredInXML.getBytes(), 0, tmpbuf, tmploc, sharedSecretConfiguredInXML.length());
            tmploc += sharedSecretConfiguredInXML.length();
        }
        // Uses the re-padded timestamp string, so these bytes match the formatted text the client
        // hashed.
        System.arraycopy(timestamp.getBytes(), 0, tmpbuf, tmploc, 10);
        byte[] reComputedHash = SecurityTools.md5(tmpbuf,0,len);
        // The result is true only when both digests have the same length and identical bytes.
        return MessageDigest.isEqual(reComputedHash, authenticatorSource);
    }

}
