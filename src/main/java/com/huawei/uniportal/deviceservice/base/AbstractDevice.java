/*
 * Holds a device's configuration and the proxy that carries its traffic. init splits the service's
 * map into head fields and arguments. start builds a proxy from a copy of the arguments, replays
 * every stored registration onto it, and stores it in the proxy field only after it has started.
 * Every send goes through proxy() or serverProxy(), which turn a null proxy into an exception and
 * wrap the proxy's IOException. Each add and remove updates its copy-on-write list first and then
 * the live proxy, if any, so a later start sees the same registrations.
 */
package com.huawei.uniportal.deviceservice.base;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.base.connection.ConnectionStatusListener;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.connection.SendMessageQueueStatusListener;
import com.huawei.uniportal.comm.base.message.MessageDecoder;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.FlowControlOptions;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.ServerProxy;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.base.server.Handler;
import com.huawei.uniportal.deviceservice.Device;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceEvent;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.DeviceListener;
import com.huawei.uniportal.utilities.Args;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base of every device: it keeps its name, type, XML file and arguments from the map the
 * device service hands to {@link #init(Map)}, creates its proxy at start through
 * {@link #createProxy(Args)}, and hands the send and listener calls to it. Listeners and
 * processors added to the device stay with it across restarts. A device is its own connection:
 * each subclass implements the DeviceConnection interface of its type.
 */
public abstract class AbstractDevice implements SCDevice {

	/**
	 * The keys of the device head, kept apart from the arguments.
	 */
	private static final List HEAD_KEYS = Arrays.asList(new String[] {DEVICE_NAME,
			DEVICE_DESCRIPT, DEVICE_TYPE, DEVICE_TYPE_DESCRIPT, DEVICE_XML, DEPENDANT_DEVICE});

	protected String deviceName;

	protected String deviceDescript;

	protected String deviceType;

	protected String deviceTypeDescript;

	protected String deviceXML;

	/**
	 * Set by init and changed by setAttributes; this class only hands it back.
	 */
	protected Device dependantDevice;

	/**
	 * Arguments without the head keys: init replaces them, setAttributes merges into them, and
	 * start hands a copy to each new proxy.
	 */
	protected Args args = new Args();

	/**
	 * Null while stopped; start and stop write it under the lock, and most readers copy it to a
	 * local so the null check and the call use one value.
	 */
	protected AbstractProxy proxy;

	/**
	 * Set once a proxy has started; getStatus subtracts it from now, e.g. started at 1000 ms and
	 * asked at 4500 ms gives a duration of 3500.
	 */
	private long startTime;

	/**
	 * Remembered so registerAll can pass it to each new proxy; false until set.
	 */
	private boolean receiveMsgStatus;

	private FlowControlOptions flowControlOptions;

	/**
	 * Copy-on-write, so fireEvent can iterate while other threads add or remove listeners, without
	 * a lock.
	 */
	private final List deviceListeners = new CopyOnWriteArrayList();

	/**
	 * This list and the ones below are replayed onto each new proxy by registerAll, so they
	 * outlive any single proxy.
	 */
	private final List connectionStatusListeners = new CopyOnWriteArrayList();

	private final List messageListeners = new CopyOnWriteArrayList();

	private final List processors = new CopyOnWriteArrayList();

	private final List asynProcessors = new CopyOnWriteArrayList();

	private final List decoders = new CopyOnWriteArrayList();

	private final List sendQueueListeners = new CopyOnWriteArrayList();

	/**
	 * Passed only to a proxy that is a ServerProxy.
	 */
	private final List clientConnectionListeners = new CopyOnWriteArrayList();

	/**
	 * Copies the map: the device service reuses it for the next device.
	 */
	public void init(Map params) throws DeviceException {
		// removeAll below works on this copy and leaves the caller's map whole.
		Map copy = new HashMap(params);
		deviceName = (String) copy.get(DEVICE_NAME);
		deviceDescript = (String) copy.get(DEVICE_DESCRIPT);
		deviceType = (String) copy.get(DEVICE_TYPE);
		deviceTypeDescript = (String) copy.get(DEVICE_TYPE_DESCRIPT);
		deviceXML = (String) copy.get(DEVICE_XML);
		// The cast throws ClassCastException if the map holds anything but a Device under this
		// key.
		dependantDevice = (Device) copy.get(DEPENDANT_DEVICE);
		// Keeps only the arguments, e.g. {DEVICE_NAME=a, x=1} leaves {x=1}.
		copy.keySet().removeAll(HEAD_KEYS);
		// Replaces the arguments wholesale, so nothing from an earlier init survives.
		args = new Args(copy);
	}

	/**
	 * @return a copy of the arguments, without the device head
	 */
	public synchronized Args getAttributes() {
		// The fresh HashMap means changes to the returned map do not reach the device's arguments.
		return new Args(new HashMap(args.getMap()));
	}

	/**
	 * Merges the changed arguments into the device's; the proxy gets them at the next start.
	 */
	public synchronized void setAttributes(Args attributes) {
		Map changed = new HashMap(attributes.getMap());
		// Only these two head entries can change here; name, type, type description and XML keep
		// their init values.
		if (changed.containsKey(DEPENDANT_DEVICE)) {
			dependantDevice = (Device) changed.get(DEPENDANT_DEVICE);
		}
		if (changed.containsKey(DEVICE_DESCRIPT)) {
			deviceDescript = (String) changed.get(DEVICE_DESCRIPT);
		}
		changed.keySet().removeAll(HEAD_KEYS);
		// putAll merges: arguments not named in attributes keep their values, and the head keys
		// stripped above never enter args.
		args.putAll(new Args(changed));
	}

	/**
	 * A change of any argument needs a restart, so the new proxy takes it.
	 */
	public synchronized boolean isRestartRequired(Map params) {
		// Example: with args {t=30}, params {t=30, DEVICE_NAME=x} gives false (head keys skipped),
		// and {t=60} gives true.
		for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			if (HEAD_KEYS.contains(entry.getKey())) {
				continue;
			}
			// A key missing from args reads as null, so a new key with a non-null value counts as
			// a change.
			Object current = args.get((String) entry.getKey(), (Object) null);
			// equals also compares types, so a String "30" against an Integer 30 counts as a
			// change.
			if (null == current ? null != entry.getValue() : !current.equals(entry.getValue())) {
				return true;
			}
		}
		// Only keys present in params are checked; an argument absent from params does not count
		// as a change.
		return false;
	}

	public void start() throws DeviceException {
		// Fired before the lock is taken; if anything below throws, AFTER_START is not fired.
		fireEvent(DeviceEvent.BEFORE_START);
		synchronized (this) {
			// A start on a running device only fires the two events.
			if (null == proxy) {
				// The proxy gets a copy of the arguments; the cast throws if createProxy returns
				// anything but an AbstractProxy.
				AbstractProxy newProxy = (AbstractProxy) createProxy(getAttributes());
				// Registrations are replayed before the proxy starts, so its first messages and
				// status changes already reach them.
				registerAll(newProxy);
				try {
					newProxy.start();
				} catch (DeviceException ex) {
					// A proxy that failed to start is closed and never stored, so the device stays
					// stopped.
					newProxy.close();
					throw ex;
				}
				// Stored only after a successful start; until then sends see null and fail with
				// "not started".
				proxy = newProxy;
				startTime = System.currentTimeMillis();
			}
		}
		fireEvent(DeviceEvent.AFTER_START);
	}

	/**
	 * Copies every stored registration onto p; asynchronous processors go through the same add
	 * method as synchronous ones. The receive status is always set, flow control only once
	 * configured.
	 */
	private void registerAll(AbstractProxy p) throws DeviceException {
		for (Iterator i = connectionStatusListeners.iterator(); i.hasNext();) {
			p.addConnectionStatusListener((ConnectionStatusListener) i.next());
		}
		for (Iterator i = messageListeners.iterator(); i.hasNext();) {
			p.addMessageListener((MessageListener) i.next());
		}
		for (Iterator i = processors.iterator(); i.hasNext();) {
			p.addOnMessageProcessor((OnMessageProcessor) i.next());
		}
		for (Iterator i = asynProcessors.iterator(); i.hasNext();) {
			p.addOnMessageProcessor((OnMessageAsynProcessor) i.next());
		}
		for (Iterator i = decoders.iterator(); i.hasNext();) {
			p.addMessageDecoder((MessageDecoder) i.next());
		}
		for (Iterator i = sendQueueListeners.iterator(); i.hasNext();) {
			p.addSendMessageQueueStatusListener((SendMessageQueueStatusListener) i.next());
		}
		p.setReceiveMsgStatus(receiveMsgStatus);
		if (null != flowControlOptions) {
			p.configureFlowControl(flowControlOptions);
		}
		// These listeners apply only to a server proxy; on any other proxy they stay stored.
		if (p instanceof ServerProxy) {
			for (Iterator i = clientConnectionListeners.iterator(); i.hasNext();) {
				((ServerProxy) p).addClientConnectionListener((ClientConnectionListener) i.next());
			}
		}
	}

	public void stop() throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_STOP);
		AbstractProxy stopped;
		synchronized (this) {
			// The field is cleared under the lock and the proxy closed outside it, so new sends
			// fail at once and a second stop finds null and closes nothing.
			stopped = proxy;
			proxy = null;
		}
		if (null != stopped) {
			stopped.close();
		}
		fireEvent(DeviceEvent.AFTER_STOP);
	}

	public void close() throws DeviceException {
		// Stops only with a proxy set, so closing a stopped device fires no stop events.
		if (null != proxy) {
			stop();
		}
	}

	public DeviceConnection getConnection(Map params) throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_GETCONNECTION);
		fireEvent(DeviceEvent.AFTER_GETCONNECTION);
		// params is ignored; the cast throws ClassCastException for a subclass that does not
		// implement DeviceConnection.
		return (DeviceConnection) this;
	}

	public DeviceConnection getDeviceConnection() throws DeviceException {
		return getConnection(null);
	}

	/**
	 * A connection is the device itself, so closing it leaves the device running.
	 */
	public void closeConnection(DeviceConnection connection) throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_CONNECTIONCLOSE);
		fireEvent(DeviceEvent.AFTER_CONNECTIONCLOSE);
	}

	public Map getStatus() throws DeviceException {
		fireEvent(DeviceEvent.BEFORE_GETSTATUS);
		Map status = new HashMap();
		AbstractProxy p = proxy;
		// A stopped device reports DEVICE_STOP, a duration of 0 and HANDLER_CLOSED; the four
		// traffic counters are only present while started.
		status.put(DEVICE_STATUS, null == p ? DEVICE_STOP : DEVICE_START);
		status.put(DEVICE_DURATION, new Long(null == p ? 0 : System.currentTimeMillis() - startTime));
		status.put(DEVICE_PHYSICAL_CONNECTION_STATUS, new Integer(getConnectionStatus()));
		if (null != p) {
			status.put(DEVICE_SEND_MESSAGE_AMOUNT, new Integer(p.getSendMessageAmount()));
			status.put(DEVICE_SEND_MESSAGE_SIZE, new Long(p.getSendMessageSize()));
			status.put(DEVICE_RECEIVE_MESSAGE_AMOUNT, new Integer(p.getReceiveMessageAmount()));
			status.put(DEVICE_RECEIVE_MESSAGE_SIZE, new Long(p.getReceiveMessageSize()));
		}
		fireEvent(DeviceEvent.AFTER_GETSTATUS);
		return status;
	}

	/**
	 * Listeners run on the caller's thread in registration order; one that throws stops the rest,
	 * and the exception reaches the caller.
	 */
	protected void fireEvent(int eventId) {
		DeviceEvent event = new DeviceEvent(eventId, this);
		for (Iterator i = deviceListeners.iterator(); i.hasNext();) {
			((DeviceListener) i.next()).processEvent(event);
		}
	}

	public void addDeviceListener(DeviceListener listener) {
		deviceListeners.add(listener);
	}

	public void removeDeviceListener(DeviceListener listener) {
		deviceListeners.remove(listener);
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceDescript() {
		return deviceDescript;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceTypeDescript() {
		return deviceTypeDescript;
	}

	public String getDeviceXML() {
		return deviceXML;
	}

	/**
	 * @return the device this one is started after, or null
	 */
	public Device getDependantDevice() {
		return dependantDevice;
	}

	/**
	 * @throws DeviceException when the device is not started
	 */
	protected AbstractProxy proxy() throws DeviceException {
		AbstractProxy p = proxy;
		if (null == p) {
			throw new DeviceException(deviceName + ": device is not started");
		}
		return p;
	}

	/**
	 * Used by the per-client calls: a stopped device fails with "not started", a started
	 * non-server one with "not a server device".
	 */
	protected ServerProxy serverProxy() throws DeviceException {
		AbstractProxy p = proxy();
		if (!(p instanceof ServerProxy)) {
			throw new DeviceException(deviceName + ": not a server device");
		}
		return (ServerProxy) p;
	}

	/**
	 * Keeps the IOException's message and keeps it as the cause.
	 */
	protected DeviceException toDeviceException(IOException ex) {
		return new DeviceException(ex.getMessage(), ex);
	}

	// ---- sending

	public PMessage synSend(PMessage message) throws DeviceException {
		// Each send below works the same way: a DeviceException when stopped, else a call to the
		// proxy with IOException wrapped.
		try {
			return proxy().synSend(message);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public PMessage synSend(PMessage message, SplitTypeOptions splitTypeOptions)
			throws DeviceException {
		try {
			return proxy().synSend(message, splitTypeOptions);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void asynSend(PMessage message, AsynCallBack callBack) throws DeviceException {
		try {
			proxy().asynSend(message, callBack);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void asynSend(PMessage message, AsynCallBack callBack,
			SplitTypeOptions splitTypeOptions) throws DeviceException {
		try {
			proxy().asynSend(message, callBack, splitTypeOptions);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public List multiSynSend(PMessage message) throws DeviceException {
		try {
			return proxy().multiSynSend(message);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public List multiSynSend(PMessage message, SplitTypeOptions splitTypeOptions)
			throws DeviceException {
		try {
			return proxy().multiSynSend(message, splitTypeOptions);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void multiAsynSend(PMessage message, MultiAsynCallBack callBack)
			throws DeviceException {
		try {
			proxy().multiAsynSend(message, callBack);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void multiAsynSend(PMessage message, MultiAsynCallBack callBack,
			SplitTypeOptions splitTypeOptions) throws DeviceException {
		try {
			proxy().multiAsynSend(message, callBack, splitTypeOptions);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void postMessage(PMessage message, boolean flag) throws DeviceException {
		try {
			proxy().postMessage(message, flag);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public SMMessage synSend(SMMessage smmessage) throws DeviceException {
		// The cast throws ClassCastException if the reply is not an SMMessage.
		return (SMMessage) synSend(toProtocolMessage(smmessage));
	}

	public void asynSend(SMMessage smmessage, AsynCallBack callback) throws DeviceException {
		asynSend(toProtocolMessage(smmessage), callback);
	}

	public List multiSynSend(SMMessage smmessage) throws DeviceException {
		return multiSynSend(toProtocolMessage(smmessage));
	}

	/**
	 * A generic short message becomes the protocol's own; a protocol message (every one of them
	 * is an SMMessage too) goes out as it is.
	 */
	private PMessage toProtocolMessage(SMMessage smmessage) throws DeviceException {
		// The test is exact-class, not instanceof, so any subclass goes out unconverted.
		if (SMMessage.class != smmessage.getClass()) {
			return smmessage;
		}
		PMessage message = getProtocolSpecificMessage(smmessage);
		// The base getProtocolSpecificMessage returns null, so a device that does not override it
		// rejects every plain SMMessage here.
		if (null == message) {
			throw new DeviceException(deviceName + ": no message for command id "
					+ smmessage.getCommandID());
		}
		return message;
	}

	// ---- per client connection (server devices)

	public PMessage synSend(PMessage pmessage, Long id) throws IOException {
		// These overloads declare IOException, so a stopped or non-server device fails with
		// IOException through serverProxyForIO; the overloads taking SplitTypeOptions throw
		// DeviceException.
		return serverProxyForIO().synSend(pmessage, id);
	}

	public PMessage synSend(PMessage message, Long id, SplitTypeOptions option)
			throws DeviceException {
		try {
			return serverProxy().synSend(message, id, option);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public void postMessage(PMessage pmessage, Long id, boolean keepCopy) throws IOException {
		serverProxyForIO().postMessage(pmessage, id, keepCopy);
	}

	public void asynSend(PMessage pmessage, AsynCallBack callback, Long id) throws IOException {
		serverProxyForIO().asynSend(pmessage, callback, id);
	}

	public List multiSynSend(PMessage pmessage, Long id) throws IOException {
		return serverProxyForIO().multiSynSend(pmessage, id);
	}

	public List multiSynSend(PMessage message, Long id, SplitTypeOptions option)
			throws DeviceException {
		try {
			return serverProxy().multiSynSend(message, id, option);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	private ServerProxy serverProxyForIO() throws IOException {
		try {
			return serverProxy();
		} catch (DeviceException ex) {
			// Only the message is kept; the DeviceException is not attached as cause.
			throw new IOException(ex.getMessage());
		}
	}

	public MessageTransferStatistics getMessageTransferStatistics(Long id) throws DeviceException {
		try {
			return serverProxy().getMessageTransferStatistics(id);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public ClientInfo getClientInfo(Long id) throws DeviceException {
		try {
			return serverProxy().getClientInfo(id);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	public Long[] getHandleIDsForConnectedClients() {
		AbstractProxy p = proxy;
		// A stopped or non-server device reports no clients instead of failing.
		return p instanceof ServerProxy ? ((ServerProxy) p).getHandleIDsForConnectedClients()
				: new Long[0];
	}

	public void addClientConnectionListener(ClientConnectionListener listener)
			throws DeviceException {
		// Stored first, so each later server proxy gets it in registerAll.
		clientConnectionListeners.add(listener);
		if (proxy instanceof ServerProxy) {
			((ServerProxy) proxy).addClientConnectionListener(listener);
		}
	}

	public void addMessageProcessor(OnMessageProcessor processor, Long id) throws DeviceException {
		// Per-client registrations go to that client's Handler on the live proxy and are not
		// stored, so they end when the device stops.
		connection(id).addMessageProcessor(processor);
	}

	public void removeMessageProcessor(OnMessageProcessor processor, Long id)
			throws DeviceException {
		connection(id).removeMessageProcessor(processor);
	}

	public void addMessageProcessor(OnMessageAsynProcessor asynProcessor, Long id)
			throws DeviceException {
		connection(id).addMessageProcessor(asynProcessor);
	}

	public void removeMessageProcessor(OnMessageAsynProcessor asynProcessor, Long id)
			throws DeviceException {
		connection(id).removeMessageProcessor(asynProcessor);
	}

	public void addMessageListener(MessageListener listener, Long id) throws DeviceException {
		connection(id).addMessageListener(listener);
	}

	public void removeMessageListener(MessageListener listener, Long id) throws DeviceException {
		connection(id).removeMessageListener(listener);
	}

	/**
	 * Finds the Handler for a client id on the server proxy and turns an IOException into a
	 * DeviceException.
	 */
	private Handler connection(Long id) throws DeviceException {
		try {
			return serverProxy().getConnection(id);
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}

	// ---- processors and listeners, kept across restarts

	public void addOnMessageProcessor(OnMessageProcessor processor) throws DeviceException {
		// A processor added while stopped takes effect at the next start.
		processors.add(processor);
		if (null != proxy) {
			proxy.addOnMessageProcessor(processor);
		}
	}

	public void removeOnMessageProcessor(OnMessageProcessor processor) throws DeviceException {
		// Removing one that was never added leaves the list unchanged, without error.
		processors.remove(processor);
		if (null != proxy) {
			proxy.removeOnMessageProcessor(processor);
		}
	}

	public void addOnMessageProcessor(OnMessageAsynProcessor processor) throws DeviceException {
		asynProcessors.add(processor);
		if (null != proxy) {
			proxy.addOnMessageProcessor(processor);
		}
	}

	public void removeOnMessageProcessor(OnMessageAsynProcessor processor) throws DeviceException {
		asynProcessors.remove(processor);
		if (null != proxy) {
			proxy.removeOnMessageProcessor(processor);
		}
	}

	public void addMessageDecoder(MessageDecoder decoder) throws DeviceException {
		decoders.add(decoder);
		if (null != proxy) {
			proxy.addMessageDecoder(decoder);
		}
	}

	public void addConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListeners.add(listener);
		if (null != proxy) {
			proxy.addConnectionStatusListener(listener);
		}
	}

	public void removeConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListeners.remove(listener);
		if (null != proxy) {
			proxy.removeConnectionStatusListener(listener);
		}
	}

	public void addMessageListener(MessageListener listener) {
		messageListeners.add(listener);
		if (null != proxy) {
			proxy.addMessageListener(listener);
		}
	}

	public void removeMessageListener(MessageListener listener) {
		messageListeners.remove(listener);
		if (null != proxy) {
			proxy.removeMessageListener(listener);
		}
	}

	public void addSendMessageQueueStatusListener(SendMessageQueueStatusListener listener)
			throws DeviceException {
		sendQueueListeners.add(listener);
		if (null != proxy) {
			proxy.addSendMessageQueueStatusListener(listener);
		}
	}

	public void configureFlowControl(FlowControlOptions options) throws DeviceException {
		// A null clears the stored options, so registerAll leaves the next proxy unconfigured; a
		// live proxy is still passed the null.
		flowControlOptions = options;
		if (null != proxy) {
			proxy.configureFlowControl(options);
		}
	}

	public void setReceiveMsgStatus(boolean status) {
		receiveMsgStatus = status;
		if (null != proxy) {
			proxy.setReceiveMsgStatus(status);
		}
	}

	public boolean getReceiveMsgStatus() {
		// Returns the stored value, not the one read from the proxy.
		return receiveMsgStatus;
	}

	public int getSendMessageQueueSize() {
		AbstractProxy p = proxy;
		// A stopped device reports an empty queue.
		return null == p ? 0 : p.getSendMessageQueueSize();
	}

	public int getConnectionStatus() {
		AbstractProxy p = proxy;
		// A stopped device reports HANDLER_CLOSED, which getStatus also shows as the physical
		// connection status.
		return null == p ? Handler.HANDLER_CLOSED : p.getConnectionStatus();
	}

	public MessageTransferStatistics getMessageTransferStatistics() throws DeviceException {
		// Throws DeviceException when stopped, whereas getStatus just leaves out its counters.
		return proxy().getMessageTransferStatistics();
	}

	/**
	 * Turns a generic short message into the protocol's own; a protocol device overrides it, here
	 * there is none.
	 */
	public PMessage getProtocolSpecificMessage(SMMessage smmessage) {
		return null;
	}

	/**
	 * Called on each start that finds no proxy, under the device lock, with a fresh copy of the
	 * arguments; the result is cast to AbstractProxy, started, and closed at stop.
	 */
	public abstract Proxy createProxy(Args proxyArgs) throws DeviceException;
}
