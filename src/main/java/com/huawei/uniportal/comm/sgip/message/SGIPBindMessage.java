/*
 * Represents the SGIP bind (login) request as a fixed 61-byte frame: a 20-byte header, then a
 * one-byte login type, a 16-byte login name, a 16-byte password and 8 reserved bytes. One
 * constructor validates the fields and encodes them into buf. The other decodes a received buffer,
 * checks its length and command ID, and copies every field into the parameter map under keys such
 * as LOGIN_NAME. getProtocolSpecificMessage reads those same keys back to rebuild a message, and
 * toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityUtil;

/**
 * 〈SGIPBIND协议对象〉 
 *
 */
public class SGIPBindMessage extends SGIPMessage {
    
    /**登陆类型**/
    private int loginType;
    
    /**登陆名**/
    private String loginName = null;
    
    /**登陆密码**/
    private String loginPasswd = null;
    
    /**保留**/
    private byte[] reserve;
    
    /**新行分隔符**/
    private static final String LINE_SEPERATOR = System.getProperty("line.separator");
    


    /**
     * 完整构造函数
     * @param loginType 登陆类型
     * @param loginName 登陆名
     * @param loginPasswd 登陆密码
     * @param reserve 保留
     */
    public SGIPBindMessage(int loginType,
                           String loginName,
                           String loginPasswd,
                           byte[] reserve){
        
        //check params
        if(loginType<0x00||loginType>0xFF){
            // Login type takes one byte, so only 0..255 can be encoded; for example, 256 is
            // rejected here rather than silently becoming 0 through the byte cast below.
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                                          new String[]{"SGIPBindMessageError:",
														"loginType",
														"from 0 to 255",
                                                        String.valueOf(loginType)}));
        }

        
        // The name is required. A null name fails here, which is also what happens when
        // getProtocolSpecificMessage finds no LOGIN_NAME parameter and passes its null default.
        if(loginName==null){
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null",
                    new String[] { "SGIPBindMessageError:",
									"loginName",
									"null",
                                    "null" }));

        }else if(loginName.length() > 16){
           // The limit of 16 matches the width of the name field, which spans offsets 21 to 36 of
           // the frame.
           throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds",
                    new String[] { "SGIPBindMessageError:",
									"loginName",
 									"16",
                                    String.valueOf(loginName.length()) }));
        }

        if(loginPasswd==null){
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null",
                    new String[] { "SGIPBindMessageError:",
									"loginPasswd",
									"null",
                                    "null" }));

        }else if(loginPasswd.length() > 16){
           // The password field spans offsets 37 to 52, hence the same 16-character limit.
           throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds",
                    new String[] { "SGIPBindMessageError:",
									"loginPasswd",
 									"16",
                                    String.valueOf(loginPasswd.length()) }));
        }

        // Reserve may be null or shorter than 8 bytes; only longer arrays are rejected, because
        // they would overrun the 8 bytes that end the frame.
        if(reserve!=null&&reserve.length>8){
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds",
                                          new String[] { "SGIPBindMessageError:",
															"reserve",
															"8",
                                                            String.valueOf(reserve.length) }));

        }
        
        //初始化消息长度
        message_Length = 61;
        // 61 = 20-byte header + 1 type byte + 16 name bytes + 16 password bytes + 8 reserve bytes.
        // The new array is zero-filled, so the unused tail of each field stays 0, and the decoding
        // constructor strips it with trim().
        buf = new byte[message_Length];
        
        //设置消息总长度
        ByteTools.int2byte(message_Length, buf, 0);
        
        //设置CommandId
        commandID = 1;
        // Command ID 1 marks a bind request; the decoding constructor rejects any other value.
        ByteTools.int2byte(commandID, buf, 4);
        
        //设置登陆类型
        this.loginType = loginType;
        buf[20] = (byte)(loginType);
        
        //设置登陆名
        this.loginName = loginName;
        // The name is copied left-aligned at offset 21, and the rest of its 16 bytes stay zero;
        // for example, a 5-character name fills offsets 21 to 25, and 26 to 36 remain 0.
        System.arraycopy(this.loginName.getBytes(), 0, buf, 21, this.loginName.length());
        
        //设置登陆密码
        this.loginPasswd = loginPasswd;
        System.arraycopy(this.loginPasswd.getBytes(), 0, buf, 37, this.loginPasswd.length());
        
        //设置保留
        this.reserve = reserve;
        if(this.reserve!=null){
            System.arraycopy(this.reserve, 0, buf, 53, this.reserve.length);
        }
       
    }
    

    /**
     * 构建消息对象
     * @param buf 二进制缓冲区
     */
    public SGIPBindMessage(byte[] buf){
    	
    	//初始化消息长度
        message_Length = 61;
        
        // Bind frames have a fixed size, so any buffer that is not exactly 61 bytes is refused
        // before any field is read.
        if(buf.length!=message_Length){
            throw new IllegalArgumentException(
                    exceptionResource.get("buffer.length",
                                          new String[] { "SGIPBindMessageError:",
															"buffer",
                                                            String.valueOf(message_Length),
                                                            String.valueOf(buf.length) }));
        }
        
        //检查ComandID

        commandID = ByteTools.byte2int(buf, 4);
        // The command ID is stored as a parameter before it is checked, so it is recorded even
        // when the check below throws.
        setParameter("COMMAND_ID", commandID);
        if (commandID!=1) {
            throw new IllegalArgumentException(
                    exceptionResource.get("commandid.field.value.check",
                                          new String[]{"SGIPBindMessageError:",
														"commandID",
														Integer.toHexString(1),
                                                        String.valueOf(commandID) }));
        }
        // The received array is kept by reference and is also exposed under msg_Content.
        this.buf = buf;
        setParameter("msg_Content", buf);
        //设置SequenceID
        System.arraycopy(buf, 8,sequence_Id, 0, 12);
        setParameter("SEQUENCE_ID",sequence_Id);
        
        //设置loginType
        loginType = this.buf[20] & 0xff;
        // LOGIN_TYPE holds the unsigned value read above: masking with 0xff makes byte 0xC8 read
        // as 200, not -56.
        setParameter("LOGIN_TYPE",loginType);
        
        //设置loginName
        loginName = new String(this.buf,21,16).trim();
        // trim() drops the zero padding around the name, so the bytes "abc" followed by 13 zero
        // bytes yield "abc".
        setParameter("LOGIN_NAME",loginName);
        
        //设置loginPasswd
        loginPasswd = new String(this.buf,37,16).trim();
        setParameter("LOGIN_PASSWORD",loginPasswd);
        
        //设置reserve
        reserve = new byte[8];
        System.arraycopy(this.buf, 53, reserve, 0, 8);
        // The value constructor may keep null or a shorter array, but decoding always produces a
        // new 8-byte reserve.
        setParameter("reserve", reserve);
        
    }
    
    /**缓存产生的字符串*/
    private String str = null;
    
    /**
     * 获得字符串
     * @return 字符串
     */
    public String toString(){
        // The text is built on the first call and cached in str; the fields it reads are assigned
        // only in the constructors, so the cached text matches them.
        if(null==str){
            StringBuffer outStr = new StringBuffer(100);
            
            outStr.append(super.toString());
            outStr.append("BIND_MESSAGE_BODY:{");
            outStr.append(LINE_SEPERATOR);
            outStr.append(" Login_Type:");
            outStr.append(loginType);
            outStr.append(LINE_SEPERATOR);
            outStr.append(" Login_Name:");
            outStr.append(loginName);
            outStr.append(LINE_SEPERATOR);
            outStr.append(" Login_Passwd:");
            // The password is written through SecurityUtil.encode rather than as entered; if
            // encoding throws, nothing follows Login_Passwd:.
            try {
                //对密码进行编码防止在日志中泄漏密码
                outStr.append(SecurityUtil.encode(loginPasswd));
            } catch (com.huawei.uniportal.utilities.SecurityException e) {
                // 编码失败时不输出密码
                outStr.append("");
            }
            outStr.append(LINE_SEPERATOR);
            outStr.append(" reserve:");
            outStr.append(ByteTools.byte2string(reserve));
            outStr.append('}');
            str = outStr.toString();
        }
        
        return str;
    }
    
   
    /**
     * @return 返回 loginName
     */
    public String getLoginName() {
        return loginName;
    }
    /**
     * @return 返回 loginPasswd
     */
    public String getLoginPasswd() {
        return loginPasswd;
    }
    /**
     * @return 返回 loginType
     */
    public int getLoginType() {
        return loginType;
    }
    /**
     * @return 返回 reserve
     */
    public byte[] getReserve() {
        return reserve;
    }

	/**
	 * Rebuilds a bind message from a generic SMMessage using the parameter keys that the decoding
	 * constructor sets. A missing LOGIN_TYPE defaults to 0, while a missing name or password
	 * defaults to null and makes the constructor throw; a missing reserve stays null and leaves
	 * the reserved bytes zero.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		// 获取登录类型
		int l_loginType = message.getParameter("LOGIN_TYPE", 0);
		// 获取用户名
		String l_loginName = message.getParameter("LOGIN_NAME", null);
		// 获取密码
		String l_loginPassword = message.getParameter("LOGIN_PASSWORD", null);
		// 获取保留字段
		byte[] l_reserve = (byte[]) message.getParameter("reserve");

		SGIPMessage sgipMessage = new SGIPBindMessage(l_loginType, l_loginName, l_loginPassword, l_reserve);
		return sgipMessage;
	}
}
