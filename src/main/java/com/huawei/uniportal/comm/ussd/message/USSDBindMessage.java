package com.huawei.uniportal.comm.ussd.message;

import com.huawei.uniportal.utilities.ByteTools;

/**
 * This is USSDBindMessage object. The object
 * holds the fields of the bind message
 * of USSD protocol.
 */
public class USSDBindMessage extends USSDMessage {
	// account login name, a cstring
	private final String accountName;
	// account password, a cstring
	private final String password;
	// system type, a cstring
	private String systemType;
	// interface version, an integer
	private final int interfaceVersion;
	
	/**
	 * Constructor of the USSDBindMessage, which will construct
	 *        the byte buffer for a specific message and store in memory
	 * 
	 * @param accountName the account name
	 * @param password the password
	 * @param systemType the system type
	 * @param interfaceVersion the version of interface
	 */
	public USSDBindMessage(String accountName, String password, String systemType, int interfaceVersion) {
		// check length of account name
		if (accountName == null) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
		            new String[] {
		            getProtocolName() +  "BindMessageError:",
		            "accountName",
		            accountName}));
        }
		
		// Length checks count characters, while the copy below uses getBytes(), so multi-byte
		// characters can make the byte count differ from the checked length.
		if (accountName.length() > 10)
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
		            new String[] {
		            getProtocolName() +  "BindMessageError:",
		            "accountName", "10",
		            String.valueOf(accountName.length())}));
		// check length of password
		if (password == null) {
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.null",
		            new String[] {
		            getProtocolName() +  "BindMessageError:",
		            "password",
		            password}));
        }
		
		if (password.length() > 8) 
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
		            new String[] {
		            getProtocolName() +  "BindMessageError:",
		            "password", "8",
		            String.valueOf(password.length())}));
		
		// check length of systemType
		if (systemType != null && systemType.length() > 12) 
            throw new IllegalArgumentException(exceptionResource.get("string.field.length.exceeds",
		            new String[] {
		            getProtocolName() +  "BindMessageError:",
		            "systemType", "12",
		            String.valueOf(systemType.length())}));
		
		// check range of interfaceVersion
		if (interfaceVersion < 0) {
		    throw new IllegalArgumentException(exceptionResource.get("int.field.lowerbound.range.exceeds",
		            new String[] {
		            getProtocolName() +  "BindMessageError:",
		            "interfaceVersion", "0",
		            String.valueOf(interfaceVersion)}));
		}
		
		// command_length is fixed
    	commandLength = 57;
		// allocate memory for message buffer
    	buf = new byte[commandLength];
    	// construct header
    	// set command_length
    	ByteTools.int2byte(commandLength, buf, 0);
    	// set command id (bind)
    	commandID = 101;
    	// Sender and receiver fields are set to -1 (all bits set) for bind; the status field stays
    	// zero.
    	ByteTools.int2byte(commandID, buf, 4);
    	// set sender_cb
    	senderCB = -1;
    	ByteTools.int2byte(senderCB, buf, 12);
    	// set receiver_cb
    	receiverCB = -1;
    	ByteTools.int2byte(receiverCB, buf, 16);	
		
    	// Body layout from offset 20: account name (11), password (9), system type (13), interface
    	// version (4 bytes), giving 20 + 37 = 57 bytes.
    	int pos = 20;
		// accountName
		this.accountName = accountName;
		// Each string slot is one byte longer than its maximum length, so the unwritten trailing
		// byte acts as the terminator.
		System.arraycopy(this.accountName.getBytes(), 0, buf, pos, this.accountName.length());
		pos += 11;
		
		// password
		this.password = password;
		System.arraycopy(this.password.getBytes(), 0, buf, pos, this.password.length());
		pos += 9;
		
		// systemType
		if (systemType != null) {
		    this.systemType = systemType;
		    System.arraycopy(this.systemType.getBytes(), 0, buf, pos, this.systemType.length());
		}
		// A null system type leaves its 13-byte slot all zero, but the offset still advances so
		// interfaceVersion lands at offset 53.
		pos += 13;
		
		// interfaceVersion
		this.interfaceVersion = interfaceVersion;
		ByteTools.int2byte(this.interfaceVersion, buf, pos);
	}
	
	private String str = null;
	
	/**
	 * toString This will return a string 
	 * representing all fields of USSDBindMessage.
	 * 
	 * @return the string representing the USSDBindMessage
	 */
	public String toString() {	
		if (str == null) {
			StringBuffer outStr = new StringBuffer(192);
	        String lineSeparator = System.getProperty("line.separator");
	        outStr.append(super.toString());
	        outStr.append(getProtocolName()).append("_BIND_MESSAGE_BODY:{ ");
	        outStr.append(lineSeparator).append(" AccoutName:").append(accountName);
	        // The password is masked in the text form of the message.
	        outStr.append(lineSeparator).append(" Password:").append(null == password ? null : "******");
	        outStr.append(lineSeparator).append(" SystemType:").append(systemType);
	        outStr.append(lineSeparator).append(" InterfaceVersion:").append(interfaceVersion);
	        outStr.append(" }");
	        str =  outStr.toString();
		}
		return str;
	}
	
	/**
	 * Get accountName.
	 * @return the account name
	 */
	public String getAccountName() {
		return accountName;
	}
	/**
	 * Get password.
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * Get systemType.
	 * @return the system type
	 */
	public String getSystemType() {
		return systemType;
	}
	/**
	 * Get interfaceVersion.
	 * @return the interface version
	 */
	public int getInterfaceVersion() {
		return interfaceVersion;
	}
	
    
    @Override
    protected String getProtocolName() {
    	return "USSD";
    }
}
