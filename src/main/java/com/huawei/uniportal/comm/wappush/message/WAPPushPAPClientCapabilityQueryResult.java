package com.huawei.uniportal.comm.wappush.message;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class wraps all the information related to client-capability-query-reponse message.
 * It contains attributes that are specific to a client-capability-query-response message.
 */

public class WAPPushPAPClientCapabilityQueryResult {
	
	/**
	 * Instance variable referring to the address-value attribute of the
	 * &ltaddress&gt element. This has to be valid always.
	 */
    private final String address;
	/**
	 * Instance variable referring to the query-id attribute.
	 */
    private final String query_id;
	/**
	 * Instance variable referring to the &ltcode&gt attribute,which is the
	 * result of the response.This has to be valid always.
	 */
    private final String code;
	/**
	 * Instance variable referring to the &ltdesc&gt attribute, which is the
	 * description of the result.It's optional.
	 */
    private final String desc;
    
    /**
     * Reads query-id, code and desc from the ccq-response child, and the address from the
     * address-value attribute of its address child; a missing ccq-response or address element
     * fails with a NullPointerException before validation runs.
     */
    public WAPPushPAPClientCapabilityQueryResult(Document document) {
           Element papElement = document.getRootElement();
           Element ccqResponseElement = papElement.getChild("ccq-response");
           query_id = ccqResponseElement.getAttributeValue("query-id");
           code = ccqResponseElement.getAttributeValue("code");
           desc = ccqResponseElement.getAttributeValue("desc");
           Element addressElement = ccqResponseElement.getChild("address");
           address = addressElement.getAttributeValue("address-value");
           // The code is checked before the address, so when both are blank the reported error
           // names the code.
           validateCode();
           validateAddress();
    }
    
    private void validateAddress() {
        if (null==address || 0==address.trim().length()) {
           throw new IllegalArgumentException(" address attribute cannot be NULL or empty for ccq-response Element");
        }
    }
    
    private void validateCode(){
       if (null == code || 0 == code.trim().length()){
          throw new IllegalArgumentException(" code attribute cannot be NULL or empty for ccq-response Element");
       }
    }

    public String getAddress() {
		return address;
	}
	
	 
	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getQuery_id() {
		return query_id;
	}
	
	
    /**
     * Cached on first call, which is safe because every field is final.
     */
    private String outStr= null;
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
       if (null == outStr){
          StringBuffer strBuf = new StringBuffer(128);
          String line_separator = System.getProperty("line.separator");
          strBuf.append("WAPPush_PAP_CCQ_RESULT_BODY:{");
          strBuf.append(line_separator);
          strBuf.append("address : ");
          strBuf.append(address);
          strBuf.append(line_separator);
          strBuf.append("query-id : ");
          strBuf.append(query_id);
          strBuf.append(line_separator);
          strBuf.append("code : ");
          strBuf.append(code);
          strBuf.append(line_separator);
          strBuf.append("desc : ");
          strBuf.append(desc);
          strBuf.append("}");
          outStr = strBuf.toString(); 
       }
       return outStr;
    }
}
