package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * <code>SGIPSubmitMessage</code> is used to represent SGIP SUBMIT message.
 * instance of this class is immutable. SP/SC may accept Submit message from SGW
 * only.
 * 
 */
public class SGIPSubmitMessage extends SGIPMessage {

	/**
	 * This suffix is appended after every written time so that the 12-character date fills the
	 * 16-byte time field.
	 */
	private static final String BEIJING_TIME_ZONE = "032+";

	private static final String ERROR_MSG = "SGIPSubmitMessage_Error";

	private String spNumber, chargeNumber;

	private int userCount;

	private String[] userNumber;

	private String corpId, serviceType;

	private int feeType;

	private String feeValue, givenValue;

	private int agentFlag, morelatetoMTFlag;

	private int priority = 0;

	private Date expireTime, scheduleTime;

	private int reportFlag = 0, tp_pid, tp_udhi, messageCoding, messageType,
			messageLength;

	private byte[] messageContent;

	private byte[] reserve;

	/**
	 * Each instance has its own formatter because SimpleDateFormat holds mutable parsing state and
	 * is not meant to be shared across threads.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyMMddHHmmss");

	private boolean isServerIntiatedMessage = false;

	/**
	 * Construct a <code>SubmitMessage</code> object with given parameters. All
	 * fields are validated before the message buffer is built.
	 * 
	 * @param spNumber
	 *            SP number, at most 21 characters, may be null
	 * @param chargeNumber
	 *            charged number, at most 21 characters, may be null
	 * @param userNumber
	 *            1 to 100 destination numbers, each at most 21 characters
	 * @param corpId
	 *            corporate id, at most 5 characters, may be null
	 * @param serviceType
	 *            service type, at most 10 characters, may be null
	 * @param feeType
	 *            0 to 255
	 * @param feeValue
	 *            at most 6 characters, may be null
	 * @param givenValue
	 *            at most 6 characters, may be null
	 * @param agentFlag
	 *            0 or 1
	 * @param morelatetoMTFlag
	 *            0 to 3
	 * @param priority
	 *            0 to 9
	 * @param expireTime
	 *            expire time, may be null
	 * @param scheduleTime
	 *            schedule time, may be null
	 * @param reportFlag
	 *            0 to 255
	 * @param tp_pid
	 *            0 to 255
	 * @param tp_udhi
	 *            0 to 255
	 * @param messageCoding
	 *            0, 3, 4, 8 or 15
	 * @param messageType
	 *            0 to 255
	 * @param messageContent
	 *            message content, not null
	 * @param reserve
	 *            at most 8 bytes, may be null
	 */
	public SGIPSubmitMessage(String spNumber, String chargeNumber,
			String[] userNumber, String corpId, String serviceType,
			int feeType, String feeValue, String givenValue, int agentFlag,
			int morelatetoMTFlag, int priority, Date expireTime,
			Date scheduleTime, int reportFlag, int tp_pid, int tp_udhi,
			int messageCoding, int messageType, byte[] messageContent,
			byte[] reserve) {

		constructMessage(spNumber, chargeNumber, userNumber, corpId,
				serviceType, feeType, feeValue, givenValue, agentFlag,
				morelatetoMTFlag, priority, expireTime, scheduleTime,
				reportFlag, tp_pid, tp_udhi, messageCoding, messageType,
				messageContent, reserve);
	}

	/**
	 * Separate method to validate the fields and construct the message
	 * buffer.
	 * 
	 * @param inSpNumber
	 *            string
	 * @param inChargeNumber
	 *            string
	 * @param inUserNumber
	 *            array of string
	 * @param inCorpId
	 *            string
	 * @param inServiceType
	 *            string
	 * @param inFeeType
	 *            int
	 * @param inFeeValue
	 *            string
	 * @param inGivenValue
	 *            string
	 * @param inAgentFlag
	 *            int
	 * @param inMorelatetoMTFlag
	 *            int
	 * @param inPriority
	 *            int
	 * @param inExpireTime
	 *            Date
	 * @param inScheduleTime
	 *            Date
	 * @param inReportFlag
	 *            int
	 * @param inTpPid
	 *            int
	 * @param inTpUdhi
	 *            int
	 * @param inMessageCoding
	 *            int
	 * @param inMessageType
	 *            int
	 * @param inMessageContent
	 *            array of byte
	 * @param inReserve
	 *            array of byte
	 */
	private void constructMessage(String inSpNumber, String inChargeNumber,
			String[] inUserNumber, String inCorpId, String inServiceType,
			int inFeeType, String inFeeValue, String inGivenValue,
			int inAgentFlag, int inMorelatetoMTFlag, int inPriority,
			Date inExpireTime, Date inScheduleTime, int inReportFlag,
			int inTpPid, int inTpUdhi, int inMessageCoding, int inMessageType,
			byte[] inMessageContent, byte[] inReserve) {
		// Validations are done in this method if message id created
		// programmatically
		validateFields(inSpNumber, inChargeNumber, inUserNumber, inCorpId,
				inServiceType, inFeeType, inFeeValue, inGivenValue,
				inAgentFlag, inMorelatetoMTFlag, inPriority, inReportFlag,
				inTpPid, inTpUdhi, inMessageCoding, inMessageType,
				inMessageContent, inReserve);

		// A message constructed programmatically is client initiated.
		isServerIntiatedMessage = false;

		//
		// The full size byte array is allocated first and then every byte
		// is filled.
		//
		// Step - 1 a. Calculate the total size of the message:
		// 143 fixed bytes (header and body) plus 21 bytes per user number
		// plus the message content.
		message_Length = 143 + ((inUserNumber.length) * 21)
				+ inMessageContent.length;

		// A new array starts zero-filled. Any field that is left null or is shorter than its width
		// stays zero-padded, and the writes below rely on that instead of padding each field.
		buf = new byte[message_Length];

		// Step - 1 b. Enter message size in the beginning of buf array.
		ByteTools.int2byte(message_Length, buf, 0);
		// The body starts after the 20 byte header (message length,
		// command id and sequence id).
		int pos = 20;

		// Step - 1 c. Hardcode Command ID field
		commandID = 3;
		// The command id occupies header bytes 4 to 7. The sequence id bytes 8 to 19 are left zero
		// here.
		ByteTools.int2byte(commandID, buf, 4);

		// Step - 2 Construct body of the message

		spNumber = inSpNumber;

		if (spNumber != null) {
			System.arraycopy(spNumber.getBytes(), 0, buf, pos,
					spNumber.length());
		}
		// pos moves the full 21 bytes even when spNumber is null, which keeps every later offset
		// fixed.
		pos = pos + 21;

		chargeNumber = inChargeNumber;
		if (chargeNumber != null) {
			System.arraycopy(chargeNumber.getBytes(), 0, buf, pos,
					chargeNumber.length());
		}
		pos = pos + 21;

		// set user count in the buffer
		userCount = inUserNumber.length;
		// The count fits in one byte because validation limits it to 1 to 100.
		buf[pos] = (byte) userCount;
		pos = pos + 1;

		// set destination address in the buffer
		userNumber = inUserNumber;
		// Each number is written left-aligned in its own 21-byte slot. A shorter number leaves the
		// rest of its slot zero.
		for (int i = 0; i < userCount; i++) {
			System.arraycopy(userNumber[i].getBytes(), 0, buf, pos,
					userNumber[i].length());
			pos = pos + 21;
		}

		corpId = inCorpId;
		if (corpId != null) {
			System.arraycopy(corpId.getBytes(), 0, buf, pos, corpId.length());
		}
		pos = pos + 5;

		serviceType = inServiceType;
		if (serviceType != null) {
			System.arraycopy(serviceType.getBytes(), 0, buf, pos, serviceType
					.length());
		}
		pos = pos + 10;

		// set fee type
		feeType = inFeeType;
		buf[pos] = (byte) feeType;
		pos = pos + 1;

		feeValue = inFeeValue;
		if (feeValue != null) {
			System.arraycopy(feeValue.getBytes(), 0, buf, pos, feeValue.length());
		}
		pos = pos + 6;

		givenValue = inGivenValue;
		if (givenValue != null) {
			System.arraycopy(givenValue.getBytes(), 0, buf, pos, givenValue
					.length());
		}
		pos = pos + 6;

		agentFlag = inAgentFlag;
		buf[pos] = (byte) agentFlag;
		pos = pos + 1;

		morelatetoMTFlag = inMorelatetoMTFlag;
		buf[pos] = (byte) morelatetoMTFlag;
		pos = pos + 1;

		priority = inPriority;
		buf[pos] = (byte) priority;
		pos = pos + 1;

		expireTime = inExpireTime;
		String stringDate = null;
		// The 12-character yyMMddHHmmss date plus the 4-character suffix fill the 16-byte time
		// field exactly. A null time leaves all 16 bytes zero.
		if (inExpireTime != null) {
			stringDate = new StringBuffer().append(dateFormat.format(expireTime))
					.append(BEIJING_TIME_ZONE).toString();
			byte[] byteArr = stringDate.getBytes();
			System.arraycopy(byteArr, 0, buf, pos, byteArr.length);
		}
		pos = pos + 16;

		scheduleTime = inScheduleTime;
		if (inScheduleTime != null) {
			stringDate = new StringBuffer()
					.append(dateFormat.format(scheduleTime))
					.append(BEIJING_TIME_ZONE).toString();
			byte[] byteArr = stringDate.getBytes();
			System.arraycopy(byteArr, 0, buf, pos, byteArr.length);
		}
		pos = pos + 16;

		reportFlag = inReportFlag;
		buf[pos] = (byte) inReportFlag;
		pos = pos + 1;

		tp_pid = inTpPid;
		buf[pos] = (byte) inTpPid;
		pos = pos + 1;

		tp_udhi = inTpUdhi;
		buf[pos] = (byte) inTpUdhi;
		pos = pos + 1;

		messageCoding = inMessageCoding;
		buf[pos] = (byte) inMessageCoding;
		pos = pos + 1;

		messageType = inMessageType;
		buf[pos] = (byte) inMessageType;
		pos = pos + 1;

		messageLength = inMessageContent.length;
		// The 4-byte content length is written with the same ByteTools.int2byte call used for the
		// total length at offset 0.
		ByteTools.int2byte(messageLength, buf, pos);
		pos = pos + 4;

		messageContent = inMessageContent;
		System.arraycopy(messageContent, 0, buf, pos, messageLength);
		pos = pos + messageLength;

		reserve = inReserve;
		if (reserve != null) {
			System.arraycopy(reserve, 0, buf, pos, reserve.length);
		}
		// Every field moves pos by its full fixed width, so pos always ends equal to
		// message_Length. The 20 header bytes plus 123 fixed body bytes, reserve included, make
		// the 143. For example, two users and 10 content bytes give 143 + 42 + 10 = 195.
		pos = pos + 8;
	}

	/**
	 * This method validates the fields of the Submit message that are to be
	 * passed by client while constructing the messge programatically.
	 * 
	 * @param inSpNumber
	 * @param inChargeNumber
	 * @param inUserNumber
	 *            array of string
	 * @param inCorpId
	 *            string
	 * @param inServiceType
	 *            string
	 * @param inFeeType
	 *            int
	 * @param inFeeValue
	 *            string
	 * @param inGivenValue
	 *            string
	 * @param inAgentFlag
	 *            int
	 * @param inMorelatetoMTFlag
	 *            int
	 * @param inPriority
	 *            int
	 * @param inReportFlag
	 *            int
	 * @param inTpPid
	 *            int
	 * @param inTpUdhi
	 *            int
	 * @param inMessageCoding
	 *            int
	 * @param inMessageType
	 *            int
	 * @param inMessageContent
	 *            array of byte
	 * @param inReserve
	 *            array of byte
	 */
	private void validateFields(String inSpNumber, String inChargeNumber,
			String[] inUserNumber, String inCorpId, String inServiceType,
			int inFeeType, String inFeeValue, String inGivenValue,
			int inAgentFlag, int inMorelatetoMTFlag, int inPriority,
			int inReportFlag, int inTpPid, int inTpUdhi, int inMessageCoding,
			int inMessageType, byte[] inMessageContent, byte[] inReserve) {
		// Checks run in this order, and the first failure throws before any field is assigned or
		// buf is allocated. validateUserName must stay ahead of validateUserNameArray, which reads
		// inUserNumber.length without a null check.
		validateSPNumberAndChargeNumber(inSpNumber, inChargeNumber);

		// check for userName
		validateUserName(inUserNumber);

		// check for feeType value
		validateFeeType(inFeeType);

		// check for reportFlag value
		validateReportFlag(inReportFlag);

		// check for tpPid and tpUdhi value
		validateTPPIDAndTPUdhi(inTpPid, inTpUdhi);

		// check for messageCoding value
		validateMSGCoding(inMessageCoding);

		// check for messageType value
		if (inMessageType < 0 || inMessageType > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "messageType",
							"from 0 to 255", String.valueOf(inMessageType) }));
		}
		validateUserNameArray(inUserNumber);

		// check for length of Corp Id and Service type
		validateCorpIDAndServiceType(inCorpId, inServiceType);

		// check for feeValue and validate length if feeValue is not null
		validateFeevalue(inFeeValue);

		// check for givenValue and validate length if givenValue is not null
		validateGivenValue(inGivenValue);

		// check agent flag
		if (inAgentFlag != 0 && inAgentFlag != 1) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "agentFlag",
							"from 0 to 1", String.valueOf(inAgentFlag) }));
		}

		// check morelatetoMTFlag
		boolean morelatetoMTFlagValidator = (inMorelatetoMTFlag >= 0 && inMorelatetoMTFlag <= 3) ? true
				: false;
		if (false == morelatetoMTFlagValidator) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "morelatetoMTFlag",
							"from 0 to 3", String.valueOf(inMorelatetoMTFlag) }));
		}

		boolean priorityValidator = (inPriority >= 0 && inPriority <= 9) ? true
				: false;
		if (false == priorityValidator) {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "priority",
							"from 0 to 9", String.valueOf(inPriority) }));
		}

		// Rejecting null content here is what lets constructMessage read inMessageContent.length
		// when sizing buf.
		validateMsgContentAndReseve(inMessageContent, inReserve);

	}

	/**
	 * Validate the given value string
	 * 
	 * @param inGivenValue
	 *            string
	 */
	private void validateGivenValue(String inGivenValue) {

		if (inGivenValue != null && inGivenValue.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "givenValue", "6",
							String.valueOf(inGivenValue.length()) }));
		}
	}

	/**
	 * validate feeValue
	 * 
	 * @param inFeeValue
	 *            string
	 */
	private void validateFeevalue(String inFeeValue) {

		if (inFeeValue != null && inFeeValue.length() > 6) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "feeValue", "6",
							String.valueOf(inFeeValue.length()) }));
		}
	}

	/**
	 * validate report flag
	 * 
	 * @param inReportFlag
	 *            int
	 */
	private void validateReportFlag(int inReportFlag) {

		if (inReportFlag >= 0 && inReportFlag <= 255) {

		} else {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "reportFlag",
							"from 0 to 255", String.valueOf(inReportFlag) }));
		}
	}

	/**
	 * validate fee type
	 * 
	 * @param inFeeType
	 *            int
	 */
	private void validateFeeType(int inFeeType) {

		if (inFeeType >= 0 && inFeeType <= 255) {

		} else {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "feeType",
							"from 0 to 255", String.valueOf(inFeeType) }));
		}
	}

	/**
	 * validate corp id and service type
	 * 
	 * @param inCorpId
	 *            string
	 * @param inServiceType
	 *            string
	 */
	private void validateCorpIDAndServiceType(String inCorpId,
			String inServiceType) {

		// check for length of Corp Id
		if (inCorpId != null && inCorpId.length() > 5) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "corpId", "5",
							String.valueOf(inCorpId.length()) }));
		}

		// check for length of Service type
		if (inServiceType != null && inServiceType.length() > 10) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "serviceType", "10",
							String.valueOf(inServiceType.length()) }));
		}
	}

	/**
	 * validate array of string for each item of array
	 * 
	 * @param inUserNumber
	 *            array of string
	 */
	private void validateUserNameArray(String[] inUserNumber) {
		// This relies on validateUserName having already rejected a null array and an empty one.
		for (int i = 0; i < inUserNumber.length; i++) {
			// Check if every destination number is null
			if (null == inUserNumber[i]) {
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.null", new String[] {
								"SGIPSubmitMessageError:",
								new StringBuffer().append("userNumber[")
										.append(i).append(']').toString(),
								"null", "null" }));
			}
			// Check if the length of destination is greater than 21
			if (inUserNumber[i].length() > 21) {
				throw new IllegalArgumentException(exceptionResource.get(
						"string.field.length.exceeds", new String[] {
								"SGIPSubmitMessageError:",
								new StringBuffer().append("userNumber[")
										.append(i).append(']').toString(),
								"21", String.valueOf(inUserNumber[i].length()) }));
			}
		}
	}

	/**
	 * Validate message coding : 0=ASCII String 3=Write card command, 4=Binary
	 * 8=UCS2 15=gbk
	 * 
	 * @param inMessageCoding
	 *            int
	 */
	private void validateMSGCoding(int inMessageCoding) {
		boolean messageCodingValidator = (inMessageCoding == 0
				|| inMessageCoding == 3 || inMessageCoding == 4
				|| inMessageCoding == 8 || inMessageCoding == 15) ? true
				: false;
		if (false == messageCodingValidator) {
			throw new IllegalArgumentException(exceptionResource.get(
					"fields.accept.values", new String[] {
							"SGIPSubmitMessageError:", "messageCoding",
							"0, 3, 4, 8 or 15",
							String.valueOf(inMessageCoding) }));
		}
	}

	/**
	 * validate TP PID and TP Udhi value
	 * 
	 * @param inTpPid
	 *            int
	 * @param inTpUdhi
	 *            int
	 */
	private void validateTPPIDAndTPUdhi(int inTpPid, int inTpUdhi) {

		if (inTpPid >= 0 && inTpPid <= 255) {

			if (inTpUdhi >= 0 && inTpUdhi <= 255) {

			} else {
				throw new IllegalArgumentException(exceptionResource.get(
						"int.field.range.exceeds", new String[] {
								"SGIPSubmitMessageError:", "tp_udhi",
								"from 0 to 255", String.valueOf(inTpUdhi) }));
			}

		} else {
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.range.exceeds", new String[] {
							"SGIPSubmitMessageError:", "tp_pid",
							"from 0 to 255", String.valueOf(inTpPid) }));
		}
	}

	/**
	 * validate array of user name
	 * 
	 * @param inUserNumber
	 *            array of string
	 */
	private void validateUserName(String[] inUserNumber) {
		// A null array is rejected before its length is read just below.
		if (null == inUserNumber) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.null", new String[] {
							"SGIPSubmitMessageError:", "userNumber", "null",
							"null" }));
		}

		// The count is later written as a single byte, and 1 to 100 always fits in it.
		boolean userCountValidator = (inUserNumber.length >= 1 && inUserNumber.length <= 100) ? true
				: false;
		if (false == userCountValidator) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "userNumber",
							"from 1 to 100", String.valueOf(inUserNumber.length) }));
		}

	}

	/**
	 * validate SP number and Charge number
	 * 
	 * @param inSpNumber
	 * @param inChargeNumber
	 */
	private void validateSPNumberAndChargeNumber(String inSpNumber,
			String inChargeNumber) {
		// Check for length of spNumber.
		if (inSpNumber != null && inSpNumber.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "spNumber", "21",
							String.valueOf(inSpNumber.length()) }));
		}

		// Check for length of chargeNumber.
		if (inChargeNumber != null && inChargeNumber.length() > 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "chargeNumber", "21",
							String.valueOf(inChargeNumber.length()) }));
		}
	}

	/**
	 * validate msg content and reserved array of byte
	 * 
	 * @param inMessageContent
	 *            array of byte
	 * @param inReserve
	 *            array of byte
	 */
	private void validateMsgContentAndReseve(byte[] inMessageContent,
			byte[] inReserve) {
		// Check if the message_content is null
		if (inMessageContent == null) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.null", new String[] {
							"SGIPSubmitMessageError:", "messageContent",
							"null", "null" }));
		}

		// Check for length of reserve.
		if (inReserve != null && inReserve.length > 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "reserve", "8",
							String.valueOf(inReserve.length) }));
		}

	}

	/**
	 * Construct a <code>SubmitMessage</code> object which encapsulates an
	 * SM-Message. It read values from the <code>Args</code> object passed to
	 * it, falling back to the default message map. <b>Mandatory arguments may
	 * not be null and field names must be as given in the following list: </b>
	 * sp_Number, charge_Number, user_Number, corp_Id, service_Type, fee_Type,
	 * fee_Value, given_Value, agentFlag, more_latetoMTF_Flag, priority,
	 * expireTime, scheduleTime, report_Flag, tp_pid, tp_udhi, messageCoding,
	 * message_Type, SHORT_MESSAGE or msg_Content, reserve.
	 * 
	 * @param args
	 *            Args object holding the fields
	 */
	public SGIPSubmitMessage(Args args) {

		// Fields are filled from args first and then passed into constructMessage. That method
		// validates them and reassigns the same values while building buf.
		extractFieldsFromArgs(args);

		// All the fields will be validated inside the appropriate method.

		constructMessage(spNumber, chargeNumber, userNumber, corpId,
				serviceType, feeType, feeValue, givenValue, agentFlag,
				morelatetoMTFlag, priority, expireTime, scheduleTime,
				reportFlag, tp_pid, tp_udhi, messageCoding, messageType,
				messageContent, reserve);
	}

	/**
	 * This method reads fields from Args object and initializes corresponding
	 * instance variables.
	 * 
	 * @param args
	 *            Args object from which the fields are to be retrieved.
	 */
	private void extractFieldsFromArgs(Args args) {
		// When args lacks a key, each field falls back to the value stored under the same key in
		// messageMap.
		Map messageMap = getMessageMap("SGIP-message.xml",
				"SGIPSubmitMessage", ERROR_MSG);

		spNumber = args.get("sp_Number", (String) messageMap.get("sp_Number"));
		chargeNumber = args.get("charge_Number", (String) messageMap
				.get("charge_Number"));
		userNumber = (String[]) args.get("user_Number", messageMap
				.get("user_Number"));
		corpId = args.get("corp_Id", (String) messageMap.get("corp_Id"));
		serviceType = args.get("service_Type", (String) messageMap.get("service_Type"));

		feeValue = args
				.get("fee_Value", (String) messageMap.get("fee_Value"));
		givenValue = args.get("given_Value", (String) messageMap
				.get("given_Value"));

		// Integer.parseInt throws NumberFormatException for a null or non-numeric value. Here that
		// exception is not wrapped, unlike in the twelve-argument constructor.
		agentFlag = Integer.parseInt(args.get("agentFlag", (String) messageMap
				.get("agentFlag")));

		morelatetoMTFlag = Integer.parseInt(args.get("more_latetoMTF_Flag",
				(String) messageMap.get("more_latetoMTF_Flag")));

		priority = Integer.parseInt(args.get("priority", (String) messageMap
				.get("priority")));

		feeType = Integer.parseInt(args
				.get("fee_Type", (String) messageMap.get("fee_Type")));
		// SHORT_MESSAGE takes precedence. msg_Content, from args or the message map, is used only
		// when SHORT_MESSAGE is absent.
		messageContent = (byte[]) args.get(PMessage.SHORT_MESSAGE, (byte[]) null);
		if (null == messageContent) {
			messageContent = (byte[]) args.get("msg_Content", messageMap
					.get("msg_Content"));
		}
		reserve = (byte[]) args.get("reserve", (Object) null);
		if (null == reserve && messageMap.get("reserve") != null) {
			reserve = ((String) messageMap.get("reserve")).getBytes();
		}
		expireTime = (Date) args.get("expireTime", (Object) null);
		if (null == expireTime) {
			expireTime = parseMapDate(messageMap, "expireTime");
		}
		scheduleTime = (Date) args.get("scheduleTime", (Object) null);
		if (null == scheduleTime) {
			scheduleTime = parseMapDate(messageMap, "scheduleTime");
		}

		reportFlag = Integer.parseInt(args.get("report_Flag",
				(String) messageMap.get("report_Flag")));

		tp_pid = Integer.parseInt(args.get("tp_pid", (String) messageMap
				.get("tp_pid")));

		tp_udhi = Integer
				.parseInt(args.get("tp_udhi", (String) messageMap.get("tp_udhi")));

		messageCoding = Integer.parseInt(args.get("messageCoding",
				(String) messageMap.get("messageCoding")));

		messageType = Integer.parseInt(args.get("message_Type",
				(String) messageMap.get("message_Type")));
	}

	/**
	 * Parses the yyMMddHHmmss string stored under the key in the message map. The value must start
	 * with that pattern; DateFormat.parse ignores any text after the parsed part.
	 * 
	 * @return the parsed date, or null if the map holds no value
	 */
	private Date parseMapDate(Map messageMap, String key) {
		if (messageMap.get(key) == null) {
			return null;
		}
		try {
			return dateFormat.parse((String) messageMap.get(key));
		} catch (ParseException pEx) {
			throw new IllegalArgumentException(exceptionResource.get(
					"parse.exception", new String[] {
							"SGIPSubmitMessageError:", "messageMap",
							pEx.getMessage() }));
		}
	}

	/**
	 * Contructs an <code>SGIPSubmitMessage</code> passing the required
	 * parameters. Priority, expire time, schedule time, tp_pid, tp_udhi,
	 * message coding, message type and reserve are read from the default
	 * message map.
	 * 
	 * @param spNumber
	 * @param chargeNumber
	 * @param userNumber
	 * @param corpId
	 * @param serviceType
	 * @param feeType
	 * @param feeValue
	 * @param givenValue
	 * @param agentFlag
	 * @param morelatetoMTFlag
	 * @param reportFlag
	 * @param messageContent
	 */
	public SGIPSubmitMessage(String spNumber, String chargeNumber,
			String[] userNumber, String corpId, String serviceType,
			int feeType, String feeValue, String givenValue, int agentFlag,
			int morelatetoMTFlag, int reportFlag, byte[] messageContent) {

		// Only the fields that are not passed in are read from the map. Each parse failure is
		// rethrown as IllegalArgumentException, so callers see a single exception type.
		Map messageMap = getMessageMap("SGIP-message.xml",
				"SGIPSubmitMessage", ERROR_MSG);

		try {
			// A missing entry reaches parseInt as null and also ends in the wrapped exception.
			priority = Integer.parseInt((String) messageMap.get("priority"));
		} catch (NumberFormatException nfEx) {
			throw new IllegalArgumentException(exceptionResource.get(
					"parse.exception", new String[] {
							"SGIPSubmitMessageError:", "priority",
							nfEx.getMessage() }));
		}

		expireTime = parseMapDate(messageMap, "expireTime");
		scheduleTime = parseMapDate(messageMap, "scheduleTime");

		try {
			tp_pid = Integer.parseInt((String) messageMap.get("tp_pid"));
		} catch (NumberFormatException nfEx) {
			throw new IllegalArgumentException(exceptionResource.get(
					"parse.exception", new String[] {
							"SGIPSubmitMessageError:", "tp_pid",
							nfEx.getMessage() }));
		}

		try {
			tp_udhi = Integer.parseInt((String) messageMap.get("tp_udhi"));
		} catch (NumberFormatException nfEx) {
			throw new IllegalArgumentException(exceptionResource.get(
					"parse.exception", new String[] {
							"SGIPSubmitMessageError:", "tp_udhi",
							nfEx.getMessage() }));
		}

		try {
			messageCoding = Integer.parseInt((String) messageMap
					.get("messageCoding"));
		} catch (NumberFormatException nfEx) {
			throw new IllegalArgumentException(exceptionResource.get(
					"parse.exception", new String[] {
							"SGIPSubmitMessageError:", "messageCoding",
							nfEx.getMessage() }));
		}

		try {
			messageType = Integer.parseInt((String) messageMap
					.get("message_Type"));
		} catch (NumberFormatException nfEx) {
			throw new IllegalArgumentException(exceptionResource.get(
					"parse.exception", new String[] {
							"SGIPSubmitMessageError:", "messageType",
							nfEx.getMessage() }));
		}

		if (messageMap.get("reserve") == null) {
			reserve = null;
		} else {
			// The length of the resulting bytes is checked against the 8-byte limit only later,
			// during validation.
			reserve = ((String) messageMap.get("reserve")).getBytes();
		}

		constructMessage(spNumber, chargeNumber, userNumber, corpId,
				serviceType, feeType, feeValue, givenValue, agentFlag,
				morelatetoMTFlag, priority, expireTime, scheduleTime,
				reportFlag, tp_pid, tp_udhi, messageCoding, messageType,
				messageContent, reserve);
	}

	/**
	 * Submit will come from an SGW only.
	 * 
	 * @param buf
	 *            The byte array containing the actual data. The data must start
	 *            from the beginning of the message
	 * 
	 * @exception IllegalArgumentException
	 *                If the buffer is too small.
	 */
	public SGIPSubmitMessage(byte[] buf) {

		// do basic validation: buffer length must be at least 143.
		message_Length = buf.length;
		// The same key is replaced by the content length further down, once the body has been
		// read.
		setParameter("message_length", message_Length);
		if (buf.length < 143) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum", new String[] {
							"SGIPSubmitMessageError:", "buffer", "143",
							String.valueOf(buf.length) }));
		}

		// Copy the actual buffer.
		this.buf = buf;

		// put commandID in parameter
		commandID = ByteTools.byte2int(buf, 4);
		setParameter("COMMAND_ID", commandID);

		// put messageType in parameter
		messageType = 256;
		// The field and parameter hold 256 only until the message type byte of the body is read
		// below, which replaces both.
		setParameter("message_Type", messageType);

		// If the message is received from SGW then it is server intiated and
		// its sequence number has been provided by sender side.
		isServerIntiatedMessage = true;

		sequence_Id = new byte[12];
		// Header bytes 8 to 19 are the 12-byte sequence id. Offsets 0 and 4 hold the total length
		// and the command id.
		System.arraycopy(buf, 8, sequence_Id, 0, 12);
		int pos = 20;

		byte[] sp_Number = new byte[21];
		System.arraycopy(buf, pos, sp_Number, 0, 21);
		spNumber = new String(sp_Number).trim();
		setParameter("sp_Number", spNumber);
		pos += 21;

		byte[] charge_Number = new byte[21];
		System.arraycopy(buf, pos, charge_Number, 0, 21);
		chargeNumber = new String(charge_Number).trim();
		setParameter("charge_Number", chargeNumber);
		pos += 21;

		// The cast keeps the byte's sign, so a stored value above 127 reads as a negative int. The
		// same holds for every single-byte field read below.
		userCount = (int) buf[pos];
		setParameter("USER_COUNT", userCount);
		pos += 1;

		// This guard runs before the user loop. Each user number takes 21 bytes on top of the 143
		// fixed bytes, so a 185-byte buffer allows at most (185 - 143) / 21 = 2 users. A negative
		// count, which comes from a byte above 127, is rejected here too.
		if (userCount < 0 || userCount > (buf.length - 143) / 21) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.minimum", new String[] {
							"SGIPSubmitMessageError:", "buffer",
							String.valueOf(143 + Math.max(userCount, 0) * 21),
							String.valueOf(buf.length) }));
		}

		userNumber = new String[userCount];
		for (int i = 0; i < userCount; i++) {
			byte[] user_Number = new byte[21];
			System.arraycopy(buf, pos, user_Number, 0, 21);
			userNumber[i] = new String(user_Number).trim();
			pos += 21;
		}
		setParameter("USER_NUMBER_ARRAY", userNumber);

		byte[] copr_ID = new byte[5];
		System.arraycopy(buf, pos, copr_ID, 0, 5);
		corpId = new String(copr_ID).trim();
		setParameter("corp_Id", corpId);
		pos += 5;

		byte[] service_Type = new byte[10];
		System.arraycopy(buf, pos, service_Type, 0, 10);
		serviceType = new String(service_Type).trim();
		setParameter("service_Type", serviceType);
		pos += 10;

		feeType = (int) buf[pos];
		setParameter("fee_Type", feeType);
		pos += 1;

		byte[] fee_Value = new byte[6];
		System.arraycopy(buf, pos, fee_Value, 0, 6);
		feeValue = new String(fee_Value).trim();
		setParameter("fee_Value", feeValue);
		pos += 6;

		byte[] given_Value = new byte[6];
		System.arraycopy(buf, pos, given_Value, 0, 6);
		givenValue = new String(given_Value).trim();
		setParameter("given_Value", givenValue);
		pos += 6;

		agentFlag = (int) buf[pos];
		setParameter("agentFlag", agentFlag);
		pos += 1;

		morelatetoMTFlag = (int) buf[pos];
		setParameter("more_latetoMTF_Flag", morelatetoMTFlag);
		pos += 1;

		priority = (int) buf[pos];
		setParameter("priority", priority);
		pos += 1;

		// Only the 12 date characters are parsed. The 4 characters after them are skipped by
		// advancing pos the full 16 bytes.
		byte[] expire_Time = new byte[12];
		System.arraycopy(buf, pos, expire_Time, 0, 12);
		String tempExpireTime = new String(expire_Time);
		// trim drops every character up to U+0020, including the zero bytes of an unset field. A
		// blank or zero-filled time therefore leaves the field null, and no parameter is set.
		if (!tempExpireTime.trim().equals("")) {
			try {
				expireTime = dateFormat.parse(tempExpireTime);
				setParameter("expireTime", expireTime);
			} catch (ParseException parseExcep) {
				// The ParseException detail is dropped, and only this fixed text reaches the
				// caller.
				throw new IllegalArgumentException(
						"Date Format is Incorrect for expireTime");
			}
		}
		pos += 16;

		byte[] schedule_Time = new byte[12];
		System.arraycopy(buf, pos, schedule_Time, 0, 12);
		String tempScheduleTime = new String(schedule_Time);
		if (!tempScheduleTime.trim().equals("")) {
			try {
				scheduleTime = dateFormat.parse(tempScheduleTime);
				setParameter("scheduleTime", scheduleTime);
			} catch (ParseException parseExcep) {
				throw new IllegalArgumentException(
						"Date Format is Incorrect for scheduleTime");
			}
		}
		pos += 16;

		reportFlag = (int) buf[pos];
		setParameter("report_Flag", reportFlag);
		pos += 1;

		tp_pid = (int) buf[pos];
		setParameter("tp_pid", tp_pid);
		pos += 1;

		tp_udhi = (int) buf[pos];
		setParameter("tp_udhi", tp_udhi);
		pos += 1;

		messageCoding = (int) buf[pos];
		setParameter("messageCoding", messageCoding);
		pos += 1;

		messageType = (int) buf[pos];
		setParameter("message_Type", messageType);
		pos += 1;

		// The content length is read as a 4-byte int and may be negative or larger than the buffer
		// until the check below.
		messageLength = ByteTools.byte2int(buf, pos);
		setParameter("message_length", messageLength);
		pos += 4;

		// The content must leave room for the 8 reserve bytes that follow it, so the bound is what
		// remains after pos, minus 8. This check is what keeps both copies below inside buf.
		if (messageLength < 0 || messageLength > buf.length - pos - 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"byte.field.length.exceeds", new String[] {
							"SGIPSubmitMessageError:", "messageLength",
							String.valueOf(buf.length - pos - 8),
							String.valueOf(messageLength) }));
		}

		messageContent = new byte[messageLength];
		System.arraycopy(buf, pos, messageContent, 0, messageLength);
		setParameter("msg_Content", messageContent);
		pos += messageLength;

		reserve = new byte[8];
		// On read the reserve is always the full 8 bytes and never null. A built message may hold
		// null here.
		System.arraycopy(buf, pos, reserve, 0, 8);
		setParameter("reserve", reserve);
		pos += 8;

	}

	private String str = null;

	/**
	 * Returns a line separated String representation of this
	 * <code>SGIPSubmitMessage</code>.
	 * 
	 * @return line separated String representation
	 */
	public String toString() {
		// The string is built on the first call and reused. Every later call returns the same
		// string.
		if (str == null) {

			String lineSeparator = System.getProperty("line.separator");

			StringBuffer out = new StringBuffer(256);

			out.append(super.toString());

			out.append("SUBMIT_MESSAGE_BODY:{");
			out.append(lineSeparator);

			out.append(" spNumber:");
			out.append(spNumber);
			out.append(lineSeparator);

			out.append(" chargeNumber:");
			out.append(chargeNumber);
			out.append(lineSeparator);

			out.append(" userCount:");
			out.append(userCount);
			// UserDestinationNumber is an array,so have to iterate
			for (int i = 0; i < userNumber.length; i++) {
				out.append(lineSeparator);
				out.append(" userNumber[").append(i).append("]:");
				out.append(userNumber[i]);
			}
			out.append(lineSeparator);

			out.append(" corpId:");
			out.append(corpId);
			out.append(lineSeparator);

			out.append(" serviceType:");
			out.append(serviceType);
			out.append(lineSeparator);

			out.append(" feeType:");
			out.append(feeType);
			out.append(lineSeparator);

			out.append(" feeValue:");
			out.append(feeValue);
			out.append(lineSeparator);

			out.append(" givenValue:");
			out.append(givenValue);
			out.append(lineSeparator);

			out.append(" agentFlag:");
			out.append(agentFlag);
			out.append(lineSeparator);

			out.append(" morelatetoMTFlag:");
			out.append(morelatetoMTFlag);
			out.append(lineSeparator);

			out.append(" priority:");
			out.append(priority);
			out.append(lineSeparator);

			out.append(" expireTime:");
			if (expireTime != null)
				out.append(dateFormat.format(expireTime));
			out.append(lineSeparator);

			out.append(" scheduleTime:");
			if (scheduleTime != null)
				out.append(dateFormat.format(scheduleTime));
			out.append(lineSeparator);

			out.append(" reportFlag:");
			out.append(reportFlag);
			out.append(lineSeparator);

			out.append(" tp_pid:");
			out.append(tp_pid);
			out.append(lineSeparator);

			out.append(" tp_udhi:");
			out.append(tp_udhi);
			out.append(lineSeparator);

			out.append(" messageCoding:");
			out.append(messageCoding);
			out.append(lineSeparator);

			out.append(" messageType:");
			out.append(messageType);
			out.append(lineSeparator);

			out.append(" messageLength:");
			out.append(messageLength);
			out.append(lineSeparator);

			out.append(" messageContent:");
			// The content is decoded with the platform default charset whatever messageCoding
			// says. getMessageContentString decodes by coding instead.
			out.append(new String(messageContent));
			out.append(lineSeparator);

			out.append(" reserve:");
			out.append(ByteTools.byte2string(reserve));
			out.append('}');

			// Cache for future use.
			str = out.toString();
		}
		return str;
	}

	/**
	 * Returns value of data member <code>agentFlag</code>.
	 * 
	 * @return the agent flag, 0 or 1
	 */
	public int getAgentFlag() {
		return agentFlag;
	}

	/**
	 * Returns value of data member <code>chargeNumber</code>.
	 * 
	 * @return the charged number
	 */
	public String getChargeNumber() {
		return chargeNumber;
	}

	/**
	 * Returns value of data member <code>corpId</code>
	 * 
	 * @return Fixed-length string (e.g: enterprise code).
	 */
	public String getCorpId() {
		return corpId;
	}

	/**
	 * Returns value of data member <code>expireTime</code>. It is written to
	 * the buffer in the format yyMMddHHmmss followed by "032+".
	 * 
	 * @return the expire time, or null if not set
	 */
	public Date getExpireTime() {
		return expireTime;
	}

	/**
	 * Get the fee type.
	 * 
	 * @return the fee type, 0 to 255
	 */
	public int getFeeType() {
		return feeType;
	}

	/**
	 * Get the fee value
	 * 
	 * @return the fee value
	 */
	public String getFeeValue() {
		return feeValue;
	}

	/**
	 * Get the given value
	 * 
	 * @return the given value
	 */
	public String getGivenValue() {
		return givenValue;
	}

	/**
	 * Get the message coding 
	 * 
	 * @return
	 * " 0 ": ASCII
	 * " 3 ": Write Command
	 * " 4 ": Binary
	 * " 8 ": UCS2
	 * " 15 ": GBK
	 */
	public int getMessageCoding() {
		return messageCoding;
	}

	/**
	 * Get the msg content
	 * 
	 * @return the message content
	 */
	public byte[] getMessageContent() {
		return messageContent;
	}

	/**
	 * Get the msg length.
	 * 
	 * @return the length of the message content.
	 */
	public int getMessageLength() {
		return messageLength;
	}

	/**
	 * Get the message msgType
	 * 
	 * @return the message type
	 */
	public int getMessageType() {
		return messageType;
	}

	/**
	 * Get the more latetoMT Flag
	 * 
	 * @return more latetoMTF_Flag, 0 to 3
	 */
	public int getMorelatetoMTFlag() {
		return morelatetoMTFlag;
	}

	/**
	 * Get the priority
	 * 
	 * @return the priority.
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Get the report flag.
	 * 
	 * @return the report flag
	 */
	public int getReportFlag() {
		return reportFlag;
	}

	/**
	 * Get the reserved
	 * 
	 * @return the reserve bytes
	 */
	public byte[] getReserve() {
		return reserve;
	}

	/**
	 * Get the schedule time
	 * 
	 * @return the scheduled delivery time, or null if not set. It is written
	 * to the buffer in the format yyMMddHHmmss followed by "032+".
	 */
	public Date getScheduleTime() {
		return scheduleTime;
	}

	/**
	 * Get the service type 
	 * 
	 * @return the service type
	 */
	public String getServiceType() {
		return serviceType;
	}

	/**
	 * Get the sp number
	 * 
	 * @return the sp number
	 */
	public String getSpNumber() {
		return spNumber;
	}

	/**
	 * Get tp_pid
	 * 
	 * @return one of the tp_pid as defined in GSM03.40.
	 */
	public int getTp_pid() {
		return tp_pid;
	}

	/**
	 * Get tp_udhi
	 * 
	 * @return the tp_udhi value
	 */
	public int getTp_udhi() {
		return tp_udhi;
	}

	/**
	 * Get the user count
	 * 
	 * @return the user count
	 */
	public int getUserCount() {
		return userCount;
	}

	/**
	 * Get the user number
	 * 
	 * @return the user number
	 */
	public String[] getUserNumber() {
		return userNumber;
	}

	/**
	 * Builds an SGIP Submit message from the parameters of the given
	 * <code>SMMessage</code>.
	 * 
	 * @return the SGIP Submit message
	 */
	static PMessage getProtocolSpecificMessage(SMMessage m) {
		// The parameters go through the Args constructor, so the same key names, SHORT_MESSAGE
		// precedence and map fallbacks apply.
		return new SGIPSubmitMessage(m.getParameters());
	}

	/**
	 * clone the current sgip submit message, pass in a new message content and
	 * assign it to the clone message. The fields are validated again.
	 * 
	 * @param content
	 *            byte array
	 * @return SGIPSubmitMessage
	 */
	public SGIPSubmitMessage getCloneMessage(byte[] content) {
		SGIPSubmitMessage cloneMessage = null;
		// This goes through the full twenty-argument constructor. All fields are validated again,
		// and the message and content lengths are recomputed from the new content.
		cloneMessage = new SGIPSubmitMessage(spNumber, chargeNumber,
				userNumber, corpId, serviceType, feeType, feeValue, givenValue,
				agentFlag, morelatetoMTFlag, priority, expireTime, scheduleTime,
				reportFlag, tp_pid, tp_udhi, messageCoding, messageType,
				content, reserve);
		return cloneMessage;
	}

	/**
	 * This method will return true if this submit message was read from a
	 * received buffer, else false
	 * 
	 * @return boolean
	 */
	public boolean isServerInitiatedMessage() {
		// This is true only for messages read from a received buffer. Every constructor that
		// builds buf itself sets it false.
		return isServerIntiatedMessage;
	}

	/**
	 * This method returns the message content as String, decoded according
	 * to the message coding
	 * 
	 * @return the message content as String
	 */
	public String getMessageContentString() {

		String messageStr = null;
		try {
			// Coding 4 and any unlisted value fall through to the platform default charset. An
			// unsupported charset name falls back to it as well.
			if (messageCoding == 0) {
				messageStr = new String(messageContent, "US-ASCII");
			} else if (messageCoding == 3) {
				messageStr = new String(messageContent, "ISO-8859-1");
			} else if (messageCoding == 8) {
				// UnicodeBigUnmarked is big-endian UTF-16 with no byte-order mark.
				messageStr = new String(messageContent, "UnicodeBigUnmarked");
			} else if( messageCoding == 15 ){
				messageStr = new String(messageContent, "GBK");
			}else {
				messageStr = new String(messageContent);
			}
		} catch (UnsupportedEncodingException encodeExcep) {
			messageStr = new String(messageContent);
		}

		return messageStr;
	}
	
}
