/*
 * Declares what a device offers its callers: configuration through Args attributes and an init
 * Map, start, stop and close, status as a Map, and connections as DeviceConnection objects. The
 * send, processor, decoder, listener and flow-control methods have the same shapes as those on
 * DeviceConnection, so a caller can send messages through the device itself or through a
 * connection it obtains. Most operations declare the checked DeviceException. The plain getters,
 * setAttributes, isRestartRequired, the receive-status pair and most listener add and remove
 * methods do not.
 */
package com.huawei.uniportal.deviceservice;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.connection.ConnectionStatusListener;
import com.huawei.uniportal.comm.base.connection.MessageListener;
import com.huawei.uniportal.comm.base.connection.SendMessageQueueStatusListener;
import com.huawei.uniportal.comm.base.message.MessageDecoder;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.FlowControlOptions;
import com.huawei.uniportal.comm.base.proxy.MultiAsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.proxy.Proxy;
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.utilities.Args;

import java.util.List;
import java.util.Map;

public interface Device
{
  /**
   * Each constant is a fixed String whose value, not its Java name, is what gets matched. Renaming
   * a field is harmless, but editing a string changes the key for every user of the constant.
   */
  public static final String DEVICE = "device";
  public static final String DEVICE_NAME = "device-name";
  public static final String DEVICE_DESCRIPT = "device-descript";
  public static final String DEVICE_TYPE_DESCRIPT = "device-type-descript";
  public static final String DEVICE_RESOURCE_CLASS_NAME = "resource-class-name";
  public static final String DEVICE_DURATION = "duration";
  /**
   * DEVICE_LOAD and DEVICE_XML are camel case while the others are hyphenated, so copy each
   * spelling exactly rather than deriving it.
   */
  public static final String DEVICE_LOAD = "deviceLoad";
  public static final String DEVICE_STATUS = "status";
  public static final String DEVICE_START = "start";
  public static final String DEVICE_STOP = "stop";
  public static final String DEVICE_CLOSE = "close";
  public static final String DEVICE_SERVICE = "device-service";
  public static final String DEVICE_LISTENER = "listener";
  public static final String DEVICE_TYPE = "device-type";
  public static final String DEVICE_XML = "deviceXML";
  public static final String DEVICE_CLASS_NAME = "device-class-name";
  public static final String DEVICE_PHYSICAL_CONNECTION_STATUS = "device-physical-connection-status";
  public static final String DEVICE_SEND_MESSAGE_AMOUNT = "device-send-message-amount";
  public static final String DEVICE_SEND_MESSAGE_SIZE = "device-send-message-size";
  public static final String DEVICE_RECEIVE_MESSAGE_AMOUNT = "device-receive-message-amount";
  public static final String DEVICE_RECEIVE_MESSAGE_SIZE = "device-receive-message-size";
  public static final String DEPENDANT_DEVICE = "dependant-device";

  /**
   * Attributes travel as Args, while init, getConnection and isRestartRequired take a raw Map, so
   * the two configuration routes use different types.
   */
  public abstract void setAttributes(Args attributes);

  public abstract Args getAttributes();

  public abstract void init(Map params)
    throws DeviceException;

  public abstract void addDeviceListener(DeviceListener listener);

  public abstract void removeDeviceListener(DeviceListener listener);

  /**
   * Takes a parameter Map, unlike the no-argument getDeviceConnection below. Connections can be
   * closed through closeConnection here or through DeviceConnection's own close().
   */
  public abstract DeviceConnection getConnection(Map params)
    throws DeviceException;

  public abstract void close()
    throws DeviceException;

  public abstract void closeConnection(DeviceConnection connection)
    throws DeviceException;

  /**
   * Status comes back as a raw Map, so callers must cast the values they read.
   */
  public abstract Map getStatus()
    throws DeviceException;

  public abstract void start()
    throws DeviceException;

  public abstract void stop()
    throws DeviceException;

  public abstract String getDeviceName();

  public abstract String getDeviceDescript();

  public abstract String getDeviceType();

  public abstract String getDeviceTypeDescript();

  public abstract String getDeviceXML();

  /**
   * Returns one reply PMessage. The multiSynSend forms return a raw List instead, whose elements
   * callers must cast.
   */
  public abstract PMessage synSend(PMessage message)
    throws DeviceException;

  /**
   * There is no return value, so any outcome has to arrive through callBack.
   */
  public abstract void asynSend(PMessage message, AsynCallBack callBack)
    throws DeviceException;

  /**
   * Each send form has an overload that adds SplitTypeOptions; the shorter overload passes no
   * split choice of its own.
   */
  public abstract void asynSend(PMessage message, AsynCallBack callBack, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  public abstract List multiSynSend(PMessage message)
    throws DeviceException;

  public abstract List multiSynSend(PMessage message, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  public abstract void addOnMessageProcessor(OnMessageProcessor processor)
    throws DeviceException;

  public abstract void removeOnMessageProcessor(OnMessageProcessor processor)
    throws DeviceException;

  public abstract void addMessageDecoder(MessageDecoder decoder)
    throws DeviceException;

  public abstract void addConnectionStatusListener(ConnectionStatusListener listener);

  public abstract void removeConnectionStatusListener(ConnectionStatusListener listener);

  /**
   * createProxy has no counterpart on DeviceConnection, so proxies are requested from the device.
   */
  public abstract Proxy createProxy(Args args)
    throws DeviceException;

  public abstract DeviceConnection getDeviceConnection()
    throws DeviceException;

  public abstract boolean isRestartRequired(Map params);

  public abstract void addOnMessageProcessor(OnMessageAsynProcessor processor)
    throws DeviceException;

  public abstract void removeOnMessageProcessor(OnMessageAsynProcessor processor)
    throws DeviceException;

  public abstract void configureFlowControl(FlowControlOptions options)
    throws DeviceException;

  public abstract void setReceiveMsgStatus(boolean status);

  public abstract boolean getReceiveMsgStatus();

  /**
   * postMessage returns void and takes no callback, unlike the send methods.
   */
  public abstract void postMessage(PMessage message, boolean flag)
    throws DeviceException;

  public abstract void multiAsynSend(PMessage message, MultiAsynCallBack callBack)
    throws DeviceException;

  public abstract void multiAsynSend(PMessage message, MultiAsynCallBack callBack, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  public abstract PMessage synSend(PMessage message, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  /**
   * Unlike the other add-listener methods here, this one declares DeviceException.
   */
  public abstract void addSendMessageQueueStatusListener(SendMessageQueueStatusListener listener)
    throws DeviceException;

  public abstract int getSendMessageQueueSize();

  public abstract int getConnectionStatus();

  public abstract void addMessageListener(MessageListener listener);

  public abstract void removeMessageListener(MessageListener listener);
}
