package com.huawei.uniportal.comm.wappush.message;

import org.jdom.Document;

/**
 * This class wraps all the information related to client-capability-query-response message.
 * It contains attributes that are specific to a client-capability-query-response message.
 */

public class WAPPushPAPClientCapabilityQueryResponseMessage extends PAPMessage {
    /*
     * <p>Attributes specific to the Client Capability Query Response Message.</p>
	 */
    
    /**
     * Instance variable referring to the &ltresult&gt element.It is used to get
	 * information on Result Code,Description...
	 */
    private WAPPushPAPClientCapabilityQueryResult result;

    /**
     * Instance variable referring to the &ltinfo&gt element.It is used to get
	 * information on Header-realted data.
	 */
    private ClientCapabilityInfo info;
    
    
    /**
     * @param documents The Pap Document containing <pap> </pap> and the
     * client capability information document
     */
    public WAPPushPAPClientCapabilityQueryResponseMessage(
            Document[] documents) {
    	// Expects exactly two documents: index 0 holds the pap result, index 1 the capability
    	// info; any other count fails with no message.
    	if (documents.length != 2) {
        	throw new IllegalArgumentException();
        }
    	// The pap element must be taken from the first document before the result is parsed from
    	// that same document.
    	getPapElementFromDocument(documents[0]); // Sets the PAP Element
    	result = new WAPPushPAPClientCapabilityQueryResult(documents[0]);
    	info = new ClientCapabilityInfo(documents[1]);
    	setPushOperationID(4);
    }
    
    
    public ClientCapabilityInfo getInfo() {
		return info;
	}


	public WAPPushPAPClientCapabilityQueryResult getResult() {
		return result;
	}


	/**
     * @see PAPMessage#getContentInXMLFormat()
     */
    public String getContentInXMLFormat() {
        // This message is only received, so no outgoing XML is produced and callers get null.
        return null;
    }

    /**
     * @return always <code>true</code>.
     * @see PAPMessage#isMultipart()
     */
    public boolean isMultipart() {
        return true;
    }

    private String cachedString = null;
    /**
     * Use this method only for the purpose of debugging. Combines the
     * result and info descriptions.
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	// Cached on first call; the result and info objects are set once in the constructor.
    	if (null == cachedString) {
	    	String line_separator = System.getProperty("line.separator");
	        StringBuffer outStr = new StringBuffer(128);
	        outStr.append("WAPPush_PAP_CLIENT_CAPABILITY_QUERY_RESPONSE_MESSAGE_BODY:{");
	        outStr.append(line_separator);
	        outStr.append(result.toString());
	        outStr.append(line_separator);
	        outStr.append(info.toString());
	        outStr.append(" }");
	        cachedString = outStr.toString();        
    	}
        return cachedString;
}
    /**
     * Gets the bytes of the received message.
     * @return the received message buffer
     */
    public byte[] getBytes() {
        return this.receivedMsgBuffer;
    }
}
