package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * SMAP协议包月费收请求消息。 <br>
 * 
 * @see SMAP13Message
 */

public class SMAPMonthFeeReqMessage extends SMAP13Message
{
	
	/**
	 * 消息体长度：140 字节。 <br>
	 */
	public static final int MESSAGE_BODY_LENGTH = 140;
	
	/**
	 * 源设备类型
	 */
	private int srcDeviceType = 0;
	
	/**
	 * 源设备Id
	 */
	private String srcDeviceId = "";
	
	/**
	 * 目的设备类型
	 */
	private int destDeviceType = 0;
	
	/**
	 * 目的设备Id
	 */
	private String destDeviceId = "";
	
	/**
	 * 消息Id;
	 */
	private String msgId = "";
	
	/**
	 * 用户手机号码
	 */
	private String mSISDN = "";
	
	/**
	 * SP的Id
	 */
	private String sPID = "";
	
	/**
	 * 业务Id
	 */
	private String serviceId = "";
	
	/**
	 *  金额
	 */
	private int money = 0;
	
	/**
	 * 支付方式
	 */
	private int payType = 0;
	
	/**
	 * 计费状态
	 */
	private int chargingStat = 0;
	

	/**
	 * 构造函数。 <br>
	 * 
	 * <pre>
	 * 报文格式：
	 *  消息头部
	 *  消息体 ： srcDeviceType ：源设备类型    4
	 *          srcDeviceId   ：源设备Id    20
	 *          destDeviceType ：目的设备类型    4
	 *          destDeviceId   ： 目的设备ID   20
	 *          msgId          ： 消息Id     20
	 *          mSISDN         ： 电话号码   21
	 *          sPID           ： SP ID     21
	 *          serviceId      ：业务Id      21
	 *          money          ：金额         4
	 *          payType        ：支付方式      4
	 *          chargingStat   : 计费状态      2 
	 * 
	 * </pre>
	 * 
	 * @param buffer
	 *            消息字节流 <p>
	 */
	public SMAPMonthFeeReqMessage(byte[] buffer)
	{
		super();

		// A buffer is accepted only if it holds at least 12 + 140 = 152 bytes. A longer buffer is
		// accepted, and the bytes past the fields read below are ignored.
		totalLength = buffer.length;
		messageType = 256;
		if (totalLength < MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH)
		{
			Object[] pars = new String[]
			{ protocolName + "MonthFeeReqMessageError:", "buffer", String
					.valueOf(MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH),
					String.valueOf(totalLength) };
			throw new IllegalArgumentException(
					exceptionResource.get(
							"byte.field.length.minimum", pars));
		}
		// The command ID is read from header offset 4. Only 0x11000016 is accepted. Any other
		// value throws IllegalArgumentException before buf is assigned.
		int temppos = 4;
		commandID = ByteTools.byte2int(buffer, temppos);
		if (commandID != 0x11000016)
		{
			Object[] pars = new String[]
			{
					protocolName + "MonthFeeReqMessageError:",
					"commandID",
					Integer
							.toHexString(0x11000016),
					String.valueOf(commandID) };
			throw new IllegalArgumentException(
					exceptionResource.get(
							"int.field.value.check",
							pars));
		}
		// The caller's array is kept as it is, not copied. Later changes to it by the caller show
		// up in buf.
		buf = buffer;

		// The sequence ID sits at header offset 8. The body starts at offset 12.
		temppos = 8;
		sequenceID = ByteTools.byte2int(buf, temppos);
		temppos += 4;

		// 消息体 ： srcDeviceType ：源设备类型    4  
		srcDeviceType	= ByteTools.byte2int( buf, temppos );
		temppos += 4;
		//        srcDeviceId   ：源设备Id    20
		srcDeviceId      = new String( buf, temppos, 20 ).trim();
		temppos += 20;
		//        destDeviceType ：目的设备类型    4
		destDeviceType   = ByteTools.byte2int( buf, temppos );
		temppos += 4;
		//        destDeviceId   ： 目的设备ID   20
		destDeviceId     = new String( buf, temppos, 20 ).trim();
		temppos += 20;
		//        msgId          ： 消息Id     20
		msgId            = new String( buf, temppos, 20 ).trim();
		temppos += 20;
		//        mSISDN         ： 电话号码   21
		mSISDN           = new String( buf, temppos, 21 ).trim();
		temppos +=21;
		//        sPID           ： SP ID     21
		sPID             = new String( buf, temppos, 21 ).trim();
		temppos += 21;
		//        serviceId      ：业务Id      21
		serviceId        = new String( buf, temppos, 21 ).trim();
		temppos +=21;
		//        money          ：金额         4
		money             = ByteTools.byte2int(buf, temppos);
		temppos += 4;
		//        payType        ：支付方式      4
		payType           = ByteTools.byte2int(buf, temppos);
		temppos +=4 ;
		//        chargingStat   : 计费状态      2 
	    chargingStat       = buf[temppos] & 0xFF;
	    temppos += 2;
	}
	
	/**
	 * 存储消息体信息的字符串。 <br>
	 */
	private String str = null;
	
	/**
	 * 打印消息体内的所有信息。 <br>
	 * 
	 * <pre>
	 * 打印内容包括：
	 *         srcDeviceType ：源设备类型    4
	 *         srcDeviceId   ：源设备Id    20
	 *         destDeviceType ：目的设备类型    4
	 *         destDeviceId   ： 目的设备ID   20
	 *         msgId          ： 消息Id     20
	 *         mSISDN         ： 电话号码   21
	 *         sPID           ： SP ID     21
	 *         serviceId      ：业务Id      21
	 *         money          ：金额         4
	 *         payType        ：支付方式      4
	 *         chargingStat   : 计费状态      2
	 * </pre>
	 * 
	 * @return 消息体信息
	 */
	public String toString()
	{
		StringBuffer out;
		String lineSeparator;

		// The body text is built once and cached together with the header text from
		// super.toString(). Later calls return the same string.
		if (str == null)
		{
			out = new StringBuffer(192);
			lineSeparator = System
					.getProperty("line.separator");

			out.append(super.toString());

			out.append(protocolName + "_MONTHFEEREQ_BODY:{ ");
	        out.append(lineSeparator);

	        out.append("srcDeviceType: ");
	        out.append(srcDeviceType);
	        out.append(lineSeparator);
	        out.append("srcDeviceId: ");
	        out.append(srcDeviceId);
	        out.append(lineSeparator);
	        out.append("destDeviceType: ");
	        out.append(destDeviceType);
	        out.append(lineSeparator);
	        out.append("destDeviceId: ");
	        out.append(destDeviceId);
	        out.append(lineSeparator);
	        out.append("msgId: ");
	        out.append(msgId);
	        out.append(lineSeparator);
	        out.append("mSISDN: ");
	        out.append(mSISDN);
	        out.append(lineSeparator);
	        out.append("sPID: ");
	        out.append(sPID);
	        out.append(lineSeparator);
	        out.append("serviceId: ");
	        out.append(serviceId);
	        out.append(lineSeparator);
	        out.append("money: ");
	        out.append(money);
	        out.append(lineSeparator);
	        out.append("payType: ");
	        out.append(payType);
	        out.append(lineSeparator);
	        out.append("chargingStat: ");
	        out.append(chargingStat);
	        
	        str = out.toString();
		}
		return str;
	}

	/**
	 * 获取源设备类型
	 */
	public int getSrcDeviceType() {
		return srcDeviceType;
	}

	/**
	 * 获取源设备Id
	 */
	public String getSrcDeviceId() {
		return srcDeviceId;
	}
	
	/**
	 * 获取目的设备类型 
	 */
	public int getDestDeviceType() {
		return destDeviceType;
	}
	
	/**
	 * 获取目的设备Id
	 */
	public String getDestDeviceId() {
		return destDeviceId;
	}
	
	/**
	 * 获取消息Id
	 */
	public String getMsgId() {
		return msgId;
	}
	
	/**
	 * 获取电话号码
	 */
	public String getMSISDN() {
		return mSISDN;
	}
	
	/**
	 * 获取SP Id
	 */
	public String getSPID() {
		return sPID;
	}
	
	/**
	 * 获取业务Id
	 */
	public String getServiceId() {
		return serviceId;
	}
	
	/**
	 * 获取金额
	 */
	public int getMoney() {
		return money;
	}
	
	/**
	 * 获取支付方式
	 */
	public int getPayType() {
		return payType;
	}
	
	/**
	 * 获取计费状态
	 */
	public int getChargingStat() {
		return chargingStat;
	}

	/**
	 * 获取协议名称 SMAP <p>
	 */
	protected String getProtocolName()
	{
		return "SMAP";
	}
}
