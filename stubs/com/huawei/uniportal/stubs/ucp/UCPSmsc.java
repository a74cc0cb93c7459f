// Stand-in for a UCP SMSC, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.ucp;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.ucp.UCPMessageDecoder;
import com.huawei.uniportal.comm.ucp.message.UCP5xSeriesMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessage;
import com.huawei.uniportal.comm.ucp.message.UCPMessageFactory;
import com.huawei.uniportal.comm.ucp.message.UCPMtAlertMessage;
import com.huawei.uniportal.comm.ucp.message.UCPResponseComplexPositiveMessage;
import com.huawei.uniportal.comm.ucp.message.UCPResponseNegativeMessage;
import com.huawei.uniportal.comm.ucp.message.UCPSessionManageMessage;
import com.huawei.uniportal.stubs.LoopbackPeer;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for an SMSC that UCP clients log in to; the tree has no UCP server. It listens on a
 * free loopback port, one thread per link, and reads frames with the library's UCP decoder. A
 * frame with a wrong length or checksum gets a negative result ({@link #SYNTAX_ERROR}). It opens
 * a session (OT 60) for the originator and password it was given, the password IRA-coded (two
 * hex digits a character; one in clear is refused), else answers
 * {@link #AUTHENTICATION_FAILURE} with the refused field named in brackets and closes the link;
 * it answers alerts (OT 31), answers a submit (OT 51) with its recipient and a time stamp, and
 * refuses other operations. It sends a delivery (OT 52) or notification (OT 53) to the last
 * client logged in and waits for the result.
 * It notes each submit as a line: "51 ADC OADC MSG XSER", and the address of each alert.
 */
public class UCPSmsc extends LoopbackPeer {

	public static final String SYNTAX_ERROR = "02";

	public static final String NOT_SUPPORTED = "03";

	public static final String AUTHENTICATION_FAILURE = "07";

	private final String address;

	private final String password;

	private final BlockingQueue<String> submits = new LinkedBlockingQueue<>();

	private final BlockingQueue<String> alerts = new LinkedBlockingQueue<>();

	private final BlockingQueue<UCPMessage> results = new LinkedBlockingQueue<>();

	private int trn;

	public UCPSmsc(String address, String password) throws IOException {
		this.address = address;
		this.password = password;
		start("ucp-smsc");
	}

	/**
	 * The next submit the SMSC got, as a line, or null after 5 seconds.
	 */
	public String nextSubmit() throws InterruptedException {
		return submits.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * The address of the next alert the SMSC got, or null after 5 seconds.
	 */
	public String nextAlert() throws InterruptedException {
		return alerts.poll(5, TimeUnit.SECONDS);
	}

	protected PReader getReader(InputStream in) {
		return new UCPMessageDecoder().getReader(in, 4096);
	}

	protected boolean answer(Socket socket, MessageBuffer frame) throws IOException {
		byte[] bytes = frame.getBuffer();
		UCPMessage m;
		try {
			m = UCPMessageDecoder.parse(bytes);
		} catch (RuntimeException ex) {
			// Any frame the decoder rejects gets code 02 (syntax error) here, even one with a
			// wrong checksum. UCP gives a checksum error its own code, 01.
			String[] header = new String(bytes, 1, bytes.length - 2).split("/");
			write(socket, nack(Integer.parseInt(header[3]), Integer.parseInt(header[0]),
					SYNTAX_ERROR));
			return true;
		}
		if ('R' == m.getOperationType()) {
			results.add(m);
			return true;
		}
		switch (m.getCommandID()) {
		case UCPMessage.OP_OPEN_SESSION:
			String refused = !address.equals(m.getField(UCPSessionManageMessage.OADC)) ? "OADC"
					: !password.equals(decodeHex(m.getField(UCPSessionManageMessage.PWD))) ? "PWD"
							: null;
			if (null != refused) {
				UCPMessage nack = nack(m, AUTHENTICATION_FAILURE);
				nack.setField(UCPResponseNegativeMessage.SM, "wrong [" + refused + "]");
				write(socket, nack);
				return false;
			}
			write(socket, UCPMessageDecoder.ack(m));
			client = socket;
			return true;
		case UCPMessage.OP_MT_ALERT:
			alerts.add(m.getField(UCPMtAlertMessage.ADC));
			write(socket, UCPMessageDecoder.ack(m));
			return true;
		case UCPMessage.OP_SUBMIT_SHORT_MESSAGE:
			submits.add("51 " + m.getField(UCP5xSeriesMessage.ADC) + " "
					+ m.getField(UCP5xSeriesMessage.OADC) + " "
					+ m.getField(UCP5xSeriesMessage.MSG) + " "
					+ m.getField(UCP5xSeriesMessage.XSER));
			UCPMessage result = UCPMessageDecoder.ack(m);
			result.setField(UCPResponseComplexPositiveMessage.SM, m
					.getField(UCP5xSeriesMessage.ADC)
					+ ":" + now());
			write(socket, result);
			return true;
		default:
			write(socket, nack(m, NOT_SUPPORTED));
			return true;
		}
	}

	/**
	 * The text of an IRA-coded field, two hex digits a character; null for a field that is not
	 * hex, such as a password in clear.
	 */
	private static String decodeHex(String field) {
		try {
			return UCPMessageFactory.decodeHexText(field);
		} catch (RuntimeException ex) {
			return null;
		}
	}

	private static UCPMessage nack(UCPMessage operation, String errorCode) {
		return nack(operation.getCommandID(), operation.getSequenceID(), errorCode);
	}

	/**
	 * The negative result of the operation OT with the TRN, and a 2-digit error code.
	 */
	private static UCPMessage nack(int ot, int trn, String errorCode) {
		UCPMessage result = new UCPResponseNegativeMessage(ot);
		result.setField(UCPResponseNegativeMessage.NACK, "N");
		result.setField(UCPResponseNegativeMessage.EC, errorCode);
		result.setSequenceID(trn);
		return result;
	}

	private static String now() {
		return new SimpleDateFormat("ddMMyyHHmmss").format(new Date());
	}

	/**
	 * Sends a delivery (52) or notification (53) of a text to the last client logged in.
	 * 
	 * @return the client's result, or null after 5 seconds
	 */
	public UCPMessage deliver(int ot, String recipient, String originator, String text)
			throws IOException, InterruptedException {
		UCP5xSeriesMessage m = new UCP5xSeriesMessage(ot);
		m.setField(UCP5xSeriesMessage.ADC, recipient);
		m.setField(UCP5xSeriesMessage.OADC, originator);
		m.setField(UCP5xSeriesMessage.SCTS, now());
		m.setField(UCP5xSeriesMessage.MT, "3");
		m.setField(UCP5xSeriesMessage.MSG, text);
		synchronized (this) {
			trn = trn % UCPMessageDecoder.MAX_TRN + 1;
			m.setSequenceID(trn);
		}
		write(client, m);
		return results.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * Writes the frame's text a byte a character, as IRA text; getBytes() maps it through the GSM
	 * table, which has no code for a bracket.
	 */
	private static void write(Socket socket, UCPMessage m) throws IOException {
		write(socket, ("\002" + m.formatMsgToString() + "\003").getBytes(StandardCharsets.ISO_8859_1));
	}
}
