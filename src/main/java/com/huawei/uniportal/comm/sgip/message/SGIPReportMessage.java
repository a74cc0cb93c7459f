/*
 * Represents an SGIP report message, whose 44-byte body after the 20-byte header holds a 12-byte
 * submit sequence number, a report type byte, a 21-byte user number, state and error code bytes,
 * and an 8-byte reserve. One constructor decodes a received 64-byte buffer, copies the sequence id
 * and publishes every field through setParameter under the key constants. The other constructor
 * validates values and lays them out in a new buffer. All body fields are final, and toString
 * builds its text once and caches it.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * Describe class <code>SGIPReportMessage</code> 
 * 
 *
 */
public class SGIPReportMessage extends SGIPMessage {

	private final byte []submitSequenceNumber;
	private final int reportType;
	private final String userNumber;
	private final int state;
	private final int errorCode;
	private final byte [] reserve;
	/**
	 * 12 + 1 + 21 + 1 + 1 + 8 = 44, which gives a 64-byte message.
	 */
	private static final int MESSAGE_BODY_LENGTH = 44;
	/**
	 * Creates a <code>SGIPReportMessage</code> instance.
	 *
	 */
	public SGIPReportMessage(byte[] buf){
		message_Length = SGIPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH; //Header 12+8  
		// Only the array length is checked; the length word at offset 0 is not read, and
		// message_Length is always 64 here.
		if( buf.length != message_Length ){
			throw new IllegalArgumentException(
					exceptionResource.get("buffer.length", new String[]{"SGIPReportMessageError:", "buffer", String.valueOf(message_Length), String.valueOf(buf.length)}));		
		}			

		
		// The command id sits at offset 4; any value other than REPORT_COMMAND_ID (5) is rejected.
		commandID = ByteTools.byte2int(buf, 4);
		setParameter("COMMAND_ID", commandID);
		if (commandID != REPORT_COMMAND_ID) {
			throw new IllegalArgumentException(
					exceptionResource.get("commandid.field.value.check", new String[]{"SGIPReportMessageError:", "commandID", Integer.toHexString(REPORT_COMMAND_ID), String.valueOf(this.commandID)}));
		}
		this.buf = buf;
				
		this.messageType	= 256;
		setParameter("message_Type", this.messageType);

		// Header bytes 8 to 19 become the sequence id, so getSequenceId and getSequenceID reflect
		// the received message.
		System.arraycopy(buf,8,sequence_Id,0,12);
		setParameter("msg_Content", buf);
		setParameter("SEQUENCE_ID", sequence_Id);
		
		int pos = SGIPMessage.MESSAGE_HEADER_LENGTH;

		this.submitSequenceNumber = new byte[12];
		System.arraycopy(buf, pos, this.submitSequenceNumber, 0, 12);
		setParameter(SUBMIT_SEQUENCE_NUMBER, this.submitSequenceNumber);
		pos = pos + 12;
		
		// Masking with 0xFF reads the byte as unsigned, so 0xFF becomes 255 rather than -1.
		this.reportType = this.buf[pos] & 0xFF;
		setParameter(REPORT_TYPE, this.reportType);
		pos = pos + 1;
		
		// trim removes the zero or space padding of the 21-byte field, so "12345" padded to 21
		// bytes comes back as "12345".
		this.userNumber = (new String(this.buf, pos, 21)).trim();
		setParameter(USER_NUMBER, this.userNumber);
		pos = pos + 21;				

		this.state = this.buf[pos] & 0xFF;
		setParameter(STATE, this.state);
		pos = pos + 1;				

		this.errorCode = this.buf[pos] & 0xFF;
		setParameter(ERROR_CODE, this.errorCode);
		pos = pos + 1;			
		
		this.reserve = new byte[8];
        System.arraycopy(this.buf, pos, this.reserve, 0, 8);
		pos = pos + 8;
		setParameter(SGIPMessage.RESERVE, this.reserve);
	}

	/**
	 * Builds a report from values; unlike the buffer constructor, it publishes no parameters, so
	 * field values are reached through the getters and the buffer.
	 */
	public SGIPReportMessage(byte[] submitSequenceNumber, int reportType, 
			String userNumber, int state, int errorCode, byte[] reserve) {

		// A submit sequence number of 1 to 12 bytes is accepted; a shorter array is left-aligned
		// and the rest of the 12-byte field stays zero.
		if(null == submitSequenceNumber){
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.null", new String[]{"SGIPReportMessage:", "SubmitSequenceNumber", "null", "null"}));
		}else if(0 == submitSequenceNumber.length){
			throw new IllegalArgumentException(
					"SGIPReportMessage Error: EMPTY String is not alloweded for submitSequenceNumber");
		}else if(submitSequenceNumber.length > 12){
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds", new String[]{"SGIPReportMessage:", "SubmitSequenceNumber", "12", String.valueOf(submitSequenceNumber.length)}));		
		}

		// Only 0 and 1 pass this check.
		if( reportType < 0 || reportType > 1 ){
			throw new IllegalArgumentException(
					exceptionResource.get("fields.accept.values", new String[]{"SGIPReportMessage:", "ReportType", "0 or 2", String.valueOf(reportType)}));		
		}	
		
		if( userNumber != null && userNumber.length() > 21 ){
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds", new String[]{"SGIPReportMessage:", "UserName", "21", String.valueOf(userNumber.length())}));		
		}
		
		if( state != 0 && state != 1 && state != 2 ){
			throw new IllegalArgumentException(
					exceptionResource.get("fields.accept.values", new String[]{"SGIPReportMessage:", "ReportType", "0,1 or 2", String.valueOf(state)}));		
		}	
		
		// This check runs before the range check, so state 0 with errorCode 300 is rejected here,
		// while with state 2 any errorCode from 0 to 255 passes.
		if( state != 2 && errorCode != 0 ){
			throw new IllegalArgumentException("SGIPReportMessage: Error Code should be 0 when state is not equal 2 but was "+errorCode);		
		}	

		if( errorCode < 0 || errorCode > 255){
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.range.exceeds", new String[]{"SGIPDeliverMessage:", "errorCode", "from 0 to 255", String.valueOf(errorCode)}));		
		}	
		if (reserve != null && reserve.length > 8) {
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds", new String[]{"SGIPReportMessage:", "Reserve", "8", String.valueOf(reserve.length)}));
		}
		
		
		int pos=0;
		message_Length = SGIPMessage.MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH; //Header 12+8  
		this.buf = new byte[message_Length];
		// Writes length 64 at offset 0 and the command id at offset 4; bytes 8 to 19 stay zero
		// until setSequenceId copies a sequence id into them.
		ByteTools.int2byte(message_Length, this.buf, pos);
		pos = pos + 4;
		
		commandID = SGIPMessage.REPORT_COMMAND_ID;
		ByteTools.int2byte(commandID, this.buf, pos);
		
		pos=SGIPMessage.MESSAGE_HEADER_LENGTH;
		// The caller's array is kept by reference and returned by getSubmitSequenceNumber.
		this.submitSequenceNumber = submitSequenceNumber;
		System.arraycopy(this.submitSequenceNumber, 0, this.buf, pos, submitSequenceNumber.length);
		pos = pos + 12;

		this.reportType = reportType;
		this.buf[pos] = (byte)this.reportType;
		pos = pos + 1;

		this.userNumber = userNumber;
		if (null != userNumber) {
			byte [] userNumBytes = this.userNumber.getBytes(); 
		    System.arraycopy(userNumBytes, 0, this.buf, pos, userNumBytes.length);
		}	
		// The cursor moves by the full field width, placing the state at 54, the error code at 55
		// and the reserve at 56.
		pos = pos + 21;
		
		this.state = state;
		this.buf[pos] = (byte)this.state;
		pos = pos + 1;			
		
		this.errorCode = errorCode;
		this.buf[pos] = (byte)this.errorCode;
		pos = pos + 1;			

		this.reserve = reserve;
        if(null != this.reserve){
        	System.arraycopy(reserve, 0, this.buf, pos, reserve.length);
        }
		pos = pos + 8;
	}

	private String str = null;
	
	public String toString() {
		if ( str == null ){ 
						
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer out = new StringBuffer(128);
			out.append (super.toString());
			out.append ("REPORT_MESSAGE_BODY:{");
			out.append (lineSeparator);
			out.append (" submitSequenceNumber:");
			out.append (ByteTools.byte2string(this.submitSequenceNumber));
			out.append (lineSeparator);
			out.append (" reportType:");
			out.append (this.reportType);
			out.append (lineSeparator);
			out.append (" userNumber:");
			out.append (this.userNumber);
			out.append (lineSeparator);
			out.append (" state:");
			out.append (this.state);
			out.append (lineSeparator);
			out.append (" errorCode:");
			out.append (this.errorCode);
			out.append (lineSeparator);
			out.append (" reserve:");
			out.append (ByteTools.byte2string(this.reserve));
			out.append ('}');
			str = out.toString();
		}
		return str;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getReportType() {
		return reportType;
	}

	public byte[] getReserve() {
		return reserve;
	}

	public int getState() {
		return state;
	}

	public byte[] getSubmitSequenceNumber() {
		return submitSequenceNumber;
	}

	public String getUserNumber() {
		return userNumber;
	}
}
