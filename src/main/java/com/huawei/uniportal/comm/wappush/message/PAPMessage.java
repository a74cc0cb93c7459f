package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;

/**
 * This abstract class is base class for all PAP messages. It provides common functionality and methods for all PAP messages.(PAPMessage extends AbstractPMessage)
 * This class implements getBytes() method and provides abstract method getContentInXMLFormat().
 * In future, if we need to support some new messages, then these new PAP messages have to extend this base PAPMessage class.
 * If PAP new messages support their own get/set operation they have to override the corresponding method.
 * Example: getPushId() and setPushID() etc - This is what happens in existinfg sub-classes
 */
public abstract class PAPMessage extends AbstractPMessage {
	
	/**
	 * Definition about Push Message State
	 */
	static final String[] MESSAGE_STATES = {"rejected",
		"pending",
		"delivered",
		"undeliverable",
		"expired",
		"aborted",
		"timeout",
		"cancelled",
		"unknown"
	};
	
	/*Sorted once when the class is loaded*/
	static
	{
		// Arrays.sort reorders the array in place, so MESSAGE_STATES ends up in alphabetical
		// order, not the order listed above. Code that indexes it must not assume the declared
		// order, and a binary search on it depends on this sort having run.
		Arrays.sort(MESSAGE_STATES);
	}

	/**
	 * Push submission ID
	 */
	public static final int PUSH_SUBMIT_MESSAGE_ID = 0;
	
	/**
	 * Push submission response ID
	 */
	public static final int PUSH_RESPONSE_MESSAGE_ID = 0;
	
	/**
	 *  Push cancel ID
	 */
	public static final int PUSH_CANCEL_MESSAGE_ID = 1;
	
	/**
	 *  Push cancel response ID
	 */
	public static final int PUSH_CANCEL_RESPONSE_MESSAGE_ID = 1;
	
	/**
	 *  Push result notification ID
	 */
	public static final int PUSH_RESULT_NOTIFICATION_MESSAGE_ID = 2;
	
	/**
	 *  Push result notification response ID
	 */
	public static final int PUSH_RESULT_NOTIFICATION_RESPONSE_MESSAGE_ID = 2;

	/**
	 *  Push status query ID
	 */
	public static final int PUSH_STATUS_QUERY_MESSAGE_ID = 3;
	
	/**
	 *  Push status query response ID
	 */
	public static final int PUSH_STATUS_QUERY_RESPONSE_MESSAGE_ID = 3;
	
	/**
	 *  Push CCQ(Client capability query) ID
	 */
	public static final int PUSH_CCQ_MESSAGE_ID = 4;
	
	/**
	 *  Push CCQ(Client capability query) response ID
	 */
	public static final int PUSH_CCQ_RESPONSE_MESSAGE_ID = 4;
	
	/**
	 * The bad response ID
	 */
	public static final int PUSH_BAD_RESPONSE_MESSAGE_ID = 5;
	
	/**
	 * The start index of sequence id
	 */
	public static final int SEQUENCEID_START_INDEX = 13;
	
    
    /**
	 * The end marker of sequence id
	 */
	public static final String SEQUENCEID_END_INDEX = "@PAP";
	 
	/**
	* The minimum length of push id
	*/
	public static final int MIN_PUSHID_LENGTH = 18;
	
	// private field
	/**
	 *  PAP message's operation ID
	 */
	private int pushOperationID= -1;
	
	/**
	 * Content language 
	 */
	private String contentLanguage;
	
	/**
	 * wap-application-ID
	 */
	private String wapApplicationID;
	
	/**
	 * date in the pap message header
	 */
	private Date dateInHeader;
	
	/**
	 * the actual bytes received from the PPG that contains this PAP message
	 */
	protected byte[] receivedMsgBuffer;
	
	private String boundary = "papmessageboundary";
	private String contentType = "application/xml; charset=\"UTF-8\"";
	private String papVersion;
	private String productName;


	/**
	 * Constructor
	 */
	public PAPMessage() 
	{

	}
	
    
    /**
     * The defaults here are a fixed multipart boundary and a UTF-8 XML content type. The setters
     * reject null or blank replacements.
     */
    public String getBoundary()
    {
    	return boundary;
    }
    
    public String getContentType()
    {
    	return contentType;
    }
    
    /**
	 * Method that determines whether this PAP message if a multipart message or not.
	 * Every sub class of PAPMessage should implement this method.
	 * @return true if the PAP message is a multipart message, false otherwise.
	 */
	public abstract boolean isMultipart();

	/**
	 * Returns the xml pushMessage
	 * @return Returns a byte array representing the xml pushMessage along with headers
	 */
	public byte[] getBytes() 
	{ 
		// The content is encoded as UTF-8, the charset named in the default contentType.
		return this.getContentInXMLFormat().getBytes(Charset.forName("UTF-8"));
	}

	
	// Getters & Setters
	
	/**
	 * get the push id 
	 * @return the push id, which is always null, unless over ridden
	 */
	public String getPushId()
	{
		return null; 
	}
	
	
	/**
	 * Sets the push id; does nothing unless overridden
	 */
	public void setPushId(String pushID)
	{}
	
	/**
	 * sequenceID is not declared in this class, so it is a field inherited from AbstractPMessage.
	 */
	public void setSequenceID(int seqID)
	{
		this.sequenceID = seqID; 
	}
	
	
	/**
	 * Gets the PAP message 's operation ID
	 * @return The message's operation ID
	 */
	public int getPushOperationID() 
	{
		return pushOperationID;
	}

	/**
	 * Sets the message's operation ID
	 * @param p_pushOperationID The operation ID to set
	 */
	public void setPushOperationID(int p_pushOperationID) 
	{
		this.pushOperationID = p_pushOperationID;
	}
	
	/**
	 * @param contentLanguage The contentLanguage to set.
	 */
	public void setContentLanguage(String contentLanguage) {
		// A null language is ignored and any earlier value is kept. A non-null value is stored
		// trimmed, for example " en " becomes "en".
		if (null != contentLanguage)
		{
			this.contentLanguage = contentLanguage.trim();
		}		
	}
	/**
	 * @param wapApplicationID The wapApplicationID to set.
	 */
	public void setWapApplicationID(String wapApplicationID) {
		// The wapApplicationID setter follows the same rule: null leaves the current value in
		// place, and anything else is stored trimmed.
		if (null != wapApplicationID)
		{
			this.wapApplicationID = wapApplicationID.trim();
		}
	}
	/**
	 * @param dateInHeader The dateInHeader to set.
	 */
	public void setDateInHeader(Date dateInHeader) {
		this.dateInHeader = dateInHeader;
	}
	
	/**
	 * @return Returns the contentLanguage.
	 */
	public String getContentLanguage() {
		return contentLanguage;
	}
	/**
	 * @return Returns the wapApplicationID.
	 */
	public String getWapApplicationID() {
		return wapApplicationID;
	}
	/**
	 * @return Returns the dateInHeader.
	 */
	public Date getDateInHeader() {
		return dateInHeader;
	}

	
	/**
	 * @param receivedMsgBuf  The receivedMsgBuf to set.
	 */
	public void setReceivedMsgBuf(byte[] receivedMsgBuf) {
		this.receivedMsgBuffer = receivedMsgBuf;
	}
	
	/**
	 * 
	 * @param boundary
	 */
	public void setBoundary(String boundary) {
		// validateString throws IllegalArgumentException on null or blank input, so the old
		// boundary stays in place when the check fails. The same applies to the contentType and
		// papVersion setters.
		validateString(boundary,"MessageBoundry");
		this.boundary = boundary;
	}
	/**
	 * 
	 * @param contentType
	 */
	public void setContentType(String contentType) {
		validateString(contentType,"ContentType");
		this.contentType = contentType;
	}
	
	
	/**
	 * @return Returns the papVersion.
	 */
	public String getPapVersion() {
		return papVersion;
	}
	
	/**
	 * @param papVersion The papVersion to set.
	 */
	public void setPapVersion(String papVersion) {
		validateString(papVersion,"PapVersion");
		this.papVersion = papVersion;
	}
	/**
	 * @return Returns the productName.
	 */
	public String getProductName() {
		return productName;
	}
	/**
	 * @param productName The productName to set.
	 */
	public void setProductName(String productName) {
		// Unlike the other string setters, productName is not validated, so null clears it. A null
		// productName makes getPapElement leave out the product-name attribute.
		this.productName = productName;
	}
	
	/**
	 * 
	 * @return
	 */
	protected Element getPapElement()
	{
		/*
		 *Create the <pap> element - 
		 *<pap product-name=\"pap-filter\">
		 *
		 */		
		Element papElement = new Element("pap");
		
		// The product-name attribute is added only when a product name is set, so the bare element
		// is <pap>.
		if (null != getProductName())
		{
			papElement.setAttribute(new Attribute("product-name",getProductName()));
		}
		
		return papElement;
	}
	
	/**
	 * 
	 * @param document
	 * @return
	 */
	protected Element getPapElementFromDocument(Document document)
	{
		/*
		 *Create the <pap> element - from the received document
		 *<pap product-name=\"pap-filter\">
		 */		
		Element papElement = document.getRootElement();			
		// A missing product-name attribute leaves any productName already set on this message
		// unchanged.
		Attribute productName = papElement.getAttribute("product-name");
		
		if (null != productName)
		{
			setProductName(productName.getValue());
		}
		
		return papElement;
	}
	
	/**
	 * 
	 * @param papVersion
	 * @return
	 */
	public static DocType setDocType(String papVersion) 
	{
		DocType docType = new DocType("pap","-//WAPFORUM//DTD PAP 2.0//EN","http://www.wapforum.org/DTD/pap_2.0.dtd");		
		
		final String strVersionStart = "<?wap-pap-ver supported-versions=\"";
		final String strVersionEnd = "\"?>";
		// The processing instruction is built even when papVersion is null, but it is only used
		// when papVersion is non-blank. With version "2.0" the internal subset becomes
		// <?wap-pap-ver supported-versions="2.0"?>.
		String strVersion = strVersionStart + papVersion + strVersionEnd;
		
		if (null != papVersion && !papVersion.trim().equals(""))
		{		
			docType.setInternalSubset(strVersion);
		}		
		
		return docType;
	}	

	//Use for validation
	
	public static void validateString(String value, String fieldName)
	{
		// Whitespace-only values count as empty. The message comes from exceptionResource, which
		// is inherited, under the key "field.null.or.empty" with fieldName as its argument.
		if (null == value || 0 == value.trim().length())
		{
			throw new IllegalArgumentException(exceptionResource.get("field.null.or.empty", new String[]{fieldName}));
		}
	}

	public abstract  String getContentInXMLFormat();
	
}
