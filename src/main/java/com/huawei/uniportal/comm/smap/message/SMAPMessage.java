/*
 * Base for SMAP protocol messages. It fixes the 12-byte header: total length at offset 0, command
 * ID at offset 4 and sequence ID at offset 8. It also lists the command IDs and optional-parameter
 * tags that messages use. Each request ID has the form 0x11xxxxxx, and its response keeps the same
 * low bytes under 0x81xxxxxx, e.g. bind 0x11000001 and 0x81000001. Concrete messages fill buf,
 * totalLength and commandID and override getProtocolName, whose result is captured into
 * protocolName at construction.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP协议的消息。 <br>
 * @see AbstractPMessage
 */
public abstract class SMAPMessage extends AbstractPMessage implements
		Cloneable
{
	
	
	/**
	 * SMAP协议消息头的长度：12字节 <br>
	 */
	public static final int MESSAGE_HEADER_LENGTH = 12;
	
	/**
	 * 业务信令绑定请求：0x11000001<br>
	 */
	public static final int id_BindReq = 0x11000001;
	
	/**
	 * 业务信令绑定响应：0x81000001<br>
	 */
	public static final int id_BindRsp = 0x81000001;
	
	/**
	 * 绑定解除请求：0x11000002 <br>
	 */
	public static final int id_UnBindReq = 0x11000002;
	
	/**
	 * 绑定解除响应: 0x81000002 <br>
	 */
	public static final int id_UnBindRsp = 0x81000002;
	
	/**
	 * 信令链路检测：0x11000003
	 */
	public static final int id_EnquireLinkReq = 0x11000003;

	/**
	 * 信令链路检测响应：0x81000003
	 */
	public static final int id_EnquireLinkRsp = 0x81000003;

	/**
	 * 用户鉴权：0x11000004
	 */
	public static final int id_UserAuthenticateReq = 0x11000004;
	
	/**
	 * 用户鉴权：0x81000004
	 */
	public static final int id_UserAuthenticateRsp = 0x81000004;
	
	/**
	 * 业务访问鉴权：0x11000006
	 */
	public static final int id_ServiceAuthenticateReq = 0x11000006;
	
	/**
	 * 业务访问鉴权：0x81000006
	 */
	public static final int id_ServiceAuthenticateRsp = 0x81000006;
	
	/**
	 * 定购关系鉴权请求 :0x11000007
	 */
	public static final int id_OrderRelationAuthenticateReq = 0x11000007;
	
	/**
	 * 定购关系鉴权响应 :0x81000007
	 */
	public static final int id_OrderRelationAuthenticateRsp = 0x81000007;
	
	/**
	 * 业务订购 :0x11000008
	 */
	public static final int id_SubscribeServiceReq = 0x11000008;
	
	/**
	 * 业务订购响应
	 */
	public static final int id_SubscribeServiceRsp = 0x81000008;
	
	/**
	 * 业务退定：0X11000009
	 */
	public static final int id_UnsubscribeServiceReq = 0x11000009;
	
	/**
	 * 业务退定响应：0X81000009
	 */
	public static final int id_UnsubscribeServiceRsp = 0x81000009;
	
	/**
	 * 定购关系变更通知：0X11000010
	 */
	public static final int id_OrderRelationUpdateNotifyReq = 0x11000010;
	
	/**
	 * 定购关系变更通知响应：0X81000010
	 */
	public static final int id_OrderRelationUpdateNotifyRsp = 0x81000010;
	
	/**
	 * 用户信息查询请求：0X11000018
	 */
	public static final int id_QueryUserProfileReq=0x11000018;
	
	/**
	 * 用户信息查询响应：0X81000018
	 **/
	public static final int id_QueryUserProfileRsp =0x81000018;
	
	/**
	 * 用户计费信息请求：0X11000011
	 */
	public static final int id_UserPricingReq = 0x11000011;

	/**
	 * 用户计费信息：0X81000011
	 */
	public static final int id_UserPricingRsp = 0x81000011;
	
	/**
	 * 个性化计费客户端定制的请求：0x11000005
	 */
	public static final int id_SpAuthInfoReq = 0x11000005;

	/**
	 * 个性化计费客户端定制的响应：0x81000005
	 */
	public static final int id_SpAuthInfoRsp = 0x81000005;
	
	/**
	 * 媒体类型
	 */
	public static final short OPT_PAR_MEDIA_TYPE = 0x0001;

	/**
	 * 客户端CLIENT_IP->clientip
	 */
	public static final short OPT_PAR_CLIENT_IP = 0x0002;
	
	/**
	 * SGSN IP
	 */
	public static final short OPT_PAR_SGSNIP = (short) 0x140B;
	
	/**
	 * CID
	 */
	public static final short OPT_PAR_CID = (short) 0x140C;
	
	/**
	 * 业务能力，全业务使用
	 */
	public static final short OPT_PAR_SERVICE_CAPABILITY = (short) 0x140A;
	
	/**
	 * 可选参数,0x1409 
	 */
	public static final short OPT_PAR_TRANSACTION_END = (short) 0x1409;
	
	/**
	 * 可选参数,0x1408
	 */
	public static final short OPT_PAR_TRANSACTION_ID = (short) 0x1408;
	/**
	 * 可选参数,0x1405
	 */
	public static final short OPT_PAR_FIXED_FEE = (short) 0x1405;
	/**
	 * 可选参数,0x1404
	 */
	public static final short OPT_PAR_FEECODE = (short) 0x1404;
	/**
	 * 可选参数,0x1403
	 */
	public static final short OPT_PAR_FEETYPE = (short) 0x1403;
	/**
	 * 可选参数,0x1402
	 */
	public static final short OPT_PAR_SP_DEFAULT_RESULT = (short) 0x1402;
	/**
	 * 0x1401，可选参数
	 */
	public static final short OPT_PAR_SUBMIT_MSG_TYPE = (short) 0x1401;
	/**
	 * 短信内容的长度
	 */
	public static final short OPT_PAR_SMS_CONTENT_LENGHT = 0x0007;

	/**
	 * 短信格式
	 */
	public static final short OPT_PAR_SMS_FORMAT = 0x0006;

	/**
	 * 短信内容
	 */
	public static final short OPT_PAR_SMSCONTENT = 0x0008;

	/**
	 * 分包序号
	 */
	public static final short OPT_PAR_PK_NUMBER = 0x0005;

	/**
	 * 分包总数
	 */
	public static final short OPT_PAR_PK_TOTOAL = 0x0004;

	/**
	 * 金额
	 */
	public static final short OPT_PAR_AMOUNT = 0x000A;

	/**
	 * 短信内容的原始链路标识
	 */
	public static final short OPT_PAR_LINKID = 0x0009;
	
	/**
	 * 是否需要发往下一节点
	 */
	public static final short OPT_PAR_NEED_TO_NEXTNODE = 0x1407;

	/**
	 * SP请求ID
	 */
	public static final short OPT_PAR_RRID = 0x000B;

	/**
	 * 转码
	 */
	public static final short OPT_PAR_TRANSCODING = 0x0003;
	
	/**
	 * 0x1406，可选参数
	 */
	public static final short OPT_PAR_ERRCODE = (short) 0x1406;
	
	/**
	 * 铃音下载方式
	 */
	public static final short OPT_PAR_RINGDOWNLOADWAY = (short) 0x140D;
	
	/**
	 * 协议的名字 <br>
	 */
	protected String protocolName = getProtocolName();
	
	/**
	 * 消息的总长度 <br>
	 */
	protected int totalLength;
	
	/**
	 * 创建时的指令编号 <br>
	 */
	protected int commandId = commandID;
	
	/**
	 * 构造函数<br>
	 */
	public SMAPMessage() {
		// Field initializers, including the getProtocolName call for protocolName, run after this
		// returns; an override returning a constant such as "SMAP" works even before subclass
		// fields exist. The sequence offset set next is 4 * 2 = 8, past the 4-byte length and
		// 4-byte command ID.
		super();
		// 序列号在消息头中的位移
		sequenceidIndex = 4 * 2;
	}

	/**
	 * 克隆 <br>
	 */
	public Object clone()
	{
		try
		{
			// super.clone copies every field value, so without the next line the copy would share
			// the original's byte array.
			SMAPMessage m = (SMAPMessage) super.clone();
			// With its own array, writing one message's bytes leaves the other unchanged. Any
			// header text already cached in message_Head is still copied, so the clone prints the
			// original's cached text.
			m.buf = (byte[]) buf.clone();
			return m;
		} catch (CloneNotSupportedException ex)
		{
			// Returns null rather than throwing when the parent refuses to clone, so callers must
			// check for null.
			return null;
		}
	}
	
	/**
	 * buffer的头字节转化后的信息缓存
	 */
	private String message_Head = null;

	/**
	 * 将消息体内容转化为字符串 <p>
	 * 
	 * @return 消息体内容的字符串
	 */
	public String toString()
	{
		StringBuffer outStr;
		String lineSeparator;

		// The header text is built only on the first call and kept. Later changes to buf,
		// totalLength, commandID or sequenceID do not show in it.
		if (null == message_Head)
		{
			outStr = new StringBuffer(64);
			lineSeparator = System.getProperty("line.separator");

			outStr.append("MessageBuffer{ ");
			// The whole raw buffer, header and body, is printed before the decoded header fields.
			outStr.append(ByteTools.byte2string(buf));
			outStr.append(" }");
			outStr.append(lineSeparator);

			// If getProtocolName was not overridden, protocolName is null and concatenation prints
			// "null_MESSAGE_HEAD:{ ".
			outStr.append(protocolName + "_MESSAGE_HEAD:{ ");
			outStr.append(lineSeparator);

			outStr.append("totalLength: ");
			outStr.append(totalLength);
			outStr.append(lineSeparator);
			// Integer.toHexString prints unsigned without leading zeros, so id_BindRsp 0x81000001
			// shows as "commandID:0x81000001" though the int is negative.
			outStr.append("commandID:0x");
			outStr.append(Integer.toHexString(commandID));
			outStr.append(lineSeparator);

			outStr.append("sequenceID: ");
			outStr.append(sequenceID);
			outStr.append(" }");
			outStr.append(lineSeparator);

			message_Head = outStr.toString();
		}

		return message_Head;
	}
	
	/**
	 * 获取消息总长度 <p>
	 * 
	 * @return 总长度
	 */
	public int getTotalLength()
	{
		return totalLength;
	}
	
	/**
	 * 获取协议名称 <p>
	 * 
	 * @return 协议名称
	 */
	protected String getProtocolName()
	{
		// Returning null leaves protocolName null; message types override this to supply their
		// name.
		return null;
	}

}
