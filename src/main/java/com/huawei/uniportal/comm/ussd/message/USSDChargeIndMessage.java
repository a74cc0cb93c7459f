package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * This is USSDChargeIndMessage, a charge indication message.
 */
public class USSDChargeIndMessage extends USSDMessage {
	// chargeRatio field
	private final int chargeRatio;
	// chargeType field
	private final int chargeType;
	// chargeSource field
	private final String chargeSource;
	// chargeLocation field
	private final int chargeLocation;
	
	// error message location
	protected String errorMsg = getProtocolName() + "ChargeIndMessageError:";
	
	/**
	 * Constructor of the USSDChargeIndMessage,
	 *       which will construct the USSDChargeIndMessage byte buffer and store in memory.
	 * @param chargeRatio charge ratio field
     * @param chargeType charge type field
     * @param chargeSource charge source field
     * @param chargeLocation charge location field  
	 */
	public USSDChargeIndMessage(int chargeRatio, int chargeType, String chargeSource, int chargeLocation) {
		// This hook does nothing here, so any ratio and type are accepted unless a subclass
		// overrides it.
		validateChargeRatioAndChargeType(chargeRatio, chargeType);
		
		// charge location has to be in the range of [0, 255]
		if (chargeLocation < 0 || chargeLocation > 255) {
            throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",
		            new String[] {
					errorMsg,
		            "chargeLocation", "from 0 to 255",
		            String.valueOf(chargeLocation)}));
        }
		
		// check length of chargeSource
		if (chargeSource == null) {
			throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
		            new String[] {
					errorMsg,
		            "chargeSource",
		            chargeSource}));
		}
		
		if (chargeSource.length() > 20) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
		            new String[] {
					errorMsg,
		            "chargeSource", "20",
		            String.valueOf(chargeSource.length())}));
        }
		
		// command_length is fixed
    	commandLength = 50;
		
		// allocate memory for message buffer
    	buf = new byte[commandLength];
    	
		// construct header
		// set command_length
		ByteTools.int2byte(commandLength, buf, 0);
		// set command id (charge indication)
		commandID = 117;
		ByteTools.int2byte(commandID, buf, 4);
		
		// construct body
		int pos = 20;
		
		// chargeRatio
		this.chargeRatio = chargeRatio;
		ByteTools.int2byte(this.chargeRatio, buf, pos);
		pos += 4;
		
		// chargeType
		this.chargeType = chargeType;
		ByteTools.int2byte(this.chargeType, buf, pos);
		pos += 4;
		
		// chargeSource
		this.chargeSource = chargeSource;
		// chargeSource was rejected above when null, so this branch always runs.
		if (this.chargeSource != null) {
			System.arraycopy(this.chargeSource.getBytes(), 0, buf, pos, this.chargeSource.length());
		}
		// The source has a slot of 21 bytes (20 characters and the terminator), so chargeLocation
		// is the last byte of the 50.
		pos += 21;
		
		// chargeLocation
		this.chargeLocation = chargeLocation;
		// Only the low byte is written; values were limited to 0..255 earlier.
		buf[pos] = (byte)this.chargeLocation;
	}
	
	/**
	 * This method may be overridden by subclasses.
	 * validate chargeRatio and chargeType
	 * 
	 * @param chargeRatio the charge ratio field
     * @param chargeType the charge type field
	 */
	protected void validateChargeRatioAndChargeType(int chargeRatio, int chargeType) {
		
	}
	
	private String str = null;
	
	/**
	 * toString This will return a string which
	 * represents the USSDChargeIndMessage object
	 * 
	 * @return string 
	 */
	public String toString() {
		if (str == null) {
			StringBuffer outStr = new StringBuffer(64);
			String lineSeparator = System.getProperty("line.separator");
			
			outStr.append(super.toString());
			outStr.append(getProtocolName()).append("_CHARGEIND_MESSAGE_BODY:{ ");
			outStr.append(lineSeparator).append("chargeRatio: ").append(this.chargeRatio);
			outStr.append(lineSeparator).append("chargeType: ").append(this.chargeType);
			outStr.append(lineSeparator).append("chargeSource: ").append(this.chargeSource);
			outStr.append(lineSeparator).append("chargeLocation: ").append(this.chargeLocation);
			outStr.append(" }");
			str = outStr.toString();
		}
        return str;
	}
	
	/**
	 * getChargeRatio 
	 * @return the charge ratio
	 */
	public int getChargeRatio() {
		return chargeRatio;
	}
	
	/**
	 * getChargeType 
	 * @return the charge type
	 */
	public int getChargeType() {
		return chargeType;
	}
	
	/**
	 * getChargeSource 
	 * @return the charge source
	 */
	public String getChargeSource() {
		return chargeSource;
	}
	
	/**
	 * getChargeLocation 
	 * @return the charge location
	 */
	public int getChargeLocation() {
		return chargeLocation;
	}
	
}
