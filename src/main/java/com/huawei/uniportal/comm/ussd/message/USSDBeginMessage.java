package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

import java.io.UnsupportedEncodingException;

/**
 * USSDBeginMessage
 */
public class USSDBeginMessage extends USSDMessage {
	// ussdVersion
	private int ussdVersion;
	// ussdOpType
	private int ussdOpType;
	// msIsdn 
	private String msIsdn;
	// serviceCode
	private String serviceCode;
	// codeScheme 
	private int codeScheme;
	// ussdString
	private byte[] ussdString;
	
	/**
	 * to construct the USSDBeginMessage object
	 * @param ussdVersion ussdVersion
	 * @param ussdOpType ussdOpType
	 * @param msIsdn  	 msIsdn
	 * @param serviceCode serviceCode
	 * @param codeScheme codeScheme
	 * @param ussdString ussdString
	 */
	public USSDBeginMessage(int ussdVersion, int ussdOpType, String msIsdn, String serviceCode, int codeScheme, byte[] ussdString) {
		// ussdVersion has to be in the range of [0, 255]
		validateSingleByteIntegerField(ussdVersion, "ussdVersion");
	
		// ussdOpType has to be in the range of [0, 255]
		validateSingleByteIntegerField(ussdOpType, "ussdOpType");
		
		// validate the message length
		if (msIsdn == null) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
		            new String[] {
		            getProtocolName() +  "BeginMessageError:",
		            "msIsdn",
		            msIsdn}));
		}
		
		if (msIsdn.length() > 20) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
		            new String[] {
		            getProtocolName() +  "BeginMessageError:",
		            "msIsdn", "20",
		            String.valueOf(msIsdn.length())}));
		}
		
		if (serviceCode == null) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
		            new String[] {
		            getProtocolName() +  "BeginMessageError:",
		            "serviceCode",
		            serviceCode}));
		}
		
		// The service code limit comes from getMaxLengthOfServiceCode so a subclass can widen it;
		// the same value sizes the slot further down.
		if (serviceCode.length() > getMaxLengthOfServiceCode()) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
		            new String[] {
		            getProtocolName() + "BeginMessageError:",
		            "serviceCode", Integer.toString(getMaxLengthOfServiceCode()),
		            String.valueOf(serviceCode.length())}));
		}
		
		// validate codeScheme
		validateSingleByteIntegerField(codeScheme, "codeScheme");
		
		// validate ussd_string_mo
		if (ussdString != null && ussdString.length > 160) {
			throw new IllegalArgumentException(exceptionResource.get("byte.field.length.exceeds",
		            new String[] {
		            getProtocolName() +  "BeginMessageError:",
		            "ussdString", "160",
		            String.valueOf(ussdString.length)}));
		}
		
		// calculate the total message length
		commandLength = 45
				       + getMaxLengthOfServiceCode()
				       + ((ussdString == null || ussdString.length == 0) ? 1 : ussdString.length);

		// allocate memory for message
		buf = new byte[commandLength];	
		
		// construct the header
		// set the command length
		ByteTools.int2byte(commandLength, buf, 0);
		// set the command id (begin)
		commandID = 111;
		
		// Command id 111 marks a begin message; the parsing constructor rejects any buffer with
		// another id.
		ByteTools.int2byte(commandID, buf, 4);	
			
		// construct the body
		int pos = 20;
		
		// Body layout starting at offset 20: version (1), op type (1), msIsdn (21), service code
		// (max+1), code scheme (1), then the USSD string. With max 3 that is 45 + 3 = 48 bytes
		// before the string.
		this.ussdVersion = ussdVersion;
		buf[pos] = (byte)ussdVersion;
		pos++;
		
		this.ussdOpType = ussdOpType;
		buf[pos] = (byte)ussdOpType;
		pos++;

		this.msIsdn = msIsdn;
		// msIsdn was already checked non-null above, so this branch is always taken; 21 bytes are
		// reserved, 20 characters plus a terminator.
		if (this.msIsdn != null) {
		    ByteTools.cOctetString2byte(this.msIsdn, buf, pos);
		}
		pos += 21;
		
		this.serviceCode = serviceCode;
		if (this.serviceCode != null) {
		    ByteTools.cOctetString2byte(this.serviceCode, buf, pos);
		}
		// The service code slot is its maximum length plus one terminator byte, whatever the
		// actual code length.
		pos += getMaxLengthOfServiceCode()+1;
		
		this.codeScheme = codeScheme;
		buf[pos] = (byte)codeScheme;
		pos++;
		
		this.ussdString = ussdString;
		// A null or empty string still gets one reserved byte in commandLength, left as zero, so
		// the buffer is never shorter than the minimum parsed length of 48.
		if (this.ussdString != null) {
			System.arraycopy(this.ussdString, 0, buf, pos, this.ussdString.length);
		}
	}
	
	private void validateSingleByteIntegerField(int field, String fieldName) {
		if (field < 0 || field > 255) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
				        new String[] {
				        getProtocolName() + "BeginMessageError:",
				        fieldName, "from 0 to 255",
				        String.valueOf(field)}));
		}
	}

	/**
	 * get the length of service code
	 * @return int int
	 */
	protected int getMaxLengthOfServiceCode() {
		return 3;
	}
	/**
	 * to construct the USSDBeginMessage object from bytes buffer
	 * @param buf buf
	 */
	public USSDBeginMessage(byte[] buf) {		
		// command length cannot be out of range
		commandLength = buf.length;
		// Accepted range is 48 (header, fixed fields, one string byte) to 208 (48 - 1 + 160 string
		// bytes) with the default service code length.
		if (commandLength < getMinCommandLength() || commandLength > getMaxCommandLength()) {
			String allowedRange = "from " 
				+ getMinCommandLength() 
				+ " to " 
				+ getMaxCommandLength();
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
		            new String[] {
		            getProtocolName() + "BeginMessageError:",
		            "buffer length", allowedRange,
		            String.valueOf(commandLength)}));
		}
		
		// get command id
		commandID= ByteTools.byte2int(buf, 4);
		// check command id
		if (commandID != 111) {
			throw new IllegalArgumentException(exceptionResource.get("int.field.value.check",
		            new String[] {
		            getProtocolName() +  "BeginMessageError:",
		            "commandID", String.valueOf(111),
		            String.valueOf(commandID)}));
		}
		
		// else, go ahead to construct the object
		this.buf = buf;
		
		commandStatus = ByteTools.byte2int(buf, 8);
		senderCB = ByteTools.byte2int(buf, 12);
		receiverCB = ByteTools.byte2int(buf, 16);
		
		// get body
		int pos = 20;
		
		// Single-byte fields are masked with 0xFF so values 128 to 255 read back as positive,
		// matching the 0..255 range enforced on construction.
		ussdVersion = buf[pos] & 0xFF;
		pos++;
		
		ussdOpType = buf[pos] & 0xFF;
		pos++;
		
		// trim() removes the NUL padding of the fixed-width slot along with any real leading or
		// trailing spaces.
		msIsdn = new String(this.buf, pos, 21).trim();
		pos += 21;
			
		serviceCode = new String(this.buf, pos, getMaxLengthOfServiceCode()+1).trim();
		pos += getMaxLengthOfServiceCode()+1;
		
		codeScheme = buf[pos] & 0xFF;
		pos++;

		// pos indicates the beginning position of ussdString
		int length =  commandLength - pos;
		// Everything after the code scheme byte is the USSD string, including any zero padding
		// byte written for an empty string.
		ussdString = new byte[length];
		System.arraycopy(this.buf, pos, ussdString, 0, length);
	}
	
	/**
	 * get the minimum length of command
     * @return int int
	 */
	protected int getMinCommandLength() {
		// Subclasses with a different service code length override this together with
		// getMaxCommandLength.
		return 48;
	}
	
	/**
	 * get the maximum length of command
	 * @return int
	 */
	protected int getMaxCommandLength() {
		return 208;
	}
	
	/**
	 * getMsg_ContentString
	 * @return Msg_ContentString
	 */
	public String getMsg_ContentString () {
		String l_str = null;
		try{
			// On an unsupported charset name the text falls back to the platform default charset.
			if (null != ussdString )
			{
				// 17: GBK code scheme
				if(codeScheme == 17)
				{
					l_str = new String (ussdString, "GBK");				
				}
				// 68: ASCII code scheme
				else if(codeScheme == 68)
				{
					l_str = new String (ussdString, "US-ASCII");
				}
				else 
				{
					l_str = new String (ussdString);
				}			
			}
		}catch (UnsupportedEncodingException e){
			l_str = new String (ussdString);
		}
		
		// A null USSD string yields null rather than an empty string.
		if (null != l_str )
		    return l_str.trim();
		return l_str;
	}
	
	private String str = null;
	
	/**
	 * toString
     * @return String String
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(192);
	        String lineSeparator = System.getProperty("line.separator");
	        outStr.append(super.toString());
	        outStr.append(getProtocolName()).append("_BEGIN_MESSAGE_BODY:{ ");
	        outStr.append(lineSeparator).append(" ussdVersion:").append(ussdVersion);
	        outStr.append(lineSeparator).append(" ussdOpType:").append(ussdOpType);
	        outStr.append(lineSeparator).append(" msIsdn:").append(msIsdn);
	        outStr.append(lineSeparator).append(" serviceCode:").append(serviceCode);
	        outStr.append(lineSeparator).append(" codeScheme:").append(codeScheme);
	        outStr.append(lineSeparator).append(" ussdString:").append(this.getMsg_ContentString());
	        outStr.append(" }");
	        str = outStr.toString();
		}
        return str;
	}
	
	/**
	 * getUssdVersion
     * @return int int
	 */
	public int getUssdVersion() {
		return ussdVersion;
	}
	
	/**
	 * getUssdOpType
     * @return int int
	 */
	public int getUssdOpType() {
		return ussdOpType;
	}
	
	/**
	 * getMsIsdn
     * @return String String
	 */
	public String getMsIsdn() {
		return msIsdn;
	}
	
	/**
	 * getServiceCode
     * @return String getServiceCode
	 */
	public String getServiceCode() {
		return serviceCode;
	}
	
	/**
	 * getCodeScheme
     * @return int getCodeScheme
	 */
	public int getCodeScheme() {
		return codeScheme;
	}
	
	/**
	 * getUssdString
     * @return byte[] getUssdString
	 */
	public byte[] getUssdString() {
		return ussdString;
	}
}
