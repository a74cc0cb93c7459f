/*
 * Represents an SMGP30 forward message, built from explicit fields, from a raw buffer or from an
 * Args parameter set supplied by the common system. decodeOptionalParameter receives the position
 * where the optional parameters start and treats the rest of the packet as a TLV block whose tags
 * fill the extended fields. The Args path depends on getMessageMap, which names the
 * SMGP30ForwardMessage section of SMGP30-message.xml. Cloning copies every field, swaps in new
 * content and re-encodes the valid and at times.
 */
package com.huawei.uniportal.comm.smgp30.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPForwardMessage;
import com.huawei.uniportal.comm.smgp20.message.SMGPMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Date;
import java.util.Map;

public class SMGP30ForwardMessage extends SMGPForwardMessage
{
    private static final long serialVersionUID = 1L;

    /**
     * Raw copy of the optional-parameter block taken from the tail of the received packet; it is
     * set only when that block is non-empty.
     */
    private byte[] optional_parameters;

    /**
     * Error key passed to the message-map lookup.
     */
    protected static final String ERROR_MSG = "SMGP30ForwardMessage_Error";

    public SMGP30ForwardMessage(byte[] msgID, String destSMGWNo,
            String srcSMGWNo, String smcNo, int msgType, int reportFlag,
            int priority, String serviceID, String feeType, String fixedFee,
            String feeCode, int msgFormat, Date validTime, Date atTime,
            String srcTermID, String destTermID, String chargeTermID,
            byte[] msgContent, byte[] reserve, Integer tp_pid, Integer tp_udhi,
            String linkID, Integer chargeUserType, Integer nodesCount,
            String msgSrc, String chargeTermPseudo, String srcTermPseudo,
            String destTermPseudo, Integer srcType, Integer pkTotal,
            Integer pkNumber, Integer submitMsgType, Integer sPDealResult,
            String mServiceID)
    {
        super(msgID, destSMGWNo, srcSMGWNo, smcNo, msgType, reportFlag,
            priority, serviceID, feeType, fixedFee, feeCode, msgFormat,
            validTime, atTime, srcTermID, destTermID, chargeTermID,
            msgContent, reserve, tp_pid, tp_udhi, linkID, chargeUserType,
            nodesCount, msgSrc, chargeTermPseudo, srcTermPseudo,
            destTermPseudo, srcType, pkTotal, pkNumber, submitMsgType,
            sPDealResult, mServiceID);
    }

    public SMGP30ForwardMessage(byte[] buf)
    {
        super(buf);
    }

    public SMGP30ForwardMessage(Args paramArgs)
    {
        super(paramArgs);
    }

    /**
     * Loads the field layout for this message from the SMGP30ForwardMessage section of
     * SMGP30-message.xml.
     */
    @SuppressWarnings("rawtypes")
    protected Map getMessageMap()
    {
        Map messageMap = this.getMessageMap("SMGP30-message.xml",
            "SMGP30ForwardMessage", ERROR_MSG);
        return messageMap;
    }

    public SMGP30ForwardMessage(byte[] msgID, String destSMGWNo,
            String srcSMGWNo, String smcNo, int msgType, int reportFlag,
            int priority, String serviceID, String feeType, String fixedFee,
            String feeCode, int msgFormat, Date validTime, Date atTime,
            String srcTermID, String destTermID, String chargeTermID,
            byte[] msgContent, byte[] reserve)
    {
        super(msgID, destSMGWNo, srcSMGWNo, smcNo, msgType, reportFlag,
            priority, serviceID, feeType, fixedFee, feeCode, msgFormat,
            validTime, atTime, srcTermID, destTermID, chargeTermID,
            msgContent, reserve);
    }

    /**
     * decode the optional parameters
     */
    protected void decodeOptionalParameter(int pos)
    {
        // An optional block is present only when bytes remain after pos; when packetLength equals
        // pos, the extended fields keep the values they already had.
        if (packetLength - pos > 0) {
            // Everything from pos to the end of the packet is taken as one block; for example,
            // with packetLength 200 and pos 180, the block is 20 bytes.
            optional_parameters = new byte[packetLength - pos];
            System.arraycopy(buf, pos, optional_parameters, 0,
                optional_parameters.length);
            pos += optional_parameters.length;
            // The block must be registered before the getOptional lookups below, because those
            // lookups read their values from it by tag.
            setOptionalBody(optional_parameters);
            // Also exposes the decoded parameter set under the SMGP30 optional-parameters key, so
            // callers that only see the generic parameters can reach it.
            setParameter(SMGPMessage.SMGP30_OPTIONAL_PARAMS, getOPT_PARAMS());
            // Each extended field is looked up by its own tag; single-byte fields use
            // getOptionalByte and text fields use getOptionalString.
            tp_pid = getOptionalByte(TP_PID_TAG);
            tp_udhi = getOptionalByte(TP_UDHI_TAG);
            linkID = getOptionalString(LINKID_TAG);
            chargeUserType = getOptionalByte(CHARGEUSERTYPE_TAG);
            nodesCount = getOptionalByte(NODESCOUNT_TAG);
            msgSrc = getOptionalString(MSGSRC_TAG);
            chargeTermPseudo = getOptionalString(CHARGETERMPSEUDO_TAG);
            srcTermPseudo = getOptionalString(SRCTERMPSEUDO_TAG);
            destTermPseudo = getOptionalString(DESTTERMPSEUDO_TAG);
            srcType = getOptionalByte(SRCTYPE_TAG);
            pkTotal = getOptionalByte(PKTOTAL_TAG);
            pkNumber = getOptionalByte(PKNUMBER_TAG);
            submitMsgType = getOptionalByte(SUBMITMSGTYPE_TAG);
            sPDealResult = getOptionalByte(SPDEALRESLT_TAG);
            mServiceID = getOptionalString(MSERVICEID_TAG);
        }
    }

    protected String getProtocolName()
    {
        return "SMGP30";
    }

    /**
     * Builds a copy that carries the given content and keeps every other field of this message.
     */
    public Object getCloneMessage(byte[] content)
    {

        // Valid and at times are passed as null here and set afterwards, so they are not converted
        // through the Date-based constructor path.
        SMGP30ForwardMessage forwardMessage = new SMGP30ForwardMessage(msgID,
            destSMGWNo, srcSMGWNo, smcNo, msgType, reportFlag, priority,
            serviceID, feeType, fixedFee, feeCode, msgFormat, null, null,
            srcTermID, destTermID, chargeTermID, content, reserve, tp_pid,
            tp_udhi, linkID, chargeUserType, nodesCount, msgSrc,
            chargeTermPseudo, srcTermPseudo, destTermPseudo, srcType, pkTotal,
            pkNumber, submitMsgType, sPDealResult, mServiceID);

        // Copies this message's valid and at times into the clone's encoded form.
        forwardMessage.encodeValidAndAtTime(getValidTime(), getAtTime());

        return forwardMessage;
    }

    /**
     * make up SMGPForwardMessage object for common system
     */

    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // Builds the message from the generic message's parameter set through the Args
        // constructor.
        return new SMGP30ForwardMessage(message.getParameters());
    }

}
