/*
 * Supplies the Chinese text for the same log message keys as the English table, loaded through
 * ListResourceBundle in the same way. The static table is read through getContents on first
 * lookup, and getResouceContent hands out the raw array. The _zh suffix lets
 * ResourceBundle.getBundle select this class when the requested locale's language is Chinese.
 */
package com.huawei.uniportal.internationalization.resource;

import java.util.ListResourceBundle;

/**
 * Like the English class, it answers both key lookups and whole-table requests. A key missing here
 * is resolved only through a parent bundle that getBundle may attach; otherwise lookup throws
 * MissingResourceException.
 */
public class PSLogResource_zh extends ListResourceBundle implements ResouceBundleProvider
{

    /**
     * Rows are matched by key, so their order may differ from the English table, as
     * "as.the.server" does here, without changing any lookup. Placeholders need not line up
     * between languages: for "failed.getting.mmscurl" the English text shows argument 1 then
     * argument 0, while this text shows only {0}. If the text is formatted with
     * java.text.MessageFormat, an argument with no marker is simply left out. Rows from
     * "product.name.not.set" onward carry English text, so those messages read the same in both
     * locales. Keys must be non-null Strings with non-null values, and a repeated key keeps its
     * last row.
     */
    private static final Object[][] CONTENTS = new Object[][] {
            {"8189", "{0}: 存在同名设备"},
            {"stream.close.fail", "关闭文件句柄失败，原因："},
            {"deviceListener.parse.failed", "从XML 文件中解析设备监听器失败:{0}, error! "},
            {"deviceListener.removed", " 设备监听器{0}, 被删除 "},
            {"listener.instantiation.failed", "获取监听器实例失败: "},
            {"listener.notFoundIn.classpath", "监听器: {0} 在 classpath中找到 "},
            {"register.deviceListener.failed",
                    "注册监听器到监听器列表中的时候失败, 监听器名字: "},
            {"invalid.listener.class.type", ": 并非设备服务监听器"},
            {"null.listenerList", "DeviceServiceListenerList 为空"},
            {"invalid.device.name", "设备名: {0} 无效"},
            {"deviceXML.parse.failed", "解析设备XML文件: {0} 失败 "},
            {"password.decrypt.failed", "解析设备文件中的密码失败"},
            {"password.encrypt.failed", "将密码加密保存到设备文件的时候失败"},
            {"deviceXML.writing.failed", "保存 设备 {0} 详细信息到 XML文件的时候失败！ "},
            {"ended.loading.devices", "成功将设备重设备文件中加载"},
            {"deviceTypeXml.parse.failed", "解析设备类型文件 deviceType.xml  失败！"},
            {"started.loading.devices", "开始从设备文件中加载设备！"},
            {"fail.toclose.filehandler", "关闭文件句柄失败，原因：{0}"},
            {"client.send.request", "作为客户端，发送HTTP请求到"},
            {"as.the.server", "作为服务端"},
            {"response.sent.fetch.response.failed", "响应消息已经发送，但是取响应消息失败"},
            {"http.message.head", "HTTP响应消息头： "},
            {"no.body.in.http.resp.message", "HTTP响应消息没有消息体"},
            {"http.resp.message.body", "HTTP响应消息体："},
            {"decode.soapmessae.error", "解析SOAP消息出错！"},
            {"encode.soapmessae.error", "SOAP消息编码错误！"},
            {"failed.getting.mmscurl", "获取mmscURL连接失败，原因：{0}"},
            {"send.mmsc.error", "{0} : 发送到MMSC错误"},
            {"failed.get.response.message", "获取响应消息失败，原因：{0}"},
            {"unknowned.message", "未知消息："},
            {"send.mmsc.response.error",
                    "{0}:发送到MMSC。获取从MMSC得到的响应消息消息类型错误，细节是：{1}"},
            {"send.message.large", "{0}：发送到MMSC。 消息太大：消息长度( {1} ) > 最大长度({2})"},
            {"set.socket.buffersize.failed", "{0}：设置socket缓冲大小失败。"},
            {"send.message.failed.error", "{0}：发送消息失败，错误：{1}"},
            {"failed.starting.device", "SMSCProxy异常。不能启动设备，原因："},
            {"smsc.poxy.start.error", "不能启动SMSCProxy：{0}"},
            {"smsc.container.start.error", "SMSCProxy container的配置文件不存在"},
            {"attribute.devicename.error",
                    "在smsc-proxycontainer-conf.xml文件中connection标签中的device-name属性为null或者为空字符串"},
            {"attribute.error",
                    "在smsc-proxycontainer-conf.xml中，关于设备：{1}的{0} 为空或者字符串长度为0"},
            {"authentication.error", "{0} 因为签权失败,连接已经被断开"},
            {"decode.message.error", "解码发生错误! {0}"},
            {"session.creation.success", "Session {0}, 创建成功 "},
            {"session.end.success", "Session {0},  成功结束,释放 "},
            {"session.close.success", "Session {0}, 关闭成功 "},
            {"syncsend.failed", "消息: {0}, 发送失败,因为 {1}"},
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
     * ListResourceBundle invokes this when it first builds its map, and the rows are copied into
     * that map at that point.
     */
    @Override
    protected Object[][] getContents()
    {
        // Hands back the shared static array itself rather than a copy.
        return CONTENTS;
    }

    /**
     * Delegates to getContents, so a subclass override also changes this result. Callers get the
     * one shared array and must not change its rows, since every later caller would see the
     * change.
     */
    @Override
    public Object[][] getResouceContent()
    {
        return getContents();
    }

}
