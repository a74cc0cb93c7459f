/*
 * Supplies the English text for log messages, keyed by short dotted identifiers, through Java's
 * ListResourceBundle mechanism. The key/value table is built once as a static array.
 * ListResourceBundle reads it through getContents the first time a lookup needs it and answers
 * later getString calls from its own map. The same array is also handed out directly through
 * getResouceContent, for code that works with the raw pairs rather than with a bundle. The _en
 * suffix lets ResourceBundle.getBundle select this class when the requested locale's language is
 * English.
 */
package com.huawei.uniportal.internationalization.resource;

import java.util.ListResourceBundle;

/**
 * Implements both the standard bundle contract and ResouceBundleProvider, so the same table can be
 * reached by key lookup or taken as a whole array. A key absent here is resolved only through a
 * parent bundle that getBundle may attach; otherwise getString throws MissingResourceException.
 */
public class PSLogResource_en extends ListResourceBundle implements ResouceBundleProvider
{

    /**
     * Each row is a {key, value} pair. The key must be a String and neither part may be null, or
     * loading the bundle fails; if a key repeats, the later row wins. "8189" is a String key like
     * the others and is looked up as text. The {n} markers are positional arguments in
     * java.text.MessageFormat style: formatted that way, "{0}: Device with the same name already
     * present" with argument "dev1" gives "dev1: Device with the same name already present". In
     * "MMSC''s" the doubled apostrophe formats as one; a single apostrophe would start quoted text
     * and leave the {1} after it unreplaced.
     */
    private static final Object[][] CONTENTS = new Object[][] {
            {"8189", "{0}: Device with the same name already present"},
            {"stream.close.fail", "Failed to close the File handle, reason: "},
            {"deviceListener.parse.failed",
                    "Failed to parse device listeners from XML file :{0}, error! "},
            {"deviceListener.removed", " device listener{0}, is removed "},
            {"listener.instantiation.failed", "Fail to get the instance of listener through reflection : "},
            {"listener.notFoundIn.classpath", "Listener: {0} is not found in classpath "},
            {"register.deviceListener.failed",
                    "Failed to register the devicelistener in DeviceListenerList, listener name: "},
            {"invalid.listener.class.type", ": is not of DeviceServiceListener type"},
            {"null.listenerList", "DeviceServiceListenerList is null"},
            {"invalid.device.name", "The device name: {0} is invalid"},
            {"deviceXML.parse.failed", "Failed to parse device XML: {0} "},
            {"password.decrypt.failed",
                    "Unable to decrypt device password while Parsing the deviceXML"},
            {"password.encrypt.failed",
                    "Unable to encrypt device password while storing device details in XML"},
            {"deviceXML.writing.failed", "Failed to write {0} Device details into XML file"},
            {"ended.loading.devices", "Completed loading devices from XML file"},
            {"deviceTypeXml.parse.failed", "Failed to parse deviceType.xml "},
            {"started.loading.devices", "Started loading devices from XML file"},
            {"fail.toclose.filehandler", "Fail to close the file handle, reason : {0}"},
            {"client.send.request", "As the client, send HTTP request to"},
            {"response.sent.fetch.response.failed",
                    "Response have been sended, but fetch the response message failed "},
            {"as.the.server", "Response un-send"},
            {"http.message.head", "HTTP response message head: "},
            {"no.body.in.http.resp.message", "HTTP response did not have message body"},
            {"http.resp.message.body", "HTTP response message body:"},
            {"decode.soapmessae.error", "Decode SOAPMessage error!"},
            {"encode.soapmessae.error", "Encode SOAPMessage error!"},
            {"failed.getting.mmscurl", "{1} : Failed to get mmscURL connection, reason: {0}"},
            {"send.mmsc.error", "{0} : sendToMMSC error"},
            {"failed.get.response.message", "{1} : Failed to get response message, reason: {0}"},
            {"unknowned.message", "Unknowned Message:"},
            {"send.mmsc.response.error",
                    "{0}:sendToMMSC Get response from MMSC''s message type is error, detail is: {1}"},
            {"send.message.large",
                    "{0} : sendToMMSC. The message is too large: message size( {1} ) > maxMsgSize({2})"},
            {"set.socket.buffersize.failed", "{0} :setSocketBufferSize failed."},
            {"send.message.failed.error", "{0} :send message failed error: {1}"},
            {"failed.starting.device",
                    "SMSCProxy Error. Unable to start the device, reason : "},
            {"smsc.poxy.start.error", "Unable to start SMSCProxy :{0}"},
            {"smsc.container.start.error", "SMSCProxy container configuration file doesnot exists"},
            {"attribute.devicename.error",
                    "device-name attribute is null or empty in connection tag of smsc-proxycontainer-conf.xml"},
            {"attribute.error",
                    "{0} is null or empty in smsc-proxycontainer-conf.xml for the device: {1}"},
            {"authentication.error", "{0} connection is disconnected because Authentication failed"},
            {"decode.message.error", "Decode Message error! {0}"},
            {"session.creation.success", "Session {0}, is created successfully "},
            {"session.end.success", "Session {0}, is ended successfully "},
            {"session.close.success", "Session {0}, is closed successfully "},
            {"syncsend.failed", "Message: {0}, sending failed due to {1}"},
            {"product.name.not.set", "ProductName is not set in Message because user has not set product name in device xml."},
            {"read.from.socket", "{0}: Reading the message from socket."},
            {"write.to.socket", "{0}: Message with transaction id {1} is writting to socket."},
            {"response.recieved", "Response received for request message with transaction id: {0}"},
            {"invoke.callback", "Response message received: Invoking callBack for tansaction id {0}"},
            {"msg.resend", "Transaction timeout: Resending message for transaction id: {0}, Resend Count: {1}, Number of times to resend: {2}"},
            {"transaction.time.out", "Transaction timedout for transaction id: {0}"},
            {"msg.exceed.normal.limit", "{0}: Sender queue message reached the maximum threshold limit."},
            {"msg.reached.normal.limit", "{0}: Sender queue message reached the normal threshold limit."},
            {"msg.added.queue", "{0}: Message with Transaction Id - {1} is added to the {2}."},
            {"msg.try.connect", "{0}: No connection for message with transaction id {1}, trying to connect."},
            {"msg.add.queue", "{0}: Adding the message to priority queue with message id {1}"},
            {"msg.add.recv.queue", "{0}: Message received, putting to receive message queue with message id {1}"},
            {"msg.send.heartbeat", "{0}: Sending HeartBeat Message."},
            {"msg.not.splitted", "{0}: Message is not splitted {1}"},
            {"msg.is.splitted", "{0}: Message is splitted in to {1} messages {2}"},
            {"msg.generate.peer.transaction", "{0}: Transaction Lead ({1}), Transaction Id: {2} is generated for the message (3)"},
            {"msg.generate.transaction.id", "{0}: Transaction Id - {1} is generated for the message {2}"},
            {"wappush.write.socket", "{0}: Message with transaction id {1} is writting to HTTPUrlConnection."},
            {"wappush.read.socket", "{0}: Reading from HTTPUrl Connection."},
            {"wappush.message.decode", "{0}: Decoding the wappush message."},
            {"msg.mm7.sending", "{0}: Sending message with transaction id {1}, message is {2}"},
            {"mm7.wait.response", "{0}: Waiting the response for request message with transaction id {1}"},
            {"message.take.queue", "{0}: Taking the message from {1} queue."},
            {"message.put.queue", "{0}: Putting the message to {1} queue."},
            {"mm7.message.write.socket", "{0}: Writting the message to socket."}
    };

    /**
     * ListResourceBundle calls this when it first builds its lookup map, not on every lookup. The
     * rows are copied into that map at that point, so a later change to the array does not reach
     * key lookups once loading has happened.
     */
    @Override
    protected Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy, so every instance of this class sees
        // the same rows.
        return CONTENTS;
    }

    /**
     * Goes through getContents rather than reading the field, so a subclass that overrides
     * getContents also changes what this returns. Callers receive the one shared array and must
     * treat it as read-only. A change to any row is seen by every later caller and by any bundle
     * instance that has not yet loaded.
     */
    @Override
    public Object[][] getResouceContent()
    {
        return getContents();
    }

}
