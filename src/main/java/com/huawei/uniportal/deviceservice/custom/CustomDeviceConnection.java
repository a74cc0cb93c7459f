/*
 * Declares a device connection that works with clients identified by a Long handler ID. It
 * registers login processors and client connection listeners, attaches synchronous or asynchronous
 * message processors, sends messages, and reads per-client statistics and client info. The send
 * methods signal failure with IOException; the other methods declare DeviceException or no checked
 * exception.
 */
package com.huawei.uniportal.deviceservice.custom;

import com.huawei.uniportal.comm.base.MessageTransferStatistics;
import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.proxy.AsynCallBack;
import com.huawei.uniportal.comm.base.proxy.OnMessageAsynProcessor;
import com.huawei.uniportal.comm.base.proxy.OnMessageProcessor;
import com.huawei.uniportal.comm.base.server.ClientConnectionListener;
import com.huawei.uniportal.comm.base.server.ClientInfo;
import com.huawei.uniportal.comm.custom.LoginHandlerWithHandleId;
import com.huawei.uniportal.comm.custom.LoginProcessor;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;

import java.io.IOException;
import java.util.List;

public interface CustomDeviceConnection extends DeviceConnection {

   public void registerLoginProcessor(LoginProcessor loginProcessor);

   public void registerLoginProcessorForGettingNotifiedWithHandleId(LoginHandlerWithHandleId loginHandlerWithHandleId);

   public void addClientConnectionListener(ClientConnectionListener listener) throws DeviceException;

   public void addMessageProcessor(OnMessageProcessor onMessageProcessor,Long handlerId) throws DeviceException;

   /**
    * Returns the client's reply as the result; send failures surface as IOException rather than
    * DeviceException.
    */
   public PMessage synSend(PMessage msg, Long handlerId) throws IOException;

   public void asynSend(PMessage msg, AsynCallBack asynCallBack,Long handlerId) throws IOException;

   /**
    * Returns a raw List, so callers must cast each element.
    */
   public List multiSynSend(PMessage msg,Long handlerId) throws IOException;
   
   public MessageTransferStatistics getMessageTransferStatistics(Long handlerId) throws DeviceException;
   
   public ClientInfo getClientInfo(Long handlerId) throws DeviceException;
   
   public void addOnMessageAsynProcessor(OnMessageAsynProcessor onMessageAsynProcessor,Long handlerId);
   
   public void removeOnMessageAsynProcessor(OnMessageAsynProcessor onMessageAsynProcessor,Long handlerId);
   
   /**
    * Unlike the handler-keyed overload above, this one takes no client ID and declares no checked
    * exception.
    */
   public void addOnMessageAsynProcessor(OnMessageAsynProcessor onMessageAsynProcessor);
   
   public void removeOnMessageAsynProcessor(OnMessageAsynProcessor onMessageAsynProcessor);

   /**
    * Takes the same handler ID that the other per-client methods use.
    */
   public void closeHandler(Long handlerID) throws DeviceException ;
}
