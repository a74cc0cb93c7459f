package com.huawei.uniportal.deviceservice;

import com.huawei.uniportal.comm.base.proxy.SplitTypeOptions;
import com.huawei.uniportal.utilities.Args;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * General Utility for Protocol Devices such as CMPP, SMPP, SMGP
 */
public class ProtocolDeviceUtil {

    /**
     * private Constructor.
     */
    private ProtocolDeviceUtil() {
    }
    private static final String CMPP = "cmpp";

    private static final String CMPP30 = "cmpp30";

    private static final String SMPP = "smpp";

    private static final String SMPP33 = "smpp33";

    private static final String SMGP30 = "smgp30";

    private static final String SMGP30SERVER = "smgp30-server";

    private static final String SMGP = "smgp";

    private static final String SMGP20 = "smgp20";

    private static final int SPLIT_HEADER_LENGTH = 6;

    private static final String SMPPDCS = "smpp-dcs";

    /**
     * Returns no. of split messages
     * 
     * @param deviceName
     * @param msgContentLength
     * 
     * @return int indicates the no. of split messages for the message & device
     *         type passed
     * 
     * @throws DeviceException
     *             
     */
    public static int getNoOfSplitMsgs(String deviceName,
            int msgContentLength, String deviceType) throws DeviceException {

        // SMPP types delegate with ASCII set to false. Other types use the device's
        // configured split type.
        if (SMPP.equals(deviceType) || SMPP33.equals(deviceType)
                || SMPPDCS.equals(deviceType)) {
            return getNoOfSplitMsgs(deviceName, msgContentLength, false);
        }
        return getNoOfSplitMsgs(deviceName, msgContentLength);
    }

    /**
     * Returns no. of split messages
     * 
     * @param deviceName
     * @param messageContent
     * @param msgFmt
     * 
     * @return int indicates the no. of split messages for the message & device
     *         type passed
     * 
     * @throws DeviceException
     *             
     */
    public static int getNoOfSplitMsgs(String deviceName, byte[] messageContent,
            int msgFmt, String deviceType) throws DeviceException {

        Args deviceParams = getDeviceParameters(deviceName);

        String dataCoding = getDataCoding(msgFmt);
        boolean isCharacterSplit = deviceParams.get("characterCountBasedSplit", false);
        int msgContentLength = -1;

        if (isCharacterSplit) {
            try {
                // With characterCountBasedSplit, the length is the count of decoded chars, not
                // bytes. The bytes are decoded with the charset chosen by msgFmt.
                msgContentLength = new String(messageContent, dataCoding).length();
            } catch (UnsupportedEncodingException ex) {
                throw new DeviceException("Invalid message format: "
                        + dataCoding, ex);
            }
        } else {
            // Without character splitting, the raw byte count is compared against
            // maxContentLength.
            msgContentLength = messageContent.length;
        }
        return getTotalSplitedMessages(deviceName, deviceType,
                msgContentLength, deviceParams, msgFmt);

    }

    /**
     * Get Device Parameters
     * 
     * @param deviceName
     * @return device Params
     * @throws DeviceException
     */
    private static Args getDeviceParameters(String deviceName) throws DeviceException {
        String deviceHome = System.getProperty("device.home");
        Args deviceParams = null;
        // Both branches read the device parameters the same way, by device name from
        // DeviceService.
        if (null != deviceHome && deviceHome.length() > 0) {
            DeviceService ds = DeviceService.getInstance();
            deviceParams = new Args(ds.getDeviceParams(deviceName));
        } else {
            deviceHome = System.getProperty("uniportal.home");
            DeviceService ds = DeviceService.getInstance();
            deviceParams = new Args(ds.getDeviceParams(deviceName));
        }
        return deviceParams;
    }

    /**
     * Get total splited message
     * 
     * @param deviceName
     * @param deviceType
     * @param msgContentLength
     * @param deviceParams
     * @return splited message
     * @throws DeviceException
     */
    private static int getTotalSplitedMessages(String deviceName, String deviceType,
            int msgContentLength, Args deviceParams, int msgFmt) throws DeviceException {
        // The default limit is 254 when the device parameters have no maxContentLength.
        int maxContentLength = 254;

        maxContentLength = deviceParams.get("maxContentLength", maxContentLength); 

        // Content that fits the limit is always one message, whatever the split type.
        if (msgContentLength <= maxContentLength) {
            return 1;
        }

        int splitType = 2;
        splitType = deviceParams.get("splitType", splitType);

        // For CMPP and SMPP types, splitType 0 means no splitting. Shorter content has already
        // returned 1 above, so reaching this branch throws.
        if (splitType == 0 && (deviceType.equalsIgnoreCase(CMPP)
                || deviceType.equalsIgnoreCase(CMPP30)
                || deviceType.equalsIgnoreCase(SMPP)
                || deviceType.equalsIgnoreCase(SMPP33))) {
                if (msgContentLength > maxContentLength) {
                    throw new DeviceException("splitType is not supported");
                }
                return 1;
            }

        // Only split types 1 to 3 go further. Other CMPP and SMPP values, and every non-1..3 value
        // for other types, are rejected here.
        if (!(splitType >= 1 && splitType <= 3)) {
            throw new DeviceException("splitType is not supported");
        }

        int noOfSplitMsgs = -1;
        if (deviceType.equalsIgnoreCase(CMPP)
                || deviceType.equalsIgnoreCase(CMPP30)) {
            // CMPP caps the configured limit by format: 160 for format 0, and 140 for formats 3, 8
            // and 15. A smaller configured limit is kept.
            if (msgFmt == 0 && maxContentLength > 160) {
                maxContentLength = 160;
            } else if ((msgFmt == 3 || msgFmt == 8 || msgFmt == 15)
                    && maxContentLength > 140) {
                maxContentLength = 140;
            }
            // CMPP does not support split type 3 in this path.
            if (3 == splitType) {
                throw new DeviceException("splitType is not supported");
            } else if (1 == splitType) {
                noOfSplitMsgs = getSentAmount(msgContentLength, maxContentLength);
            } else {
                // Type 2 on CMPP reserves the 6-byte split header in each part. For example, 300
                // at 140 gives 300 / 134, so 3 parts.
                noOfSplitMsgs = getSentAmount(msgContentLength,
                        maxContentLength - SPLIT_HEADER_LENGTH);
            }
        }

        else {
            if (2 == splitType) {
                // For non-CMPP types, type 2 uses the full limit per part and type 3 reserves the
                // 6-byte header.
                noOfSplitMsgs = getSentAmount(msgContentLength, maxContentLength);
            } else if (1 == splitType) {
                // This matches "smpp" with exact case, while the checks above ignore case. Type 1
                // on SMPP is counted as a single message.
                if (deviceType.equals(SMPP)) { 
                    return 1;
                } else {
                    throw new DeviceException("splitType is not supported");
                } 
            } else {
                noOfSplitMsgs = getSentAmount(msgContentLength, maxContentLength
                        - SPLIT_HEADER_LENGTH);
            }
        }
        return noOfSplitMsgs;
    }

    /**
     * 
     * Called to get number of Split Messages for requested message and device.
     * 
     * @param deviceName
     *            Device for which the message is to be checked for split
     * @param msgContentLength
     *            length of the message content
     * 
     * @return int indicates the number of split messages; 1 if the message
     *         is sent as a single message.
     * 
     * @throws DeviceException
     *             
     */
    public static int getNoOfSplitMsgs(String deviceName, int msgContentLength)
            throws DeviceException {
        // Passing null makes the overload read splitType from the device parameters.
        SplitTypeOptions splitType = null;
        return getNoOfSplitMsgs(deviceName, msgContentLength, splitType);
    }

    /**
     * Returns sent amount.
     * 
     * @param msgContentLength
     *            message content length
     * @param maxContentLength
     *            max content length
     * @return sent amount.
     * @throws DeviceException
     *             
     */
    private static int getSentAmount(int msgContentLength, int maxContentLength)
            throws DeviceException {
        // This is ceiling division. For example, 300 with a maximum of 254 gives 1 remainder 46,
        // so 2 parts. maxContentLength must be positive, or the division throws
        // ArithmeticException.
        int noOfSplitMsgs = msgContentLength / maxContentLength;
        int remaining = msgContentLength % maxContentLength;
        if (0 != remaining) {
            noOfSplitMsgs++;
        }
        return noOfSplitMsgs;
    }

    /**
     * 
     * Called to get split Details for requested message and device, but it can
     * be overridden by user.
     * 
     * @param deviceName
     *            Device for which the message is to be checked for split
     * @param msgContentLength
     *            length of the message content
     * @param splitTypeOptions
     *            - split type as selected by user
     * 
     * @return int indicates the number of split messages; 1 if the message
     *         is sent as a single message.
     * 
     * @throws DeviceException
     *             
     */
    public static int getNoOfSplitMsgs(String deviceName, int msgContentLength,
            SplitTypeOptions splitTypeOptions) throws DeviceException {

        int noOfSplitMsgs = -1;
        DeviceService ds = DeviceService.getInstance();
        Map params = ds.getDeviceParams(deviceName);
        String deviceType = ds.getDevice(deviceName).getDeviceType();
        int splitType = 2;
        Args args = new Args(params);
        if (splitTypeOptions == null) {
            splitType = args.get("splitType", splitType);
        } else {
            // A caller-given option is turned into a split type number by its hashCode, which must
            // fall within 1 to 3.
            splitType = splitTypeOptions.hashCode();
        }

        if ((splitType < 1 || splitType > 3)) {
            throw new DeviceException("splitType is not supported");
        }

        // SMGP device types are forced to split type 2 after the range check, so any valid option
        // counts as type 2.
        if (deviceType.equals(SMGP30) || deviceType.equals(SMGP30SERVER)
                || deviceType.equals(SMGP) || deviceType.equals(SMGP20)) {
            splitType = 2;
        }

        int maxContentLength = args.get("maxContentLength", 254);
        // This rejects zero and negative limits before getSentAmount divides by them.
        if (maxContentLength <= 0) {
            throw new DeviceException("maxContentLength is less than 0");
        }

        if (msgContentLength > maxContentLength) {
            // CMPP here has no format caps. Type 1 uses the full limit, and types 2 and 3 both
            // reserve the 6-byte header.
            if (deviceType.equals(CMPP) || deviceType.equals(CMPP30)) {
                if (1 == splitType) {
                    noOfSplitMsgs = getSentAmount(msgContentLength,
                            maxContentLength);
                } else {
                    noOfSplitMsgs = getSentAmount(msgContentLength,
                            maxContentLength - SPLIT_HEADER_LENGTH);
                }

            } else {
                if (2 == splitType) {
                    noOfSplitMsgs = getSentAmount(msgContentLength,
                            maxContentLength);
                } else if (1 == splitType) {
                    // Only exact "smpp" accepts type 1, as one message. Other non-CMPP types
                    // reject it.
                    if (deviceType.equals(SMPP)) { 
                        return 1;
                    } else {
                        throw new DeviceException("splitType is not supported");
                    }
                } else {
                    noOfSplitMsgs = getSentAmount(msgContentLength,
                            maxContentLength - SPLIT_HEADER_LENGTH);
                }
            }

        } else {
            return 1;
        }
        return noOfSplitMsgs;
    }

    /**
     * 
     * Called to get number of Split Messages for requested message and device.
     * 
     * @param deviceName
     *            Device for which the message is to be checked for split
     * @param msgContentLength
     *            length of the message content
     * @param isMessagecontentASCII
     *            flag that indicates whether message content is ACSII or not
     * @return int indicates the number of split messages; 1 if the message
     *         is sent as a single message.
     * 
     * @throws DeviceException
     *             
     */
    public static int getNoOfSplitMsgs(String deviceName, int msgContentLength,
            boolean isMessagecontentASCII) throws DeviceException {
        return getNoOfSplitMsgs(deviceName, msgContentLength,
                isMessagecontentASCII, null);
    }

    /**
     * 
     * Called to get split Details for requested message and device, but it can
     * be overridden by user.
     * 
     * @param deviceName
     *            Device for which the message is to be checked for split
     * @param msgContentLength
     *            length of the message content
     * @param isMessagecontentASCII
     *            flag that indicates whether message content is ACSII or not
     * 
     * @param splitTypeOptions
     *            - split type as selected by user
     * 
     * @return int indicates the number of split messages; 1 if the message
     *         is sent as a single message.
     * 
     * @throws DeviceException
     *             
     */
    public static int getNoOfSplitMsgs(String deviceName, int msgContentLength,
            boolean isMessagecontentASCII, SplitTypeOptions splitTypeOptions)
            throws DeviceException {
        DeviceService ds = DeviceService.getInstance();
        Map params = ds.getDeviceParams(deviceName);
        String deviceType = ds.getDevice(deviceName).getDeviceType();

        // Per-coding limits are supported only for smpp, smpp33 and smpp-dcs devices. Other types
        // throw before any parameter is read.
        if (!(deviceType.equals(SMPP) 
            || deviceType.equals(SMPP33) || deviceType.equals(SMPPDCS))) {
            throw new DeviceException("Different MaxContentLength for "
                    + "Different Data Coding is not supported for " + deviceName
                    + " Device");
        }

        int splitType = 2;
        Args args = new Args(params);
        if (splitTypeOptions == null) {
            splitType = args.get("splitType", splitType);
        } else {
            splitType = splitTypeOptions.hashCode();
        }

        if ((splitType < 1 || splitType > 3)) {
            throw new DeviceException("splitType is not supported");
        }

        int maxContentLength = args.get("maxContentLength", 254);

        // Without per-coding overrides, the header split uses the common limit minus 6.
        int longerSplitMaxLength = maxContentLength - SPLIT_HEADER_LENGTH;

        // maxContentLengthForSplit is an optional nested set of parameters. Its ASCII and
        // non-ASCII entries each fall back to maxContentLength.
        Args maxContentLengthArgs = (Args) args
                .get("maxContentLengthForSplit", (Args) null);

        if (maxContentLengthArgs != null) {
            int maxContentLengthForAsciiCoding = maxContentLengthArgs.get(
                    "ASCII",
                    maxContentLength);

            int maxContentLengthForNonAsciiCoding = maxContentLengthArgs.get(
                    "non-ASCII",
                    maxContentLength);

            if (isMessagecontentASCII) { 
                maxContentLength = maxContentLengthForAsciiCoding;
                // An ASCII message split with headers gets the non-ASCII segment budget minus the
                // 6-byte header, scaled by 8/7. For example, non-ASCII 140 gives (140 - 6) * 8 / 7
                // = 153. Integer division truncates the result.
                longerSplitMaxLength = (maxContentLengthForNonAsciiCoding
                        - SPLIT_HEADER_LENGTH) * 8 / 7; 
            } else {
                // Non-ASCII content uses its own limit both for the single-message check and,
                // minus 6, for header splits.
                maxContentLength = maxContentLengthForNonAsciiCoding; 
                longerSplitMaxLength = maxContentLength - SPLIT_HEADER_LENGTH;
            }
        }

        // This checks the limit after any per-coding override is applied, so an override of 0 is
        // also rejected.
        if (maxContentLength <= 0) {
            throw new DeviceException("maxContentLength is less than 0");
        }

        if (msgContentLength > maxContentLength) {

            // The type is already known to be within 1 to 3, so the default branch is not reached
            // in practice.
            switch (splitType) {
                case 2:
                    return getSentAmount(msgContentLength, maxContentLength);

                case 1:
                    if (deviceType.equals(SMPP)) { 
                        return 1;
                    } else {
                        throw new DeviceException("splitType is not supported");
                    }     

                case 3:
                    return getSentAmount(msgContentLength,
                            longerSplitMaxLength); 
                default:
                    break;
            }
        }
        // Content within the limit is counted as one message.
        return 1;
    }

    /**
     * get the character encoding for the given message format
     * 
     * @param msgFmt
     *            message format
     * @return encoding
     */
    public static String getDataCoding(int msgFmt) {
        String unicode = "UnicodeBigUnmarked";
        String ascii = "US-ASCII";
        String iso88591 = "ISO-8859-1";
        String gbk = "GBK";

        String encoding;

        // Formats 0, 3, 8 and 15 map to fixed Java charset names. UnicodeBigUnmarked is big-endian
        // UTF-16 with no byte order mark.
        switch (msgFmt) {
            case 0: encoding = ascii;
                    break;
    
            case 3: encoding = iso88591;
                    break;

            case 8: encoding = unicode;
                    break;
                    
            case 15: encoding = gbk;
                     break;
                    
            // Any other format uses the JVM's file.encoding, so the result depends on the
            // platform.
            default: encoding = System.getProperty("file.encoding");   
        }
        return encoding;
    }
}
