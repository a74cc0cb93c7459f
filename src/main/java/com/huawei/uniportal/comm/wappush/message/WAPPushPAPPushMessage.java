package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.Args;

import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.apache.commons.lang.time.FastDateFormat;
import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * This class represents real PAP Push Message.
 * It is protocol independent.
 */
public  class WAPPushPAPPushMessage {

     /**
      * One shared Random serves every message for push-id generation.
      */
     private static Random generator = new Random();
     
     private static final String REPLACE_METHOD_ALL="all";
     
     private static final String ERROR_MSG = "WAPPushPAPPushMessage_Error";
     
     /**
     * <p> System generated push identifier of the push message.
     */
     private String pushId;
   
    /**
     * Instance variable referring to the &lt;replace-push-id&gt; attribute.
     * This attribute is specified if a previously submitted push message is 
     * to be either modified or cancelled. Specifies the PushID received earlier 
     * for the push message to be either modified or cancelled, equivalent to
     * &quot;replaced Push-ID&quot;.
     */
     private String replacePushId;

    /**
     * Instance variable referring to the &lt;replace-mehod&gt; attribute.
     * Specifies the transaction in case a message with the same ID 
     * exists on the PPG. Values are: 
     *
     *    pending-only Successful submission only if the old message is 
     *                 still awaiting the delivery or interaction 
     *                 with the mobile.
     *    all          Message is replaced even in case the old push took 
     *                 place and the mobile already interacted with the 
     *                 push message body (Default).
     * 
     */
     private String replaceMethod;
   
     /*
     ** Instance variables referring to the &lt;delibery-criteria&gt;.
     */
    /**
     * Instance variable referring to the &lt;deliver-before-timestamp&gt; element. 
     * deliver-before-timestamp indicate the deadline for delivery. Specifies
     * the time in UTC after which the message shall not be delivered. Format
     * is YYYY-MM- DDTHH:MM:SSZ.
     */
     private Date deliverBeforeTimestamp;
     
    /**
     * Instance variable referring to the &lt;deliver-after-timestamp&gt; element. 
     * deliver-after-timestamp enables the PI to indicate that the message must
     * not be delivered to the terminal before a specific time in UTC. 
     * Format is YYYY-MM-DDTHH: MM:SSZ.
     */
     private Date deliverAfterTimestamp;

    /** 
     * Instance variable referring to the &lt;source-reference&gt; element. 
     */
     private String  sourceReference;

    /** 
     * Instance variable referring to the &lt;ppg-notify-requested-to&gt; element. 
     * It is the address to which the PPG sends notifications.
     */
     private String ppgNotifyRequestedTo;
   
    /**
     * Instance variable referring to the &lt;progress-notes-requested&gt; element. 
     * Defines the PI preference to receive progress notes from the PPG.
     * The progress-notes-requested attribute may take Boolean true or false values. 
     */
      private boolean progressNotesRequested;
    
     /**
      * Instance variable referring to the &lt;addres&gt; element. Specifies the 
      * Mobile Station address.
      */
      private String[] destinationAddress;
     /**
      * Instance variable referring to the &lt;quality-of-service&gt; element.
      */
      private QualityOfService qualityOfService;
      
      /**
       * Dates are formatted in UTC with a literal Z, for example 2000-01-02T03:04:05Z.
       */
      protected FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'",
      									   TimeZone.getTimeZone("UTC"));
      private String papVersion;
      private String productName;
   /**
    * Instance variable referring to the resource bundle for giving values to
    * the exception objects.
    */
      protected static Resource exceptionResource = ResourceManager
      .getInstance().getSystemExceptionResource();
      
    /**
     * Constructs a push message.
     *
     *
     * @param replace_push_id (Optional) 
     * @param replace_method (Optional )
     * @param deliver_before_timestamp Optional can specify null if not required.
     * @param deliver_after_timestamp Optional can specify null if not required.
     * @param source_reference  Optional
     * @param ppg_notify_requested_to Optional
     * @param progress_notes_requested 
     * @param destination_Address Mandatory One or more address can be specified;Address of mobile station.
     * @param quality_Of_Service Optionnal
     *
     */
      public WAPPushPAPPushMessage(
    		        String   replace_push_id,
                    String   replace_method,
                    Date     deliver_before_timestamp,
                    Date     deliver_after_timestamp,
                    String   source_reference,
                    String   ppg_notify_requested_to,
                    boolean  progress_notes_requested,
                    String[] destination_Address,
                    QualityOfService quality_Of_Service) {
    	     replacePushId=replace_push_id;
    	     replaceMethod=replace_method;
    	     // The raw argument is checked first; if the method is invalid and no replace push id
    	     // is given, the method is coerced to all.
    	     validateReplaceMethod(replace_method , replace_push_id);
    	     validateDeliverCriteria(deliver_before_timestamp, deliver_after_timestamp);
    	     // At least one destination address is required because the XML writes one address
    	     // element per entry.
    	     if (null==destination_Address || 0==destination_Address.length ) {
    	        throw new IllegalArgumentException("destination_Address should not be null or empty");
    	     }
    	     // A null method falls back to all after validation, so a null argument is never
    	     // rejected.
    	     if (null==replaceMethod) {
    	        replaceMethod = WAPPushPAPPushMessage.REPLACE_METHOD_ALL;
    	     }
    	     deliverBeforeTimestamp = deliver_before_timestamp;
    	     deliverAfterTimestamp = deliver_after_timestamp;
    	     sourceReference = source_reference;
    	     ppgNotifyRequestedTo = ppg_notify_requested_to;
    	     progressNotesRequested = progress_notes_requested;
    	     destinationAddress = destination_Address;
    	     qualityOfService = quality_Of_Service;
    	     // The push id is generated last and can be overridden later with setPushId.
    	     pushId = generatePushId();
      }
	
      private String generatePushId() {
    	  StringBuffer pushIdentifier = new StringBuffer(64);
    	  pushIdentifier.append(generator.nextInt(Integer.MAX_VALUE));
    	  pushIdentifier.append(System.currentTimeMillis());
    	  pushIdentifier.append("@PAP");
	      return pushIdentifier.toString();
    	  
      }
      /**
       * Constructor using Args Map
       * @param messageArgs
       */
      public WAPPushPAPPushMessage (Args messageArgs){
    	 // Get the message parameters from WAPPUSH-message.xml
    	 Map messageMap=getMessageMap();
    	  
    	 // Values from the Args map take priority; the entries in WAPPUSH-message.xml act as the
    	 // defaults.
    	 replacePushId=(String)messageArgs.get("replace-push-id", messageMap.get("replace-push-id"));
  	     replaceMethod=(String)messageArgs.get("replace-method", messageMap.get("replace-method"));
  	     // Defaulting to all happens before validation here, so a null method reaches the
  	     // validator as all.
  	     if (null==replaceMethod){
  	       replaceMethod = WAPPushPAPPushMessage.REPLACE_METHOD_ALL;
    	    }
  	     validateReplaceMethod(replaceMethod,replacePushId);
  	     // These timestamps have no file default; the fallback is the field value, which is still
  	     // null at this point.
  	     deliverBeforeTimestamp=(Date)messageArgs.get("deliver-before-timestamp", deliverBeforeTimestamp);
  	     deliverAfterTimestamp=(Date)messageArgs.get("deliver-after-timestamp", deliverAfterTimestamp);
  	     validateDeliverCriteria(deliverBeforeTimestamp, deliverAfterTimestamp);
  	     sourceReference=(String)messageArgs.get("source-reference", messageMap.get("source-reference"));
  	     ppgNotifyRequestedTo=(String)messageArgs.get("ppg-notify-requested-to", messageMap.get("ppg-notify-requested-to"));
  	     // A file value is parsed with Boolean.valueOf, so anything other than "true" (ignoring
  	     // case) gives false; an Args value then overrides it.
  	     if (null!=messageMap.get("progress-notes-requested")){
  	        progressNotesRequested = Boolean.valueOf((String)messageMap.get("progress-notes-requested")).booleanValue();
  	     }
         progressNotesRequested= messageArgs.get("progress-notes-requested", progressNotesRequested);
        
         // No default comes from the file, so Args must supply a non-empty address array or
         // construction fails.
         destinationAddress = (String[])messageArgs.get("destination_Address", destinationAddress);
  	     if (null==destinationAddress || 0==destinationAddress.length ) {
  	          throw new IllegalArgumentException("destination_Address should not be null or empty");
  	     }
  	     qualityOfService=(QualityOfService)messageArgs.get("quality_Of_Service", qualityOfService);
  	     //Generate the Push Id for the Unique push-id within PPG TimeOut
  	     pushId=generatePushId();
      }
      
      /**
       * A null method is accepted. Without a replace push id, an unknown method is silently
       * replaced by all; with one, an unknown method throws.
       */
      private void validateReplaceMethod(String replace_method,String replace_push_id){
    	if (null==replace_method){
           return;
        }
    	else if(null==replace_push_id){
        	if (!replace_method.equals("pending-only")
        	    && !replace_method.equals(REPLACE_METHOD_ALL)){
        	   // Only the field is reset here, and the check below is skipped because of the early
        	   // return.
        	   replaceMethod=REPLACE_METHOD_ALL;
        	   return;
        	}
    	}
    	if (!replace_method.equals("pending-only")
        	    && !replace_method.equals(REPLACE_METHOD_ALL)){
        	throw new IllegalArgumentException("replace_method is invalid when replace_push_id is present");
        }
     }

    /**
     * Validates the deliverBeforeTimestamp and deliverAfterTimestamp.
     * 
     * @param deliver_before deadline in UTC after which the message shall not be delivered
     * @param deliver_after indicates that the message must not be delivered to the terminal
     * before a specific time in UTC.
     */
    private static void validateDeliverCriteria(Date deliver_before,
                                                Date deliver_after)  {
       // With no deadline, the after timestamp is not checked at all, not even against the current
       // time.
       if (deliver_before==null) {
          return;
       }
       long currTime = System.currentTimeMillis();
       long deliver_before_Time = deliver_before.getTime();
       // The deadline must not already be in the past at construction time.
       if (deliver_before_Time < currTime) {
          throw new IllegalArgumentException("deliver_before_timestamp is before current time");
       }
       if (null==deliver_after) {
          return;
       }
       // A deliver-after equal to the deadline is allowed; only a strictly later time is rejected.
       if (deliver_after.getTime() > deliver_before_Time){
          throw new IllegalArgumentException("deliver_after_timestamp should be before deliver_before_timestamap");
       }
    }
    /**
     * Tries to get the parameter values from WAPPUSH-message.xml
     * @throws IllegalArgumentException if the default message map cannot be read
     */
    Map getMessageMap(){
       // Any failure to load the map, including a null result, is turned into an
       // IllegalArgumentException.
       Map messageMap = null;
          try{
              messageMap = DefaultMessage.getInstance().getMessageMap(
		      "WAPPUSH-message.xml", "WAPPushPAPPushMessage");
          }catch(Exception ex){
             throw new IllegalArgumentException(ERROR_MSG + ex.getMessage());
          }
          if (messageMap == null) {
             throw new IllegalArgumentException(ERROR_MSG
                       + ":default message Mapping == null, can't setting default parameter");
          }
		return messageMap;
    }
    /**
    * Gets the time in UTC before which the message must not be delivered
    * to the terminal.
    * @return Date corresponding to <code>deliver-after-timestamp attribute of m-push.req</code>.
    */
    public Date getDeliverAfterTimestamp() {
       return deliverAfterTimestamp;
    }

    /** 
     * Gets the time in UTC after which the message shall not be delivered. 
     * This is the deadline for delivery.
     * @return corresponding to the <code>deliver-before-timestamp attribute of m-push.req</code>. 
     */
    public Date getDeliverBeforeTimestamp() {
       return deliverBeforeTimestamp;
    }

    /**
     * Gets the MS addresses. Also called Address of mobile station.
     * @return String array corresponding to the <code>address elements of m-push.req</code>.
     */
    public String[] getDestinationAddress() {
       return destinationAddress;
    }

    /** 
     * Gets the PPG Initiator URI.
     * @return String corresponding to <code>ppg-notify-requested-to attribute of the m-push.req</code>.
     */
    public String getPpgNotifyRequestedTo() {
       return ppgNotifyRequestedTo;
    }

    /** 
     * Gets the progress notes requested attribute indicating whether the
     * PI wants to receive some progress-notes.
     * @return <code>true</code> if <code>progress notes are requested</code>, 
     *         <code>false</code> otherwise.
     */
    public boolean isProgressNotesRequested() {
       return progressNotesRequested;
    }

    /** 
     * Gets the push id.
     * @return String
     */
    public String getPushId() {
       return pushId;
    }
 
    /**
     * Sets the push id, replacing the generated one.
     * @param pushID
     */
    public void setPushId( String pushID) {
       this.pushId=pushID;
    }

    /**
     * Gets the Quality of Service object, associated with this message.
     * @return object of type <code>QualityOfService</code> .
     */
    public QualityOfService getQualityOfService() {
       return qualityOfService;
    }

    /**
     * Gets the REPLACE method.
     * @return String corresponding to <code>replace-method attribute of m-push.req</code>.
     */
    public String getReplaceMethod() {
       return replaceMethod;
    }

    /**
     * Gets the replace push id.
     * @return String 
     */
    public String getReplacePushId() {
       return replacePushId;
    }

    /**
     * Gets the source reference.
     * @return String  corresponding to <code>source-reference attribute of m-push.req</code>.
     */
    public String getSourceReference() {
       return sourceReference;
    }


    /**
     * This method creates a XML String from this <code>WAPPushPAPPushMessage</code> object. 
     * @return the PAP push-message document as a String
     */
    public String getContentInXMLFormat() {
         // Create a root element
        Element papElement = new Element("pap");
        // The product-name attribute is written only when it has been set.
        if (null != productName)
           papElement.setAttribute(new Attribute("product-name", productName));
        Document papDoc = new Document(papElement); 
        // papVersion is null unless setPapVersion has been called; the DocType is built from
        // whatever value is present.
        DocType docType = PAPMessage.setDocType(papVersion);
        papDoc.setDocType(docType) ;
        // <push-message>
        Element pushMessageElement = new Element("push-message");
        papElement.addContent(pushMessageElement);
        //<push-message> Attributes
        //push-id
        pushMessageElement.setAttribute(new Attribute("push-id", pushId));
        //replace-push-id
        if(null!=replacePushId)
           pushMessageElement.setAttribute(new Attribute("replace-push-id", replacePushId));
        
        //replace-method
        pushMessageElement.setAttribute(new Attribute("replace-method", replaceMethod));
        
        //deliver-before-timestamp
        if (null!=deliverBeforeTimestamp)
           pushMessageElement.setAttribute(new Attribute("deliver-before-timestamp",
                                                          convertToUTCTimeFormat(deliverBeforeTimestamp)));
        
        //deliver-after-timestamp
        if (null!=deliverAfterTimestamp)
           pushMessageElement.setAttribute(new Attribute("deliver-after-timestamp",
                                                          convertToUTCTimeFormat(deliverAfterTimestamp)));
        
        //source-reference
        if (null!=sourceReference)
           pushMessageElement.setAttribute(new Attribute("source-reference", sourceReference));
        
        //ppg-notify-requested-to
        if (null!=ppgNotifyRequestedTo)
           pushMessageElement.setAttribute((new Attribute 
                                           ("ppg-notify-requested-to", ppgNotifyRequestedTo)) );
        
        // Always written, as the text "true" or "false".
        pushMessageElement.setAttribute(new Attribute("progress-notes-requested" , progressNotesRequested+""));
        
        // Relies on the constructors having ensured a non-empty address array.
        int noOfDestAddresses = destinationAddress.length;
        for (int addrCnt = 0 ; addrCnt < noOfDestAddresses ; addrCnt++) {
           Element addressElement = new Element("address");
           addressElement.setAttribute("address-value",destinationAddress[addrCnt]);
           pushMessageElement.addContent(addressElement);
        }
        if (null != qualityOfService) 
           pushMessageElement.addContent(qualityOfService.getContentInXMLFormat());
        XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());//Formatting output xml
        return outputter.outputString(papDoc);
    }

    private String convertToUTCTimeFormat(Date p_Date){
       return dateFormat.format(p_Date);
    }
    /**
     * Cached on first call; a later setPushId does not refresh this text.
     */
    private String cachedString = null;
    /** 
     * Use this method only for the purpose of debugging.
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	if (null == cachedString) {
	       StringBuffer outStr = new StringBuffer(64);
	       String lineSeparator = System.getProperty("line.separator");
	       // Add Push Message data
	       outStr.append("WAPPush PAP Push Message : { ");
	       outStr.append(lineSeparator);
	       outStr.append(" push-id : ");
	       outStr.append(pushId);
	       outStr.append(lineSeparator);
	       outStr.append(" replace-push-id : ");
	       outStr.append(replacePushId);
	       outStr.append(lineSeparator);
	       outStr.append(" replace-method : ");
	       outStr.append(replaceMethod);
	       outStr.append(lineSeparator);
	       outStr.append(" deliver-before-timestamp : " );
	       if (null == deliverBeforeTimestamp){
	          outStr.append(deliverBeforeTimestamp);
	       } else {	  
	          outStr.append(deliverBeforeTimestamp.toString());
	       }
	       outStr.append(lineSeparator);
	       outStr.append(" deliver-after-timestamp : " );
	       if (null == deliverAfterTimestamp){
	          outStr.append(deliverAfterTimestamp);
	       } else {
	          outStr.append(deliverAfterTimestamp.toString());
	       } 
	       outStr.append(lineSeparator);
	       outStr.append(" source-reference : ");
	       outStr.append(sourceReference );
	       outStr.append(lineSeparator);
	       outStr.append(" ppg-notify-requested-to : ");
	       outStr.append(ppgNotifyRequestedTo);
	       outStr.append(lineSeparator);
	       outStr.append(" progress-notes-requested : ");
	       outStr.append(progressNotesRequested);
	       outStr.append(lineSeparator);
	       outStr.append(" address : ");//Printing the array of addresses
	       if (null != destinationAddress){
	           int noOfDestAddresses = destinationAddress.length;
	           for (int addrCnt=0 ; addrCnt < noOfDestAddresses ; addrCnt++) {
		             outStr.append(lineSeparator);
		             outStr.append(" address-value : ");
		             outStr.append(destinationAddress[addrCnt]);
	           }
	        }
	        outStr.append(lineSeparator);
	        outStr.append(" quality-of-service : " );
	        if (null == qualityOfService){
	           outStr.append(qualityOfService);
	        } else {
	           outStr.append(qualityOfService.toString());
	        }
			outStr.append(" }");
			cachedString = outStr.toString();
        }
		return cachedString;
    }
    /**
     * Set the PAP Version for i/p / o/p PAP xml in a Single Document
     * @param papVersion.
     */
	public void setPapVersion(String papVersion) {
		// Validated through PAPMessage before it is stored, so an invalid version leaves the field
		// unchanged.
		PAPMessage.validateString(papVersion, "PapVersion");
		this.papVersion = papVersion;
	}
    public String getProductName() {
        return productName;
    }
    public void setProductName(String p_productName) {
       productName = p_productName;
    }
}
