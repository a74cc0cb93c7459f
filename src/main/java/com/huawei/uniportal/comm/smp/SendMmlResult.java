package com.huawei.uniportal.comm.smp;

import java.util.Vector;

/**
 * SendMMLResult packages the two results of a transaction.
 * 
 */

public class SendMmlResult {
	/**
	 * Values for transState; any other value prints as TX_CON.
	 */
	public static final int TX_CON = 0;
	public static final int TX_END = 1;
	public static final int TX_TIMEOUT = 2;

    private boolean end = false;
    private Vector responses = null;
    private int transState = TX_CON;

    public SendMmlResult() {
        responses = new Vector(5);
    }
    /**
     * SendMMLResult constructor.
     * @param isEnd 
     * 				True: the response is end; False: Not end yet.
     * @param responses
     * 				The MML responses.
     */
    public SendMmlResult(boolean isEnd, Vector responses) {
        this.end = isEnd;
        this.responses = responses;
    }
    /**
     * set the responses property specified by the message.
     * @param p_responses
     * 				The MML responses.
     */
    public void setResponses(Vector p_responses) {
        this.responses = p_responses;
    }
    /**
     * get the responses property specified by the message.
     * @return 	response collection, described by Vector.
     */
    public Vector getResponses() {
        return this.responses;
    }
    /**
     * set if Response end or not.
     * @param p_isEnd
     * 		True: the response is end; False: Not end yet.
     */
    public void setEnd(boolean p_isEnd) {
        this.end = p_isEnd;
    }
    
    /**
     * get if Response end or not. 
     * @return 	True:The response is end; False: Not end yet.
     */
    public boolean isEnd() {
        return end;
    }
    private String str = null;
    public String toString() {
    	// Cached on first call; later changes to end, state or responses do not update the text.
    	if(null == str){
    		
    		StringBuffer ret = new StringBuffer(64);
    		String lineSeparator = System.getProperty("line.separator");
    		ret.append("end: ");
    		ret.append(this.isEnd());    		
    		ret.append("transState: ");
    		String strState = "TX_CON";
    		if (this.transState == TX_END){
    			strState = "TX_END";
    		}else if(this.transState == TX_TIMEOUT){
    			strState = "TX_TIMEOUT";    			
    		}
    		ret.append(strState);
    		ret.append("Responses: ");
    		ret.append(lineSeparator);
    		// Throws NullPointerException if responses was set to null; each element must be an
    		// MmlResponse.
    		int n = getResponses().size();
    		for (int i = 0; i < n; i++) {
    			ret.append("reponse[");
    			ret.append(i);
    			ret.append("]");
    			ret.append(lineSeparator);

    			MmlResponse resp_i = (MmlResponse) this.getResponses().get(i);
    			ret.append(resp_i.toString());
    			ret.append(lineSeparator);
    		}
    		str = ret.toString();    		
    	}
    	return str;


    }
	public int getTransState() {
		return this.transState;
	}
	
	public void setTransState(int state){
		this.transState = state;
	}
}
