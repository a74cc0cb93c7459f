package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.smp.util.Resource;
import com.huawei.uniportal.comm.smp.util.Tools;
import com.huawei.uniportal.deviceservice.mml.MMLDeviceConnection;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * SMPMessage is the class which represents all the messages transmitted between MML service and devices .
 * 
 */
public abstract class SMPMessage extends SMPMessageHead implements Cloneable {
    
    private static final int LOOP_INITIAL_VALUE = 11;
	/** The SMPMessage total Length. */
    protected int totalLength = 80;
    /** SMPMessage version. */
    protected String version = "";
    /** SMPMessage terminalID. */
    protected String terminalID = "";
    /** SMPMessage serviceName. */
    protected String serviceName = "";
    /** SMPMessage language. */
    protected String language = "";
    /** SMPMessage session ID. */
    protected int sessionID = -1;
    /** SMPMessage session Control. */
    protected String sessionControl = "DlgCon";
    /** SMPMessage session reserv. */
    protected byte[] sessionReserv;
    /** SMPMessage transcation control. */
    protected String transactionControl = "TxBeg";
    /** SMPMessage transcation reserv. */
    protected byte[] transactionReserv;
    /** SMPMessage requestMml Command. */
    protected String requestMMLCommand;
    /** SMPMessage prefix. */
    protected String prefix;
    /** SMPMessage responseMml Command. */
    protected String rspMMLCommand;
    /** SMPMessage parameters. */
    protected HashMap parameters = new HashMap(10);
    /** SMPMessage body. */
    protected String body;
    /** SMPMessage charset. */
    protected String charset = null;
    private boolean messageForAAA;

    /**
     * Create a instance of SMPMessage.
     */
    public SMPMessage() {
    }

    /**
     * Create a instance of SMPMessage according to a commandString.
     * 
     * @param cmd a mml command string is the command of a SMP Message
     */
    public SMPMessage(String cmd) {
        if (cmd == null || cmd.trim().length() <= 0) {
            throw new IllegalArgumentException(Resource.get("empty.command"));
        }

        // Get command and service name.
        requestMMLCommand = cmd.trim();
        // The service name is the text between the first and last space; with one space or none it
        // stays empty.
        int begin = requestMMLCommand.indexOf(' ');
        int end = requestMMLCommand.lastIndexOf(' ');
        if (end > begin) {
            serviceName = requestMMLCommand.substring(begin + 1, end).trim();
        }
    }

    /**
     * Expects "prefix:command:body", with an optional trailing ';' and spaces; missing either
     * colon throws IllegalArgumentException.
     */
    protected void parseCommand(byte[] data, int offset, int length) {
        // first
        int end = offset + length;
        int pos = Tools.indexOf(data, offset, length, (byte) ':');
        if (pos == -1) {
            throw new IllegalArgumentException(Resource.get("comm.illegalResponse.noColon"));
        }
        prefix = constructMessageItem(data, offset, pos - offset);
        // second
        int cmd = Tools.indexOf(data, pos + 1, end - pos - 1, (byte) ':');
        if (cmd == -1) {
            throw new IllegalArgumentException(Resource.get("comm.illegalResponse.noColon"));
        }
        rspMMLCommand = constructMessageItem(data, pos + 1, cmd - pos - 1);
        // get rid of all spaces and the semicolon at end.
        for (; data[end - 1] == ' '; end--) {
        	// 去掉指令末尾的空格。
        }
        if (data[end - 1] == ';') {
        	// 移除响应消息结尾的";"。
            end--;
        }
        body = constructMessageItem(data, cmd + 1, end - cmd - 1);
        // Parse the body as parameters.
        constructParameter(data, end, cmd);
    }

    private void constructParameter(byte[] data, int end, int cmd) {
        String s = constructMessageItem(data, cmd + 1, end - cmd - 1);
        parseParameters(s, parameters);
    }

    private String constructMessageItem(byte[] data, int offset, int endPos) {
        String messageItem = null;
        if (charset == null) {
            messageItem = new String(data, offset, endPos);
        } else {
            try {
                messageItem = new String(data, offset, endPos, this.charset);
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalArgumentException(Resource.get("system.unsupportedEncoding", charset));
            }
        }
        return messageItem;
    }
    
    /**
     * Splits "k1=v1,k2=v2" into the map; a comma that is followed by another comma before any '='
     * is kept inside the value.
     */
    private void parseParameters(String commandBody, HashMap map) {
        commandBody = commandBody.trim();

        int dataLen = commandBody.length();
        
        // 去除每行末尾多余的逗号。
        while (commandBody.endsWith(",")) {
            // Uses dataLen from before the previous trim, which stays in step because each pass
            // recomputes it.
            commandBody = commandBody.substring(0, dataLen - 1).trim();
            dataLen = commandBody.length();
        }
        
        // 在末尾增加一个分隔符'，',便于统一处理。
        commandBody = new StringBuffer().append(commandBody).append(",").toString();
        dataLen = commandBody.length();

        StringBuffer key = new StringBuffer();
        boolean     keyStart = true;
        StringBuffer value = new StringBuffer();
        String tempVal;
        char tempCh = 0;
        
        for (int i = 0; i < dataLen; i++) {
            tempCh = commandBody.charAt(i);
            if (tempCh == '=' && keyStart) {
            	// 如果在key部分找到下一个'='。
                keyStart = false;
            } else if (tempCh == ',') {
            	//如果遇到逗号,需要判断下逗号是上次正常的key/value分隔符还是value里面的逗号。
            	if(isSeparator(commandBody, dataLen, i)) {
            		keyStart = true;
            		tempVal = value.toString().trim();
            		while (tempVal.endsWith(",")) {
            			// 去除每行末尾多余的逗号。
            			tempVal = tempVal.substring(0, tempVal.length() - 1);
            		}
            		// Surrounding double quotes are removed from values.
            		tempVal = Tools.trimCh(tempVal, '"');		           
            		map.put(key.toString().trim(), tempVal);
            		key = new StringBuffer();
            		value = new StringBuffer();
            	}else{
            		value.append(tempCh);
            	}
            } else {
                if (keyStart) {
                	key.append(tempCh);
                }
                if (!keyStart) {
                	value.append(tempCh);
                }
            }
        }
    }
    /**
     * A ',' is taken as separator unless the next ',' comes before the next '='.
     */
    private boolean isSeparator(String data,int dataLen,int place){
    	boolean isSeparator = true;
    	char tempCh = 0;
    	int commaNo = 0;
    	int equalmarkNo = 0;
    	// The final comma, added by parseParameters, always ends a pair.
    	if(place + 1 == dataLen ){
    		isSeparator = true;
    		return isSeparator;
    	}
    	for(int i = place + 1;i<dataLen;i++){
    		tempCh = data.charAt(i);
    		if(tempCh == ',' ){
    			commaNo++;
    			break;
    		}
    		if (tempCh == '=' ) {
    			equalmarkNo++;
    			break;
    		}
    	}
    	// e.g. in "a=1,2,b=3" the comma after 1 sees another comma before '=', so "1,2" stays one
    	// value.
    	if(0 !=commaNo && 0 == equalmarkNo){
    		isSeparator = false;
    	}
    	if(0 ==commaNo && 0 !=equalmarkNo){
    		isSeparator = true;
    	}
    	return isSeparator;
    }
    /**
     * Get the messageID of the SMPMessage.
     * 
     * @return the messageID of the SMPMessage
     */
    public int getMessageID() {
        return getCommandID();
    }

    /**
     * Get the childCommandID of the SMPMessage.
     * 
     * @return the childCommandID of the SMPMessage
     */
    public int getCommandID() {
        return SMPMESSAGEID_MML;
    }

    /**
     * Set the sequenceID of the SMPMessage.
     * 
     * @param seqID the sequenceID of the SMPMessage
     */
    public void setTransactionID(int seqID) {
        setSequenceID(seqID);
    }

    /**
     * Set the sequenceID of the SMPMessage.
     * 
     * @param seqID the sequenceID of the SMPMessage
     */
    public void setSequenceID(int seqID) {
        sequenceID = seqID;
    }

    /**
     * Get the transaction control of the SMPMessage.
     * 
     * @return the transaction control of the SMPMessage
     */
    public String getTransactionControl() {
        return this.transactionControl;
    }

    /**
     * Set the transaction control of the SMPMessage.
     * 
     * @param tc the transaction control of the SMPMessage
     */
    public void setTransactionControl(String tc) {
        this.transactionControl = tc;
    }

    /**
     * Get sessionID of the SMPMessage.
     * 
     * @return sessionID of the SMPMessage
     */
    public int getSessionID() {
        return sessionID;
    }

    /**
     * Set sessionID of the SMPMessage.
     * 
     * @param p_sessionID the sessionID of the SMPMessage
     */
    public void setSessionID(int p_sessionID) {
        sessionID = p_sessionID;
    }

    /**
     * Get the session control of the SMPMessage.
     * 
     * @return the session control of the SMPMessage
     */
    public String getSessionControl() {
        return this.sessionControl;
    }

    /**
     * Set the session control of the SMPMessage.
     * 
     * @param sc
     *            the session control of the SMPMessage
     */
    void setSessionControl(String sc) {
        this.sessionControl = sc;
    }

    /**
     * Get the version of the SMPMessage.
     * 
     * @return version of the SMPMessage
     */
    public String getVersion() {
        return this.version;
    }

    /**
     * Set version of the SMPMessage.
     * 
     * @param p_version
     *            the version of the SMPMessage
     */
    public void setVersion(String p_version) {
        validate("version", p_version, 4);
        this.version = p_version.trim();
    }

    /**
     * Get the terminalID of the SMPMessage.
     * 
     * @return terminalID of the SMPMessage
     */
    public String getTerminalID() {
        return this.terminalID;
    }

    /**
     * Set the terminalID of the SMPMessage.
     * 
     * @param p_terminalID
     *            the terminalID of the SMPMessage
     */
    public void setTerminalID(String p_terminalID) {
        validate("terminalID", p_terminalID, 8);
        this.terminalID = p_terminalID.trim();
    }

    /**
     * Get the serviceName of the SMPMessage.
     * 
     * @return the serviceName of the SMPMessage
     */
    public String getServiceName() {
        return this.serviceName;
    }

    /**
     * Set the serviceName of the SMPMessage.
     * 
     * @param p_serviceName
     *            the serviceName of the SMPMessage
     */
    public void setServeName(String p_serviceName) {
        validate("serviceName", p_serviceName, 8);
        this.serviceName = p_serviceName.trim();
    }

    /**
     * Get the language of the SMPMessage.
     * 
     * @return the language of the SMPMessage
     */
    public String getLanguage() {
        return this.language;
    }

    /**
     * Set the language of the SMPMessage.
     * 
     * @param p_language
     *            the language of the SMPMessage
     */
    public void setLanguage(String p_language) {
        validate("language", p_language, 8);
        this.language = p_language.trim();
    }

    /**
     * validates version, terminalID, serviceName and language.
     */
    private static void validate(String paramName, String paramValue, int fieldLen) {
        // Length is checked after trimming, so surrounding spaces do not count against fieldLen.
        if (paramValue == null || paramValue.trim().length() > fieldLen) {
            throw new IllegalArgumentException(Resource.get("smpmsg.field.length.invalid", new String[] {paramName,
                    String.valueOf(fieldLen), String.valueOf(paramValue == null ? 0 : paramValue.trim().length()) }));
        }
    }

    /**
     * Add a parameter to the SMPMessage.
     * 
     * @param name
     *            name of the parameter
     * @param value
     *            value of the parameter
     */
    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * Get a specified parameter in the SMPMessage
     * 
     * @param argName
     *            the specified parameter's name
     */
    public String getParameter(String argName) {
        String value = null;
        value = (String) parameters.get(argName);
        return value;
    }

    /**
     * Set a body of the SMPMessage.
     * 
     * @param p_body
     *            the body of the SMPMessage
     */
    public void addBody(String p_body) {
        this.body = p_body;
    }

    /**
     * Set the charset of the SMPMessage.
     * 
     * @param charsetName
     *            the charset of the SMPMessage
     */
    protected void setCharset(String charsetName) {
        // Null or blank names are ignored, leaving the previous charset, so the platform default
        // may still apply.
        if (charsetName != null && 0 != charsetName.trim().length()) {
            this.charset = charsetName;
        }
    }

    /**
     * Builds the bytes of the SMPMessage into buf.
     */
    void encode() {
        byte[] initRequestFormat = MMLDeviceConnection.INITREQUEST;
        if(this.messageForAAA)
        {
        	initRequestFormat = MMLDeviceConnection.INITREQUESTFORAAA;
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(this.requestMMLCommand);
        sb.append(':');
        Object[] keys = parameters.keySet().toArray();
        int size = keys.length;
        for (int i = 0; i < size; i++) {
            String argName = (String) keys[i];
            String argValue = (String) parameters.get(argName);
            sb.append(argName);
            sb.append('=');
            sb.append(argValue);
            if (i != (size - 1)) { // the last paramenger, no ','
                sb.append(',');
            }
        }
        if (this.body != null) {
            sb.append(this.body);
        }
        byte[] bytes;
        if (this.charset == null) {
            bytes = sb.toString().getBytes();
        } else {
            try {
                bytes = sb.toString().getBytes(charset);
            } catch (java.io.UnsupportedEncodingException ex) {
                throw new IllegalArgumentException(ex.getMessage());
            }
        }
        // allocate the buffer for actual length
        int msgHeadLen;
        if (this.version.equals("1.00")) {
            msgHeadLen = initRequestFormat.length;
        } else {
            msgHeadLen = MMLDeviceConnection.INITREQUESTABOVE1_00.length;
        }
        // The payload is padded up to the next multiple of 4 and always gains at least one byte;
        // e.g. 10 data bytes give 12, but 12 data bytes give 16, not 12.
        totalLength = bytes.length + msgHeadLen + 4 - bytes.length % 4;
        // Space for the trailing checksum: 4 raw bytes for AAA messages, 8 hex characters
        // otherwise.
        totalLength += this.messageForAAA ? 4 : 8;
        this.buf = new byte[totalLength];
        if (this.version.equals("1.00")) {
            System.arraycopy(initRequestFormat, 0, this.buf, 0, msgHeadLen);
        } else {
            System.arraycopy(MMLDeviceConnection.INITREQUESTABOVE1_00, 0, this.buf, 0, msgHeadLen);
            // the flag of the format, as its length and checksum: 1C 1D 1E 1F for AAA
            System.arraycopy(initRequestFormat, 0, this.buf, 0, 4);
            if (!this.version.equals("1.02")) {
                byte[] versionByte = this.version.getBytes();
                // Versions other than 1.00 and 1.02 overwrite four bytes at offset 8 of the header
                // template; the version must then have at least 4 bytes or arraycopy throws.
                System.arraycopy(versionByte, 0, this.buf, 8, 4);
            }
            byte[] languageByte = this.language.getBytes();
            // The language is copied at offset 28 in full; setLanguage limits it to 8 trimmed
            // characters.
            System.arraycopy(languageByte, 0, this.buf, 28, languageByte.length);
        }
        System.arraycopy(bytes, 0, this.buf, msgHeadLen, bytes.length);
        // Fills the padding between the data and the last four bytes with spaces; in the non-AAA
        // case the bytes below that are overwritten by the checksum afterwards.
        for (int i = totalLength - 5; i >= bytes.length + msgHeadLen; i--) {
            this.buf[i] = ' ';
        }
        // the length of the whole message including header and the whole data
        // block.
        if(this.messageForAAA)
        {
        	// messageForAAA is always true inside this branch, so msgLength is always 12 here.
        	this.msgLength = messageForAAA ? 12 : 16;
            // The length written at offset 7 excludes the first 12 bytes for AAA messages and the
            // first 16 bytes otherwise.
            Tools.setHex(buf, 7, totalLength - this.msgLength);
        }else
        {
        	this.msgLength = totalLength - 16;
            Tools.setHex(buf, 7, this.msgLength);
        }
        
        // Setup terminalID and serviceName
        byte[] b = this.terminalID.getBytes();
        // terminalID is copied without truncation, relying on setTerminalID's 8-character limit,
        // while serviceName is cut to 8 bytes because the constructor can set it without
        // validation.
        System.arraycopy(b, 0, buf, 12, b.length);
        b = this.serviceName.getBytes();
        System.arraycopy(b, 0, buf, 20, b.length > 8 ? 8 : b.length);
        // Setup dialog pattern
        if (this.version.equals("1.00")) {
            // Version 1.00 uses a shorter header, so the session and transaction fields sit 8
            // bytes earlier than in later versions.
            constructBuffer(35, 53, 36, 54);
        } else {
            constructBuffer(43, 61, 44, 62);
        }
        // calculate check sum according to tht data parts in the buf.
        calculateCheckSum(this.buf);
    }

    private void constructBuffer(int sessionIDPos, int txIDPos, int sessionCtrlPos, int txCtrlPos) {
        Tools.setHex(this.buf, sessionIDPos, this.sessionID);
        Tools.setHex(this.buf, txIDPos, this.sequenceID);
        // Exactly 6 and 5 bytes are copied, so the control strings must be at least that long,
        // e.g. "DlgCon" and "TxBeg".
        System.arraycopy(this.sessionControl.getBytes(), 0, this.buf, sessionCtrlPos, 6);
        System.arraycopy(this.transactionControl.getBytes(), 0, this.buf, txCtrlPos, 5);
    }

    private void calculateCheckSum(byte[] data) {
        // 计算校验和
		if(this.messageForAAA){
			byte sum1 = (byte) 0x00;
			byte sum2 = (byte) 0x00;
			byte sum3 = (byte) 0x00;
			byte sum4 = (byte) 0x00;
			int len = data.length;
			// Walks the buffer in 4-byte groups from index 8, XOR-ing each byte lane; the loop
			// stops before the final group, which holds the checksum itself.
			for (int i = LOOP_INITIAL_VALUE; i < data.length - 1; i = i + 4) {
			    sum1 = (byte) (sum1 ^ data[i]);
			    sum2 = (byte) (sum2 ^ data[i - 1]);
			    sum3 = (byte) (sum3 ^ data[i - 2]);
			    sum4 = (byte) (sum4 ^ data[i - 3]);
			}
			// The AAA checksum is the one's complement of each lane, stored as raw bytes in the
			// last four positions.
			data[len -1 ] = (byte) (~(sum1));
			data[len -2 ] = (byte) (~(sum2));
			data[len -3 ] = (byte) (~(sum3));
			data[len -4 ] = (byte) (~(sum4));
			
			if (this.checkSum == null) {
				this.checkSum = new byte[4];
			}
			System.arraycopy(data, data.length - 4, this.checkSum, 0, 4);
		}else{
        // XOR each byte lane starting from all ones, then write the result as hex into the last 8 bytes.
        byte sum1 = (byte) 0xFF;
        byte sum2 = (byte) 0xFF;
        byte sum3 = (byte) 0xFF;
        byte sum4 = (byte) 0xFF;

        // Stops before the last 8 bytes, which receive the checksum, so the hex checksum is not
        // part of its own sum.
        for (int i = LOOP_INITIAL_VALUE; i < data.length - 5; i = i + 4) {
            sum1 = (byte) (sum1 ^ data[i]);
            sum2 = (byte) (sum2 ^ data[i - 1]);
            sum3 = (byte) (sum3 ^ data[i - 2]);
            sum4 = (byte) (sum4 ^ data[i - 3]);
        }
        
        // Pre-fills with '0' so the hex written next is zero-padded to 8 characters.
        data[data.length - 1] = '0';
        data[data.length - 2] = '0';
        data[data.length - 3] = '0';
        data[data.length - 4] = '0';
        data[data.length - 5] = '0';
        data[data.length - 6] = '0';
        data[data.length - 7] = '0';
        data[data.length - 8] = '0';
        
        // The four lanes are packed into one int, sum4 highest, and written as hex ending at the
        // last byte.
        Tools.setHex(data, data.length - 1,
                (sum4 & 0xff) << 24 | (sum3 & 0xff) << 16 | (sum2 & 0xff) << 8 | sum1 & 0xff);
        if (this.checkSum == null) {
            this.checkSum = new byte[8];
		}
		System.arraycopy(data, data.length - 8, this.checkSum, 0, 8);
		}
    }

	public void setIsMessageForAAA(boolean b) {
		this.messageForAAA = b;
	}
}
