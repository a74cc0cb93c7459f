package com.huawei.uniportal.comm.custom.message;

import java.util.List;

/**
 * This class will store the content that we defined on HeaderConfig Message;
 */
public class HeaderConfigObject {
    private String totalLengthFieldName = null;
    private FieldConfigObject totalLengthField = null;
    private int totalLengthIndex = 0; 
    private String commandIDFieldName = null;
    private FieldConfigObject commandIDField = null;
    private int commandIDIndex= 0;
    private String sequenceIDFieldName = null;
    private FieldConfigObject sequenceIDField = null;
    private int sequenceIDIndex = 0;
    private List headerFieldList = null;
    
    /**
     * 更新每个字段的偏移
     */
    public void updateIndex() {
		// Offsets add up field lengths in list order, so header fields must be listed in wire
		// order; for lengths 4, 4, 4 the offsets are 0, 4 and 8.
		int pos = 0;
		// headerFieldList must be set before this is called, or it throws.
		int size = headerFieldList.size();
		FieldConfigObject field = null;
		
		for (int i = 0; i < size; i++) {
			field = (FieldConfigObject) headerFieldList.get(i);
			// A field name is matched against the three special names in turn, so if two special
			// names are the same only the first branch gets its index.
			if(field.getName().equals(this.getCommandIDFieldName())){
				setCommandIDIndex(pos);
			}else if(field.getName().equals(this.getSequenceIDFieldName())){
				setSequenceIDIndex(pos);
			}else if(field.getName().equals(this.getTotalLengthFieldName())){
				// If a special field is not in the list, its index keeps its previous value, 0 by
				// default.
				setTotalLengthIndex(pos);
			}
			// Every field, special or not, moves pos on by its configured length, not by the
			// length of its value.
			pos += field.getLength();
		}
	}

    /**
     * @return field Name
     */
    public String getCommandIDFieldName() {
        return commandIDFieldName;
    }
    /**
     * @param p_commandIDFieldName
     */
    public void setCommandIDFieldName(String p_commandIDFieldName) {
    	commandIDFieldName = p_commandIDFieldName;
    }
    
	/**
	 * @return the headerFieldList
	 */
	public List getHeaderFieldList() {
		return headerFieldList;
	}
	/**
	 * @param p_headerFieldList the headerFieldList to set
	 */
	public void setHeaderFieldList(List p_headerFieldList) {
		headerFieldList = p_headerFieldList;
	}
	
    /**
     * @return the sequenceIDFieldName
    */
    public String getSequenceIDFieldName() {
		return sequenceIDFieldName;
    }
    /**
     * @param p_sequenceIDFieldName the sequenceIDFieldName to set
     */
    public void setSequenceIDFieldName(String p_sequenceIDFieldName) {
    	sequenceIDFieldName = p_sequenceIDFieldName;
    }
    
    /**
     * @return the totalLengthFieldName
     */
    public String getTotalLengthFieldName() {
    	return totalLengthFieldName;
    }
    /**
     * @param p_totalLengthFieldName
     */
    public void setTotalLengthFieldName(String p_totalLengthFieldName) {
    	totalLengthFieldName = p_totalLengthFieldName;
    }
    
    
	/**
	 * @return the commandIDIndex
	 */
	public int getCommandIDIndex() {
		return commandIDIndex;
	}

	/**
	 * @param p_commandIDIndex the commandIDIndex to set
	 */
	public void setCommandIDIndex(int p_commandIDIndex) {
		commandIDIndex = p_commandIDIndex;
	}

	/**
	 * @return the sequenceIDIndex
	 */
	public int getSequenceIDIndex() {
		return sequenceIDIndex;
	}

	/**
	 * @param p_sequenceIDIndex the sequenceIDIndex to set
	 */
	public void setSequenceIDIndex(int p_sequenceIDIndex) {
		sequenceIDIndex = p_sequenceIDIndex;
	}

	/**
	 * @return the totalLengthIndex
	 */
	public int getTotalLengthIndex() {
		return totalLengthIndex;
	}

	/**
	 * @param p_totalLengthIndex the totalLengthIndex to set
	 */
	public void setTotalLengthIndex(int p_totalLengthIndex) {
		totalLengthIndex = p_totalLengthIndex;
	}
	
	/**
	 * @return the commandIDField
	 */
	public FieldConfigObject getCommandIDField() {
		return commandIDField;
	}

	/**
	 * @param p_commandIDField the commandIDField to set
	 */
	public void setCommandIDField(FieldConfigObject p_commandIDField) {
		commandIDField = p_commandIDField;
	}

	/**
	 * @return the sequenceIDField
	 */
	public FieldConfigObject getSequenceIDField() {
		return sequenceIDField;
	}

	/**
	 * @param p_sequenceIDField the sequenceIDField to set
	 */
	public void setSequenceIDField(FieldConfigObject p_sequenceIDField) {
		sequenceIDField = p_sequenceIDField;
	}

	/**
	 * @return the totalLengthField
	 */
	public FieldConfigObject getTotalLengthField() {
		return totalLengthField;
	}

	/**
	 * @param p_totalLengthField the totalLengthField to set
	 */
	public void setTotalLengthField(FieldConfigObject p_totalLengthField) {
		totalLengthField = p_totalLengthField;
	}
	
}
