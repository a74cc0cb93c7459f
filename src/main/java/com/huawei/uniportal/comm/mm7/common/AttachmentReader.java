/*
 * Walks a multipart MIME attachment one CRLF line at a time, sorting each line into an event and
 * pulling header values out of it. nextLine advances a ByteArrayLineReader and keeps what it
 * returns as the current line. getEventType and the getters for type, boundary, charset,
 * Content-Id and Content-Location all inspect only that line, so nextLine must be called before
 * any of them. When the blank line that ends a part's headers is current, readData takes the part
 * body from the same reader and leaves the next boundary line for the following nextLine.
 */
package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AttachmentReader {
    private static final byte[] CONTENT_ID_BYTES = "Content-Id:".getBytes();
    private static final byte[] CONTENT_TYPE_BYTES = "Content-Type:".getBytes();
    private static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    private static final byte[] CARRIAGE_RETURN_BYTE = "\r".getBytes();
    private static final byte[] NEW_LINE_BYTE = "\n".getBytes();
    /**
     * Holds the single read position, which nextLine and readData both advance, so lines and
     * bodies are consumed in document order.
     */
    private ByteArrayLineReader reader;
    /**
     * Only nextLine sets this; it becomes null once the input is used up, and readData leaves it
     * unchanged.
     */
    private byte[] currentLine;
    /**
     * These are the event codes getEventType returns; it returns -1 for a line that matches none
     * of them.
     */
    public static final int BOUDARY_START = 0;
    public static final int BOUDARY_END = 1;
    public static final int CONTENT_TYPE = 2;
    public static final int CONTENT_ID = 3;
    public static final int DATA = 4;

    public AttachmentReader(byte[] attchment) {
        reader = new ByteArrayLineReader(attchment);
    }

    public byte[] nextLine() throws IOException {
        currentLine = reader.readLine();
        return currentLine;
    }

    public String getTypeName() {

        if (!isContentType()) {
            return null;
        }
        // isContentType has already ensured that the line starts with the header name, so the
        // start lands just past the colon. For "Content-Type: image/jpeg; name=a.jpg" the value
        // runs from index 13 up to the ';' and is " image/jpeg", with the leading space kept.
        int contentTypeStartIndex = (ByteTools.findIndex(lowerCaseLine(), "content-type:", 0, CONTENT_TYPE_BYTES.length))
                + CONTENT_TYPE_BYTES.length;
        int contentTypeEndIndex = ByteTools.findIndex(currentLine, ";", contentTypeStartIndex);

        if (contentTypeEndIndex != -1) {
            return new String(currentLine, contentTypeStartIndex, contentTypeEndIndex - contentTypeStartIndex);
        } else {
            return new String(currentLine, contentTypeStartIndex, currentLine.length - contentTypeStartIndex);
        }
    }

    public String getBoundaryParam() {
        if (!isContentType()) {
            return null;
        }

        // Only a quoted parameter is found: boundary="abc" yields abc, while an unquoted
        // boundary=abc yields null. If the closing quote is missing, the rest of the line is
        // taken.
        int indexOfBoundary = ByteTools.findIndex(lowerCaseLine(), "boundary=\"", 0);
        if (-1 == indexOfBoundary) {
            return null;
        }
        int boundaryStartIndex = indexOfBoundary + "boundary=\"".length();
        int boundaryEndIndex = ByteTools.findIndex(currentLine, "\"", boundaryStartIndex);
        if (boundaryEndIndex != -1) {
            return new String(currentLine, boundaryStartIndex, boundaryEndIndex - boundaryStartIndex);
        } else {
            return new String(currentLine, boundaryStartIndex, currentLine.length - boundaryStartIndex);
        }
    }

    public String getContentId() {
        if (!isContentId()) {
            return null;
        }
        // The value starts right after the 11-byte header name and is not trimmed, so "Content-ID:
        // <img1>" yields " <img1>".
        return new String(currentLine).substring(CONTENT_ID_BYTES.length, currentLine.length);
    }

    /**
     * A line that both starts and ends with "--" is a boundary end, not a start.
     */
    public int getEventType() {
        // The checks run in this order, so a line starting with "--" is never tested as a header.
        // Headers other than Content-Type, Content-ID and Content-Transfer-Encoding, such as
        // Content-Location, fall through to DATA. Blank lines and Content-Transfer-Encoding lines
        // give -1.
        if (isCurrentLineABoundaryStart() && !isCurrentLineABoundaryEnd()) {
            return BOUDARY_START;
        }
        if (isCurrentLineABoundaryEnd()) {
            return BOUDARY_END;
        }
        if (isContentType()) {
            return CONTENT_TYPE;
        }
        if (isContentId()) {
            return CONTENT_ID;
        }
        if (isData()) {
            return DATA;
        }
        return -1;
    }

    private boolean isData() {
        return !isContentId()
                && !isContentType()
                && !isCurrentLineABoundaryStart()
                && !isCurrentLineABoundaryEnd()
                && !ByteTools.compare(currentLine, NEW_LINE_BYTE)
                && !ByteTools.compare(currentLine, EMPTY_BYTE_ARRAY)
                && !ByteTools.compare(currentLine, CARRIAGE_RETURN_BYTE) && !isContentTransferEncoding();
    }

    private boolean isContentId() {
        if (currentLine.length < "Content-ID:".length()) {
            return false;
        }

        String string = new String(currentLine, 0, "Content-ID:".length());
        return string.equalsIgnoreCase("Content-ID:");
    }

    private boolean isContentTransferEncoding() {
        if (currentLine.length < "Content-Transfer-Encoding:".length()) {
            return false;
        }
        String string = new String(currentLine, 0, "Content-Transfer-Encoding:".length());
        return string.equalsIgnoreCase("Content-Transfer-Encoding:");
    }

    private boolean isContentType() {
        if (currentLine.length < "Content-Type:".length()) {
            return false;
        }
        String string = new String(currentLine, 0, "Content-Type:".length());
        return string.equalsIgnoreCase("Content-Type:");
    }

    private boolean isCurrentLineABoundaryEnd() {
        // True when "--" appears both at the start and in the last two bytes, as in "--abc--".
        return -1 != ByteTools.findIndex(currentLine, "--", 0, 1)
                && -1 != ByteTools.findIndex(currentLine, "--", currentLine.length - 2, currentLine.length - 1);
    }

    private boolean isCurrentLineABoundaryStart() {
        return -1 != ByteTools.findIndex(currentLine, "--", 0, 1);
    }

    /**
     * The current line in lower case, byte for byte, to find header and parameter names in any
     * case.
     */
    private byte[] lowerCaseLine() {
        // ISO-8859-1 maps each byte to one char and back, so the copy has the same length and
        // indices as currentLine. Positions found in the copy can therefore be used to slice the
        // original bytes.
        return new String(currentLine, StandardCharsets.ISO_8859_1).toLowerCase().getBytes(
                StandardCharsets.ISO_8859_1);
    }

    public byte[] getCurrentLine() {
        return currentLine;
    }

    public String getCharset() {
        if (!isContentType()) {
            return null;
        }

        // The charset value runs up to the next ';' or to the end of the line, without the
        // quotes around it.
        int indexOfCharset = ByteTools.findIndex(lowerCaseLine(), "charset=", 0);
        if (-1 == indexOfCharset) {
            return null;
        }

        // For the line Content-Type: text/plain; charset="utf-8" the slice is the quoted utf-8,
        // and the trim and the regex then give utf-8 without quotes. Only one pair of quotes
        // wrapping the whole value is removed.
        int charsetStartIndex = indexOfCharset + "charset=".length();
        int charsetEndIndex = ByteTools.findIndex(currentLine, ";", charsetStartIndex);
        if (charsetEndIndex == -1) {
            charsetEndIndex = currentLine.length;
        }
        return new String(currentLine, charsetStartIndex, charsetEndIndex - charsetStartIndex)
                .trim().replaceAll("^\"(.*)\"$", "$1");
    }

    /**
     * Reads a part body: every byte after the blank line that ends the part headers (the current
     * line) up to the CRLF before the next boundary line, which is read next.
     */
    public byte[] readData(String boundary) {
        // The boundary is turned into bytes with the platform default charset before the search.
        return reader.readData(boundary.getBytes());
    }

    /**
     * @return the value of a Content-Location header line, or null for any other line
     */
    public String getContentLocation() {
        if (currentLine.length < "Content-Location:".length()
                || !new String(currentLine, 0, "Content-Location:".length())
                        .equalsIgnoreCase("Content-Location:")) {
            return null;
        }
        // The value is not trimmed, so "Content-Location: a.jpg" yields " a.jpg".
        return new String(currentLine).substring("Content-Location:".length());
    }

}
