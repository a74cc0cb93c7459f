package com.huawei.uniportal.deviceservice.mml;

import com.huawei.uniportal.comm.base.PException;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.Connection;
import com.huawei.uniportal.comm.base.message.MessageBuffer;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.ClientProxy;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.smp.MmlRequest;
import com.huawei.uniportal.comm.smp.MmlResponse;
import com.huawei.uniportal.comm.smp.SMPAsynCallBack;
import com.huawei.uniportal.comm.smp.SMPMessageDecoder;
import com.huawei.uniportal.comm.smp.SendMmlResult;
import com.huawei.uniportal.comm.smp.util.Resource;
import com.huawei.uniportal.deviceservice.DeviceEvent;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The <code>mml</code> device: a client of an MML server. It opens a session with the userName
 * and passWord of its arguments (session control DlgLgn) and sends each MML request in it under
 * a transaction id; the server's responses to a request, TxCon ones and then a TxEnd one, make
 * its {@link SendMmlResult}. A transaction without its TxEnd within transactionTimeout ends as
 * TX_TIMEOUT. The link is kept with heartbeats, and the session ended (DlgEnd) before it closes.
 * deviceSupplier 1 selects the AAA frame format.
 */
public class MMLDevice extends AbstractDevice implements MMLDeviceConnection {

	/** The operations waiting for their last response. */
	private final List pending = new CopyOnWriteArrayList();

	/** The operations of asyncOperate(request), by transaction id. */
	private final Map stored = new ConcurrentHashMap();

	private volatile MmlResponse loginResponse;

	private volatile SMPMessageDecoder decoder;

	public Proxy createProxy(final Args a) throws DeviceException {
		String charset = a.get(SMP_SPECIFY_CHARSET, (String) null);
		// A blank specified charset falls back to the general one. Null from both leaves the
		// choice to the decoder.
		if (null == charset || 0 == charset.trim().length()) {
			charset = a.get(SMP_CHARSET, (String) null);
		}
		// A charset given but blank or unsupported stops proxy creation here, rather than failing
		// at the first encode.
		if (null != charset && (0 == charset.trim().length() || !Charset.isSupported(charset))) {
			throw new DeviceException(Resource.get(SYSTEM_UNSUPPORTED_ENCODING, charset));
		}
		// String.valueOf turns a missing supplier into "null", so it never matches. Either the
		// supplier code or deviceSpecificMessageFormat "true" selects the AAA frame format.
		boolean aaa = String.valueOf(DEVICE_SUPPLIER_ZTE).equals(String.valueOf(a.get(
				SMP_DEVICESUPPLIER, (Object) null)).trim())
				|| "true".equalsIgnoreCase(String.valueOf(a.get(DEVICE_SPECIFIC_MESSAGE_FORMAT,
						(Object) null)));
		final SMPMessageDecoder codec;
		try {
			codec = new SMPMessageDecoder(a.get(SMP_VERSION, VERSION_DEF), a.get(SMP_TERMID,
					TERMINALID_DEF), a.get(SMP_SERVICENAME, SERVICENAME_DEF), a.get(SMP_LANGUAGE,
					LANGUAGE_DEF), charset, aaa);
		} catch (IllegalArgumentException ex) {
			throw new DeviceException(ex.getMessage(), ex);
		}
		// Kept so that send encodes with the decoder of the current proxy.
		decoder = codec;
		return new ClientProxy(deviceName, a, codec) {
			protected PMessage createLoginMessage() {
				return SMPMessageDecoder.createLoginRequest(a.get(SMP_USER_NAME, ""), a.get(
						SMP_PASSWORD, ""));
			}

			/**
			 * Keeps the login's answer, refused or not, and the session id it gives.
			 */
			public void checkLoginResponse(Connection connection, PMessage response)
					throws PException {
				if (response instanceof MmlResponse) {
					loginResponse = (MmlResponse) response;
					// The session id is set on the codec before the base class judges the login,
					// so later requests carry it.
					codec.setSessionId(loginResponse.getSessionID());
				}
				super.checkLoginResponse(connection, response);
			}

			protected int getLoginStatus(PMessage response) {
				MmlResponse login = (MmlResponse) response;
				if (login.success()) {
					return 0;
				}
				try {
					// A refused login must never read as 0 (success). A RETN of 0 becomes -1, and
					// a missing or non-numeric RETN also gives -1.
					int retn = Integer.parseInt(login.getParameter("RETN").trim());
					return 0 == retn ? -1 : retn;
				} catch (RuntimeException ex) {
					return -1;
				}
			}

			protected PMessage createHeartbeatMessage() {
				return codec.createHeartbeat();
			}

			protected PMessage createLogoutMessage() {
				return SMPMessageDecoder.createLogoutRequest();
			}

			/**
			 * A TxCon response goes to its operation here; the last one ends the transaction.
			 */
			public PMessage decode(Connection connection, MessageBuffer buffer) {
				PMessage m = super.decode(connection, buffer);
				// A last response is returned to the engine, which ends the transaction and calls
				// Operation.callBack. A TxCon response with no pending operation is also returned.
				if (m instanceof MmlResponse && !SMPMessageDecoder.isLast((MmlResponse) m)) {
					Operation operation = find(m.getSequenceID());
					if (null != operation) {
						operation.add((MmlResponse) m, false);
						// Null means the engine does not see this TxCon response as the end of the
						// transaction.
						return null;
					}
				}
				return m;
			}
		};
	}

	private Operation find(int transactionId) {
		for (Iterator i = pending.iterator(); i.hasNext();) {
			Operation operation = (Operation) i.next();
			if (operation.request.getSequenceID() == transactionId) {
				return operation;
			}
		}
		return null;
	}

	/**
	 * @return the {@link SendMmlResult} once the last response came or the transaction timed out
	 */
	public Object syncOperate(MmlRequest request) throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_SMP_SYNCOPERATE);
		Operation operation = send(request, null);
		SendMmlResult result = operation.waitForEnd();
		fireEvent(DeviceEvent.AFTER_SMP_SYNCOPERATE);
		return result;
	}

	/**
	 * The callback gets each response as it comes, then the {@link SendMmlResult}.
	 */
	public void asyncOperate(MmlRequest request, SMPAsynCallBack callBack)
			throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_SMP_ASYNCOPERATE);
		send(request, callBack);
		fireEvent(DeviceEvent.AFTER_SMP_ASYNCOPERATE);
	}

	/**
	 * @return the transaction id, under which {@link #getAsyncOperateResult(String)} gives the
	 *         result so far until {@link #closeAsyncOperate(String)}
	 */
	public String asyncOperate(MmlRequest request) throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_SMP_ASYNCOPERATE);
		Operation operation = send(request, null);
		// The map entry stays until closeAsyncOperate; nothing else removes it.
		String tid = String.valueOf(request.getSequenceID());
		stored.put(tid, operation);
		fireEvent(DeviceEvent.AFTER_SMP_ASYNCOPERATE);
		return tid;
	}

	/**
	 * @return a copy of the {@link SendMmlResult} so far, or null for an unknown or closed id
	 */
	public Object getAsyncOperateResult(String tid) throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_SMP_GETASYNCOPERATERESULT);
		Operation operation = null == tid ? null : (Operation) stored.get(tid);
		SendMmlResult result = null == operation ? null : operation.copy();
		fireEvent(DeviceEvent.AFTER_SMP_GETASYNCOPERATERESULT);
		return result;
	}

	public void closeAsyncOperate(String tid) throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_SMP_CLOSEASYNCOPERATE);
		if (null != tid) {
			stored.remove(tid);
		}
		fireEvent(DeviceEvent.AFTER_SMP_CLOSEASYNCOPERATE);
	}

	public MmlResponse getLoginResponse() {
		return loginResponse;
	}

	private Operation send(MmlRequest request, SMPAsynCallBack callBack) throws DeviceException {
		if (null == request) {
			throw new DeviceException(deviceName + ": no MML request");
		}
		SMPMessageDecoder codec = decoder;
		proxy();
		try {
			codec.encode(request);
		} catch (RuntimeException ex) {
			throw new DeviceException(ex.getMessage(), ex);
		}
		Operation operation = new Operation(request, callBack);
		// Added before sending, so a response arriving before asynSend returns still finds its
		// operation. It is removed again if sending fails, so it does not linger.
		pending.add(operation);
		try {
			asynSend(request, operation);
		} catch (DeviceException ex) {
			pending.remove(operation);
			throw ex;
		}
		return operation;
	}

	/**
	 * One MML request and the responses it has got.
	 */
	private class Operation implements AsynCallBack {
		final MmlRequest request;

		private final SMPAsynCallBack callBack;

		private final SendMmlResult result = new SendMmlResult();

		Operation(MmlRequest request, SMPAsynCallBack callBack) {
			this.request = request;
			this.callBack = callBack;
		}

		/**
		 * The end of the engine's transaction: its last response, or null when it timed out.
		 */
		public void callBack(PMessage sent, PMessage response) {
			// Removed first, so a late TxCon with the same transaction id no longer reaches this
			// operation.
			pending.remove(this);
			// The engine gives null on timeout, which ends the operation as TX_TIMEOUT.
			add((MmlResponse) response, true);
		}

		void add(MmlResponse response, boolean last) {
			synchronized (this) {
				if (null != response) {
					result.getResponses().add(response);
				}
				if (last) {
					result.setEnd(null != response);
					result.setTransState(null == response ? SendMmlResult.TX_TIMEOUT
							: SendMmlResult.TX_END);
					notifyAll();
				}
			}
			// The callback runs outside the lock, so its code never holds the operation's monitor
			// while waiters are blocked.
			if (null == callBack) {
				return;
			}
			if (null != response) {
				callBack.onResponse(request, response);
			}
			if (last) {
				// The callback gets a copy, so later changes to the result do not reach it.
				callBack.callBack(request, copy());
			}
		}

		synchronized SendMmlResult waitForEnd() throws DeviceException {
			// The loop guards against spurious wakeups. It ends on either TX_END or TX_TIMEOUT.
			while (!result.isEnd() && SendMmlResult.TX_TIMEOUT != result.getTransState()) {
				try {
					wait();
				} catch (InterruptedException ex) {
					// The interrupt flag is restored before giving up; the operation itself keeps
					// running.
					Thread.currentThread().interrupt();
					throw new DeviceException(deviceName + ": interrupted");
				}
			}
			return copy();
		}

		synchronized SendMmlResult copy() {
			// A copy under the lock, so the caller's responses and state match one moment in time.
			SendMmlResult copy = new SendMmlResult(result.isEnd(), new Vector(result
					.getResponses()));
			copy.setTransState(result.getTransState());
			return copy;
		}
	}
}
