package com.huawei.uniportal.deviceservice.wappush;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.wappush.WAPPushProxy;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPBadMessageResponse;
import com.huawei.uniportal.comm.wappush.message.WAPPushPAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushResponseMessage;
import com.huawei.uniportal.comm.wappush.message.WAPPushSubmitMessage;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;

/**
 * The <code>wappush</code> device, a push initiator of a push proxy gateway (PPG) at ppgURL. A
 * push content (SI, SL) goes out as a PAP push submission built from the content's parameters
 * (destination_Address, ppg-notify-requested-to, ...); the PAP messages themselves (push
 * submission, cancel, status query, client capability query) go out with the generic send
 * calls and give the PPG's PAP answer. The result notifications that the PPG sends to the local
 * HTTP server on localServerPort go to the processors, whose answer the PPG gets.
 */
public class WAPPushDevice extends AbstractDevice implements WAPPushDeviceConnection {

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		return new WAPPushProxy(deviceName, proxyArgs);
	}

	/**
	 * Pushes the content.
	 * 
	 * @return the response once the PPG has accepted the push (result code 1xxx)
	 * @throws DeviceException when the PPG refused the push or could not be reached
	 */
	public WAPPushResponseMessage synSend(WAPPushSubmitMessage wapPushDatagram)
			throws DeviceException {
		PMessage answer;
		try {
			answer = proxy().synSend(wapPushDatagram);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
		// Only a PAP push response whose result code starts with "1" counts as accepted. "1001" is
		// accepted, "2000" is refused, and so is a bad-message response or any other answer.
		if (!isAccepted(answer)) {
			throw new DeviceException(deviceName + ": push refused: " + describe(answer));
		}
		// The returned response is new and empty; it carries none of the PPG's answer.
		return new WAPPushResponseMessage();
	}

	/**
	 * Pushes the content; the callback gets a response once the PPG has accepted the push, else
	 * null.
	 */
	public void asynSend(final WAPPushSubmitMessage wapPushDatagram, final AsynCallBack callBack)
			throws DeviceException {
		try {
			proxy().asynSend(wapPushDatagram, new AsynCallBack() {
				public void callBack(PMessage request, PMessage answer) {
					// The callback gets the submitted datagram as its request. A refused or null
					// answer gives null.
					callBack.callBack(wapPushDatagram, isAccepted(answer)
							? new WAPPushResponseMessage() : null);
				}
			});
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	private static boolean isAccepted(PMessage answer) {
		return answer instanceof WAPPushPAPPushResponseMessage
				&& ((WAPPushPAPPushResponseMessage) answer).getResponseResultCode().startsWith("1");
	}

	private static String describe(PMessage answer) {
		if (answer instanceof WAPPushPAPPushResponseMessage) {
			WAPPushPAPPushResponseMessage response = (WAPPushPAPPushResponseMessage) answer;
			return response.getResponseResultCode() + " " + response.getResponseResultDesc();
		}
		if (answer instanceof WAPPushPAPBadMessageResponse) {
			WAPPushPAPBadMessageResponse response = (WAPPushPAPBadMessageResponse) answer;
			return response.getCode() + " " + response.getDesc();
		}
		// A null answer is described as "null".
		return String.valueOf(answer);
	}
}
