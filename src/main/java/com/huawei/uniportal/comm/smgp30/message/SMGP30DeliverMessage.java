/*
 * Represents an SMGP30 deliver message by reusing the shared deliver-message logic and adding only
 * the protocol label and a cloning step. A message is either parsed from a raw buffer or built
 * from fields, and the longer constructor also takes the optional fields such as TP id, link id
 * and pseudo terminal. Cloning builds a new message that keeps the header and optional fields but
 * carries new content.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.smgp20.message.SMGPDeliverMessage;

import java.util.Date;

public class SMGP30DeliverMessage extends SMGPDeliverMessage
{
    public SMGP30DeliverMessage(byte[] buf)
    {
        super(buf);
    }

    public SMGP30DeliverMessage(byte[] msgId, int isReport, int msgFormat,
            Date recvTime, String srcTermId, String destTermId,
            byte[] msgContent, byte[] reserve)
    {
        super(msgId, isReport, msgFormat, recvTime, srcTermId, destTermId,
            msgContent, reserve);
    }

    public SMGP30DeliverMessage(byte[] msgId, int isReport, int msgFormat,
            Date recvTime, String srcTermId, String destTermId,
            byte[] msgContent, byte[] reserve, Integer tpId, Integer tpUdhi,
            String linkId, Integer srcTermType, String srcTermPseudo,
            Integer submitMsgType, Integer spDealResult)
    {
        super(msgId, isReport, msgFormat, recvTime, srcTermId, destTermId,
            msgContent, reserve, tpId, tpUdhi, linkId, srcTermType,
            srcTermPseudo, submitMsgType, spDealResult);
    }

    /**
     * Reports the protocol label "SMGP30" for this variant.
     */
    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * Produces a copy that carries the given content; the receive time is held as a string, so it
     * is parsed back into a Date before the full constructor is called.
     */
    public Object getCloneMessage(byte[] content)
    {
        Date temp_rcv_Time = null;
        String rcvTime = getRecvTime();
        // Parses the receive-time string with dateFormat; the message key and argument array are
        // handed over for building the error text if the string cannot be parsed.
        temp_rcv_Time = getProperTimeFormat(rcvTime, dateFormat,
            "int.field.value.check", new String[] {
                    protocolName + "SubmitMessageError:", "time",
                    "yyMMddHHmmss", String.valueOf(temp_rcv_Time)
            });
        // All optional fields are passed along, so the clone keeps the link id, pseudo terminal
        // and SP deal result of the source.
        SMGP30DeliverMessage cloneMessage = new SMGP30DeliverMessage(msgID,
            isReport, msgFormat, temp_rcv_Time, srcTermID, destTermID, content,
            reserve, tpID, tpUdhi, linkID, srcTermType, srcTermPseudo,
            submitMsgType, sPDealResult);
        return cloneMessage;
    }
}
