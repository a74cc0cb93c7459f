/*
 * Encodes and decodes one SMPP DCS message type whose body carries addressing fields, delivery
 * flags, three 4-byte words, a short message and up to three SAR tag/length/value parameters. The
 * byte[] constructor checks the length, reads the 16-byte header, and walks the mandatory fields
 * with requireBytes guarding each read, then passes any remaining bytes to
 * decodeOptionalParameters. The three field-based constructors all go through constructMessage,
 * which validates, sizes command_length and fills a fresh buf field by field. The SAR-taking paths
 * then grow the length, copy buf into a larger array and append the TLVs. buf and command_length
 * are the shared state each path leaves in step, and setMessageContent, getCloneMessage and
 * getLongerMessage work from them and the stored fields.
 */
package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVShort;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Fields mirror the wire order of the body; once a constructor returns, buf holds the complete
 * encoded message and command_length its size in bytes.
 */
public class SMPPDCSSearchServiceInfoMessage extends SMPPDCSMessage {
    
    private static final long serialVersionUID = 1L;
    // mandatory body parameters fixed length
    private static final int FIXED_MESSAGE_BODY_LENGTH = 25;
    /**
     * Prefix for most exception messages this class builds, so callers can tell which message type
     * rejected the input.
     */
    public static final String ERROR_MSG = "SMPPDCSSearchServiceInfoMessage Error";

    /**
     * Body fields as decoded or as supplied for encoding; strings are held without their
     * terminating zero byte and may be null on the encoding paths, where validation lets null
     * through.
     */
    private String serviceType;
    private int sourceAddrTon;
    private int sourceAddrNpi;
    private String sourceAddr;
    private int destAddrTon;
    private int destAddrNpi;
    private String destinationAddr;
    private int esmClass;
    private int protocolId;
    private int priorityFlag;
    private String scheduleDeliveryTime;
    private String validityPeriod;
    private String timeStamp;
    private int registeredDeliveryFlag;
    private int replaceIfPresentFlag;
    private int serviceFlag;           
    private int ssiParty;
    private int netId;
    private int msgType;
    private int dataCoding;
    private int smDefaultMsgId;
    /**
     * Holds the array length when the message is built, or the value read from the sm_length byte
     * when decoded.
     */
    private int smLength;
    private byte[] shortMessage;

    // additional optional body parameters
    private Short sarMsgRefNum = null;
    /**
     * A null SAR field means its TLV is absent; setMessageContent and toString both rely on that
     * meaning.
     */
    private Integer sarTotalSegments = null;
    private Integer sarSegmentSeqnum = null;
    // additional optional body parameters TAGs
    public static final short SAR_MSG_REF_NUM_TAG = 0x020C;
    /**
     * Tags are compared with the signed short read from the wire; all three values are below
     * 0x8000, so the sign never affects the match.
     */
    public static final short SAR_TOTAL_SEGMENTS_TAG = 0x020E;
    public static final short SAR_SEGMENT_SEQNUM_TAG = 0x020F;
    // additional optional body parameters sizeofs
    private static final int SIZEOF_SAR_MSG_REF_NUM = 2 + 2 + 2; // tag + length + value
    /**
     * Following the tag + length + value pattern above: 6 bytes for the 2-byte reference number, 5
     * for each 1-byte SAR value.
     */
    private static final int SIZEOF_SAR_TOTAL_SEGMENTS = 2 + 2 + 1; 
    private static final int SIZEOF_SAR_SEGMENT_SEQNUM = 2 + 2 + 1;
    
    // minimum SMPP 3.3 DCS SearchServiceInfo message length in bytes
    private static final int MINIMUM_MESSAGE_LENGTH = 47; 
    
    /**
     * Decodes a received message; the passed array itself becomes buf, so later writes through
     * setMessageContent also change the caller's array.
     */
    public SMPPDCSSearchServiceInfoMessage(byte[] userMessageBuffer) {
        // commandID is fixed here rather than read from bytes 4 to 7 of the buffer.
        commandID = 98311;
        // Has to run before any read, because it sets command_length, the bound every requireBytes
        // call checks against.
        validateCommandLength(userMessageBuffer);
        // Returns 16, the offset of the first body byte after the header.
        int index = setMessageHeader(userMessageBuffer);
        index = decodeMandatoryFields(userMessageBuffer, index);
        // Only bytes left after the short message are treated as TLVs; a message that ends exactly
        // at the short message never enters the TLV loop.
        if (command_length - index > 0) {
            index = decodeOptionalParameters(index);
        }
    }
    
    /**
     * Reads the mandatory fields strictly in wire order, each step returning the offset just past
     * what it consumed; the short message comes last and its length is taken from the byte before
     * it.
     */
    private int decodeMandatoryFields(byte[] userMessageBuffer, int index) {
        index = decodeFirstFields(userMessageBuffer, index);
        index = decodeSecondFields(userMessageBuffer, index);
        requireBytes(index, 2);
        // Masking with 0xff turns the signed byte into 0 to 255.
        smDefaultMsgId = buf[index++] & 0xff;
        smLength = buf[index++] & 0xff;
        // Example: smLength 10 at index 60 in a 70-byte message passes since 60 <= 70 - 10; in a
        // 69-byte message the same field throws.
        requireBytes(index, smLength);
        shortMessage = ByteTools.getBytes(buf, index, smLength);
        index += smLength;
        return index;
    }

    /**
     * Reads the three time strings, then the 16 fixed bytes that follow them.
     */
    private int decodeSecondFields(byte[] userMessageBuffer, int index) {
        // Each string needs at least one byte left, which is its terminator when the string is
        // empty.
        requireBytes(index, 1);
        scheduleDeliveryTime = ByteTools.byte2cOctetString(userMessageBuffer, index);
        // Moves past the decoded characters plus one terminating byte, using the character count
        // as the byte count.
        index += scheduleDeliveryTime.length() + 1;
        requireBytes(index, 1);
        validityPeriod = ByteTools.byte2cOctetString(userMessageBuffer, index);
        index += validityPeriod.length() + 1;
        requireBytes(index, 1);
        timeStamp = ByteTools.byte2cOctetString(userMessageBuffer, index);
        index += timeStamp.length() + 1;
        // 16 = registered_delivery 1 + replace_if_present_flag 1 + service_flag 4 + ssi party 1 +
        // netId 4 + msgType 4 + data_coding 1.
        requireBytes(index, 16);
        registeredDeliveryFlag = buf[index++] & 0xff;
        replaceIfPresentFlag = buf[index++] & 0xff;
        // byte2int reads the 4-byte word at index; index is moved on separately just after.
        serviceFlag = ByteTools.byte2int(buf, index);
        index += 4;
        ssiParty = buf[index++] & 0xff;
        netId = ByteTools.byte2int(buf, index);
        index += 4;
        msgType = ByteTools.byte2int(buf, index);
        index += 4;
        dataCoding = buf[index++] & 0xff;
        return index;
    }

    /**
     * Reads service_type, the source and destination TON, NPI and address, then esm_class,
     * protocol_id and priority_flag.
     */
    private int decodeFirstFields(byte[] userMessageBuffer, int index) {
        requireBytes(index, 1);
        // userMessageBuffer and buf are the same array at this point, because setMessageHeader
        // stored the buffer in buf.
        serviceType = ByteTools.byte2cOctetString(userMessageBuffer, index);
        index += serviceType.length() + 1;
        // 3 covers the TON and NPI bytes plus at least the address terminator.
        requireBytes(index, 3);
        sourceAddrTon = buf[index++] & 0xff;
        sourceAddrNpi = buf[index++] & 0xff;
        sourceAddr = ByteTools.byte2cOctetString(userMessageBuffer, index);
        index += sourceAddr.length() + 1;
        requireBytes(index, 3);
        destAddrTon = buf[index++] & 0xff;
        destAddrNpi = buf[index++] & 0xff;
        destinationAddr = ByteTools.byte2cOctetString(userMessageBuffer, index);
        index += destinationAddr.length() + 1;
        // esm_class, protocol_id and priority_flag are single bytes.
        requireBytes(index, 3);
        esmClass = buf[index++] & 0xff;
        protocolId = buf[index++] & 0xff;
        priorityFlag = buf[index++] & 0xff;
        return index;
    }

    /**
     * Stores the buffer as buf, which every later decoding step reads; command_status comes from
     * offset 8 and sequenceID from offset 12, while command_length was taken from the array
     * length, not from bytes 0 to 3.
     */
    private int setMessageHeader(byte[] userMessageBuffer) {
        commandID = 98311;
        buf = userMessageBuffer;
        messageType = 256;
        command_status = ByteTools.byte2int(buf, 8);
        sequenceID = ByteTools.byte2int(buf, 12);
        int index = 16;
        return index;
    }

    private void validateCommandLength(byte[] userMessageBuffer) {
        command_length = userMessageBuffer.length;
        // 47 = 16 header bytes + 25 fixed body bytes + 6 terminators for the six strings, the size
        // with every string empty and no short message bytes; anything shorter is refused before
        // any field is read.
        if (command_length < MINIMUM_MESSAGE_LENGTH)
            throw new IllegalArgumentException(
                    ERROR_MSG
                            + ": expected minimum message length is "
                            + MINIMUM_MESSAGE_LENGTH
                            + " but was "
                            + command_length);
    }

    /**
     * Checks that size bytes are available at index, written as index > command_length - size so
     * that index + size cannot overflow. Example: command_length 47, index 46, size 2 gives 46 >
     * 45 and throws; size 1 passes.
     */
    private void requireBytes(int index, int size) {
        if (index < 0 || size < 0 || index > command_length - size)
            throw new IllegalArgumentException(
                    ERROR_MSG
                            + ": message length "
                            + command_length
                            + " is too short for a field of "
                            + size
                            + " bytes at offset "
                            + index);
    }
    
    /**
     * Reads tag/length/value triples until the buffer is used up. Values of tags other than the
     * three SAR tags are skipped using the length word.
     */
    private int decodeOptionalParameters(int index) {
        // Stops once index reaches command_length; 1 to 3 trailing bytes fail requireBytes(index,
        // 4) instead of being ignored.
        while (command_length - index > 0) {
            requireBytes(index, 4);
            short tag = ByteTools.byte2short(buf, index);
            index += 2;
            // value length, used to skip unknown tags
            int valueLength = ByteTools.byte2short(buf, index) & 0xffff;
            index += 2;
            switch (tag) {
                // The three SAR tags read their fixed value size of 2, 1 and 1 bytes and do not
                // consult valueLength.
                case SAR_MSG_REF_NUM_TAG:
                    requireBytes(index, 2);
                    short sarMsgRefNumValue = ByteTools.byte2short(buf, index);
                    index += 2;
                    // A repeated tag overwrites the value stored from its earlier occurrence.
                    sarMsgRefNum = new Short(sarMsgRefNumValue);
                    break;
                case SAR_TOTAL_SEGMENTS_TAG:
                    requireBytes(index, 1);
                    int sarTotalSegmentsValue = buf[index++] & 0xff;
                    sarTotalSegments = new Integer(sarTotalSegmentsValue);
                    break;
                case SAR_SEGMENT_SEQNUM_TAG:
                    requireBytes(index, 1);
                    int sarSegmentSeqnumValue = buf[index++] & 0xff;
                    sarSegmentSeqnum = new Integer(sarSegmentSeqnumValue);
                    break;
                default:
                    // Example: an unknown tag with length 3 at index 70 needs bytes 70 to 72 and
                    // leaves index at 73.
                    requireBytes(index, valueLength);
                    index += valueLength;
                    break;
            }
        }
        return index;
    }   
    
    
   /**
    * Builds an outgoing message without SAR TLVs; the command_status and sequence number bytes of
    * buf stay zero.
    */
   public SMPPDCSSearchServiceInfoMessage(String serviceType, int sourceAddrTon, int sourceAddrNpi, String sourceAddr, 
                                      int destAddrTon, int destAddrNpi, String destinationAddr, int esmClass, int protocolId, 
                                      int priorityFlag, String scheduleDeliveryTime, String validityPeriod, String timeStamp, 
                                      int registeredDeliveryFlag, int replaceIfPresentFlag, int serviceFlag, int ssiParty, 
                                      int netId, int msgType, int dataCoding, int smDefaultMsgId, byte[] shortMessage) {
        constructMessage(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, 
                         destAddrTon, destAddrNpi, destinationAddr, esmClass, protocolId, 
                         priorityFlag, scheduleDeliveryTime, validityPeriod, timeStamp, 
                         registeredDeliveryFlag, replaceIfPresentFlag, serviceFlag, ssiParty, 
                         netId, msgType, dataCoding, smDefaultMsgId, shortMessage);
    }
    

    /**
     * Runs every validation first, so a rejected value throws before buf is allocated, then
     * computes command_length, then encodes in wire order; each encode step both stores its fields
     * and writes them, returning the next offset.
     */
    private void constructMessage(String serviceType, int sourceAddrTon, int sourceAddrNpi, String sourceAddr, 
                                  int destAddrTon, int destAddrNpi, String destinationAddr, int esmClass, int protocolId, 
                                  int priorityFlag, String scheduleDeliveryTime, String validityPeriod, String timeStamp, 
                                  int registeredDeliveryFlag, int replaceIfPresentFlag, int serviceFlag, int ssiParty, 
                                  int netId, int msgType, int dataCoding, int smDefaultMsgId, byte[] shortMessage) {
        validateFirstMandatoryFields( serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, 
                                      destAddrTon); 
        
        validateFirstMiddleMandatoryFields( destAddrNpi, destinationAddr, esmClass, 
                                            protocolId, priorityFlag);
        
        validateSecondMiddleMandatoryFields( scheduleDeliveryTime, validityPeriod, timeStamp, 
                                      registeredDeliveryFlag, replaceIfPresentFlag);
        
        validateThirdMiddleMandatoryFields(serviceFlag, ssiParty, netId, msgType, dataCoding);
        
        validateLastMandatoryMethodFields(smDefaultMsgId, shortMessage);
        // A null short message gets through validateLastMandatoryMethodFields and is refused only
        // here.
        if (shortMessage != null) {              
            // Header 16 + fixed 25 (nine single bytes through replace_if_present_flag,
            // service_flag 4, ssi party 1, netId 4, msgType 4, data_coding, sm_default_msg_id and
            // sm_length 1 each) + each string's length plus terminator, or 1 when null, with
            // schedule_delivery_time counted as 17 whenever non-empty. Example: "CMT", "1234",
            // "5678", null time strings and 10 message bytes give 16+25+4+5+5+1+1+1+10 = 68.
            command_length = 16 + FIXED_MESSAGE_BODY_LENGTH
                            + (serviceType == null ? 1: serviceType.length() + 1)
                            + (sourceAddr == null ? 1 : sourceAddr.length() + 1)
                            + (destinationAddr == null ? 1 : destinationAddr.length() + 1)
                            + ((scheduleDeliveryTime == null) || (scheduleDeliveryTime.length() == 0) ? 1 : 16 + 1)
                            + ((validityPeriod == null) ||(validityPeriod.length() == 0) ? 1 : validityPeriod.length() + 1)
                            + ((timeStamp == null) || (timeStamp.length() == 0) ? 1 : timeStamp.length() + 1)
                            + shortMessage.length;
            
            int index = 16;

            // Must come first, because it allocates buf at command_length; the later steps write
            // into that array.
            index = this.encodeHeaderSourceAddrPArams(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, index);
           
            index = encodeDestAddrParameters(destAddrTon, destAddrNpi, destinationAddr, esmClass, index);
            
            index = encodeFirstOtherMandatoryParameters(protocolId, priorityFlag, scheduleDeliveryTime, validityPeriod, index);

            index = encodeSecondOtherMandatoryParameters(timeStamp, registeredDeliveryFlag, replaceIfPresentFlag, serviceFlag, index);

            index = encodeThirdOtherMandatoryParameters(ssiParty, netId, msgType, dataCoding, index);  
           
            encodelastMandatoryParameters( smDefaultMsgId, shortMessage, index);   
        } else {
                throw new IllegalArgumentException( ERROR_MSG + ": short message field should not be null but was null");
        }        
    }

    /**
     * Allocates the buffer and writes the header words, then writes service_type and the source
     * address fields.
     */
    private int encodeHeaderSourceAddrPArams(String serviceType, int sourceAddrTon, int sourceAddrNpi, 
                                              String sourceAddr, int index) {
        encodeHeaderParameters();         
        index = encodeSourceAddrParameters(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, index);
        return index;
    }

    /**
     * Writes sm_default_msg_id, then the array length cast to a byte as sm_length, then the
     * message bytes.
     */
    private void encodelastMandatoryParameters(int smDefaultMsgId, byte[] shortMessage, int index) {
        this.smDefaultMsgId = smDefaultMsgId;
        buf[index++] = (byte)this.smDefaultMsgId;
        this.shortMessage = shortMessage;
        smLength = this.shortMessage.length;
        buf[index++] = (byte)smLength;
        System.arraycopy(this.shortMessage, 0, buf, index, this.shortMessage.length);
        index += this.shortMessage.length;
    }

    /**
     * ssi party and data_coding are written as single bytes; netId and msgType as 4-byte words
     * through int2byte.
     */
    private int encodeThirdOtherMandatoryParameters(int ssiParty, int netId, int msgType, int dataCoding, int index) {
        this.ssiParty = ssiParty;
        buf[index++] = (byte)this.ssiParty;
        this.netId = netId;
        ByteTools.int2byte(this.netId, buf, index);
        index += 4;
        this.msgType = msgType;
        ByteTools.int2byte(this.msgType, buf, index);
        index += 4;
        this.dataCoding = dataCoding;
        buf[index++] = (byte)this.dataCoding;
        return index;
    }

    private int encodeSecondOtherMandatoryParameters(String timeStamp, int registeredDeliveryFlag, 
                                                      int replaceIfPresentFlag, int serviceFlag, int index) {
        this.timeStamp = timeStamp;
        // index moves on by the count that cOctetString2byte returns for the bytes it wrote.
        index += ByteTools.cOctetString2byte(this.timeStamp, buf, index);
        this.registeredDeliveryFlag = registeredDeliveryFlag;
        buf[index++] = (byte)this.registeredDeliveryFlag;
        this.replaceIfPresentFlag = replaceIfPresentFlag;
        buf[index++] = (byte)this.replaceIfPresentFlag; 
        this.serviceFlag = serviceFlag;
        ByteTools.int2byte(this.serviceFlag, buf, index);
        index += 4;
        return index;
    }

    /**
     * Writes protocol_id and priority_flag as single bytes, then the schedule and validity
     * strings.
     */
    private int encodeFirstOtherMandatoryParameters(int protocolId, int priorityFlag, String scheduleDeliveryTime, 
                                                      String validityPeriod, int index) {
        this.protocolId = protocolId;
        buf[index++] = (byte)this.protocolId;
        this.priorityFlag = priorityFlag;
        buf[index++] = (byte)this.priorityFlag;
        this.scheduleDeliveryTime = scheduleDeliveryTime;
        index += ByteTools.cOctetString2byte(this.scheduleDeliveryTime, buf, index);
        this.validityPeriod = validityPeriod;
        index += ByteTools.cOctetString2byte(this.validityPeriod, buf, index);
        return index;
    }

    /**
     * Writes the destination TON, NPI and address, then esm_class.
     */
    private int encodeDestAddrParameters(int destAddrTon, int destAddrNpi, String destinationAddr,
                                          int esmClass, int index) {
        this.destAddrTon = destAddrTon;
        buf[index++] = (byte)this.destAddrTon; 
        this.destAddrNpi = destAddrNpi;
        buf[index++] = (byte)this.destAddrNpi;
        this.destinationAddr = destinationAddr;
        index += ByteTools.cOctetString2byte(this.destinationAddr, buf, index);
        this.esmClass = esmClass;
        buf[index++] = (byte)this.esmClass;
        return index;
    }

    /**
     * Writes service_type, the source TON and NPI bytes, then the source address.
     */
    private int encodeSourceAddrParameters(String serviceType, int sourceAddrTon, int sourceAddrNpi, 
                                            String sourceAddr, int index) {
        this.serviceType = serviceType;
        index += ByteTools.cOctetString2byte(this.serviceType, buf, index);
        this.sourceAddrTon = sourceAddrTon;
        buf[index++] = (byte)this.sourceAddrTon;
        this.sourceAddrNpi = sourceAddrNpi;
        buf[index++] = (byte)this.sourceAddrNpi;
        this.sourceAddr = sourceAddr;
        index += ByteTools.cOctetString2byte(this.sourceAddr, buf, index);
        return index;
    }
    
    /**
     * A new byte array starts zeroed, so bytes 8 to 15, command_status and the sequence number,
     * stay zero in every encoded message.
     */
    private void encodeHeaderParameters() {
        // initialise buffer
        buf = new byte[command_length];   
        // message header
        ByteTools.int2byte(command_length, buf, 0);
        commandID = 98311;
        ByteTools.int2byte(commandID, buf, 4);        
    }

    /**
     * Checks the id range and records smLength ahead of encoding; a null array is left for
     * constructMessage to refuse.
     */
    private void validateLastMandatoryMethodFields( int smDefaultMsgId, byte[] shortMessage) {
        validateByteFieldRange(smDefaultMsgId, "sm_default_msg_id");
        if (shortMessage != null) {
            smLength = shortMessage.length;
        } 
    }

    /**
     * Zero passes the non-negative checks on service_flag, netId and msgType, whose upper limit is
     * only the int range.
     */
    private void validateThirdMiddleMandatoryFields(int serviceFlag, int ssiParty, int netId, int msgType, int dataCoding) {
        if (serviceFlag < 0)
            throw new IllegalArgumentException( ERROR_MSG 
                                              + ": service_flag should be greater than 0 but was "
                                              + serviceFlag);
        validateByteFieldRange(ssiParty,  "SSIParty");
        if (netId < 0)
            throw new IllegalArgumentException( ERROR_MSG 
                                              + ": netId should be greater than 0 but was  " + netId);
        if (msgType < 0)
            throw new IllegalArgumentException( ERROR_MSG 
                                              + ": msgType should be greater than 0 but was " + msgType);
        validateByteFieldRange(dataCoding,  "data_coding");
    }

    /**
     * Each time string may be null or up to 16 characters; both flags must fit one byte.
     */
    private void validateSecondMiddleMandatoryFields(String scheduleDeliveryTime, String validityPeriod, 
                                                     String timeStamp, int registeredDeliveryFlag, int replaceIfPresentFlag) {
        validateStringField(scheduleDeliveryTime, "schedule_delivery_time", 16);
        validateStringField(validityPeriod,  "validity_period", 16);
        validateStringField(timeStamp, "time_stamp", 16);
        validateByteFieldRange(registeredDeliveryFlag, "registered_delivery");
        validateByteFieldRange(replaceIfPresentFlag, "replace_if_present_flag");
    }

    /**
     * destination_addr may be null or up to 20 characters; the other four values must fit one
     * byte.
     */
    private void validateFirstMiddleMandatoryFields(int destAddrNpi, String destinationAddr, 
                                      int esmClass, int protocolId, int priorityFlag) {
        validateByteFieldRange(destAddrNpi, "dest_addr_npi");
        validateStringField(destinationAddr, "destination_addr", 20);
        validateByteFieldRange(esmClass,  "esm_class");
        validateByteFieldRange(protocolId,  "protocol_id");
        validateByteFieldRange(priorityFlag,  "priority_flag");
    }

    /**
     * service_type allows up to 5 characters and source_addr up to 20; null passes both.
     */
    private void validateFirstMandatoryFields(String serviceType, int sourceAddrTon, int sourceAddrNpi, 
                                      String sourceAddr,  int destAddrTon) {
        validateStringField(serviceType, "service_type", 5);
        validateByteFieldRange(sourceAddrTon, "source_addr_ton"); 
        validateByteFieldRange(sourceAddrNpi, "source_addr_npi");           
        validateStringField(sourceAddr, "source_addr", 20);
        validateByteFieldRange(destAddrTon, "dest_addr_ton"); 
    }
    
    /**
     * Builds the base message through constructMessage, then appends a TLV for each SAR argument
     * that is non-null.
     */
    public SMPPDCSSearchServiceInfoMessage(  String serviceType, int sourceAddrTon, int sourceAddrNpi, String sourceAddr, 
            int destAddrTon, int destAddrNpi, String destinationAddr, int esmClass, int protocolId, 
            int priorityFlag, String scheduleDeliveryTime, String validityPeriod, String timeStamp, 
            int registeredDeliveryFlag, int replaceIfPresentFlag, int serviceFlag, int ssiParty, 
            int netId, int msgType, int dataCoding, int smDefaultMsgId, byte[] shortMessage,
            Short sarMsgRefNum, Integer sarTotalSegments, Integer sarSegmentSeqnum) {
        constructMessage(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, 
                destAddrTon, destAddrNpi, destinationAddr, esmClass, protocolId, 
                priorityFlag, scheduleDeliveryTime, validityPeriod, timeStamp, 
                registeredDeliveryFlag, replaceIfPresentFlag, serviceFlag, ssiParty, 
                netId, msgType, dataCoding, smDefaultMsgId, shortMessage);
        // The base length marks where the first TLV goes. Example: a 68-byte base with all three
        // SAR values grows to 68+6+5+5 = 84, with the TLVs starting at 68, 74 and 79.
        int msgLength = command_length;
        command_length += (sarMsgRefNum == null ? 0 : SIZEOF_SAR_MSG_REF_NUM) 
                          + (sarTotalSegments == null ? 0 : SIZEOF_SAR_TOTAL_SEGMENTS) + (sarSegmentSeqnum == null ? 0 : SIZEOF_SAR_SEGMENT_SEQNUM);
        byte[] msgBuf = new byte[command_length];

        // Runs before encoding, so an out-of-range value throws before msgBuf is filled.
        validateAndSetOptionalFields(sarMsgRefNum, sarTotalSegments, sarSegmentSeqnum);
        encodeOptionalFields(sarMsgRefNum, sarTotalSegments, sarSegmentSeqnum, msgLength, msgBuf);
        // Swapped in only after encodeOptionalFields, which still copies from the old buf.
        buf = msgBuf;
    }

   
    /**
     * Copies the base message into msgBuf, rewrites the length word at offset 0 with the enlarged
     * command_length, and appends the TLVs in the order reference number, total segments, segment
     * number, with msgLength tracking the write offset.
     */
    private void encodeOptionalFields( Short sarMsgRefNum, Integer sarTotalSegments, 
                                       Integer sarSegmentSeqnum, int msgLength, byte[] msgBuf) {
        // getMessageBuffer still returns the base buffer here, and buf.length equals the base
        // length.
        System.arraycopy(getMessageBuffer(), 0, msgBuf, 0, buf.length);
        ByteTools.int2byte(command_length, msgBuf, 0);
        try
        {
            if ( sarMsgRefNum != null ) {
                TLVShort sarMsgRefNumTlv = new TLVShort( SAR_MSG_REF_NUM_TAG, sarMsgRefNum.shortValue() );
                // Exactly SIZEOF_SAR_MSG_REF_NUM bytes of the TLV are copied.
                System.arraycopy( sarMsgRefNumTlv.getBytes(), 0, msgBuf, msgLength, SIZEOF_SAR_MSG_REF_NUM );
                msgLength += SIZEOF_SAR_MSG_REF_NUM;
            }
            msgLength = checkAndsetSarTotalSegments(sarTotalSegments, msgLength, msgBuf);
            checkAndSetsarSegmentSeqnum(sarSegmentSeqnum, msgLength, msgBuf);
        }
        catch ( ValueNotSetException exc ) {
            exc.getMessage();
        }
    }

    /**
     * Writes the last TLV, so no offset is returned. Since validateAndSetOptionalFields already
     * lets 0 to 255 through, this check narrows the accepted range to 1 to 255.
     */
    private void checkAndSetsarSegmentSeqnum(Integer sarSegmentSeqnum, int msgLength, byte[] msgBuf)
            throws ValueNotSetException {
        if ( sarSegmentSeqnum != null ) {
            if ( 0 >= sarSegmentSeqnum.intValue()  || 256 <= sarSegmentSeqnum.intValue() )
                throw new IllegalArgumentException( "sarSegmentSeqnum should be greater than and less than 256 but was " + sarSegmentSeqnum);
            TLVByte sarSegmentSeqnumTlv = new TLVByte( SAR_SEGMENT_SEQNUM_TAG, sarSegmentSeqnum.byteValue() );
            System.arraycopy( sarSegmentSeqnumTlv.getBytes(), 0, msgBuf, msgLength, SIZEOF_SAR_SEGMENT_SEQNUM );
        }
    }

    /**
     * Returns msgLength moved on by 5 when the TLV is written, unchanged when the value is null;
     * like the segment number, only 1 to 255 passes here.
     */
    private int checkAndsetSarTotalSegments(Integer sarTotalSegments, int msgLength, byte[] msgBuf)
            throws ValueNotSetException {
        if ( sarTotalSegments != null ) {
            if ( 0 >= sarTotalSegments.intValue()  || 256 <= sarTotalSegments.intValue() )
                throw new IllegalArgumentException( "sarTotalSegments should be greater than and less than 256 but was " + sarTotalSegments);
            // byteValue keeps the low 8 bits, so a total of 200 is written as the byte 0xC8.
            TLVByte sarTotalSegmentsTlv = new TLVByte( SAR_TOTAL_SEGMENTS_TAG, sarTotalSegments.byteValue() );
            System.arraycopy( sarTotalSegmentsTlv.getBytes(), 0, msgBuf, msgLength, SIZEOF_SAR_TOTAL_SEGMENTS );
            msgLength += SIZEOF_SAR_TOTAL_SEGMENTS;
        }
        return msgLength;
    }

    /**
     * Range checks run before the fields are stored, so a rejected value leaves the earlier SAR
     * fields unchanged. sarMsgRefNum needs none: a Short holds any 16-bit reference number, those
     * from 32768 up as negative values.
     */
    private void validateAndSetOptionalFields(Short sarMsgRefNum, Integer sarTotalSegments, Integer sarSegmentSeqnum) {
        if ( sarTotalSegments != null )
        {
            // 0 and 255 both pass here; 0 is refused later, when the TLV is written.
            if ( 0 > sarTotalSegments.intValue()  || 255 < sarTotalSegments.intValue() )
                throw new IllegalArgumentException( ERROR_MSG + ": sarTotalSegments should be greater than 0 and less than 256 but was " + sarTotalSegments);
        }
        if ( sarSegmentSeqnum != null )
        {
            if ( 0 > sarSegmentSeqnum.intValue()  || 255 < sarSegmentSeqnum.intValue() )
                throw new IllegalArgumentException( ERROR_MSG + ": sarSegmentSeqnum should be greater than 0 and less than 256 but was " + sarSegmentSeqnum);
        }
        // All three are stored together, nulls included, so the fields reflect exactly the TLVs
        // about to be appended.
        this.sarMsgRefNum = sarMsgRefNum;
        this.sarTotalSegments = sarTotalSegments;
        this.sarSegmentSeqnum = sarSegmentSeqnum;
    }

    /**
     * Each field comes from fieldValuesInput, with the default map for this message type as
     * fallback; the short message has no default and must be supplied.
     */
    public SMPPDCSSearchServiceInfoMessage(Args fieldValuesInput) {
        Map defaultMessageFieldValues = null;
        try {
            try {
                // An IOException here becomes an IllegalArgumentException, which the outer catch
                // wraps again, so such a message carries ERROR_MSG twice.
                defaultMessageFieldValues = DefaultMessage.getInstance().getMessageMap("SMPPDCS-message.xml", "SMPPDCSSearchServiceInfoMessage");
            } catch (IOException e) {
                throw new IllegalArgumentException( ERROR_MSG + e.getMessage() );
            }
        }
        catch (IllegalArgumentException arg) {
            throw new IllegalArgumentException( ERROR_MSG + ": " + arg.getMessage() );
        }
        if (defaultMessageFieldValues == null) {
            throw new IllegalArgumentException( ERROR_MSG + ": default message Mapping == null, can't setting default parameter");
        }
        // mandatory SMPP_DCS_SEARCH_SERVICE_INFO message body parameters
        String serviceType = fieldValuesInput.get("servicetype", (String)defaultMessageFieldValues.get("servicetype"));
        // The default string is parsed before get is called, so each integer default must be
        // present and numeric in the map even when the input supplies that key; otherwise parseInt
        // throws NumberFormatException.
        int sourceAddrTon = fieldValuesInput.get("sourceaddresston", Integer.parseInt((String)defaultMessageFieldValues.get("sourceaddresston")));
        int sourceAddrNpi = fieldValuesInput.get("sourceaddressnpi", Integer.parseInt((String)defaultMessageFieldValues.get("sourceaddressnpi")));
        String sourceAddress =fieldValuesInput.get("sourceaddress", (String) defaultMessageFieldValues.get("sourceaddress"));
        int destinationAddressTon = fieldValuesInput.get("destinationaddresston", Integer.parseInt((String)defaultMessageFieldValues.get("destinationaddresston")));
        int destinationAddressNpi = fieldValuesInput.get("destinationaddressnpi", Integer.parseInt((String)defaultMessageFieldValues.get("destinationaddressnpi")));
        String destinationAddress = fieldValuesInput.get("destinationaddress", (String) defaultMessageFieldValues.get("destinationaddress"));     
        int esmClass = fieldValuesInput.get("esmclass", Integer.parseInt((String)defaultMessageFieldValues.get("esmclass")));
        int protocolId = fieldValuesInput.get("protocolid", Integer.parseInt((String)defaultMessageFieldValues.get("protocolid")));
        int priorityFlag = fieldValuesInput.get("priorityflag", Integer.parseInt((String)defaultMessageFieldValues.get("priorityflag")));
        String scheduleDeliveryTime = fieldValuesInput.get("scheduledeliverytime",(String) defaultMessageFieldValues.get("scheduledeliverytime"));     
        String validityPeriod = fieldValuesInput.get("validityperiod", (String) defaultMessageFieldValues.get("validityperiod")); 
        String timeStamp =  fieldValuesInput.get("timestamp", (String) defaultMessageFieldValues.get("timestamp"));
        int registeredDeliveryFlag = fieldValuesInput.get("registereddeliveryflag", Integer.parseInt((String)defaultMessageFieldValues.get("registereddeliveryflag")));  
        int replaceIfPresentFlag = fieldValuesInput.get("replaceifpresentflag", Integer.parseInt((String)defaultMessageFieldValues.get("replaceifpresentflag")));
        int serviceFlag = fieldValuesInput.get("serviceflag", Integer.parseInt((String)defaultMessageFieldValues.get("serviceflag")));
        int ssiParty   = fieldValuesInput.get("ssiparty", Integer.parseInt((String)defaultMessageFieldValues.get("ssiparty")));
        int netId  = fieldValuesInput.get("netid", Integer.parseInt((String)defaultMessageFieldValues.get("netid")));
        int msgType  = fieldValuesInput.get("msgtype", Integer.parseInt((String)defaultMessageFieldValues.get("msgtype")));
        int dataCoding  = fieldValuesInput.get("datacoding", Integer.parseInt((String)defaultMessageFieldValues.get("datacoding")));
        int smDefaultMsgId  = fieldValuesInput.get("smdefaultmsgid", Integer.parseInt((String)defaultMessageFieldValues.get("smdefaultmsgid")));
        byte[] shortMessage = null;
        // No default exists for the message bytes, so a null result is refused just below.
        shortMessage = (byte[])fieldValuesInput.get("shortmessage", (byte[]) null);
        if (shortMessage == null)
            throw new IllegalArgumentException( ERROR_MSG + ": short message field should not be null but was null");
        //additional SMPPDCS message body optional parameters
        String msgRefNumString = fieldValuesInput.get("sarmsgrefnum", (String)defaultMessageFieldValues.get("sarmsgrefnum"));
        String totalSegmentsString = fieldValuesInput.get("sartotalsegments", (String)defaultMessageFieldValues.get("sartotalsegments"));
        String segmentSeqnumString = fieldValuesInput.get("sarsegmentseqnum", (String)defaultMessageFieldValues.get("sarsegmentseqnum"));

        Short msgRefNum = null;
        Integer totalSegments = null;
        Integer segmentSeqnum = null;
        // Short.valueOf throws NumberFormatException outside -32768 to 32767 and negatives are
        // refused just after, so this path takes 0 to 32767.
        if (msgRefNumString != null && msgRefNumString.length() != 0) 
            msgRefNum = Short.valueOf(msgRefNumString);
        if (msgRefNum != null && msgRefNum.intValue() < 0)
            throw new IllegalArgumentException( ERROR_MSG
                                              + ": sarMsgRefNum should be greater than 0 but was " + msgRefNum);
        if (totalSegmentsString != null && totalSegmentsString.length() != 0) 
            totalSegments = Integer.valueOf(totalSegmentsString);
        if (segmentSeqnumString != null && segmentSeqnumString.length() != 0)
            segmentSeqnum = Integer.valueOf(segmentSeqnumString);

        // Same sequence as the SAR constructor: build the base, grow command_length, validate,
        // append the TLVs, then swap buf.
        constructMessage(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddress, destinationAddressTon, destinationAddressNpi, 
                         destinationAddress, esmClass, protocolId, priorityFlag, scheduleDeliveryTime, validityPeriod, timeStamp, 
                         registeredDeliveryFlag, replaceIfPresentFlag, serviceFlag, ssiParty, netId, msgType, dataCoding, smDefaultMsgId, shortMessage);
        int msgLength = command_length;
        command_length += (msgRefNum == null ? 0 : SIZEOF_SAR_MSG_REF_NUM) 
                          + (totalSegments == null ? 0 : SIZEOF_SAR_TOTAL_SEGMENTS) 
                          + (segmentSeqnum == null ? 0 : SIZEOF_SAR_SEGMENT_SEQNUM);
        byte[] msgBuf = new byte[command_length];

        validateAndSetOptionalFields(msgRefNum, totalSegments, segmentSeqnum);
        encodeOptionalFields(msgRefNum, totalSegments, segmentSeqnum, msgLength, msgBuf);
        buf = msgBuf;
    }

    /**
     * Throws unless the value is null or has at most allowedLimit characters.
     */
    public void validateStringField( String fieldValue, String fieldName, int allowedLimit )
    {
        // The length is counted in characters.
        if ( fieldValue != null && fieldValue.length() > allowedLimit )
            throw new IllegalArgumentException( ERROR_MSG 
                                              + ": expected maximum length for " + fieldName
                                              + " is " + allowedLimit + " but was " + fieldValue.length() );
    }
    
    /**
     * Both 0 and 255 pass; -1 and 256 throw.
     */
    public void validateByteFieldRange( int fieldValue, String fieldName )
    {
        if ( fieldValue < 0 || fieldValue > 255 )
            throw new IllegalArgumentException( ERROR_MSG 
                                              + ": expected range for " + fieldName
                                              + " is from 0 to 255" + " but was " + fieldValue );
    }
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getShort_message() {
        return shortMessage;
    }
    
    /**
     * Overwrites the short message bytes in place inside buf, counting back from the end past any
     * SAR TLVs. It changes neither sm_length nor command_length, so the new array must be as long
     * as the old one, and the set SAR fields must match the TLVs trailing buf. Example: 84-byte
     * buf, 10-byte content, all SAR set gives 84-10-6-5-5 = 58.
     */
    public void setMessageContent(byte[] shortMessage) {
        this.shortMessage = shortMessage;
        int rightBorder = buf.length - this.shortMessage.length;
        if (sarMsgRefNum != null) 
            rightBorder -= SIZEOF_SAR_MSG_REF_NUM;
        if (sarTotalSegments != null) 
            rightBorder -= SIZEOF_SAR_TOTAL_SEGMENTS;
        if (sarSegmentSeqnum != null) 
            rightBorder -= SIZEOF_SAR_SEGMENT_SEQNUM;
        System.arraycopy(this.shortMessage, 0, buf, rightBorder, this.shortMessage.length);
    }
    
    /**
     * Picks a charset from dataCoding: 0x00 US-ASCII, 0x08 UTF-16 big-endian without byte-order
     * mark, 0x0F GBK, anything else the platform default, which is also the fallback when a
     * charset is unsupported.
     */
    public String getShortMessageString() {
        String shortMessageString = null;
        try {
            if (dataCoding == 0x00) {
                shortMessageString = new String(shortMessage, "US-ASCII");
            }
            else if (dataCoding == 0x08) {
                shortMessageString = new String(shortMessage, "UnicodeBigUnmarked");
            } else if (dataCoding == 0x0F) {
                shortMessageString = new String(shortMessage, "GBK");
            }
            else {
                shortMessageString = new String(shortMessage);
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            shortMessageString = new String(shortMessage);
        }
        return shortMessageString;
    }
    
    /**
     * Returns the live buffer, so changes to the returned array alter this message.
     */
    public byte[] getMessageBuffer()
    {
        return buf;
    }
    
    /**
     * null when the TLV was neither decoded nor supplied; the same holds for the two SAR getters
     * below.
     */
    public Short getSarMsgRefNum()
    {
        return sarMsgRefNum;
    }
    
    public Integer getSarTotalSegments()
    {
        return sarTotalSegments;
    }
    
    public Integer getSarSegmentSeqnum()
    {
        return sarSegmentSeqnum;
    }
    
    public String getServiceType() {
        return serviceType;
    }

    public int getSourceAddrTon() {
        return sourceAddrTon;
    }

    public int getSourceAddrNpi() {
        return sourceAddrNpi;
    }

    public String getSourceAddr() {
        return sourceAddr;
    }

    public int getDestAddrTon() {
        return destAddrTon;
    }

    public int getDestAddrNpi() {
        return destAddrNpi;
    }

    public String getDestinationAddr() {
        return destinationAddr;
    }

    public int getEsmClass() {
        return esmClass;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public int getPriorityFlag() {
        return priorityFlag;
    }

    public String getScheduleDeliveryTime() {
        return scheduleDeliveryTime;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public int getRegisteredDeliveryFlag() {
        return registeredDeliveryFlag;
    }

    public int getReplaceIfPresentFlag() {
        return replaceIfPresentFlag;
    }

    public int getServiceFlag() {
        return serviceFlag;
    }

    public int getSsiParty() {
        return ssiParty;
    }

    public int getNetId() {
        return netId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getDataCoding() {
        return dataCoding;
    }

    public int getSmDefaultMsgId() {
        return smDefaultMsgId;
    }

    public int getSmLength() {
        return smLength;
    }

    /**
     * Appends the base header, then the body fields in wire order separated by line separators,
     * and closes with "}". The SAR block appears when any SAR field is set, and an unset one
     * prints as "null".
     */
    public String toString() {
        StringBuffer outStr = new StringBuffer(1024);
        String lineSeparator = System.getProperty("line.separator");
        appendHeader(outStr);
        appendBeginningMandatoryParametrs(outStr, lineSeparator);
        appendMiddleMandatoryParameters(outStr, lineSeparator);
        appendLastMandatoryParameters(outStr, lineSeparator);
        if (sarMsgRefNum != null || sarTotalSegments != null || sarSegmentSeqnum != null) {
            outStr.append(lineSeparator);
            outStr.append("sar_msg_ref_num:");
            outStr.append(sarMsgRefNum);
            outStr.append(lineSeparator);
            outStr.append("sar_total_segments:");
            outStr.append(sarTotalSegments);
            outStr.append(lineSeparator);
            outStr.append("sar_segment_seqnum:");
            outStr.append(sarSegmentSeqnum);
        }
        outStr.append("}");
        return outStr.toString();
    }

    private void appendLastMandatoryParameters(StringBuffer outStr, String lineSeparator) {
        outStr.append("msgType:");
        outStr.append(msgType);
        outStr.append(lineSeparator);
        outStr.append("data_coding:");
        outStr.append(dataCoding);
        outStr.append(lineSeparator);
        outStr.append("sm_default_msg_id:");
        outStr.append(smDefaultMsgId);
        outStr.append(lineSeparator);
        outStr.append("sm_length:");
        outStr.append(smLength);
        outStr.append(lineSeparator);
        outStr.append("short_messageString:");
        // The message text is decoded according to data_coding through getShortMessageString.
        outStr.append(getShortMessageString());
    }

    private void appendMiddleMandatoryParameters(StringBuffer outStr, String lineSeparator) {
        outStr.append("priority_flag:");
        outStr.append(priorityFlag);
        outStr.append(lineSeparator);
        outStr.append("schedule_dellivery_time:");
        outStr.append(scheduleDeliveryTime);
        outStr.append(lineSeparator);
        outStr.append("validity_period:");
        outStr.append(validityPeriod);
        outStr.append(lineSeparator);
        outStr.append("time_stamp:");
        outStr.append(timeStamp);
        outStr.append(lineSeparator);
        outStr.append("registered_delivery:");
        outStr.append(registeredDeliveryFlag);
        outStr.append(lineSeparator);
        outStr.append("replace_if_present_flag:");
        outStr.append(replaceIfPresentFlag);
        outStr.append(lineSeparator);
        outStr.append("service_flag:");
        outStr.append(serviceFlag);
        outStr.append(lineSeparator);
        outStr.append("ssiParty:");
        outStr.append(ssiParty);
        outStr.append(lineSeparator);
        outStr.append("netId:");
        outStr.append(netId);
        outStr.append(lineSeparator);
    }

    private void appendBeginningMandatoryParametrs(StringBuffer outStr, String lineSeparator) {
        // Opens the brace that toString closes after the last field.
        outStr.append("SMPPDCS_SEARCH_SERVICE_INFO_MESSAGE_BODY:{");
        outStr.append(lineSeparator);
        outStr.append("service_type:");
        outStr.append(serviceType);
        outStr.append(lineSeparator);
        outStr.append("source_addr_ton:");
        outStr.append(sourceAddrTon);
        outStr.append(lineSeparator);
        outStr.append("source_addr_npi:");
        outStr.append(sourceAddrNpi);
        outStr.append(lineSeparator);
        outStr.append("source_addr:");
        outStr.append(sourceAddr);
        outStr.append(lineSeparator);
        outStr.append("dest_addr_ton:");
        outStr.append(destAddrTon);
        outStr.append(lineSeparator);
        outStr.append("dest_addr_npi:");
        outStr.append(destAddrNpi);
        outStr.append(lineSeparator);
        outStr.append("destination_addr:");
        outStr.append(destinationAddr);
        outStr.append(lineSeparator);
        outStr.append("esm_class:");
        outStr.append(esmClass);
        outStr.append(lineSeparator);
        outStr.append("protocol_id:");
        outStr.append(protocolId);
        outStr.append(lineSeparator);
    }

    /**
     * Sets protocolName on this object before calling the parent's toString; the assignment stays
     * in place after toString returns.
     */
    private void appendHeader(StringBuffer outStr) {
        protocolName = "SMPPDCS";
        outStr.append(super.toString());
    }

    /**
     * Builds a new message from the stored fields and SAR values with the given content, encoding
     * it from scratch; the new buffer's command_status and sequence number bytes are zero, not
     * copied.
     */
    public SMPP33Message getCloneMessage(byte[] messageContent) {
        return new SMPPDCSSearchServiceInfoMessage(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, 
                      destAddrTon, destAddrNpi, destinationAddr, esmClass, protocolId, 
                      priorityFlag, scheduleDeliveryTime, validityPeriod, timeStamp, 
                      registeredDeliveryFlag, replaceIfPresentFlag, serviceFlag, ssiParty, 
                      netId, msgType, dataCoding, smDefaultMsgId, messageContent, sarMsgRefNum, sarTotalSegments, sarSegmentSeqnum);
    }
    
    /**
     * Changes this object's esmClass before building the new message, so a later getCloneMessage
     * carries the altered value while this object's buf keeps the old byte. Example: 0x83 becomes
     * (0x83 & 0x7F) | 0x40 = 0x43.
     */
    public SMPP33Message getLongerMessage(byte[] messageContent) {
        esmClass = (esmClass & 0x7F) | 0x40; 
        // Schedule and validity are passed as null and replace_if_present_flag and
        // sm_default_msg_id as 0, while the SAR values carry over unchanged.
        return new SMPPDCSSearchServiceInfoMessage(serviceType, sourceAddrTon, sourceAddrNpi, sourceAddr, 
                destAddrTon, destAddrNpi, destinationAddr, esmClass, protocolId, 
                priorityFlag, null, null, timeStamp, 
                registeredDeliveryFlag, 0, serviceFlag, ssiParty, 
                netId, msgType, dataCoding, 0, messageContent, sarMsgRefNum, sarTotalSegments, sarSegmentSeqnum);
    }
}
