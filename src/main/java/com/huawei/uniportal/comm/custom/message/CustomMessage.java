package com.huawei.uniportal.comm.custom.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.List;

/**
 * The custom message define on a longer packet
 * implement as an object that have the whole customer protocol data
 */
public class CustomMessage extends AbstractPMessage {

	private static final String LINESEP = System.getProperty("line.separator");

	private final Args m_values = new Args();

	private int totalLengthPos;

	private HeaderConfigObject headerConfig = null;
	private MessageConfigObject messageConfig = null;

	// the constructor
	public CustomMessage(int p_commandID) {
	       commandID = p_commandID;
	}

    /**
     * Set sequenceID
     * @param p_sequenceID
     */
    public void setSequenceID(int p_sequenceID) {
    	sequenceID = p_sequenceID;
    }
    /**
     * Write sequenceID to MessageBuffer
     * @param p_sequenceID
     */
    public void writeSequenceID(int p_sequenceID) {
         sequenceID = p_sequenceID;
         
         String type = null;
         
         if(headerConfig != null){
        	 setParameter(headerConfig.getSequenceIDFieldName(),
        			 sequenceID);
        	 sequenceidIndex = headerConfig.getSequenceIDIndex();
        	 type = headerConfig.getSequenceIDField().getType();
         }
        
       // As with total length, a null headerConfig leaves type null and no bytes are written; only
       // the sequenceID field changes.
       writeInt2Byte(sequenceID,buf,sequenceidIndex,type);
    }
    
    /**
     * Write to buffer totalLength
     */
    public void writeTotalLength() {
    	
    	String type = null;
    	
    	if(headerConfig != null){
    		// The length recorded is the size of the whole buffer, header included; buf must
    		// already be built before this is called.
    		setParameter(headerConfig.getTotalLengthFieldName(),
       			 buf.length);

       	   totalLengthPos = headerConfig.getTotalLengthIndex();
       	   type = headerConfig.getTotalLengthField().getType();
       }
    	
        // When headerConfig is null, totalLengthPos keeps its last value (0 by default) and type
        // stays null, so writeInt2Byte writes nothing.
        writeInt2Byte(buf.length, buf, totalLengthPos,type);
    }

    /**
     * the interface for write integer to byte buffer
     * @param p_value
     * @param p_buf
     * @param pos
     * @param type
     */
    public void writeInt2Byte(int p_value, byte[] p_buf, int pos,String type) {
        	//Here we will check the type,if it is byte, we write the byte directly,
        	//if it is short, we call short2byte, if it is int, we call int2byte
        	if(MessageConstant.DATATYPE_BYTE.equalsIgnoreCase(type)){
        		
        		// Only the low 8 bits are kept, so 300 is written as 44.
        		p_buf[pos] = (byte)p_value;
        	}else if(MessageConstant.DATATYPE_SHORT.equalsIgnoreCase(type)){
        		// The cast keeps the low 16 bits, so 70000 is written as 4464.
        		ByteTools.short2byte((short)p_value, p_buf, pos);
        		
        	}else if(MessageConstant.DATATYPE_INT.equalsIgnoreCase(type)){
        		ByteTools.int2byte(p_value, p_buf, pos);
        	}
    }
    
    /**
     * Set message type login or logout
     * @param p_messageType
     */
    public void setMessageType(int p_messageType) {
        messageType = p_messageType;
    }
    
    /**
     * Set parameter
     * @param key
     * @param value
     */
    public void setParameter(String key, String value){
    	m_values.set(key, value);
    }

    /**
     * Set parameter
     * @param key
     * @param value
     */
    public void setParameter(String key, int value){
    	m_values.set(key, value);
    }

    /**
     * Set parameter
     * @param key
     * @param value
     */
    public void setParameter(String key, long value){
    	m_values.set(key, value);
    }

    /**
     * Set parameter
     * @param key
     * @param value
     */
    public void setParameter(String key, short value){
    	m_values.set(key, value);
    }

    /**
     * Set parameter
     * @param key
     * @param value
     */
    public void setParameter(String key, byte value){
    	m_values.set(key, value);
    }

    /**
     * Set parameter
     * @param key
     * @param value
     */
    public void setParameter(String key, Object value){
    	m_values.set(key, value);
    }

    /**
     * Set parameters
     * @param args
     */
    public void setParameter(Args args){
        m_values.putAll(args);
    }
    
    /**
     * Get parameter
     * @param key
     * @param p_defaultValue
     * @return
     */
    public String getParameter(String key,String p_defaultValue){
    	return m_values.get(key, p_defaultValue);
    }

    /**
     * Get parameter
     * @param key
     * @param p_defaultValue
     * @return
     */
    public int getParameter(String key,int p_defaultValue){
    	return m_values.get(key, p_defaultValue);
    }

    /**
     * Get parameter
     * @param key
     * @param p_defaultValue
     * @return
     */
    public long getParameter(String key,long p_defaultValue){
    	return m_values.get(key, p_defaultValue);
    }

    /**
     * Get parameter
     * @param key
     * @param p_defaultValue
     * @return
     */
    public short getParameter(String key,short p_defaultValue){
    	Short defaultValue = new Short(p_defaultValue);
    	// The cast fails if the stored value under key is not a Short, for example when it was set
    	// through the int overload.
    	return ((Short)m_values.get(key, defaultValue)).shortValue();
    }

    /**
     * Get parameter
     * @param key
     * @param p_defaultValue
     * @return
     */
    public byte getParameter(String key,byte p_defaultValue){
        Byte defaultValue = new Byte(p_defaultValue);
    	// The cast fails if the stored value under key is not a Byte.
    	return ((Byte)m_values.get(key, defaultValue)).byteValue();
    }

    /**
     * Get parameter
     * @param key
     * @param p_defaultValue
     * @return
     */
    public Object getParameter(String key,Object p_defaultValue){
    	return m_values.get(key, p_defaultValue);
    }

    /**
     * Get parameter, null if it is not set
     * @param key
     * @return
     */
    public Object getParameter(String key){
       // The variable gives the null default a type of Object so that the Object overload of get
       // is picked.
       Object p_defaultValue = null;
       return m_values.get(key, p_defaultValue);
       
    }

    public String toString(){
        StringBuffer message_Head = new StringBuffer(16);
        StringBuffer message_Body = null;
        StringBuffer message = null;
        List headerFields = null;
        FieldConfigObject field = null;
        Object value = null;
        int size = 0;
        
        message_Head.append("MessageBuffer{");
        message_Head.append(ByteTools.byte2string(buf));
        message_Head.append('}');
        message_Head.append(LINESEP).append("MESSAGE_HEAD:{");
        
        // Without a headerConfig the header part prints empty braces; the body part is likewise
        // left out when messageConfig is null.
        if(headerConfig != null){
        	headerFields = headerConfig.getHeaderFieldList();
        	size = headerFields.size();
        	for(int i = 0; i < size; i++){
        		field = (FieldConfigObject)headerFields.get(i);
        	    value = getParameter(field.getName());
        		
        		message_Head.append(" ");
        		message_Head.append(field.getName());
        		message_Head.append(':');
        		// A field with no value is still listed by name, with nothing after the colon.
        		if(value == null){
        			continue;
        		}
        		
                //Check Field
        		this.checkFieldForCommandId(message_Head, field, value);        		
        	}
        }
        
        message_Head.append('}').append(LINESEP);
        
        message_Body = new StringBuffer(16);
        
        if(messageConfig != null){
        	message_Body.append(messageConfig.getName()).append("_MESSAGE_BODY:{");
        	
        	headerFields = messageConfig.getFields();
        	size = headerFields.size();
        	for(int i = 0; i < size; i++){
        		field = (FieldConfigObject)headerFields.get(i);
        		
        		message_Body.append(LINESEP);
        		message_Body.append(field.getName());
        		message_Body.append(':');
        		value = getParameter(field.getName());
        		if(value == null){
        			continue;
        		}
        		
                //Check Field
        		this.checkFieldForDataType(message_Body, field, value);
        	}        	
        	message_Body.append('}');
        }
        
        message = new StringBuffer();
        message.append(message_Head.toString());
        // message_Body is never null here because it is created above even when messageConfig is
        // null.
        message.append(message_Body.toString());
        
        return  message.toString(); 
    }

	/**
	 * @param message_Head
	 * @param field
	 * @param value
	 */
	private void checkFieldForCommandId(StringBuffer message_Head,
			FieldConfigObject field, Object value) {
		//For CommandID we should consider do display with Hex
		if(field.getName().equals(headerConfig.getCommandIDFieldName())){
			// The value must print as a decimal int, or parseInt throws; for example 4097 is shown
			// as 0x1001.
			message_Head.append("0x").append(Integer.toHexString(Integer.parseInt(value.toString())));	
		}else{
		//< others Field we should consider do display with value directly
			message_Head.append(value);
			
		}
	}
    
    /**
	 * @param message_Body
	 * @param field
	 * @param value
	 */
	private void checkFieldForDataType(StringBuffer message_Body,
			FieldConfigObject field, Object value) {
		//< For byte[] Field we should consider do display with Hex
		if(field.getType().equalsIgnoreCase(MessageConstant.DATATYPE_BYTEARRAY)){
			// A byte[] field must hold a byte[] value, or the cast throws.
			message_Body.append(ByteTools.byte2string((byte[])value));
		}else{
		//< others Field we should consider do display with value directly		
			message_Body.append(value);
		}
		
	}

	/**
     * Get SequenceID position
     * @return
     */
    public int getSequenceIDPos() {
        return sequenceidIndex;
    }

    /**
     * Set SequenceID position
     * @param p_sequenceidIndex
     */
    public void setSequenceIDPos(int p_sequenceidIndex) {
        sequenceidIndex = p_sequenceidIndex;
    }

    /**
     * Get Total length position
     * @return
     */
    public int getTotalLengthPos() {
        return totalLengthPos;
    }

    /**
     * Set Total length position
     * @param p_totalLengthPos
     */
    public void setTotalLengthPos(int p_totalLengthPos) {
        totalLengthPos = p_totalLengthPos;
    }
    
	/**
	 * @return the buf
	 */
	public byte[] getBuf() {
		return buf;
	}

	/**
	 * @param p_buf the buf to set
	 */
	public void setBuf(byte[] p_buf) {
		buf = p_buf;
	}

	/**
	 * @return the headerConfig
	 */
	public HeaderConfigObject getHeaderConfig() {
		return headerConfig;
	}

	/**
	 * @param p_headerConfig the headerConfig to set
	 */
	public void setHeaderConfig(HeaderConfigObject p_headerConfig) {
		headerConfig = p_headerConfig;
	}
	
	/**
	 * @return the messageConfig
	 */
	public MessageConfigObject getMessageConfig() {
		return messageConfig;
	}

	/**
	 * @param p_messageConfig the messageConfig to set
	 */
	public void setMessageConfig(MessageConfigObject p_messageConfig) {
		messageConfig = p_messageConfig;
	}
}
