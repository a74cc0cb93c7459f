package com.huawei.uniportal.comm.custom.message;

/**
 * This class will store the content that we defined on FieldConfig Message;
 */

public class FieldConfigObject {
	
	private String name = null;
	private String type = null;
	private int    length = 0 ;
	private Object value = null;
	private boolean fixedLength = true;
	private String  lengthDepend = null;
	private int  size = 1;
	
	/**
	 * Get Length
	 * @return
	 */
    public int getLength() {
        return length;
    }
    /**
     * Set Length
     * @param p_length
     */
    public void setLength(int p_length) {
       length = p_length;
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
	public String getType() {
		return type;
	}
	/**
	 * @param p_type the type to set
	 */
	public void setType(String p_type) {
		type = p_type;
	}
	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * @param p_value the value to set
	 */
	public void setValue(Object p_value) {
		value = p_value;
	}
	
	/**
	 * Boxes the int to match the field type, cutting it down for byte and short; for any other
	 * type, or a null type, value is left as it was.
	 */
	public void setValue(int p_value) {
		if(MessageConstant.DATATYPE_BYTE.equalsIgnoreCase(type)){
			// Only the low 8 bits are kept, so 256 is stored as 0.
			byte tmp = (byte)p_value;
			value = new Byte(tmp);
		}else if(MessageConstant.DATATYPE_SHORT.equalsIgnoreCase(type)){
			short tmp = (short)p_value;
			value = new Short(tmp);
		}else if(MessageConstant.DATATYPE_INT.equalsIgnoreCase(type)){
			value = new Integer(p_value);
		}
	}
	/**
	 * @return the fixedLength
	 */
	public boolean isFixedLength() {
		return fixedLength;
	}
	/**
	 * @param p_fixedLength the fixedLength to set
	 */
	public void setFixedLength(boolean p_fixedLength) {
		fixedLength = p_fixedLength;
	}
	/**
	 * @return the lengthDepend
	 */
	public String getLengthDepend() {
		return lengthDepend;
	}
	/**
	 * @param p_lengthDepend the lengthDepend to set
	 */
	public void setLengthDepend(String p_lengthDepend) {
		lengthDepend = p_lengthDepend;
	}
	
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}
	/**
	 * @param p_size the size to set
	 */
	public void setSize(int p_size) {
		size = p_size;
	}
    
    /**
     * Gives the number of bytes the current value takes up when written out; 0 for a null value or
     * an unknown type.
     */
    public int getValueLength(){
    	if(value == null)
    		return 0;
    	
    	// getType() must not be null here once a value is set, or equalsIgnoreCase throws.
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_BYTE))
    		return 1;
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_SHORT))
    		return 2;
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_INT))
    		return 4;
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_LONG))
    		return 8;
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_STRING))
    		return ((String)value).length();
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_COCTETSTRING))
    		return ((String)value).length()+1;
    	if(getType().equalsIgnoreCase(MessageConstant.DATATYPE_BYTEARRAY))
    		return ((byte[])value).length;
    	
    	return 0;
    }    
}
