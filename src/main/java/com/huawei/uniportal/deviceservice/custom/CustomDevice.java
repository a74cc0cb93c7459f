package com.huawei.uniportal.deviceservice.custom;

import com.huawei.uniportal.comm.base.message.AbstractMessageDecoder;
import com.huawei.uniportal.comm.base.proxy.AbstractProxy;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.custom.CustomConstant;
import com.huawei.uniportal.comm.custom.CustomServerProxy;
import com.huawei.uniportal.comm.custom.LoginHandlerWithHandleId;
import com.huawei.uniportal.comm.custom.LoginProcessor;
import com.huawei.uniportal.deviceservice.DeviceException;
import com.huawei.uniportal.deviceservice.base.AbstractDevice;
import com.huawei.uniportal.utilities.Args;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The <code>custom</code> device: a client (protocol-type client, the default) or a server of a
 * protocol its <code>&lt;message-definition&gt;</code> defines. The definition comes from the
 * argument msgDefElement, else from the device's XML file, which the device service reads it
 * from only on a reload; getAttributes gives it back so that the service writes it again. The
 * messagedecoder-class (a (Args) constructor) and the proxy-class (a (String, Args,
 * AbstractMessageDecoder) constructor) default to the CustomConstant classes.
 */
public class CustomDevice extends AbstractDevice implements CustomDeviceConnection {

	/**
	 * Kept so that a proxy created later still gets it; createProxy hands it to every new server
	 * proxy. Volatile because registration and proxy creation may run on different threads.
	 */
	private volatile LoginProcessor loginProcessor;

	/**
	 * Kept for later proxies like loginProcessor, and volatile for the same reason.
	 */
	private volatile LoginHandlerWithHandleId loginHandler;

	public void init(Map params) throws DeviceException {
		super.init(params);
		// The file is read only when no definition came with the arguments and a device file is
		// named. A missing file, or one without the element, leaves the arguments unchanged.
		if (null == args.get(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY, (Object) null)
				&& null != deviceXML) {
			Element definition = readDefinition(deviceXML);
			if (null != definition) {
				args.set(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY, definition);
			}
		}
	}

	/**
	 * The message-definition of a device file, detached from it, or null when the file is
	 * missing or has none.
	 */
	public static Element readDefinition(String deviceXML) throws DeviceException {
		// A path that is not a plain file, such as a missing file or a directory, gives null
		// instead of a parse error.
		if (!new File(deviceXML).isFile()) {
			return null;
		}
		try {
			Element definition = new SAXBuilder().build(new File(deviceXML)).getRootElement()
					.getChild("message-definition");
			// Detached so the element can be stored in the arguments apart from the document it
			// was parsed from.
			return null == definition ? null : (Element) definition.detach();
		} catch (JDOMException ex) {
			throw new DeviceException(deviceXML + ": " + ex.getMessage(), ex);
		} catch (IOException ex) {
			throw new DeviceException(deviceXML + ": " + ex.getMessage(), ex);
		}
	}

	/**
	 * A new definition needs a restart when its text differs from the running one's (the
	 * service's reload reads a new element each time); the other arguments as in the base class.
	 */
	public synchronized boolean isRestartRequired(Map params) {
		// A copy, so that removing the definition below leaves the caller's map unchanged.
		Map others = new HashMap(params);
		// The definition is removed here whether or not the texts match, so the base class never
		// compares the element objects themselves. A reload builds a new Element each time, and
		// Element equality is identity.
		if (others.containsKey(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY)
				&& !text(others.remove(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY)).equals(text(args
						.get(CustomConstant.MESSAGDEF_ELEMENT_ARGSKEY, (Object) null)))) {
			return true;
		}
		return super.isRestartRequired(others);
	}

	/**
	 * A definition as compact text, so that the layout of its file does not count.
	 */
	private static String text(Object definition) {
		// Anything that is not an Element goes through String.valueOf. An absent definition and a
		// null one both give "null", so the two count as equal.
		return definition instanceof Element ? new XMLOutputter(Format.getCompactFormat())
				.outputString((Element) definition) : String.valueOf(definition);
	}

	private boolean isClient(Args proxyArgs) {
		// A missing protocol type means client; any other value, including a misspelt one, gives a
		// server.
		return "client".equals(proxyArgs.get(CustomConstant.PROTOCOL_TYPE_ARGSKEY, "client"));
	}

	public Proxy createProxy(Args proxyArgs) throws DeviceException {
		// The decoder comes first because the proxy constructor takes it.
		AbstractMessageDecoder decoder = (AbstractMessageDecoder) create(proxyArgs,
				CustomConstant.MESSAGEDECODER_CLASSNAME_ARGSKEY,
				CustomConstant.CUSTOM_MESSAGE_DECODER_CLASSNAME, new Class[] {Args.class},
				new Object[] {proxyArgs});
		AbstractProxy proxy = (AbstractProxy) create(proxyArgs,
				CustomConstant.PROXY_CLASSNAME_ARGSKEY,
				isClient(proxyArgs) ? CustomConstant.CUSTOM_CLIENT_PROXY_CLASSNAME
						: CustomConstant.CUSTOM_SERVER_PROXY_CLASSNAME, new Class[] {String.class,
						Args.class, AbstractMessageDecoder.class}, new Object[] {deviceName,
						proxyArgs, decoder});
		// A server proxy gets the handlers registered before it existed.
		if (proxy instanceof CustomServerProxy) {
			((CustomServerProxy) proxy).setLoginProcessor(loginProcessor);
			((CustomServerProxy) proxy).setLoginHandler(loginHandler);
		}
		return proxy;
	}

	/**
	 * An instance of the class the argument names, or of the default class.
	 */
	private Object create(Args proxyArgs, String key, String defaultClass, Class[] types,
			Object[] values) throws DeviceException {
		// A blank or whitespace-only class name falls back to the default.
		String className = proxyArgs.get(key, "").trim();
		className = 0 == className.length() ? defaultClass : className;
		try {
			return Class.forName(className).getConstructor(types).newInstance(values);
		} catch (InvocationTargetException ex) {
			throw new DeviceException(deviceName + ": " + className + ": "
					+ ex.getTargetException().getMessage(), ex.getTargetException());
		} catch (Exception ex) {
			throw new DeviceException(deviceName + ": " + className + ": " + ex, ex);
		}
	}

	public void registerLoginProcessor(LoginProcessor processor) {
		loginProcessor = processor;
		// Stored for later proxies, and also applied to the running one if it is a server proxy; a
		// client proxy or no proxy only stores it.
		if (proxy instanceof CustomServerProxy) {
			((CustomServerProxy) proxy).setLoginProcessor(processor);
		}
	}

	public void registerLoginProcessorForGettingNotifiedWithHandleId(
			LoginHandlerWithHandleId handler) {
		loginHandler = handler;
		if (proxy instanceof CustomServerProxy) {
			((CustomServerProxy) proxy).setLoginHandler(handler);
		}
	}

	/**
	 * @throws IllegalArgumentException when no client with the handle id is connected
	 */
	public void addOnMessageAsynProcessor(OnMessageAsynProcessor processor, Long handlerId) {
		try {
			addMessageProcessor(processor, handlerId);
		} catch (DeviceException ex) {
			// Rethrown unchecked because this method declares no checked exception.
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	/**
	 * @throws IllegalArgumentException when no client with the handle id is connected
	 */
	public void removeOnMessageAsynProcessor(OnMessageAsynProcessor processor, Long handlerId) {
		try {
			removeMessageProcessor(processor, handlerId);
		} catch (DeviceException ex) {
			throw new IllegalArgumentException(ex.getMessage());
		}
	}

	public void addOnMessageAsynProcessor(OnMessageAsynProcessor processor) {
		try {
			addOnMessageProcessor(processor);
		} catch (DeviceException ex) {
			// IllegalStateException here, unlike the handle-id variants, which use
			// IllegalArgumentException.
			throw new IllegalStateException(ex.getMessage());
		}
	}

	public void removeOnMessageAsynProcessor(OnMessageAsynProcessor processor) {
		try {
			removeOnMessageProcessor(processor);
		} catch (DeviceException ex) {
			throw new IllegalStateException(ex.getMessage());
		}
	}

	public void closeHandler(Long handlerID) throws DeviceException {
		try {
			serverProxy().getConnection(handlerID).close("closed by the server");
		} catch (IOException ex) {
			throw toDeviceException(ex);
		}
	}
}
