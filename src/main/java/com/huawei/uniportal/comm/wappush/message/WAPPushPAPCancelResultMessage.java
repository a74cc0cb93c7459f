/*
 * Holds the outcome of a PAP cancel request: the destination addresses it covers, a result code
 * and an optional description. The constructor rejects a null or blank code. toString builds a
 * multi-line text once and caches it for every later call.
 */
package com.huawei.uniportal.comm.wappush.message;

public class WAPPushPAPCancelResultMessage {
	//PAP cancel result message destination address(msisdn)
	private final String[] destinationAddress;

	private final String code;

	private final String desc;

	public WAPPushPAPCancelResultMessage(String[] destinationAdress, 
										 String code, String desc){
		
		// Validation runs before any field is assigned, so a code like "  " throws
		// IllegalArgumentException and no object is made. The address array and desc may be null.
		validateCode(code);
		this.destinationAddress = destinationAdress;
		this.code = code;
		this.desc = desc;
	}

	private static void validateCode(String p_code){
	   // trim() makes a whitespace-only code count as empty.
	   if (null == p_code || 0 == p_code.trim().length()){
	      throw new IllegalArgumentException(" code attribute cannot be NULL or empty for cancel-result Element");
	   }
	}
	
	public String[] getDestinationAddress() {
		return destinationAddress;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
	
	/**
	 * Cache for toString. It is filled on the first call and returned unchanged afterwards.
	 */
	private String outStr= null;
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
       if (null == outStr){
          StringBuffer strBuf = new StringBuffer(128);
          String line_separator = System.getProperty("line.separator");
          strBuf.append("WAPPush_PAP_CANCEL_RESULT_BODY:{");
          strBuf.append(line_separator);
          strBuf.append("code : ");
          strBuf.append(code);
          strBuf.append(line_separator);
          strBuf.append("desc : ");
          strBuf.append(desc);
          // A null address array just leaves out the address lines. Otherwise each address is
          // numbered from 0, so two addresses print as "Destination Address 0: …" and "Destination
          // Address 1: …".
          if (null != destinationAddress){
             int noOfDestAddrs = destinationAddress.length;
             for (int i = 0; i < noOfDestAddrs; i++){
              strBuf.append(line_separator);
              strBuf.append("Destination Address ");
              strBuf.append(i);
              strBuf.append(": ");
              strBuf.append(destinationAddress[i]);
             }
          }
          strBuf.append("}");
          outStr = strBuf.toString(); 
       }
       return outStr;
    }
}
