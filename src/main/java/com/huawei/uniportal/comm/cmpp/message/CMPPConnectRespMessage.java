package com.huawei.uniportal.comm.cmpp.message;

import com.huawei.uniportal.comm.cmpp30.message.CMPP30Message;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

/**
 * <p>Description: </p class="msg_body">
 * 消息体连接响应消息格式<br>
 * <br>
 *连接响应消息格式<br>
 *<table border='1'><th>字段</th><th>长度</th><th>描述</th><tr><td>Status</td><td>1</td><td>连接应答请求的状态：
 *<DL>
 * <DD>0：正确<DD>1：消息结构错<DD>2：非法源地址<DD>3：认证错<DD>4：版本太高<DD>5~ ：其他错误
 *</DL>
 *<tr><td>AuthenticatorISMG</td><td>16</td><td>ISMG用MD5加密算法产生的校验信息（说明见连接请求）<tr><td>Version</td><td>1</td><td>双方协议的版本号(高位4bit表示主版本号,低位4bit表示次版本号)<tr></table>
 * <CODE>AuthenticatorSource  = MD5(Source_Addr+9 字节的0 +shared secret+timestamp)</CODE>
 *<DL>
 * <DD>Shared secret由中国移动与源地址实体事先商定,timestamp格式为:MMDDHHMMSS，
 * 即月日时分秒，10位数字的整型，右对齐
 * <DD>Status等于0（正确）时要填写AuthenticatorISMG，否则填写AuthenticatorSource
 *</DL>
 *<TABLE border="1">
 * <CAPTION>状态选项</CAPTION>
 * <TR><TD>取值</TD><TD>描述</TD></TR>
 * <TR><TD>0</TD><TD>正确</TD></TR>
 * <TR><TD>1</TD><TD>消息结构错</TD></TR>
 * <TR><TD>2</TD><TD>非法源地址</TD></TR>
 * <TR><TD>3</TD><TD>认证错</TD></TR>
 * <TR><TD>4</TD><TD>版本太高</TD></TR>
 * <TR><TD>5~</TD><TD>其他错误</TD></TR>
 *</TABLE>
 * </p>
 */
public class CMPPConnectRespMessage extends CMPP30Message
{

    /**
     * The length of the body for this message. It is the sum of the following:
     * <ul><li>1  = status
     *     <li>16 = AuthenticatorISMG
     *     <li>1  = version
     * </ul>
     */
    private static final int MESSAGE_BODY_LENGTH = 18;


    /**
     * Creates a new connect response message from a received buffer
     * @param p_buf byte[]
     */
    public CMPPConnectRespMessage(byte[] p_buf)
    {

        // The size is fixed at 30 bytes: 12 header, 1 status, 16 authenticator, 1 version.
        // getTotalLength and storeStatus can be overridden, and both run inside this constructor
        // before any subclass fields are set.
        total_Length = getTotalLength();

        if (p_buf.length != total_Length)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "buffer.length",
                new String[]
                {"ConnectRespMessageError:",
                 "buffer", String.valueOf(total_Length),
                 String.valueOf(p_buf.length)}));
        }

        commandID = ByteTools.byte2int(p_buf, 4);
        setParameter("COMMAND_ID", commandID);
        // -2147483647 is 0x80000001, the connect request's ID 1 with the high response bit set.
        // Any other ID is rejected.
        if (-2147483647 != commandID)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "commandid.field.value.check",
                new String[]
                {"ConnectRespMessageError:",
                "commandID", Integer.toHexString(-2147483647),
                String.valueOf(commandID)}));
        }

        // In a received response the shared secret and authenticator source stay null; only
        // status, authenticator and version are read.
        buf = p_buf;
        setParameter("msg_Content", p_buf);

        //fixed length fields;
        sequenceID = ByteTools.byte2int(buf, 8);
        setParameter("SEQUENCE_ID", sequenceID);

        //offset of the offset, everythings relative t this var
        int pos = 12;

        //get theStatus
        pos += storeStatus(pos);   //Atually set the attribute here(depends on message version)
        setParameter("CONNECT_RESP_STATUS", status);

        //Authenticator
        authenticatorISMG = new byte[16];
        // storeStatus returns the width of the status field, so the authenticator offset follows
        // that width rather than being fixed at 13.
        System.arraycopy(buf, pos, authenticatorISMG, 0, 16);
        pos += 16;
        setParameter("CONNECT_RESP_AUTHENTICATOR_ISMG", authenticatorISMG);

        //version
        version = buf[pos] & 0x000000FF;
        pos++;
        setParameter("CONNECT_RESP_VERSION", version);

    }

    /**
     * Constructs from the input parameters.
     *
     * @param p_status the connect response status
     * @param p_authenticationsource String
     * @param shared_secret String
     * @param p_version int
     * @exception IllegalArgumentException if the data is out of range.
     */
    public CMPPConnectRespMessage(int p_status,
                                  String p_authenticationsource,
                                  String shared_secret,
                                  int p_version)
    {

        //check the validate fields
        validateFields(p_status, p_authenticationsource, shared_secret, p_version);

        // Same 30-byte layout as a received response. The command ID is set to the response value
        // 0x80000001.
        total_Length = getTotalLength();
        buf = new byte[total_Length];
        ByteTools.int2byte(total_Length, buf, 0);

        commandID = -2147483647;
        ByteTools.int2byte(commandID, buf, 4);

        int pos = 12;

        status = p_status;
        // Status is checked to be 0 to 5, so the byte cast loses nothing.
        buf[pos] = (byte) status;
        pos++;

        //calculate authenticationsource
        // max 16 byte
        this.shared_secret = shared_secret;
        authenicate_source = p_authenticationsource;
        //AuthenticatorISMG = MD5(Status, authenticate_source, shared_secret)
        //if status=0, AuthenticatorISMG = MD5(Status, authenticate_source, and shared secret)
        //validate authenticate_source and status
        if ((p_status == 0) && (null == authenicate_source) &&
            (null == this.shared_secret))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.value.null",
                new String[]
                {"ConnectRespMessageError:When status is 0",
                "authenticate_address and shared_secret", "null"}));

        }
        if ( (p_status == 0) && (null == authenicate_source) &&
            (null != this.shared_secret))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.value.null",
                new String[]
                {"ConnectRespMessageError:When status is 0",
                "authenticate_address", "null"}));
        }
        if ( (p_status == 0) && (null != authenicate_source) &&
            (null == this.shared_secret))
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.value.null",
                new String[]
                {"ConnectRespMessageError:When status is 0",
                "shared_secret", "null"}));
        }
        // For status 0 the digest input is the status byte, then the source, then the secret. A
        // 16-character source and an 8-character secret give len = 1 + 16 + 8 = 25.
        int len = 0;
        if (p_status == 0)
        {
            len = 1 + authenicate_source.length() + this.shared_secret.length();
            byte[] tempbuf = new byte[len];
            tempbuf[0] = (byte) p_status;
            int value = 1;
            System.arraycopy(authenicate_source.getBytes(), 0, tempbuf, value, authenicate_source.length());
            value += authenicate_source.length();
            System.arraycopy(this.shared_secret.getBytes(), 0, tempbuf, value,
                             this.shared_secret.length());

            // The digest goes directly into buf at offset 13 as AuthenticatorISMG.
            SecurityTools.md5(tempbuf,0,len,buf,pos);
        }
        // Compute
        if (p_status != 0)
        {
            // For a non-zero status, a string that is absent is left out of the digest input. With
            // both present, the input matches the status 0 layout.
            if ((null == authenicate_source) && (null != this.shared_secret))
            {
                len = 1 + this.shared_secret.length();
                byte[] tempbuf = new byte[len];
                tempbuf[0] = (byte) p_status;
                System.arraycopy(this.shared_secret.getBytes(), 0, tempbuf, 1, shared_secret.length());
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
            else if ((null == this.shared_secret) && (null != authenicate_source))
            {
                len = 1 + authenicate_source.length();
                byte[] tempbuf = new byte[len];
                tempbuf[0] = (byte) p_status;
                System.arraycopy(authenicate_source.getBytes(), 0, tempbuf, 1, authenicate_source.length());
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
            else if ((null == this.shared_secret) && (null == authenicate_source))
            {
                len = 1;
                byte[] tempbuf = new byte[len];
                tempbuf[0] = (byte) p_status;
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
            else
            {
                len = 1 + authenicate_source.length() + this.shared_secret.length();
                byte[] tempbuf = new byte[len];
                tempbuf[0] = (byte) p_status;
                int value = 1;
                System.arraycopy(authenicate_source.getBytes(), 0, tempbuf, value, authenicate_source.length());
                value += authenicate_source.length();
                System.arraycopy(this.shared_secret.getBytes(), 0, tempbuf, value, this.shared_secret.length());
                SecurityTools.md5(tempbuf, 0, len, buf, pos);
            }
        }
        // pos moves past the 16-byte field whichever branch wrote it.
        pos += 16;

        version = p_version;
        // Offset 29 is 12 + 1 + 16, the byte right after the authenticator.
        buf[29] = (byte)version;
        pos++;
    }

    /**
     * The parameters' length and range check of the message will be validated here.
     * @param p_status int
     * @param p_authenticationsource String
     * @param shared_secret String
     * @param p_version int
     */
    private void validateFields(int p_status, String p_authenticationsource,
                                String shared_secret, int p_version)
    {
        // 0 <= status <= 5
        if ( (p_status < 0) || (p_status > 5))
        {
            // Only statuses 0 through 5 can be built by the field constructor.
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.exceeds",
                new String[]
                {"ConnectRespMessageError:",
                "Status", "0 to 5", String.valueOf(p_status)}));
        }

        //authenticationsource and shared_secret length <= 16
        if ( (p_authenticationsource != null) &&
            (p_authenticationsource.length() > 16))
        {
            // Lengths are counted in characters, up to 16 each; either string may be null here.
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.exceeds",
                new String[]
                {
                "ConnectRespMessageError:",
                "authenticationsource", "16",
                String.valueOf(p_authenticationsource.length())}));
        }

        if (shared_secret != null &&
            shared_secret.length() > 16)
        {
            throw new IllegalArgumentException(exceptionResource.get(
                "string.field.length.exceeds",
                new String[]
                {"ConnectRespMessageError:",
                "shared_Secret", "16",
                String.valueOf(shared_secret.length())}));
        }

        // 0 <= version <= 255
        if ( (p_version < 0) || (p_version > 255))
        {
            // Version travels as one unsigned byte.
            throw new IllegalArgumentException(exceptionResource.get(
                "int.field.range.exceeds",
                new String[]
                {"ConnectRespMessageError:",
                "version", "from 0 to 255",
                String.valueOf(p_version)}));
        }
    }

    /**
     * Gets the length for this message (including the length for the standard
     * header). The message may be serialized into a byte array that is exactly
     * this length by making a call to getBytes().
     *
     * @return the length for this message
     */
    protected int getTotalLength()
    {
        return 12 + MESSAGE_BODY_LENGTH;
    }

    /**
     * Stores the status of this message
     * Thed Status of this message is the first byte located at offset 12.
     * @param pos the offset at which the information for the status begins
     * @return the number of bytes stored for the status
     */
    protected int storeStatus(int pos)
    {
        // Masking reads the byte as unsigned, 0 to 255.
        status = buf[pos] & 0x000000FF;
        return 1;
    }

    /**
     * Gets the status of this message.
     * @return the status of this message
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Gets the encrypted Authenticator ISMG.
     * @return the encrypted Authenticator ISMG, or null if AuthenticatorISMG
     * has not been set.
     */
    public byte[] getAuthenticatorISMG()
    {
        return authenticatorISMG;
    }

    /**
     * Gets the version.
     * @return the version
     */
    public int getVersion()
    {
        return version;
    }

    private String cachedString = null;

    /**
     * Gets the shared secret.
     *
     * @return String
     */
    public String getShared_Secret(){
        if(shared_secret == null){
          return null;
        }
        else
           return shared_secret;
    }
    /**
     * getAuthenticatorSource
     * @return String
     */
    public String getAuthenticatorSource(){
        return authenicate_source;
    }
    /**
     * Change the object to string.
     *
     * @return String
     */
    public String toString()
    {
        // Built once, on the first call. Only status and version are shown, never the
        // authenticator or the secret.
        if (null == cachedString)
        {
            StringBuffer outStr = new StringBuffer(256);
            String line_separator = System.getProperty("line.separator");
            outStr.append(super.toString());
            outStr.append("CMPP_CONNECT_RESP_MESSAGE_BODY:{");
            outStr.append(line_separator);
            outStr.append(" Status:");
            outStr.append(status);
            outStr.append(line_separator);
            outStr.append(" Version:");
            outStr.append(version);
            outStr.append(" }");
            cachedString = outStr.toString();
        }
        return cachedString;
    }
    /**
     * Status of the connection response
     * @shapes.association multiplicity="(1)" role="Connresp"
     */
    protected int status;

    /**
     * AuthenticatorISMG.
     * Computed using MD5 algorithm {Status|AuthenticatorSource|shared secret}
     */
    private byte[] authenticatorISMG;

    /**
     * version
     */
    private int version;

    /** shared_secret*/
    private String shared_secret;

    /** AuthenticatorSource */
    private String authenicate_source;


}
