/*
 * Builds a PAP client-capability-query request as XML. The constructor stores the address and the
 * optional query and app ids, rejects a null or blank address, and sets push operation id 4
 * through the PAPMessage base. getContentInXMLFormat takes the base's pap element and adds a
 * doctype for the base's PAP version. It then nests a ccq-message holding one address child, and
 * toString returns that same XML.
 */
package com.huawei.uniportal.comm.wappush.message;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WAPPushPAPClientCapabilityQueryMessage extends PAPMessage {
   private final String address;

   private final String query_Id;
   
   private final String app_Id;
   
   public WAPPushPAPClientCapabilityQueryMessage(String address,
			                                     String queryId,
			                                     String appId){
	   this.address=address;
	   this.query_Id=queryId;
	   this.app_Id=appId;
	   // Only the address is checked; query id and app id may be null and are then left out of
	   // the ccq-message attributes.
	   validateAddress();
	   // The response class WAPPushPAPClientCapabilityQueryResponseMessage sets the same operation
	   // id 4.
	   setPushOperationID(4);
   }

   private void validateAddress() {
      if (null==address || 0==address.trim().length()) {
         throw new IllegalArgumentException(" address attribute cannot be NULL or empty for ccq-message Element");
      }
   }

   /**
    * @see PAPMessage#getContentInXMLFormat()
    */
   public String getContentInXMLFormat() {
	   Element papElement = getPapElement();
       Document papDoc = new Document(papElement);
       // The doctype follows whatever PAP version the PAPMessage base currently holds.
       DocType docType = setDocType(getPapVersion());
       papDoc.setDocType(docType) ;
       // <ccq-message>
       Element ccqMessageElement = new Element("ccq-message");
       papElement.addContent(ccqMessageElement);
       //ccq-message Attributes
       if (query_Id != null) {
           ccqMessageElement.setAttribute(new Attribute("query-id", query_Id));
       }
       if (app_Id != null) {
           ccqMessageElement.setAttribute(new Attribute("app-id", app_Id));
       }
       // <address>
       Element addressElement = new Element("address");
       // The address is written as element text, whereas WAPPushPAPClientCapabilityQueryResult
       // reads it from an address-value attribute.
       addressElement.setText(address);
       ccqMessageElement.addContent(addressElement);
       //Formatting output xml
       XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
       String xmlOutStr = outputter.outputString(papDoc);
       return xmlOutStr;
   }

   /**
    * @see PAPMessage#isMultipart()
    */
   public boolean isMultipart() {
      // The request is a single XML document, unlike the response message, which returns true.
      return false;
   }

   /** 
    * @see java.lang.Object#toString()
    */
   public String toString() {
      // Unlike the sibling message classes, nothing is cached here, so each call rebuilds the XML.
      return getContentInXMLFormat();
   }

/**
 * @return Returns the app_Id.
 */
public String getApp_Id() {
	return app_Id;
}

/**
 * @return Returns the address.
 */
public String getAddress() {
	return address;
}

/**
 * @return Returns the query_Id.
 */
public String getQuery_Id() {
	return query_Id;
}

}
