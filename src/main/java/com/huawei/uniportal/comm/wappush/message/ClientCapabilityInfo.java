package com.huawei.uniportal.comm.wappush.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * This class encapsulates the UAProf of the target client. 
 * The APIs provided helps in creating UAProf or
 * in obtaining UAProf attributes value of the target client.
 * This class can also be used to validate the UAProf
 * content that is sent from the client.
 */
public class ClientCapabilityInfo {
	
  /**
   * Vocabulary shared by all instances, keyed by attribute name and filled once by the static
   * initializer at the end of the class. Each instance copies an entry rather than changing the
   * shared one.
   */
  private static Map refClientCapabilitiesPropMap = new HashMap(5);
  /**
   * This order sets the order of components in getContentInXMLFormat. Every name must also be
   * handled by getListForTheCorrespondingComponentName and getResourceTypeForComponentName.
   */
  private static final String[] componentNames = {"HardwarePlatform","SoftwarePlatform","NetworkCharacteristics","BrowserUA","WapCharacteristics"};
  
  /**
   * Holds this instance's properties, keyed by attribute name. An attribute has at most one entry,
   * so setting it again reuses that entry.
   */
  private final Map clientCapabilitiesMap = new HashMap(5);
  /**
   * Attribute names per component, in the order they were first set. getContentInXMLFormat writes
   * them in that order.
   */
  private final List entriesForHardwarePlatform = new ArrayList(5);
  private final List entriesForSoftwarePlatform = new ArrayList(5);
  private final List entriesForNetworkCharacteristics = new ArrayList(5);
  private final List entriesForBrowserUA = new ArrayList(5);
  private final List entriesForWapCharacteristics = new ArrayList(5);
  
  /**
   * The rdf and prf prefixes here must match what getContentInXMLFormat writes and what the
   * parsing constructor looks up.
   */
  private final Namespace namespaceForRDFSyntax = Namespace.getNamespace("rdf","http://www.w3.org/1999/02/22-rdf-syntax-ns#");
  private final Namespace namespaceForCCPPSchema = Namespace.getNamespace("prf","http://www.wapforum.org/UAPROF/ccppschema-19991014#");

  /**
   * Constructor used for creating the client capability
   * information.
   *
   */
  public ClientCapabilityInfo(){
	  
  }

  /**
   * Constructor used for creating the client capability information from
   * the XML document passed.
   * This constructor helps in creating the client capability information received
   * from the client.
   *
   * @param document the XML doc which holds the UAProf sent by the client.
   */
  public ClientCapabilityInfo(Document document){
	  
	  // Expects an RDF root whose Description child has prf:component children, each with its own
	  // rdf:Description and rdf:type. If any of these is absent, getChild returns null and the
	  // next call throws NullPointerException.
	  Element rdfElement = document.getRootElement();
	  Element rdfDescriptionElement = rdfElement.getChild("Description",namespaceForRDFSyntax);
	  List componentList = rdfDescriptionElement.getChildren("component",namespaceForCCPPSchema);
	  int noOfComponents = componentList.size();
	  // Components are matched by their rdf:type resource. Any component that
	  // checkValidComponentName does not accept is skipped entirely.
	  for(int i=0;i<noOfComponents;i++){
		 Element componentElement = (Element)componentList.get(i);
		 Element rdfComponentDescriptionElement = componentElement.getChild("Description",namespaceForRDFSyntax);
		 Element rdfType = rdfComponentDescriptionElement.getChild("type",namespaceForRDFSyntax);
		 if(false != checkValidComponentName(rdfType)){
		   // getChildren() with no namespace argument returns every child, including rdf:type.
		   // Children that are not in the vocabulary are dropped by the containsKey check.
		   List propertiesList = rdfComponentDescriptionElement.getChildren();
		   int noOfProperties = propertiesList.size();
		   for(int j=0;j<noOfProperties;j++){
			 Element propertyElement = (Element)propertiesList.get(j);
			 String elementName = propertyElement.getName();
			 // JDOM's getName() returns the local name without a prefix, so this removes "prf:"
			 // only if it is part of the name itself.
			 elementName = elementName.replaceAll("prf:","");
			 if(refClientCapabilitiesPropMap.containsKey(elementName)){
			   // Copies the shared vocabulary entry so that values parsed here never reach
			   // refClientCapabilitiesPropMap.
			   ClientCapabilityProperty property = new ClientCapabilityProperty((ClientCapabilityProperty)refClientCapabilitiesPropMap.get(elementName));
			   property.setPropertyValue(propertyElement);
			   if(!clientCapabilitiesMap.containsKey(elementName)){
				 getListForTheCorrespondingComponent(property).add(elementName);
			   }
			   // If a property name appears twice, the later element replaces the earlier property
			   // and its values.
			   clientCapabilitiesMap.put(elementName,property);
			 }
		   }//for each property
		 }
	  }
  }

  /**
   * Method used for setting the Integer value for attribut.
   *
   * @param the attributeName for which the integer value has
   * to be set.
   *
   * @param the value that has to be set.
   */
  public void setIntegerProperty(final String attributeName, final int attributeValue){
	 // Throws IllegalArgumentException for a name outside the vocabulary. The property then throws
	 // again if its data type is not Number.
	 ClientCapabilityProperty property = getPropertyToSetValue(attributeName);
	 property.setProperty(attributeValue);
  }

  /**
   * Method used for setting the String value for attribute.
   *
   * @param the attributeName for which the string value has
   * to be set.
   *
   * @param the value that has to be set.
   */
  public void setStringProperty(final String attributeName, final String attributeValue){
	 // Accepts only Literal or Dimension attributes. A property without a container keeps one
	 // value, and one with a container adds this value to its list.
	 ClientCapabilityProperty property = getPropertyToSetValue(attributeName);
	 property.setProperty(attributeValue);
	
  }

  /**
   * Method used for setting the boolean value for the attributeName.
   *
   * @param the attributename for which the boolean value has
   * to be set.
   *
   * @param the value that has to be set.
   */

  public void setBooleanProperty(final String attributeName, final boolean attributeValue){
	 // Accepts only attributes whose data type is Boolean.
	 ClientCapabilityProperty property = getPropertyToSetValue(attributeName);
	 property.setProperty(attributeValue);
  }

  /**
   * private method which gets the property that has to be set later.
   * If the property is not yet present, it is created from the vocabulary
   * and registered under its component.
   */
  private ClientCapabilityProperty getPropertyToSetValue(final String attributeName){
	  ClientCapabilityProperty refProperty = (ClientCapabilityProperty)refClientCapabilitiesPropMap.get(attributeName);
	  if(null == refProperty){
		// Checked before creating anything, so an unknown name leaves both the map and the
		// component lists as they were.
		throw new IllegalArgumentException("The attribute name is not defined in the vocabulary");
	  }
	  ClientCapabilityProperty property = (ClientCapabilityProperty)clientCapabilitiesMap.get(attributeName);
	  if(null == property){
	    property = new ClientCapabilityProperty(refProperty);
		// The component list is updated only at this point. It is what lets getContentInXMLFormat
		// find the property later.
		getListForTheCorrespondingComponent(property).add(attributeName);	
		clientCapabilitiesMap.put(attributeName,property);
	  }
	  return property;
  }

  /**
   * Gets the property values associated with the specified attributeName.
   *
   * @param attributeName attribute name whose value needs to be obtained.
   *
   * @return list of values of the attribute, null if the attribute value
   * is not set.
   */
  public List getPropertyValue(final String attributeName){
	  if(clientCapabilitiesMap.containsKey(attributeName)){
		return ((ClientCapabilityProperty)clientCapabilitiesMap.get(attributeName)).getProperty(); 
	  }
	  // Returns null only when the attribute was never set or parsed. A known but empty property
	  // returns an empty list instead.
	  return null;
  }

  /**
   * This method converts the client capability information to xml format.
   *
   * @return String representation of UAProf in XML format.
   */
  public String getContentInXMLFormat(){
	 Document capabilyDoc = new Document();
	 Element rdfElement = new Element("RDF", namespaceForRDFSyntax);
	 capabilyDoc.addContent(rdfElement);
	 // Declared on the root so that prf-prefixed elements further down share a single declaration.
	 rdfElement.addNamespaceDeclaration(namespaceForCCPPSchema);
	 Element rdfDescriptionElement = new Element("Description",namespaceForRDFSyntax);
	 // The attribute is created without a namespace, so it is written as a plain ID attribute, not
	 // as rdf:ID.
	 rdfDescriptionElement.setAttribute(new Attribute("ID","MyProfile"));
	 rdfElement.addContent(rdfDescriptionElement);
	 for(int k=0;k<componentNames.length;k++){
	   List tempList = getListForTheCorrespondingComponentName(componentNames[k]);
	   int noOfEntriesInComp = tempList.size();
	   // A component with no entries is left out of the output entirely, so an empty instance
	   // produces only RDF and its Description.
	   if(0 != noOfEntriesInComp){
	     // Takes a snapshot of the names before their elements are built.
	     String names[] = (String[])tempList.toArray(new String[noOfEntriesInComp]);
	     Element prfComponent = new Element("component",namespaceForCCPPSchema);
	     rdfDescriptionElement.addContent(prfComponent);
	     Element rdfComponentDescriptionElement = new Element("Description",namespaceForRDFSyntax);
	     rdfComponentDescriptionElement.setAttribute(new Attribute("ID",componentNames[k]));
	     prfComponent.addContent(rdfComponentDescriptionElement);
	     Element rdfType = new Element("type",namespaceForRDFSyntax);
	     rdfComponentDescriptionElement.addContent(rdfType);
	     // The resource written here must contain the component name. checkValidComponentName
	     // relies on that when the output is read back in.
	     rdfType.setAttribute("resource",getResourceTypeForComponentName(componentNames[k]));
	     for(int i=0;i<names.length;i++){
		   ClientCapabilityProperty property = (ClientCapabilityProperty)clientCapabilitiesMap.get(names[i]);
		   // Each property builds its own element. A property without a container writes only its
		   // first value.
		   rdfComponentDescriptionElement.addContent(property.getContentInXMLFormat());   
	     }
	   }
	 }
	 // Pretty format adds indentation and line breaks to the returned string.
	 XMLOutputter outPutter = new XMLOutputter(Format.getPrettyFormat());
	 return outPutter.outputString(capabilyDoc);
  }

  /**
   * Private helper method which checks whether the component name
   * is valid or not. This takes the rdf type element as input
   * and takes the resource tag attribute name to determine component name.
   */
  private boolean checkValidComponentName(Element rdfType){
	 String resourceType = rdfType.getAttributeValue("resource",namespaceForRDFSyntax);
	 if(null == resourceType){
	   resourceType = rdfType.getAttributeValue("resource");
	 }
	 for(int i=0;i<componentNames.length;i++){
	   // Uses a substring match, so any resource that contains one of the five names anywhere is
	   // accepted. For example, "...#BrowserUA" matches "BrowserUA".
	   if(-1 != resourceType.indexOf(componentNames[i])){
		 return true; 
	   }
  	 }
	 return false;
  }

  /**
   * Private helper method which creates the respective client capability object.
   *
   * @param attribute_Name - attribute name.
   * @param description - description of the attribute.
   * @param component_Name - component name to which the attribute belongs.
   * @param resolution_Rule - resolution rule.
   * @param data_Type - data type of the attribute.
   * @param container_Type - type of container to be used.
   */
  private static void createClientCapabilityProperty(final String attribute_Name, final String description, 
											 final String component_Name, final String resolution_Rule, final String data_Type, final String container_Type){
  
    ClientCapabilityProperty property = new ClientCapabilityProperty(attribute_Name,description,component_Name,resolution_Rule,data_Type,container_Type);
  	// A second call with the same name replaces the earlier definition.
  	refClientCapabilitiesPropMap.put(attribute_Name,property);
  }
   	
  /**
   * This method obtains the list object for the corresponding component name.
   *
   * For example, if the component name is HardwarePlatform, then the attribute names
   * of ClientCapabilityProperties that belong to HardwarePlatform component will be obtained
   * and returned.
   */
  private List getListForTheCorrespondingComponent(ClientCapabilityProperty property){
	String componentName = property.getComponentName();
	return getListForTheCorrespondingComponentName(componentName);
  }

  /**
   * This method obtains the list object for the corresponding component name.
   *
   * For example, if the component name is HardwarePlatform, then the attribute names
   * of ClientCapabilityProperties that belong to HardwarePlatform component will be obtained
   * and returned.
   */
  private List getListForTheCorrespondingComponentName(String componentName){
   if(componentName.equals("HardwarePlatform"))
	 return entriesForHardwarePlatform;
   else if(componentName.equals("SoftwarePlatform"))
	   return entriesForSoftwarePlatform;
   else if(componentName.equals("NetworkCharacteristics"))
	   return entriesForNetworkCharacteristics;
   else if(componentName.equals("BrowserUA"))
	   return entriesForBrowserUA;
   else
	   return entriesForWapCharacteristics;
  }

  /**
   * Retrieves the resource type for the component based on the componentName passed.
   */
  private String getResourceTypeForComponentName(String componentName){
   if(componentName.equals("HardwarePlatform"))
	 return "http://www.wapforum.org/UAPROF/ccppschema-19991014/#HardwarePlatform";
   else if(componentName.equals("SoftwarePlatform"))
	   return "http://www.wapforum.org/UAPROF/ccppschema-19991014/#SoftwarePlatform";
   else if(componentName.equals("NetworkCharacteristics"))
	   return "http://www.wapforum.org/UAPROF/ccppschema-19991014/#NetworkCharacteristics";
   else if(componentName.equals("BrowserUA"))
	   return "http://www.wapforum.org/UAPROF/ccppschema-19991014/#BrowserUA";
   else
	   return "http://www.wapforum.org/UAPROF/ccppschema-19991014/#WapCharacteristics";
  }

  
  /****************************************************************************
   * The following static initializer defines the vocabulary of
   * ClientCapabilityProperties, keyed by attribute name.
   ****************************************************************************/
  static{
			createClientCapabilityProperty("BitsPerPixel", "The number of bits of color or grayscale information per pixel", "HardwarePlatform","Override", "Number", null);
		    createClientCapabilityProperty("ColorCapable", "Whether the device display supports color", "HardwarePlatform","Override", "Boolean", null);
		    createClientCapabilityProperty("CPU", "Name and model number of device CPU", "HardwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("ImageCapable", "Whether the device supports the display of images", "HardwarePlatform","Locked", "Boolean", null);
		    createClientCapabilityProperty("InputCharSet", "List of character sets supported by the device for text entry", "HardwarePlatform","Locked", "Literal", "Bag");
		    createClientCapabilityProperty("Keyboard", "Type of keyboard upported by the device", "HardwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("MaxScreenChar", "Size of the virtual page onto which a document is rendered, in units of characters", "HardwarePlatform","Locked", "Dimension", null);
		    createClientCapabilityProperty("Model", "Model number assigned to the terminal device by the vendor or manufacturer", "HardwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("OutputCharSet", "List of character sets supported by the device for output to the display", "HardwarePlatform","Append", "Literal", "Bag");
		    createClientCapabilityProperty("PointingResolution", "Type of resolution of the pointing accessory supported by the device", "HardwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("ScreenSize", "The size of the device's screen in units of pixels", "HardwarePlatform","Locked", "Dimension", null);
		    createClientCapabilityProperty("ScreenSizeChar", "Size of the device's screen in units of characters", "HardwarePlatform","Locked", "Dimension", null);
		    createClientCapabilityProperty("SoftKeysCapable", "Indicates whether the device supports programmable soft keys", "HardwarePlatform","Locked", "Boolean", null);
		    createClientCapabilityProperty("SoundOutputCapable", "Indicates whether the device supports sound output", "HardwarePlatform","Locked", "Boolean", null);
		    createClientCapabilityProperty("TextInputCapable", "Indicates whether the device supports alphanumeric text entry", "HardwarePlatform","Locked", "Boolean", null);
		    createClientCapabilityProperty("Vendor", "Name of the vendor manufacturing the terminal device", "HardwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("VoiceInputCapable", "Indicates whether the device supports any form of voice input, including speech recognition", "HardwarePlatform","Locked", "Boolean", null);
		    createClientCapabilityProperty("AcceptDownloadableSoftware", "Indicates the user's preference on whether to accept downloadable software", "SoftwarePlatform","Locked", "Boolean", null);
		    createClientCapabilityProperty("AudioInputEncoder", "List of audio input encoders supported by the device", "SoftwarePlatform","Append", "Literal", "Bag");
		    createClientCapabilityProperty("DownloadableSoftwareSupport", "List of executable content types which the device supports and which it is willing to accept from the network", "SoftwarePlatform","Append", "Literal", "Bag");
		    createClientCapabilityProperty("JVMVersion", "List of the Java virtual machines installed on the device", "SoftwarePlatform","Append", "Literal", "Bag");
		    createClientCapabilityProperty("MexeClassmark", "ETSI MExE classmark", "SoftwarePlatform","Locked", "Number", null);
		    createClientCapabilityProperty("MexeSpec", "Class mark specialization", "SoftwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("OSName", "Name of the device's operating system", "SoftwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("OSVendor", "Vendor of the device's operating system", "SoftwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("OSVersion", "Version of the device's operating system", "SoftwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("RecipientAppAgent", "User agent associated with the current request", "SoftwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("SoftwareNumber", "Version of the devicespecific software (firmware) to which the device's low-level software conforms", "SoftwarePlatform","Locked", "Literal", null);
		    createClientCapabilityProperty("VideoInputEncoder", "List of video input encoders supported by the device", "SoftwarePlatform","Append", "Literal", "Bag");
		    createClientCapabilityProperty("CurrentBearerService", "The bearer on which the current session was opened", "NetworkCharacteristics","Locked", "Literal", null);
		    createClientCapabilityProperty("SecuritySupport", "Type of security or encryption mechanism supported", "NetworkCharacteristics","Locked", "Literal", null);
		    createClientCapabilityProperty("SupportedBearers", "List of bearers supported by the device", "NetworkCharacteristics","Locked", "Literal", "Bag");
		    createClientCapabilityProperty("BrowserName", "Name of the browser user agent associated with the current request", "BrowserUA","Locked", "Literal", null);
		    createClientCapabilityProperty("BrowserVersion", "Version of the browser", "BrowserUA","Locked", "Literal", null);
		    createClientCapabilityProperty("CcppAccept", "List of content types the device supports", "BrowserUA","Append", "Literal", "Bag");
		    createClientCapabilityProperty("CcppAccept-Charset", "List of character sets the device supports", "BrowserUA","Append", "Literal", "Bag");
		    createClientCapabilityProperty("CcppAccept-Encoding", "List of transfer encodings the device supportse", "BrowserUA","Append", "Literal", "Bag");
		    createClientCapabilityProperty("CcppAccept-Language", "List of preferred document languages", "BrowserUA","Append", "Literal", "Seq");
		    createClientCapabilityProperty("DownloadableBrowserApps", "List of executable content types which the browser supports and which it is willing to accept from the network", "BrowserUA","Append", "Literal", "Bag");
		    createClientCapabilityProperty("FramesCapable", "Indicates whether the browser is capable of displaying HTML frames", "BrowserUA","Override", "Boolean", null);
		    createClientCapabilityProperty("HtmlVersion", "Version of HyperText Markup Language (HTML) supported by the browser", "BrowserUA","Locked", "Literal", null);
		    createClientCapabilityProperty("JavaScriptVersion", "Version of the JavaScript language supported by the browser", "BrowserUA","Locked", "Literal", null);
		    createClientCapabilityProperty("PreferenceForFrames", "Indicates the user's preference for receiving HTML content that contains frames", "BrowserUA","Locked", "Boolean", null);
		    createClientCapabilityProperty("TablesCapable", "Indicates whether the browser is capable of displaying HTML tables", "BrowserUA","Locked", "Boolean", null);
		    createClientCapabilityProperty("XhtmlVersion", "Version of XHTML supported by the browser", "BrowserUA","Locked", "Literal", null);
		    createClientCapabilityProperty("XhtmlModules", "List of XHTML modules supported by the browser", "BrowserUA","Append", "Literal", null);
		    createClientCapabilityProperty("WapDeviceClass", "Classification of the device based on capabilities as identified in the WAP 1.1 specifications", "WapCharacteristics","Locked", "Literal", null);
		    // The first argument is the lookup key, so this entry is found only by that exact
		    // string.
		    createClientCapabilityProperty("User's preference on the priority of incoming push messages", "Version of XHTML supported by the browser", "WapCharacteristics","Locked", "Literal", null);
		    createClientCapabilityProperty("WapPushMsgSize", "Maximum size of a push message that the device can handle", "WapCharacteristics","Locked", "Number", null);
		    createClientCapabilityProperty("WapVersion", "Version of WAP supported", "WapCharacteristics","Locked", "Literal", null);
		    createClientCapabilityProperty("WmlDeckSize", "Maximum size of a WML deck that can be downloaded to the devic", "WapCharacteristics","Locked", "Number", null);
		    createClientCapabilityProperty("WmlScriptLibraries", "List of mandatory and optional libraries supported in the device'sbWMLScript VM", "WapCharacteristics","Locked", "Literal", "Bag");
		    createClientCapabilityProperty("WmlScriptVersion", "List of WMLScript version numbers supported by the device", "WapCharacteristics","Append", "Literal", "Bag");
		    createClientCapabilityProperty("WmlVersion", "List of WML language version numbers supported by the device", "WapCharacteristics","Append", "Literal", "Bag");
		    createClientCapabilityProperty("WtaiLibraries", "List of WTAI network common and network specific libraries supported by the device that are URI accessible", "WapCharacteristics","Locked", "Literal", "Bag");
		    createClientCapabilityProperty("WtaVersion", "Version of WTA user agent", "WapCharacteristics","Locked", "Literal", null);
  }
}
