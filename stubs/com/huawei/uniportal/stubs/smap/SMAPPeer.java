// Stand-in for the server side of SMAP, SMAP 1.3 and ISMP, the peer the tests talk to; not part of the library.
package com.huawei.uniportal.stubs.smap;

import com.huawei.uniportal.comm.base.PReader;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.smap.SMAPMessageDecoder;
import com.huawei.uniportal.comm.smap.message.SMAPMessage;
import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.stubs.LoopbackPeer;
import com.huawei.uniportal.utilities.ByteTools;
import com.huawei.uniportal.utilities.SecurityTools;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for the service management platform that SMAP, SMAP 1.3 and ISMP clients bind to;
 * the tree has only their client side. The three share one wire format: a 12-byte header
 * (length, command id, sequence id), then fixed fields, 4-byte ints and zero-padded text, which
 * the library only encodes, so the peer reads them at their offsets. It listens on a free
 * loopback port, one thread per link, and answers each request in its response's layout, with
 * the fields the response shares with the request taken from the request:
 * <ul>
 * <li>a bind with result 0 when its authenticator is MD5(SrcDeviceId + secret + timestamp) for
 * the secret it was given, else {@link #REFUSED}, and the link closes; an enquire link; an
 * unbind, and the link closes;</li>
 * <li>a subscribe makes the order relation of the user with the SP's product, which must have a
 * price ({@link #NO_SERVICE}); an unsubscribe ends it ({@link #NO_ORDER_RELATION} when there
 * was none);</li>
 * <li>a user authentication passes for a user with an order relation, a service authentication
 * for a service with a price, an order relation authentication when its OA (charge party 0) or
 * its DA (1) has the order relation with the service;</li>
 * <li>an auth price puts the service's price on the OA and asks for a confirm (within the
 * interval that ends a SMAP 1.3 request, on a link bound with that version); a charge charges
 * the price, and waits for a confirm when asked to; each priced or charged message id can be
 * confirmed once ({@link #NO_TRANSACTION});</li>
 * <li>any other request gets {@link #UNKNOWN_REQUEST} after the header.</li>
 * </ul>
 * It keeps the requests it receives and the client's answers, and sends a month fee request or an
 * unbind to the last client bound.
 */
public class SMAPPeer extends LoopbackPeer {

	/** The result of a bind with a wrong authenticator. */
	public static final int REFUSED = 1;

	/** The result for a service without a price. */
	public static final int NO_SERVICE = 2;

	/** The result for a user without the order relation. */
	public static final int NO_ORDER_RELATION = 3;

	/** The result of a confirm of a message id not priced or charged, or confirmed already. */
	public static final int NO_TRANSACTION = 4;

	/** The result of a request the peer does not serve. */
	public static final int UNKNOWN_REQUEST = 5;

	/** The requests received, in order. */
	public final BlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

	/** The client's answers to the peer's requests. */
	public final BlockingQueue<byte[]> responses = new LinkedBlockingQueue<>();

	private final String secret;

	/** "spId/serviceId" to its price. */
	private final Map<String, Integer> prices = new ConcurrentHashMap<>();

	/** "user/spId/serviceId" of each order relation. */
	private final Set<String> orders = ConcurrentHashMap.newKeySet();

	/** "confirm command id/msgId" to the charge fields its confirm answers with. */
	private final Map<String, int[]> unconfirmed = new ConcurrentHashMap<>();

	/** The links bound with the SMAP 1.3 version, whose auth price ends with a confirm interval. */
	private final Set<Socket> links13 = ConcurrentHashMap.newKeySet();

	public SMAPPeer(String secret) throws IOException {
		this.secret = secret;
		start("smap-peer");
	}

	/**
	 * Gives a service its price, which subscribes, authentications, auth prices and charges
	 * need.
	 */
	public void setPrice(String spId, String serviceId, int price) {
		prices.put(spId + "/" + serviceId, price);
	}

	protected PReader getReader(InputStream in) {
		return new SMAPMessageDecoder().getReader(in, 4096);
	}

	protected boolean answer(Socket s, MessageBuffer frame) throws IOException {
		byte[] q = frame.getBuffer();
		int command = ByteTools.byte2int(q, 4);
		if (0 != (command & 0x80000000)) {
			responses.add(q);
			return true;
		}
		received.add(q);
		int top = command >>> 24;
		Response r = new Response(command & 0xFFFFFF | (0x20 == top ? 0x21 : 0x10 == top ? 0x80
				: 0x81) << 24, ByteTools.byte2int(q, 8));
		switch (command) {
		case SMAPMessage.id_BindReq:
			boolean valid = Arrays.equals(authenticator(q), Arrays.copyOfRange(q, 60, 76));
			if (valid) {
				client = s;
				if (ByteTools.byte2int(q, 86) >= SMAP13Message.DEFAULT_VERSION) {
					links13.add(s);
				}
			}
			write(s, r.putInt(valid ? 0 : REFUSED).bytes());
			return valid;
		case SMAPMessage.id_UnBindReq:
			write(s, r.putInt(0).bytes());
			return false;
		case SMAPMessage.id_EnquireLinkReq:
			write(s, r.bytes());
			return true;
		default:
			write(s, answer(command, q, r, links13.contains(s)).bytes());
			return true;
		}
	}

	/**
	 * MD5 of the bind's SrcDeviceId (16, 20 bytes), the secret and its timestamp (76, 10 bytes).
	 */
	private byte[] authenticator(byte[] bind) {
		byte[] proof = ByteTools.append(text(bind, 16, 20).getBytes(StandardCharsets.ISO_8859_1),
				secret.getBytes(StandardCharsets.ISO_8859_1), Arrays.copyOfRange(bind, 76, 86));
		return SecurityTools.md5(proof, 0, proof.length);
	}

	/**
	 * The response to a request of the client's jobs; the offsets are those of the request's
	 * fields.
	 */
	private Response answer(int command, byte[] q, Response r, boolean smap13) {
		switch (command) {
		case SMAPMessage.id_SubscribeServiceReq:
			String order = text(q, 64, 36) + "/" + service(q, 104);
			boolean priced = prices.containsKey(service(q, 104));
			if (priced) {
				orders.add(order);
			}
			return r.putInt(priced ? 0 : NO_SERVICE).copy(q, 64, 21).copy(q, 104, 42);
		case SMAPMessage.id_UnsubscribeServiceReq:
			return r.putInt(orders.remove(text(q, 64, 36) + "/" + service(q, 104)) ? 0
					: NO_ORDER_RELATION);
		case SMAPMessage.id_UserAuthenticateReq:
			String prefix = text(q, 78, 36) + "/";
			boolean known = orders.stream().anyMatch(o -> o.startsWith(prefix));
			return r.putInt(known ? 0 : NO_ORDER_RELATION).copy(q, 78, 36);
		case SMAPMessage.id_ServiceAuthenticateReq:
			return r.putInt(prices.containsKey(service(q, 64)) ? 0 : NO_SERVICE).copy(q, 64, 42);
		case SMAPMessage.id_OrderRelationAuthenticateReq:
			String service = "/" + service(q, 164);
			int party = orders.contains(text(q, 74, 36) + service) ? 0
					: orders.contains(text(q, 124, 36) + service) ? 1 : -1;
			return r.putInt(party < 0 ? NO_ORDER_RELATION : 0).putByte(Math.max(party, 0)).copy(
					q, 164, 42);
		case SMAP13Message.id_AuthPriceReq:
			// charge party, then user type, fee type and money of the OA, DA and FA
			int[] fields = new int[10];
			Integer price = prices.get(service(q, 234));
			if (null != price) {
				fields[3] = price.intValue();
				unconfirmed.put(SMAP13Message.id_AuthPriceCnfmReq + "/" + text(q, 60, 20), fields);
			}
			int interval = smap13 ? ByteTools.byte2int(q, q.length - 4) : 0;
			return r.putInt(null == price ? NO_SERVICE : 0).putInts(fields).putInt(interval)
					.putByte(null == price ? 0 : 1);
		case SMAP13Message.id_AuthPriceCnfmReq:
			int[] confirmed = unconfirmed.remove(command + "/" + text(q, 60, 20));
			return r.putInt(null == confirmed ? NO_TRANSACTION : 0).copy(q, 60, 20).putInts(
					null == confirmed ? new int[10] : confirmed);
		case SMAP13Message.id_ChargeReq:
			Integer charge = prices.get(service(q, 134));
			if (null != charge && 0 != q[176]) {
				unconfirmed.put(SMAP13Message.id_ChargeCnfmReq + "/" + text(q, 60, 20),
						new int[0]);
			}
			// amount, balance state, user pay type
			return r.putInt(null == charge ? NO_SERVICE : 0).putInt(
					null == charge ? 0 : charge.intValue()).putByte(0).putInt(0);
		case SMAP13Message.id_ChargeCnfmReq:
			return r.putInt(null == unconfirmed.remove(command + "/" + text(q, 60, 20))
					? NO_TRANSACTION : 0).copy(q, 60, 20);
		default:
			return r.putInt(UNKNOWN_REQUEST);
		}
	}

	private static String text(byte[] frame, int offset, int width) {
		return new String(frame, offset, width, StandardCharsets.ISO_8859_1).trim();
	}

	/**
	 * "spId/serviceId" of the two 21-byte fields at the offset.
	 */
	private static String service(byte[] frame, int offset) {
		return text(frame, offset, 21) + "/" + text(frame, offset + 21, 21);
	}

	/**
	 * A response: the header, then the body's fields in the order they are put.
	 */
	private static final class Response {

		private final ByteBuffer out = ByteBuffer.allocate(128);

		Response(int command, int sequence) {
			out.putInt(0).putInt(command).putInt(sequence);
		}

		Response putInt(int value) {
			out.putInt(value);
			return this;
		}

		Response putInts(int[] values) {
			for (int value : values) {
				out.putInt(value);
			}
			return this;
		}

		Response putByte(int value) {
			out.put((byte) value);
			return this;
		}

		/** A field of the request, with its width. */
		Response copy(byte[] request, int offset, int width) {
			out.put(request, offset, width);
			return this;
		}

		byte[] bytes() {
			out.putInt(0, out.position());
			return Arrays.copyOf(out.array(), out.position());
		}
	}

	/**
	 * Sends a month fee request (0x11000016) to the last client bound, with sequence id 7001.
	 */
	public void sendMonthFee(String msisdn, int money) throws IOException {
		ByteBuffer body = ByteBuffer.allocate(152);
		body.putInt(152).putInt(SMAP13Message.id_MonthFeeReq).putInt(7001);
		body.position(80);
		body.put(msisdn.getBytes(StandardCharsets.ISO_8859_1));
		body.putInt(143, money);
		write(client, body.array());
	}

	/**
	 * Sends an unbind request (0x11000002) to the last client bound, with sequence id 7002.
	 */
	public void sendUnbind() throws IOException {
		write(client, new Response(SMAPMessage.id_UnBindReq, 7002).bytes());
	}
}
