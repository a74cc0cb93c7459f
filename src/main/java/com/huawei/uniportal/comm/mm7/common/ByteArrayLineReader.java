/*
 * Splits a byte array into CRLF-ended lines and into body blocks that end at a given marker.
 * readLine and readData share one read position, so each call continues where the last call of
 * either kind stopped. Both return null once the position reaches the end of the array.
 */
package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.utilities.ByteTools;

public class ByteArrayLineReader {
    private static final byte[] EOL_BYTES = "\r\n".getBytes();
    private final byte[] byteArr;
    private int pos = 0;

    public ByteArrayLineReader(byte[] byteArr) {
        this.byteArr = byteArr;
    }

    public byte[] readLine() {
        if (pos == byteArr.length) {
            return null;
        }
        int lineEndIndex = ByteTools.findIndex(byteArr, EOL_BYTES, pos, byteArr.length);
        if (-1 == lineEndIndex) {
            lineEndIndex = byteArr.length;
        }

        byte[] newByteArray = new byte[lineEndIndex - pos];
        System.arraycopy(byteArr, pos, newByteArray, 0, lineEndIndex - pos);

        // A CRLF that ends the array moves the position to the end, so no empty final line is
        // returned: for "ab\r\n" the call yields "ab" and the next call yields null.
        if (lineEndIndex + 2 < byteArr.length) {
            pos = lineEndIndex + 2;
        }else{
            pos = byteArr.length;
        }
        return newByteArray;
    }

    public byte[] readData(byte[] bytes) {
        if (pos == byteArr.length) {
            return null;
        }
        int lineEndIndex = ByteTools.findIndex(byteArr, bytes, pos, byteArr.length);
        if (-1 == lineEndIndex) {
            lineEndIndex = byteArr.length;
        }

        int length = lineEndIndex - pos;
        // Drops the CRLF that comes before the marker. A body of "xy\r\n" followed by the marker
        // yields "xy", and a block shorter than two bytes is kept whole.
        if (length >= 2) {
            length -= 2;
        }
        byte[] newByteArray = new byte[length];
        System.arraycopy(byteArr, pos, newByteArray, 0, length);

        // The position stops at the marker, so the boundary line is read next; if there is no
        // marker, the position is set to the end.
        if (lineEndIndex < byteArr.length) {
            pos = lineEndIndex;
        } else {
            pos = byteArr.length;
        }
        return newByteArray;
    }
}
