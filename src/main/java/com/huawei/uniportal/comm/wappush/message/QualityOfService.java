package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.utilities.Args;

import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;

public class QualityOfService {
	private static final String MOBITEX = "Mobitex";
	private static final String TETRA = "TETRA";
	private static final String PHS = "PHS";
	private static final String PAGING_NETWORK = "Paging network";
	private static final String IDEN = "IDEN";
	private static final String PDC = "PDC";
	private static final String AMPS = "AMPS";
	private static final String IS_95_CDMA = "IS-95 CDMA";
	private static final String ANSI_136 = "ANSI-136";
	private static final String GSM = "GSM";
	private static final String R_DATA = "R_DATA";
	private static final String GHOST = "GHOST";
	private static final String MPAK = "MPAK";
	private static final String RE_FLEX = "ReFLEX";
	private static final String SDS = "SDS";
	private static final String FLEX = "FLEX";
	private static final String CDPD = "CDPD";
	private static final String GPRS = "GPRS";
	private static final String PACKET_DATA = "Packet data";
	private static final String CSD = "CSD";
	private static final String GUTS_R_DATA = "GUTS/R-Data";
	private static final String SMS = "SMS";
	private static final String USSD = "USSD";
	private static final String ANY = "Any";	
	private static final String PRIORITY_MEDIUM = "medium";
	private static final String DELIVERY_METHOD_NOTSPECIFIED = "notspecified";
	
	private static final String ERROR_MSG ="QualityOfService_Error";

	/**
	 * Sets priority of the push message for delivery.<br>
	 * Possible values are HIGH, MEDIUM and LOW.<br>
	 * If a push service provider provides a mechanism to assign a priority to the push messages,
	 * the push proxy gateway can forward the priority to the WAP Gateway and to the User Agent in the terminal.<br>
	 * By default, priority is MEDIUM.
	 */
	private String priority;
	
	/**
	 * Specifies the preferred delivery method of the push message.<br>
	 * Possible values are CONFIRMED, PREFERCONFIRMED, UNCONFIRMED and NOTSPECIFIED.<br>
	 * If a push service provider provides a mechanism for the push initiator to explicitly control the over-the-air delivery 
	 * for each push message, the push proxy gateway SHOULD try to honor any explicit push initiator request regarding 
	 * push message delivery over the air interface.<br>
	 * By default, delivery method is NOTSPECIFIED.
	 */
	private String delivery_method;
	
	/**
	 * "network" MUST have a value if "network-required" is set to true.<br>
	 * Specifies the cellular network(s), as defined by the network information element in the WAP WSP specification [WSP], 
	 * that the push initiator prefers for the delivery of the push message.<br>
	 * Possible values are ANY, GSM, ANSI-136, IS-95 CDMA, AMPS, PDC, IDEN, Paging network, PHS, TETRA and Mobitex.<br>
	 * By default, network is ANY, and network-required is false.
	 */
	private String network;
	
	/**
	 * "network-required" specifies whether the push proxy gateway MUST deliver the push message over the specified network.<br>
	 * If network-required is defined and has a value of TRUE, the push proxy gateway MUST deliver the push message only on network(s) 
	 * matching the network information specified (otherwise the PPG returns an error).<br>
	 * Possible values are TRUE and FALSE.<br>
	 * Note that when network-required is true, "network" must be defined.<br>
	 * By default, network is ANY, and network-required is false.
	 */
	private boolean network_required;
	
	/**
	 * "bearer" MUST have a value if "bearer-required" is set to true.<br>
	 * Specifies the bearer(s), as defined by the bearer information element in the WAP WSP specification [WSP], 
	 * that the push initiator prefers for the delivery of the push message.<br>
	 * Possible values are ANY, USSD, SMS, GUTS_R_DATA, CSD, PACKET_DATA, GPRS, CDPD, FLEX, SDS, ReFLEX, MPAK, GHOST, and R_DATA.<br>
	 * By default, bearer is ANY, and bearer-required is false.
	 */
	private String bearer;
	
	/**
	 * "bearer-required" specifies whether the push proxy gateway MUST deliver the push message over the specified bearer.<br>
	 * If bearer-required is defined and has a value of TRUE, the push proxy gateway MUST deliver the push message only on bearer(s)
	 * matching the bearer information specified (otherwise the PPG returns an error).<br>
	 * Possible values are TRUE and FALSE.<br>
	 * Note that when bearer-required is true, "bearer" must be defined.<br>
	 * By default, bearer is ANY, and bearer-required is false.
	 */
	private boolean bearer_required;
	
	/**
	 * textual representation of the internal state of the Object
	 */
	private String text = null;

	
	/**
	 * Validation runs before the defaults are applied. Null priority or delivery method passes
	 * validation and is then replaced with medium or notspecified. An invalid value throws
	 * IllegalArgumentException before any field is set.
	 */
	public QualityOfService(String priority_Val, String delivery_method_Val,	
							boolean network_required_Val, String network_Val,
							boolean bearer_required_Val, String bearer_Val)
	{
		//validate param
		validatePriority(priority_Val);
		validateDeliveryMethod(delivery_method_Val);
		validateNetwork(network_Val,network_required_Val);
		validateNetworkBearer(bearer_Val,bearer_required_Val);
		
		
		this.priority = priority_Val;
		
		if(null == this.priority)
			this.priority = PRIORITY_MEDIUM;
		
		this.delivery_method = delivery_method_Val;		
		if(null == this.delivery_method)
			this.delivery_method = DELIVERY_METHOD_NOTSPECIFIED;
		
		this.network_required = network_required_Val;
		// network is kept only when network_required is true, and otherwise stays null whatever
		// was passed. The bearer fields follow the same pattern.
		if(network_required)
		{
			this.network = network_Val;
		}
		
		this.bearer_required = bearer_required_Val;
		if(bearer_required)
		{
			this.bearer = bearer_Val;
		}
	}
	
	/**
	 * Each value comes from messageArgs first and falls back to the WAPPUSH-message.xml defaults.
	 * Validation happens only after all fields are filled. Unlike the other constructor, a blank
	 * priority or delivery method is also replaced by its default here.
	 */
	public QualityOfService(Args messageArgs)
	{
		Map messageMap = this.getMessageMap();
		this.priority = (String)messageArgs.get("priority", messageMap.get("priority"));		
		if(null == priority || 0 == priority.trim().length()){
			priority = PRIORITY_MEDIUM;			
		}
		
		this.delivery_method = (String)messageArgs.get("delivery_method",messageMap.get("delivery_method"));
		
		if(null == delivery_method || 0 == delivery_method.trim().length()){
			delivery_method = DELIVERY_METHOD_NOTSPECIFIED;
		}
		
		// This is the order of precedence: the map value, parsed with Boolean.valueOf so anything
		// but "true" is false, is overridden by messageArgs. If neither supplies a value, the
		// field keeps its default of false.
		if(null != messageMap.get("network_required")){
			network_required = Boolean.valueOf((String)messageMap.get("network_required")).booleanValue();				
		}
		
		network_required = messageArgs.get("network_required", network_required);
		
		if(network_required){
			// A required network may still end up null if neither source supplies one.
			// validateNetwork then rejects it.
			network = (String)messageArgs.get("network",messageMap.get("network"));			
		}		
				
		if(null != messageMap.get("bearer_required")){
			bearer_required = Boolean.valueOf((String)messageMap.get("bearer_required")).booleanValue();				
		}
		
		bearer_required = messageArgs.get("bearer_required", bearer_required);
		
		if(bearer_required){
			bearer = (String)messageArgs.get("bearer",messageMap.get("bearer"));			
		}
		
		validatePriority(priority);
		validateDeliveryMethod(delivery_method);
		validateNetwork(network,network_required);
		validateNetworkBearer(bearer,bearer_required);		
	}
	
	public Element  getContentInXMLFormat()
	{
		/*<quality-of-service 
		 *priority=\"medium\" 
		 *delivery-method=\"preferconfirmed\" 
		 *network-required=\"false\" 
		 *network=\"ANSI-136\" 
		 *bearer-required=\"false\" 
		 *bearer=\"GUTS/R-Data\" >		 
		 */
		Element qosElement = new Element("quality-of-service");
		// A null priority or delivery_method would fail here. Both constructors replace null with
		// a default, so these attributes are always present.
		qosElement.setAttribute(new Attribute("priority",this.priority));
		qosElement.setAttribute(new Attribute("delivery-method",this.delivery_method));
		if(this.network_required)
		{
			// The network attribute is written only when required, which matches the constructors
			// leaving network null otherwise.
			qosElement.setAttribute(new Attribute("network",this.network));
		}
		qosElement.setAttribute(new Attribute("network-required",""+this.network_required));
		if(this.bearer_required)
		{
			qosElement.setAttribute(new Attribute("bearer", this.bearer));
		}
		qosElement.setAttribute(new Attribute("bearer-required",""+this.bearer_required));
				
		return qosElement;
	}
	
	

	/**
	 * @return Returns the bearer.
	 */
	public String getBearer() {
		return bearer;
	}
	/**
	 * @return Returns the bearer_required.
	 */
	public boolean isBearer_required() {
		return bearer_required;
	}
	/**
	 * @return Returns the delivery_method.
	 */
	public String getDelivery_method() {
		return delivery_method;
	}
	/**
	 * @return Returns the network.
	 */
	public String getNetwork() {
		return network;
	}
	/**
	 * @return Returns the network_required.
	 */
	public boolean isNetwork_required() {
		return network_required;
	}
	/**
	 * @return Returns the priority.
	 */
	public String getPriority() {
		return priority;
	}
	
	/**
	 * Loads the default message mapping, failing if it is not available
	 * @return the default message mapping
	 */
	private final Map getMessageMap() {	
				
		Map messageMap =null;
        
        try {
        	// Any failure loading the defaults is wrapped in IllegalArgumentException, so the Args
        	// constructor fails instead of running without defaults.
        	messageMap =this.getMsgMap();
        } catch(Exception ex) {
        	throw new IllegalArgumentException(ERROR_MSG+ex.getMessage());
        }
		if(messageMap == null) 
			throw new IllegalArgumentException(ERROR_MSG+":"+"default message Mapping == null, can't setting default parameter");
		
	    return messageMap;
	}

	/**
	 * This method is protected so a subclass can supply a different default map. It is called from
	 * the constructor, so an override runs before the subclass's own fields are initialized.
	 */
	protected Map getMsgMap()throws Exception{
		//get the default Message Object
	 		Map messageMap = DefaultMessage.getInstance().getMessageMap("WAPPUSH-message.xml","QualityOfService");
		
	    return messageMap;
	}
	
	/**
	 * @param bearer_Val
	 * @param bearer_required_Val
	 */
	private static void validateNetworkBearer(String bearer_Val, boolean bearer_required_Val)
	{
		//bearer not required, nothing to check
		if(false == bearer_required_Val)
		{
			return;
		}
		
		//bearer_required == true, bearer must be legal
		if(null == bearer_Val)
			throw new IllegalArgumentException("bearer_required value is true and bearer value is null");
			
		// Bearer and network names are matched case-insensitively, so "gprs" is accepted. The
		// original casing is what ends up in the XML.
		if(bearer_Val.equalsIgnoreCase(ANY)
			||
			bearer_Val.equalsIgnoreCase(USSD)
            ||
            bearer_Val.equalsIgnoreCase(SMS)
            ||
            bearer_Val.equalsIgnoreCase(GUTS_R_DATA)
            ||
            bearer_Val.equalsIgnoreCase(CSD)
            ||
            bearer_Val.equalsIgnoreCase(PACKET_DATA)
            ||
            bearer_Val.equalsIgnoreCase(GPRS)
            ||
            bearer_Val.equalsIgnoreCase(CDPD)
            ||
            bearer_Val.equalsIgnoreCase(FLEX)
            ||
            bearer_Val.equalsIgnoreCase(SDS)
            ||
            bearer_Val.equalsIgnoreCase(RE_FLEX)
            ||
            bearer_Val.equalsIgnoreCase(MPAK)
            ||
            bearer_Val.equalsIgnoreCase(GHOST)
            ||
            bearer_Val.equalsIgnoreCase(R_DATA)
            ){
			//OK			
		}else{
			throw new IllegalArgumentException("bearer_required value is true and bearer value is invalid");
		}
		
	}
	
	/**
	 * @param network_Val
	 * @param network_required_Val
	 */
	private static void validateNetwork(String network_Val, boolean network_required_Val)
	{
		//network not required, nothing to check
		if(false == network_required_Val)
		{
			return;
		}
		
		//network_required == true, network must be legal
		if(null == network_Val)
			throw new IllegalArgumentException("network_required value is true and netwok value is null");
			
		if(network_Val.equalsIgnoreCase(ANY)
			||
			network_Val.equalsIgnoreCase(GSM)
            ||
            network_Val.equalsIgnoreCase(ANSI_136)
            ||
            network_Val.equalsIgnoreCase(IS_95_CDMA)
            ||
            network_Val.equalsIgnoreCase(AMPS)
            ||
            network_Val.equalsIgnoreCase(PDC)
            ||
            network_Val.equalsIgnoreCase(IDEN)
            ||
            network_Val.equalsIgnoreCase(PAGING_NETWORK)
            ||
            network_Val.equalsIgnoreCase(PHS)
            ||
            network_Val.equalsIgnoreCase(TETRA)
            ||
            network_Val.equalsIgnoreCase(MOBITEX)
            ){
			//OK			
		}else{
			throw new IllegalArgumentException("network_required value is true and netwok value is invalid");
		}
	}
	
	/**
	 * check priority value validation
	 * @param priorityValue
	 */
	private void validatePriority(final String priorityValue)
	{
		if(null== priorityValue) 
			return;
			
		// Priority and delivery method are matched case-sensitively and in lower case only, so
		// "High" is rejected.
		if (priorityValue.equals("high") 
			|| priorityValue.equals("medium") 
			|| priorityValue.equals("low"))
		{
			//OK			
		}else{
			throw new IllegalArgumentException("Priority value is invalid");
		}
	}
	
	/**
	 * 
	 * @param deliveryMethod
	 */
	private void validateDeliveryMethod(final String deliveryMethod)
	{
		if(null== deliveryMethod) 
			return;
		if (deliveryMethod.equals("confirmed")
			|| deliveryMethod.equals("preferconfirmed")
            || deliveryMethod.equals("unconfirmed") 
            || deliveryMethod.equals("notspecified")
            ){
		//OK
		}else{
			throw new IllegalArgumentException("delivery_method value is invalid");
		}		
	}
	
	public String toString(){
		// The string is cached on first use. Every field is set only in the constructors, so the
		// cached text stays valid.
		if(null== text){
			StringBuffer strBuf = new StringBuffer(128);
			String line_separator = System.getProperty("line.separator");
			
			strBuf.append("WAPPush_PAP_Quality_Of_Service_BODY:{");
			strBuf.append(line_separator);
			strBuf.append("priority : ");
			strBuf.append(priority);
			strBuf.append(line_separator);
			strBuf.append("delivery-method : ");
			strBuf.append(delivery_method);
			strBuf.append(line_separator);
			strBuf.append("network-required : ");
			strBuf.append(Boolean.valueOf(network_required).toString());
		
			if(network_required){
				strBuf.append(line_separator);
				strBuf.append("network : ");
				strBuf.append(network);
			}
				
			strBuf.append(line_separator);			
			strBuf.append("bearer-required : ");
			strBuf.append(Boolean.valueOf(bearer_required).toString());
				
			if(bearer_required){
				strBuf.append(line_separator);
				strBuf.append("bearer : ");
				strBuf.append(bearer);
			}				
				
			strBuf.append("}");

			text = strBuf.toString();
		}
		return text;
	}

}
