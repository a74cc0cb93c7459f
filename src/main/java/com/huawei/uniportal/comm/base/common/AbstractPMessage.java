package com.huawei.uniportal.comm.base.common;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import org.apache.commons.lang.builder.EqualsBuilder;

/**
 * <code>AbstractPMessage.java</code> <br>
 * Abstract PMessage
 */
public abstract class AbstractPMessage implements PMessage {
	/**
	 * resource
	 */
	protected static Resource resource = ResourceManager.getInstance().getSystemLogResource();
	/**
	 * exceptionResource
	 */
	protected static Resource exceptionResource = ResourceManager.getInstance().getSystemExceptionResource();
	/**
	 * messageType
	 */
	protected int messageType = 1;
    /**
     * sendAmount
     */
    private int sendAmount = 0;
    
    
    /**
     * commandID
     */
    protected int commandID;
    /**
     * sequenceID
     */
    protected int sequenceID = -1;
    /**
     * sequenceidIndex
     */
    protected int sequenceidIndex = -1;
/**
     * bytes of the pdu
     */
    protected byte[] buf;
    
	/**
	 * @param array
	 * @return 0 for null, otherwise 1
	 */
	private static int hashCode(byte[] array) {
		if (array == null)
			return 0;
		// The array contents never change the result: any non-null array gives 1, so two messages
		// with different bytes can share a hash.
		int result = 1;

		return result;
	}
    
	/**
	 * @return
	 * @see com.huawei.uniportal.comm.base.PMessage#getBytes()
	 */
	public byte[] getBytes() {
		return buf;
	}
	/**
	 * @return
	 * @see com.huawei.uniportal.comm.base.PMessage#getMessageType()
	 */
	public int getMessageType() {
		return messageType;
	}
	/**
	 * 
	 * @see com.huawei.uniportal.comm.base.PMessage#isServerInitiatedMessage()
	 */
	public boolean isServerInitiatedMessage() {
		// Bit 0x100 of the message type marks a server-initiated message; for example type 0x101
		// returns true, type 1 returns false.
		if (((getMessageType()) & (0x100)) == (0x100))
			return true;
		return false;
	}
    /**
     * 获得消息ID
     * @return
     */
    public int getMessageID() {
    	return getCommandID();
    }
    /**
     * 获得命令ID
     * @return int
     */
    public int getCommandID() {
        return commandID;
    }
    /**
     * 获得命令ID
     * @return int
     */
    public int getCommand_ID() {
        return getCommandID();
    }
    /**
     * 获得命令ID
     * @return int
     */
    public int getCommand_Id() {
        return getCommandID();
    }
    /**
     * 获得命令ID
     * @return int
     */
    public int getCommand_id() {
        return getCommandID();
    }
    /**
     * 获得命令ID
     * @return int
     */
    public int getCommandId() {
        return getCommandID();
    }
    /**
     * 获得命令ID
     * @return int
     */
    public int getRequestID() {
        return getCommandID();
    }
    /**
     * 设置命令ID
     * @param p_commandID
     */
    public void setCommandID(int p_commandID) {
        commandID = p_commandID;
    }
    
    /**
     * 获得序列ID
     * @return int
     */
    public int getSequenceID() {
        return sequenceID;
    }
    /**
     * 设置序列ID
     * @param seqID
     */
    public void setSequenceID(int seqID) {
        sequenceID = seqID;
        // The new ID is also written into buf at sequenceidIndex, so buf must be set and the index
        // valid before this is called; with the default index of -1 the write position is outside
        // the array.
        ByteTools.int2byte(sequenceID, buf, sequenceidIndex);
    }
    
    /**
     * 获得序列ID
     * @return int
     */
    public int getTransactionID() {
        return getSequenceID();
    }
    /**
     * 获得序列ID
     * @return int
     */
    public int getSequence_Id() {
        return getSequenceID();
    }
    /**
     * 获得序列ID
     * @return int
     */
    public int getSequence_ID() {
        return getSequenceID();
    }
    /**
     * 获得序列ID
     * @return int
     */
    public int getSequence_number() {
        return getSequenceID();
    }
    /**
     * 设置序列ID
     * @param p_sequence_Id
     */
    public void setSequence_Id(int p_sequence_Id) {
        setSequenceID(p_sequence_Id);
    }
    /**
     * 设置序列ID
     * @param sequence_ID
     */
    public void setSequence_ID(int sequence_ID) {
        setSequenceID(sequence_ID);
    }
    
    /**
     * 设置序列ID
     * @param sequence_number
     */
    public void setSequence_number(int sequence_number) {
        setSequenceID(sequence_number);
    }
    
    /**
     * 设置序列ID
     * @param sequence_Id
     */
    public void setSequenceId(int sequence_Id) {
        setSequenceID(sequence_Id);
    }
	
	/**
	 * Subclasses must supply their own text form.
	 */
	public abstract String toString();
	
	/**
	 * Getter of property sendAmount
	 * 
	 * @return Returns the sendAmount.
	 */
	public int getSendAmount() {
		return sendAmount;
	}

	/**
	 * Setter of property sendAmount
	 * @param p_sendAmount The sendAmount to set.
	 */
	public void setSendAmount(int p_sendAmount) {
		this.sendAmount = p_sendAmount;
	}

	/**
     * hashCode
     */
    public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Field order matters: reordering these lines changes every hash value, though equality is
		// unaffected.
		result = PRIME * result + hashCode(buf);
		result = PRIME * result + commandID;
		result = PRIME * result + messageType;
		result = PRIME * result + sendAmount;
		result = PRIME * result + sequenceID;
		result = PRIME * result + sequenceidIndex;
		return result;
	}
    /**
    * 判断两个PDU是否完全相同
    * @param obj
    *  指定要比较的PDU
    * @return 如果一样则返回true，否则返回false
    */
    public boolean equals(Object obj) {
    		// Reflection compares every field, including buf, sendAmount and sequenceidIndex, so a
    		// resend counter difference alone makes two messages unequal.
    		if(EqualsBuilder.reflectionEquals(this, obj)){
    			return true;
    		}else{
    			return false;
    		}
    }

}
