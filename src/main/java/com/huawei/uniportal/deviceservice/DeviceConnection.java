/*
 * Declares one connection's messaging contract: synchronous, asynchronous and multi-reply sends,
 * inbound processors and decoders, listeners, flow control and closing. Its methods have the same
 * shapes as Device's, minus lifecycle, configuration and proxy creation. It also gathers String
 * argument keys, three drop-policy values and two sets of int split-type codes. Each of synSend,
 * asynSend, multiSynSend and multiAsynSend has a twin overload taking SplitTypeOptions.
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
import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;

import java.util.List;

public abstract interface DeviceConnection
{
  /**
   * The key strings differ in style (host, localHost, message-flow-control,
   * AsynResponseNotifierThreadPool), so copy them exactly rather than deriving one from another.
   */
  public static final String REMOTEHOST_ARGSKEY = "host";
  public static final String REMOTEPORT_ARGSKEY = "port";
  public static final String LOCALHOST_ARGSKEY = "localHost";
  public static final String LOCALPORT_ARGSKEY = "localPort";
  public static final String READTIMEOUT_ARGSKEY = "readTimeout";
  public static final String HEARTBEATINTERVAL_ARGSKEY = "heartbeatInterval";
  public static final String HEARTBEATNORESPCOUNT_ARGSKEY = "heartbeatNoRespCount";
  public static final String RESEND_NUMBER_ARGSKEY = "resendNumber";
  public static final String RESEND_WAIT_TIME_ARGSKEY = "resendWaitTime";
  public static final String TRANSACTIONTIMEOUT_ARGSKEY = "transactionTimeout";
  public static final String SLIPWINDOWSIZE_ARGSKEY = "slipWindowSize";
  public static final String RECEIVERPOOL_ARGSKEY = "receiverPool";
  public static final String SENDERPOOL_ARGSKEY = "senderPool";
  public static final String MESSAGE_LISTENERPOOL_ARGSKEY = "messageListenerPool";
  public static final String ASYN_RESPONSE_NOTIFIER_THREADPOOL_ARGS_KEY = "AsynResponseNotifierThreadPool";
  public static final String MAX_CONTENT_LENGTH_ARGSKEY = "maxContentLength";
  public static final String SPLITTYPE_ARGSKEY = "splitType";
  /**
   * This is an int value, not a key, even though it sits among the keys and shares its name stem
   * with MAX_CONTENT_LENGTH_ARGSKEY.
   */
  public static final int MAX_CONTENT_LENGTH = 254;
  public static final String MAXRCVERROR_ARGSKEY = "maxRcvError";
  public static final String MAXMESSAGELENGTH_ARGSKEY = "maxMessageLength";
  public static final String PPGURL_ARGSKEY = "ppgURL";
  public static final String MESSAGE_FLOW_CONTROL_ARGSKEY = "message-flow-control";
  public static final String MAX_CAPS_FOR_SEND_ARGSKEY = "max-caps-for-send";
  public static final String MAX_CAPS_FOR_RECV_ARGSKEY = "max-caps-for-recv";
  public static final String MESSAGE_DROP_POLICY_ARGSKEY = "message-drop-policy";
  public static final String RESPONSE_MESSAGE_GENERATOR_ARGSKEY = "response-message-generator";
  /**
   * These three are values, not keys; their names tie them to MESSAGE_DROP_POLICY_ARGSKEY.
   */
  public static final String MESSAGE_DROP_POLICY_IGNORE = "ignore";
  public static final String MESSAGE_DROP_POLICY_SEND_DEFAULT_RESPONSE = "sendDefaultResponse";
  public static final String MESSAGE_DROP_POLICY_SEND_USER_RESPONSE = "sendUserResponse";
  /**
   * The name is spelled FLOW_CONTOL; refer to it as it stands.
   */
  public static final String FLOW_CONTOL_CONFIGURATION_ARGS_KEY = "FlowControlOptions";
  public static final String CHARACTER_COUNT_BASED_SPLIT_ARGS_KEY = "characterCountBasedSplit";
  public static final String MSB_FOR_INTERNAL_MESSAGES_ARGS_KEY = "SequenceId-MSB-Internal-Messages";
  public static final String SEND_MESSAGE_QUEUE_LISTENER_ARGS_KEY = "SendMessageQueueListener";
  public static final String THRESHOLD_FOR_SENDING_ALARM_ARGS_KEY = "thresholdForSendingAlarm";
  public static final String THRESHOLD_FOR_CLEARING_ALARM_ARGS_KEY = "thresholdForClearingAlarm";
  /**
   * SPEC_VERSION and ENCODING_TYPE lack the ARGSKEY suffix but are String constants like the keys
   * above.
   */
  public static final String SPEC_VERSION = "specVersion";
  public static final String ENCODING_TYPE = "encoding-charset";
  /**
   * The split codes are not declared in numeric order: LONGER_SPLIT_TYPE is 3 and
   * PHYSICAL_SPLIT_TYPE is 2.
   */
  public static final int FORBIT_SPLIT_TYPE = 0;
  public static final int NOT_SPLIT_TYPE = 1;
  public static final int LONGER_SPLIT_TYPE = 3;
  public static final int PHYSICAL_SPLIT_TYPE = 2;
  /**
   * The CMPP set swaps those two, with CMPP_LONGER_SPLIT_TYPE 2 and CMPP_PHYSICAL_SPLIT_TYPE 3,
   * and it has no NOT_SPLIT value. So a code of 2 means longer in one set and physical in the
   * other, and codes should be compared only within their own set. Both sets use 0 for FORBIT.
   */
  public static final int CMPP_FORBIT_SPLIT_TYPE = 0;
  public static final int CMPP_LONGER_SPLIT_TYPE = 2;
  public static final int CMPP_PHYSICAL_SPLIT_TYPE = 3;

  public abstract void close()
    throws DeviceException;

  /**
   * Returns a single reply PMessage, and failures surface as DeviceException.
   */
  public abstract PMessage synSend(PMessage message)
    throws DeviceException;

  public abstract PMessage synSend(PMessage message, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  public abstract void asynSend(PMessage message, AsynCallBack callBack)
    throws DeviceException;

  public abstract void asynSend(PMessage message, AsynCallBack callBack, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  /**
   * Returns a raw List, so callers cast each element.
   */
  public abstract List multiSynSend(PMessage message)
    throws DeviceException;

  public abstract List multiSynSend(PMessage message, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  /**
   * Processors come in two types, each with its own add and remove overload. Remove a processor
   * through the same static type used to add it, since a different type selects a different
   * method.
   */
  public abstract void addOnMessageProcessor(OnMessageProcessor processor)
    throws DeviceException;

  public abstract void addOnMessageProcessor(OnMessageAsynProcessor processor)
    throws DeviceException;

  public abstract void removeOnMessageProcessor(OnMessageProcessor processor)
    throws DeviceException;

  public abstract void removeOnMessageProcessor(OnMessageAsynProcessor processor)
    throws DeviceException;

  public abstract void addMessageDecoder(MessageDecoder decoder)
    throws DeviceException;

  public abstract void addConnectionStatusListener(ConnectionStatusListener listener);

  public abstract void removeConnectionStatusListener(ConnectionStatusListener listener);

  public abstract void configureFlowControl(FlowControlOptions options)
    throws DeviceException;

  public abstract void setReceiveMsgStatus(boolean status);

  public abstract boolean getReceiveMsgStatus();

  /**
   * postMessage has no reply, no callback and no SplitTypeOptions overload.
   */
  public abstract void postMessage(PMessage message, boolean flag)
    throws DeviceException;

  public abstract void multiAsynSend(PMessage message, MultiAsynCallBack callBack)
    throws DeviceException;

  public abstract void multiAsynSend(PMessage message, MultiAsynCallBack callBack, SplitTypeOptions splitTypeOptions)
    throws DeviceException;

  public abstract void addSendMessageQueueStatusListener(SendMessageQueueStatusListener listener)
    throws DeviceException;

  /**
   * Both return plain ints, and no constants here interpret them.
   */
  public abstract int getSendMessageQueueSize();

  public abstract int getConnectionStatus();

  /**
   * Unlike Device.addMessageListener and removeMessageListener, these two declare DeviceException,
   * so callers working through a connection must handle it.
   */
  public abstract void addMessageListener(MessageListener listener)
    throws DeviceException;

  public abstract void removeMessageListener(MessageListener listener)
    throws DeviceException;
}
