/*
 * Specializes the USSD decoder for version 1.0 by overriding the factory hooks that the superclass
 * decode and createResponseMessage call, so they build 1.0 message classes. The wider service code
 * field shifts the offsets the superclass computes for end and switch bodies. The shake slots
 * produce enquire link messages and enquire link responses.
 */
package com.huawei.uniportal.comm.ussd10;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.ussd.USSDMessageDecoder;
import com.huawei.uniportal.comm.ussd.message.USSDMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10AbortMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10BeginMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10BindRespMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10ChargeIndRespMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10ContinueMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10EndMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10EnquireLinkMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10EnquireLinkRespMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10SwitchBeginMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10SwitchMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10UnBindMessage;
import com.huawei.uniportal.comm.ussd10.message.USSD10UnBindRespMessage;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.Arrays;

/**
 * Decodes USSD 1.0 messages: the USSD header and dialogs, with service codes of up to 20
 * characters, the enquire link in place of the shake, and the switch begin that opens a dialog
 * switched from another service.
 */
public class USSD10MessageDecoder extends USSDMessageDecoder {

	/**
	 * Null marks an id with no class; unlike the superclass mapping, the switch begin has a class
	 * here.
	 */
	protected Class getMessageClass(int commandId) {
		switch (commandId) {
		case USSDMessage.BIND_RESP_COMMAND_ID:
			return USSD10BindRespMessage.class;
		case USSDMessage.UNBIND_RESP_COMMAND_ID:
			return USSD10UnBindRespMessage.class;
		case USSDMessage.BEGIN_COMMAND_ID:
			return USSD10BeginMessage.class;
		case USSDMessage.CONTINUE_COMMAND_ID:
			return USSD10ContinueMessage.class;
		case USSDMessage.ABORT_COMMAND_ID:
			return USSD10AbortMessage.class;
		case USSDMessage.SWITCH_BEGIN_COMMAND_ID:
			return USSD10SwitchBeginMessage.class;
		case USSDMessage.CHARGEIND_RESP_COMMAND_ID:
			return USSD10ChargeIndRespMessage.class;
		case USSDMessage.ENQUIRE_LINK_RESP_COMMAND_ID:
			return USSD10EnquireLinkRespMessage.class;
		case USSDMessage.UNBIND_COMMAND_ID:
			return USSD10UnBindMessage.class;
		case USSDMessage.END_COMMAND_ID:
			return USSD10EndMessage.class;
		case USSDMessage.SWITCH_COMMAND_ID:
			return USSD10SwitchMessage.class;
		case USSDMessage.ENQUIRE_LINK_COMMAND_ID:
			return USSD10EnquireLinkMessage.class;
		default:
			return null;
		}
	}

	protected int getServiceCodeLength() {
		// decode adds this to fixed offsets: an end's code scheme sits at 43 + 20 + 1 = 64 with
		// the USSD string from 65, and a switch's destination code starts at 42 + 20 + 1 = 63.
		return 20;
	}

	/**
	 * decode calls this for the shake command id, so that id yields an enquire link, whose CBs
	 * decode then fills from bytes 12 and 16.
	 */
	public USSDMessage createShake() {
		return new USSD10EnquireLinkMessage();
	}

	public USSDMessage createUnBind() {
		return new USSD10UnBindMessage();
	}

	protected USSDMessage createEnd(int version, int opType, String msIsdn, String serviceCode,
			int codeScheme, byte[] ussdString) {
		return new USSD10EndMessage(version, opType, msIsdn, serviceCode, codeScheme, ussdString);
	}

	/**
	 * The 1.0 switch names the destination service code after the originating one.
	 */
	protected USSDMessage createSwitch(byte[] buf, int pos) {
		// With pos 63 from decode, the originating service code is read at 42, the destination at
		// 63, and the USSD string is everything from 63 + 21 = 84 to the end.
		return new USSD10SwitchMessage(buf[20] & 0xFF, ByteTools.byte2cOctetString(buf, 21),
				ByteTools.byte2cOctetString(buf, 42), ByteTools.byte2cOctetString(buf, pos),
				Arrays.copyOfRange(buf, pos + 21, buf.length));
	}

	/**
	 * createResponseMessage passes a 20-byte header carrying length 20, the response id and the
	 * request's CBs swapped, so the response is addressed back to the request's sender.
	 */
	protected PMessage createShakeResp(byte[] header) {
		return new USSD10EnquireLinkRespMessage(header);
	}

	protected PMessage createUnBindResp(byte[] header) {
		return new USSD10UnBindRespMessage(header);
	}
}
