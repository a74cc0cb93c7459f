/*
 * Wraps a received cancel_sm_resp buffer in an SMPPCancelSmRespMessage and relabels it as CNPP
 * when printed.
 */
package com.huawei.uniportal.comm.cnpp.message;

import com.huawei.uniportal.comm.smpp.message.SMPPCancelSmRespMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPMessage;

/**
 * <p>
 * CNPP取消短消息响应（cancel_sm_resp）消息的javabean。
 * </p>
 * 
 * 
 */
public class CNPPCancelSmRespMessage extends CNPPMessage {
    /**
     * <p>
     * 命令体的消息长度。
     * </p>
     * 
     */
    public static final int MESSAGE_BODY_LENGTH = 0;

    public static final String ERROR_MSG = "CNPPCancelSmRespMessage_Error";

    /**
     * <p>
     * 构造函数，根据传来的比特数组构建取消短消息响应消息对象
     * </p>
     * 
     * @param buf
     *            取消短消息响应消息的比特数组
     */
    public CNPPCancelSmRespMessage(byte[] buf) {
        super();
        // Length and field checks are done by the SMPP class, not here.
        smppMessage = new SMPPCancelSmRespMessage(buf);
    }

    /**
     * {@inheritDoc}
     * 
     */
    public String toString() {

        ((SMPPMessage) smppMessage).protocolName = "CNPP";

        // The label is set just before the call, so the returned text carries CNPP.
        return smppMessage.toString();
    }
}
