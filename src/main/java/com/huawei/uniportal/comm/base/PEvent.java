/*
 * Carries an event from a container to its listeners as a type code, the source container and a
 * data object, and renders it as text using the constant's name. A static initializer maps each
 * public constant's value to its field name, so toString can show a name instead of a number.
 */
package com.huawei.uniportal.comm.base;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PEvent {
    
    public static final int CHILD_CREATED = 2;
    public static final int MESSAGE_SEND_SUCCESS = 8;
    /**
     * Shifting 8 left by one gives 16, keeping each send outcome code distinct from the others.
     */
    public static final int MESSAGE_SEND_FAIL = MESSAGE_SEND_SUCCESS << 1;
	protected static final Log LOG = LogFactory.getLog("UniPortalCOMM");
    private static final HashMap names = new HashMap(5);
    static {
        try {
            // getFields returns only public fields, so the three public constants are mapped (for
            // example 2 to CHILD_CREATED) while LOG and names are skipped.
            Field f[] = PEvent.class.getFields();
            for(int i=0;i < f.length;i++){
                String name = f[i].getName();
                Object id = f[i].get(null);
                names.put(id,name);
            }
        } catch (IllegalArgumentException ex) {
        	if(LOG.isErrorEnabled()){
        		LOG.error(ex.getMessage(),ex);
        	}
        } catch (IllegalAccessException ex) {
        	if(LOG.isErrorEnabled()){
        		LOG.error(ex.getMessage(),ex);
        	}
        }
    };

    private final ContainerEntity source;
    private final int type;
    private final Object data;
    private String str = null;

    public PEvent(int type, ContainerEntity source, Object data) {
    	this.type = type;
        this.source = source;
        this.data = data;
    }

    /**
     * return the source of this <code>PEvent</code>.
     * @return the source of this <code>PEvent</code>, an object
     * which implements the <code>ContainerEntity</code> interface.
     */
    public ContainerEntity getSource() {
        return source;
    }

    public int getType(){
        return type;
    }

    public Object getData() {
        return data;
    }

    public String toString() {
        // The text is built once and cached, and an unknown type prints as null.
        if (null == str){
            StringBuffer buf = new StringBuffer(30);

            buf.append("PEvent:source=");
            buf.append(source);
            buf.append(",type=");
            buf.append(names.get(new Integer(type)));
            buf.append(",data=");
            buf.append(data);
            str = buf.toString();
        }
        return str;
    }
}
