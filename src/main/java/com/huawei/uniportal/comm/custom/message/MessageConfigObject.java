package com.huawei.uniportal.comm.custom.message;

import com.huawei.uniportal.comm.custom.CustomConstant;

import java.util.List;

/**
 * This class will store the content that we defined on MessageConfig Message;
 */
public class MessageConfigObject {
    private int commandID = 0;
    private String name = null;
    private int type = 0;

    /**
     * A new message config acts as a send-only message until setAction is called.
     */
    private int action = CustomConstant.MSG_ACTION_SEND;
    private List fields = null;
    
    public MessageConfigObject() {
	}

    /**
     * Get Next field
     */    
    public FieldConfigObject getNextField(){
        // Always returns null; no field is ever handed out from here.
        return null;
    }
    
    /**
     * get Action
     * @return
     */
    public int getAction() {
        return action;
    }

    /**
     * Set Action
     * @param p_action
     */
    public void setAction(int p_action) {
        action = p_action;
    }
    
    /**
     * Get CommandID
     * @return
     */
    public int getCommandID() {
        return commandID;
    }

    /**
     * Set CommandID
     * @param p_commandID
     */
    public void setCommandID(int p_commandID) {
        commandID = p_commandID;
    }

    /**
	 * @return the fields
	 */
	public List getFields() {
		return fields;
	}

	/**
	 * @param p_fields the fields to set
	 */
	public void setFields(List p_fields) {
		fields = p_fields;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param p_name the name to set
	 */
	public void setName(String p_name) {
		name = p_name;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param p_type the type to set
	 */
	public void setType(int p_type) {
		type = p_type;
	}
}
