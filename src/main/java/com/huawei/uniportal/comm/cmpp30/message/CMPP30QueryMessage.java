/*
 * CMPP30 query request. CMPPQueryMessage encodes the time, query type, query code and reserved
 * bytes, and this class names the protocol CMPP30 and builds a request from an SMMessage's
 * parameters.
 */
package com.huawei.uniportal.comm.cmpp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPQueryMessage;

import java.util.Date;

public class CMPP30QueryMessage extends CMPPQueryMessage {
	public CMPP30QueryMessage(Date time, int query_Type, String query_Code,
			byte[] reserve) {
		super(time, query_Type, query_Code, reserve);
	}

	/* （非 Javadoc）
	 * @see com.huawei.uniportal.comm.base.message.MessageBase#getProtocolName()
	 */
	protected String getProtocolName() {
		return "CMPP30";
	}

	/**
	 * <p>封装相应协议的消息</p>
	 *
	 * @param message
	 */
	static PMessage getProtocolSpecificMessage(SMMessage message) {
 		Date l_time = (Date)message.getParameter(CMPP30MsgConstants.QUERYMSG_TIME);
        // Query type uses 0 as its default argument. The other three values are cast and throw
        // ClassCastException if stored as another type.
        int l_queryType = message.getParameter(CMPP30MsgConstants.QUERYMSG_QUERYTYPE, 0);
        String l_queryCode = (String)message.getParameter(CMPP30MsgConstants.QUERYMSG_QUERYCODE);
        byte[] l_reserve = (byte[])message.getParameter(CMPP30MsgConstants.RESERVE);

        CMPP30QueryMessage queryMessage = new CMPP30QueryMessage(
            l_time, l_queryType, l_queryCode, l_reserve);

        return queryMessage;
	}
}
