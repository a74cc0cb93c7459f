/*
 * Holds a message's fields as key-value parameters in one Args store, with typed setters and
 * getters that take a default for a missing key. The byte content, message id and command id read
 * the store first and fall back to inherited fields. getMessageMap loads a named message layout
 * and turns any failure into an IllegalArgumentException.
 */
package com.huawei.uniportal.comm.base;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

public class SMMessage extends AbstractPMessage  {

    public String protocolName;

    private final Args m_values = new Args();

    public byte[] getBytes() {
        // A stored MESSAGE_CONTENT entry takes precedence, and without it the inherited buf is
        // returned.
        return (byte[]) m_values.get(MESSAGE_CONTENT, buf);
    }

    public int getMessageID() {
        // Without a MESSAGE_ID entry the id equals the command id, which comes from COMMAND_ID or
        // the commandID field; for example, with only COMMAND_ID set to 4, this returns 4.
        return m_values.get(MESSAGE_ID, getCommandID());
    }

    public int getCommandID() {
        return m_values.get(COMMAND_ID, commandID);
    }

    public void setParameter(String p_key, String p_value) {
        m_values.set(p_key, p_value);
    }

    public void setParameter(String p_key, int p_value) {
        m_values.set(p_key, p_value);
    }

    public void setParameter(String p_key, long p_value) {
        m_values.set(p_key, p_value);
    }

    public void setParameter(String p_key, boolean p_value) {
        m_values.set(p_key, p_value);

    }

    public void setParameter(String p_key, short p_value) {
        m_values.set(p_key, p_value);
    }

    public void setParameter(String p_key, float p_value) {
        m_values.set(p_key, p_value);
    }

    public void setParameter(String p_key, Object p_value) {
        m_values.set(p_key, p_value);
    }

    public void setParameter(Args p_args) {
        m_values.putAll(p_args);
    }

    public String getParameter(String p_key, String p_defaultValue) {
        return m_values.get(p_key, p_defaultValue);
    }

    public int getParameter(String p_key, int p_defaultValue) {
        return m_values.get(p_key, p_defaultValue);
    }

    public long getParameter(String p_key, long p_defaultValue) {
        return m_values.get(p_key, p_defaultValue);
    }

    public short getParameter(String p_key, short p_defaultValue) {
        // The default is boxed so the generic lookup can be used, and the result is cast back to
        // Short.
        Short value = (Short)m_values.get(p_key, new Short(p_defaultValue));
        return value.shortValue();
    }

    public float getParameter(String p_key, float p_defaultValue) {
        return m_values.get(p_key, p_defaultValue);
    }

    public boolean getParameter(String p_key, boolean p_defaultValue) {
        return m_values.get(p_key, p_defaultValue);
    }

    public Object getParameter(String p_key) {
        // A typed null variable selects the Object overload of get.
        Object def = null;
        return m_values.get(p_key, def);
    }
    
    public String toString(){
    	return m_values.toString();
    }

	public Args getParameters() {
		// The live store is returned, so changes made through it alter this message.
		return m_values;
	}
    
    protected Map getMessageMap(String xmlName, String msgName, String errorMsg)
    {
        Map messageMap = null;

        // An exception from the lookup and a null map both end as IllegalArgumentException with
        // localized text, and the caught exception is not attached.
        try
        {
            messageMap = DefaultMessage.getInstance().getMessageMap(xmlName, msgName);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException(exceptionResource
                .get("invalid.message.field", new String[]
            {
                "SMMessageError:" , "messageMap"
            }));
        }

        if (messageMap == null)
        {
            throw new IllegalArgumentException(exceptionResource
                .get("device.message.decoder.null", new String[]
            {
                "SMMessageError:" , "messageMap"
            }));

        }

        return messageMap;
    }
}
