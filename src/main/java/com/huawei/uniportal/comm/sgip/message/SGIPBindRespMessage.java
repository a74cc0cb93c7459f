/*
 * Represents the SGIP bind response as a fixed 29-byte frame: the 20-byte header, a one-byte
 * result and 8 reserved bytes. The value constructor validates result and reserve and encodes them
 * into buf. The buffer constructor checks the size and command ID, decodes the fields and stores
 * them as the RESULT and reserve parameters, which getProtocolSpecificMessage later reads back to
 * rebuild an equivalent response. toString builds its text once and caches it.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SGIP BIND响应协议对象 
 *
 */
public class SGIPBindRespMessage extends SGIPMessage {
    
    /**结果标志**/
    private int result = 0;
    
    /**保留**/
    private byte[] reserve;
    
    /**新行分隔符**/
    private static final String LINE_SEPERATOR = System.getProperty("line.separator");
    
    /**
     * 完整构造函数
     * @param result 结果标志
     * @param reserve 保留
     */
    public SGIPBindRespMessage(int result,
                               byte[] reserve){
        
        //check params
        if(result<0x00||result>0xFF){
            // The result is a single byte on the wire, so values outside 0..255 are rejected
            // rather than truncated by the cast below.
            throw new IllegalArgumentException(
                    exceptionResource.get("int.field.range.exceeds",
                                          new String[]{"SGIPBindRespMessageError:",
														"result",
														"from 0 to 255",
                                                        String.valueOf(result) }));
        }
        
        if(reserve!=null&&reserve.length>8){
            throw new IllegalArgumentException(
                    exceptionResource.get("byte.field.length.exceeds",
                                          new String[] { "SGIPBindRespMessageError:",
															"reserve",
															"8",
                                                            String.valueOf(reserve.length) }));

        }
        
        //初始化消息长度
        message_Length = 29;
        // 29 = 20-byte header + 1 result byte + 8 reserve bytes; the zero-filled array leaves any
        // reserve bytes not supplied at 0.
        buf = new byte[message_Length];
        
        //设置消息总长度
        ByteTools.int2byte(message_Length, buf, 0);
        
        //设置CommandId
        commandID = 0x80000001;
        // 0x80000001 is the bind request ID 1 with its top bit set, which marks this frame as the
        // response; decoding rejects any other value.
        ByteTools.int2byte(commandID, buf, 4);
        
        //设置结果标志
        this.result = result;
        buf[20] = (byte)this.result;
        
        
        //设置保留
        this.reserve = reserve;
        if(this.reserve!=null){
            System.arraycopy(this.reserve, 0, buf, 21, this.reserve.length);
        }
       
    }
    
    /**
     * 构建消息对象
     * @param buf 二进制缓冲区
     */
    public SGIPBindRespMessage(byte[] buf){
    	
    	//初始化消息长度
        message_Length = 29;
        
        if(buf.length!=message_Length){
            // Any buffer that is not exactly 29 bytes is refused before its fields are read.
            throw new IllegalArgumentException(
                    exceptionResource.get("buffer.length",
                                          new String[] { "SGIPBindRespMessageError:",
															"buffer",
                                                            String.valueOf(message_Length),
                                                            String.valueOf(buf.length) }));
        }
        
        //检查ComandID
        commandID = ByteTools.byte2int(buf, 4);
        setParameter("COMMAND_ID", commandID);
        if (commandID!=0x80000001) {
            throw new IllegalArgumentException(
                    exceptionResource.get("commandid.field.value.check",
                                          new String[]{"SGIPBindRespMessageError:",
														"commandID",
														Integer.toHexString(0x80000001),
                                                        String.valueOf(commandID) }));
        }
        
        
        this.buf = buf;
        //设置SequenceID
        System.arraycopy(buf, 8,sequence_Id, 0, 12);
        setParameter("msg_Content",buf);
        setParameter("SEQUENCE_ID",sequence_Id);
        
        //设置结果标志
        result = this.buf[20] & 0xff;
        // The byte at offset 20 was masked to 0..255 before being stored, so 0xFF reads as 255,
        // not -1.
        setParameter("RESULT",result);
        //设置reserve
        reserve = new byte[8];
        System.arraycopy(this.buf, 21, reserve, 0, 8);
        setParameter("reserve", reserve);
        
    }
    
    
    
    /**缓存产生的字符串*/
    private String str = null;
    /**
     * 获得字符串
     * @return 字符串
     */
    public String toString(){
        // The text is built on the first call and cached; result and reserve are set only in the
        // constructors, so the cache matches them.
        if(null==str){
            StringBuffer outStr = new StringBuffer(120);
            
            outStr.append(super.toString());
            outStr.append("BIND_RESP_MESSAGE_BODY:{");
            outStr.append(LINE_SEPERATOR);
            outStr.append(" Result:");
            outStr.append(result);
            outStr.append(LINE_SEPERATOR);

            outStr.append("reserve:");
            outStr.append(ByteTools.byte2string(reserve));
            outStr.append('}');
            str = outStr.toString();
        }
        
        return str;
    }
    /**
     * @return 返回 result
     */
    public int getResult() {
        return result;
    }

    /**
     * @return 返回 reserve
     */
    public byte[] getReserve() {
        return reserve;
    }


	/**
	 * Reverses the parameters set by the decoding constructor: RESULT defaults to 0 when absent,
	 * and a missing reserve is passed as null, which the constructor accepts.
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
		// 获取返回结果
		int l_result = message.getParameter("RESULT", 0);
		// 获取保留字段
		byte[] l_reserve = (byte[]) message.getParameter("reserve");

		SGIPMessage sgipMessage = new SGIPBindRespMessage(l_result, l_reserve);
		return sgipMessage;
	}
}
