/*
 * Carries a CNPP cancel_sm request by holding an SMPPCancelSmMessage in smppMessage; every getter
 * reads its value back through that object. Callers can give explicit fields, only an ID and two
 * addresses with the other fields read from the CNPPCancelSmMessage entry of CNPP-message.xml, an
 * Args object, or raw bytes. The first two paths both go through constructMessage for the
 * 8-character message_id limit. The Args path applies the same limit itself. toString relabels the
 * inner message as CNPP before printing it.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPCancelSmMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33CancelSmMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

/**
 * <p>
 * CNPP取消短消息请求（cancel_sm）消息的javabean。
 * </p>
 * 
 * 
 */
public class CNPPCancelSmMessage extends CNPPMessage {
    /**
     * <p>
     * 命令体的消息长度。
     * </p>
     * 
     */
    public static final int MESSAGE_BODY_LENGTH = 4;
    
    /**
     * Passed to getMessageMap as its error key whenever this class reads the CNPP message file.
     */
    public static final String ERROR_MSG = "CNPPCancelSmMessage_Error"; 

    /**
     * <p>
     * 构造函数，根据各参数构建取消短消息请求消息对象
     * </p>
     * 
     * @param service_type
     *            业务种类
     * @param message_id
     *            消息ID
     * @param source_addr_ton
     *            源地址类型
     * @param source_addr_npi
     *            源地址号码计划指示
     * @param source_addr
     *            源地址
     * @param dest_addr_ton
     *            目的地址类型
     * @param dest_addr_npi
     *            目的地址号码计划指示
     * @param destination_addr
     *            目的地址
     */
    public CNPPCancelSmMessage(String service_type, String message_id,
            int source_addr_ton, int source_addr_npi, String source_addr,
            int dest_addr_ton, int dest_addr_npi, String destination_addr) {

        constructMessage(service_type, message_id, source_addr_ton,
                source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi,
                destination_addr);
    }

    private void constructMessage(String service_type, String message_id,
            int source_addr_ton, int source_addr_npi, String source_addr,
            int dest_addr_ton, int dest_addr_npi, String destination_addr) {
        // A null message_id passes this check. The limit counts chars: a 9-character ID is
        // rejected, with 8 and 9 in the message.
        if (message_id != null && message_id.length() > 8) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "CancelSmMessageError:", "message_id", "8",
                            String.valueOf(message_id.length()) }));
        }

        // The type and numbering-plan values go on to the SMPP message without any check here.
        smppMessage = new SMPPCancelSmMessage(service_type, message_id,
                source_addr_ton, source_addr_npi, source_addr, dest_addr_ton,
                dest_addr_npi, destination_addr);
    }

    /**
     * <p>
     * 构造函数，根据指定的地址及消息ID构建取消短消息请求消息对象。以默认值(源或目的地址类型和号码计划指示)填充该消息对象
     * </p>
     * 
     * @param message_id
     *            消息ID
     * @param source_addr
     *            源地址
     * @param destination_addr
     *            目的地址
     */
    public CNPPCancelSmMessage(String message_id, String source_addr,
            String destination_addr) {

        // The defaults are read from the CNPPCancelSmMessage entry of the CNPP message file.
        Map messageMap = getMessageMap("CNPP-message.xml",
                "CNPPCancelSmMessage", ERROR_MSG);

        // service_type is taken as stored in the file entry, and a missing key leaves it null.
        String service_type = (String) messageMap.get("service_type");
        int source_addr_ton;
        try {
            // Integer.parseInt throws NumberFormatException for a null string as well as for
            // non-numeric text. So a missing key and a bad value both end up as
            // IllegalArgumentException naming source_addr_ton.
            source_addr_ton = Integer.parseInt((String) messageMap
                    .get("source_addr_ton"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "source.dest.parse.exception", new String[] {
                            "CancelSmMessageError:", "source_addr_ton" }));
        }

        int source_addr_npi;
        try {
            source_addr_npi = Integer.parseInt((String) messageMap
                    .get("source_addr_npi"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "source.dest.parse.exception", new String[] {
                            "CancelSmMessageError:", "source_addr_npi" }));
        }
        
        // The four numeric defaults are parsed in this order, so the error names the first one
        // that is missing or not a number.
        int dest_addr_ton;
        try {
            dest_addr_ton = Integer.parseInt((String) messageMap
                    .get("dest_addr_ton"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "source.dest.parse.exception", new String[] {
                            "CancelSmMessageError:", "dest_addr_ton" }));
        }

        int dest_addr_npi;
        try {
            dest_addr_npi = Integer.parseInt((String) messageMap
                    .get("dest_addr_npi"));
        } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "source.dest.parse.exception", new String[] {
                            "CancelSmMessageError:", "dest_addr_npi" }));
        }

        // The caller's message_id still goes through the 8-character check inside
        // constructMessage.
        constructMessage(service_type, message_id, source_addr_ton,
                source_addr_npi, source_addr, dest_addr_ton, dest_addr_npi,
                destination_addr);
    }

    /**
     * <p>
     * 构造函数，根据传来的Args对象构建取消短消息请求消息对象，该Args对象填充了取消短消息请求消息中设置的对应内容
     * </p>
     * 
     * @param args
     *            Args对象，包含各参数
     */
    public CNPPCancelSmMessage(Args args) {

        // Sets the SMPP file and entry names in args to the CNPP ones. This happens before
        // SMPPCancelSmMessage(args) is built, so it is already in args when that constructor reads
        // it.
        args.set("SMPP-message.xml", "CNPP-message.xml");
        args.set("SMPPCancelSmMessage", "CNPPCancelSmMessage");

        // The default comes from the CNPP file entry. Java evaluates it before the call, so the
        // file map is read even when args already holds a message_id.
        String message_id = args.get("message_id", 
                (String) getMessageMap("CNPP-message.xml", "CNPPCancelSmMessage", ERROR_MSG).get("message_id")); 
        
        // This path does not use constructMessage, so the same 8-character limit is repeated here.
        if (message_id != null && message_id.length() > 8) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            "CancelSmMessageError:", "message_id", "8",
                            String.valueOf(message_id.length()) }));
        }
        
        smppMessage = new SMPPCancelSmMessage(args);
    }

    /**
     * <p>
     * 构造函数，根据传来的比特数组构建取消短消息请求消息
     * </p>
     * 
     * @param buf
     *            取消短消息请求消息的比特数组
     */
    public CNPPCancelSmMessage(byte[] buf) {

        // The bytes are parsed entirely by SMPPCancelSmMessage; no CNPP-level length check is
        // applied.
        smppMessage = new SMPPCancelSmMessage(buf);
    }

    /**
     * {@inheritDoc}
     * 
     */
    public String toString() {
        ((SMPPMessage) smppMessage).protocolName = "CNPP";
        // protocolName is set on the inner message on every call, so its own toString prints CNPP
        // rather than its default label.
        return smppMessage.toString();
    }

    /**
     * <p>
     * 获取目的地址号码计划指示
     * </p>
     * 
     * @return 目的地址号码计划指示
     */
    public int getDest_addr_npi() {
        return ((SMPP33CancelSmMessage) smppMessage).getDest_addr_npi();
    }

    /**
     * <p>
     * 获取目的地址的类型
     * </p>
     * 
     * @return 目的地址号码的类型
     */
    public int getDest_addr_ton() {
        return ((SMPP33CancelSmMessage) smppMessage).getDest_addr_ton();
    }

    /**
     * <p>
     * 获取目的地址
     * </p>
     * 
     * @return 目的地址
     */
    public String getDestination_addr() {
        return ((SMPP33CancelSmMessage) smppMessage).getDestination_addr();
    }

    /**
     * <p>
     * 获取业务种类
     * </p>
     * 
     * @return 业务种类
     */
    public String getService_type() {
        return ((SMPP33CancelSmMessage) smppMessage).getService_type();
    }

    /**
     * <p>
     * 获得源地址
     * </p>
     * 
     * @return 源地址
     */
    public String getSource_addr() {
        return ((SMPP33CancelSmMessage) smppMessage).getSource_addr();
    }

    /**
     * <p>
     * 获得源地址的号码计划指示
     * </p>
     * 
     * @return 源地址的号码计划指示
     */
    public int getSource_addr_npi() {
        return ((SMPP33CancelSmMessage) smppMessage).getSource_addr_npi();
    }

    /**
     * <p>
     * 获得源地址的类型
     * </p>
     * 
     * @return 源地址的类型
     */
    public int getSource_addr_ton() {
        return ((SMPP33CancelSmMessage) smppMessage).getSource_addr_ton();
    }

    /**
     * <p>
     * 获取消息Id
     * </p>
     * 
     * @return the message_id
     */
    public String getMessage_id() {
        return ((SMPPCancelSmMessage) smppMessage).getMessage_id();
    }

    /**
     * Passes the SMMessage's parameters to the Args constructor, so the name rewriting and the
     * message_id check both apply here as well.
     */
    static PMessage getProtocolSpecificMessage(SMMessage message) {
        CNPPCancelSmMessage cnppMessage = new CNPPCancelSmMessage(message
                .getParameters());
        return cnppMessage;
    }
}
