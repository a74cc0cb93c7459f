/*
 * Builds and parses a trace response whose body is a one-byte node count followed by that many
 * node-info records. The array constructor checks that the count fits in one byte and that no
 * entry is null. It sizes the buffer from each record's getBytes() length, then writes the length,
 * command id, count and records in that order. The byte-array constructor reads the count as
 * unsigned. When the count is positive, it requires exactly 47 bytes per record and builds each
 * SGIPNodeInfo from its own offset in the shared buffer. toString caches its text after the first
 * call.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

public class SGIPTraceResponseMessage extends SGIPMessage{

    /**
     * Length of the body (after the 20 byte header) without the node infos:
     * Count        is 1
     */
    static private final int MESSAGE_BODY_LENGTH    = 1;

    /**
     * Size of one record when parsing; for 3 records the buffer must be 20 + 1 + 3*47 = 162 bytes.
     */
    static private final int NODE_INFO_LENGTH = 47;

    private int count = 0;

    private SGIPNodeInfo[] nodeInfos;

    private String errorMsg = "SGIPTraceResponseMessageError:";

    /**
     * Sets the nodeInfos and creates the byte array to be sent
     *
     * @param nodeInfos nodeInfos
     */
    public SGIPTraceResponseMessage(SGIPNodeInfo[] nodeInfos) {

        // At most 255 records are allowed, because the count is written into a single byte.
        if(null != nodeInfos
                && nodeInfos.length > 255) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.exceeds", new String[] {
                            errorMsg, "nodeInfos", "255",
                            String.valueOf(nodeInfos.length) }));
        }

        // The length starts at 21 and grows by each record's encoded size. getBytes() is called
        // here and again when copying, so both calls must return the same length or the copy
        // overruns or underfills the buffer.
        message_Length = 20 + MESSAGE_BODY_LENGTH;
        if(null != nodeInfos) {
            for(int i=0; (null!=nodeInfos) && (i<nodeInfos.length); i++) {
                SGIPNodeInfo nodeInfo = nodeInfos[i];
                if(null == nodeInfo) {
                    throw new IllegalArgumentException(exceptionResource.get(
                            "string.field.value.null", new String[] {
                                    errorMsg, "nodeInfo["+(i+1)+']', "null" }));
                } else {
                    message_Length += nodeInfo.getBytes().length;
                }
            }
        }

        buf = new byte[message_Length];
        ByteTools.int2byte(message_Length, buf, 0);

        commandID = -2147479552;
        ByteTools.int2byte(commandID, buf, 4);

        // now sets the body
        int pos = 20;

        // With null nodeInfos the count byte stays 0, the message is 21 bytes, and the nodeInfos
        // field stays null.
        if(null != nodeInfos) {
            count = nodeInfos.length;
            // The cast stores 255 as the byte 0xFF; the parsing constructor reads it back as 255
            // by masking with 255.
            buf[pos] = (byte)count;
        }
        pos++;

        if(null != nodeInfos) {
            this.nodeInfos = nodeInfos;

            for(int i=0; i<nodeInfos.length; i++) {
                byte[] bytes = nodeInfos[i].getBytes();
                System.arraycopy(bytes, 0, buf, pos, bytes.length);
                pos += bytes.length;
            }
        }
    }

    /**
     * method that creates SGIPTraceResponseMessage instance from the byte array received
     *
     * @param buf byte array received
     */
    public SGIPTraceResponseMessage(byte[] buf) {
        int minBufferLength = 20 + MESSAGE_BODY_LENGTH;

        // The length is taken from the array itself, not from the length written in its header
        // bytes.
        message_Length = buf.length;
        if (message_Length < minBufferLength) {
            throw new IllegalArgumentException(exceptionResource.get(
                    "buffer.length", new String[] {
                            errorMsg, "minimum buffer",
                            String.valueOf(minBufferLength),
                            String.valueOf(buf.length) }));
        }

        commandID = -2147479552;

        System.arraycopy(buf, 8, sequence_Id, 0, 12);
        setParameter("SEQUENCE_ID", sequence_Id);
        this.buf = buf;
        setParameter("msg_Content", this.buf);

        // now fills in message body fields
        int pos = 20;

        // Masking turns the signed byte into a count from 0 to 255.
        count = buf[pos] & 255;
        pos++;
        // With a count of 0, the bytes after the count are not examined and nodeInfos stays null,
        // so getNodeInfos returns null.
        if(count > 0) {
            // For count 2: 1 + 47*2 = 95, so the buffer must be exactly 115 bytes.
            int totalNodeInfosLength = 1+NODE_INFO_LENGTH*count;
            if(message_Length != 20+totalNodeInfosLength) {
                throw new IllegalArgumentException(exceptionResource.get(
                        "buffer.length", new String[] {
                                errorMsg, "buffer",
                                String.valueOf(20+totalNodeInfosLength),
                                String.valueOf(message_Length) }));
            }
            nodeInfos = new SGIPNodeInfo[count];
            for(int i=0; i<count; i++) {
                // Records are parsed in place from the shared buffer at offsets 21, 68, 115 and so
                // on.
                nodeInfos[i] = new SGIPNodeInfo(this.buf, pos);
                pos += NODE_INFO_LENGTH;
            }
        }
    }

    private String str = null;
    /**
     * convert the message into String object.
     *
     * @return a String object representing this message
     */
    public String toString() {
        if(null == str) {
            // get 'new line' char from system
            StringBuffer outStr = new StringBuffer(256);
            String newLine = System.getProperty("line.separator");

            outStr.append(super.toString()).append("SGIP_TRACE_RESPONSE_MESSAGE_BODY:{").append(newLine);
            outStr.append("Count :").append(count).append(newLine);

            // count equals the length of nodeInfos on both construction paths, so indexing up to
            // count stays in bounds.
            for(int i=0; i<count; i++) {
                outStr.append("SGIP Node Info :").append("[").append(i).append("]").append(newLine);
                outStr.append(nodeInfos[i].toString()).append(newLine);
            }

            outStr.append('}');
            str = outStr.toString();
        }
        return str;
    }

    public int getNodeCount() {
        return count;
    }

    public SGIPNodeInfo[] getNodeInfos() {
        return nodeInfos;
    }

}
