package com.huawei.uniportal.comm.wappush.message;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * This class represents a UAProf property.
 */
public class ClientCapabilityProperty {

  /**
   * The definition fields are final and copied as-is by the copy constructor. Only valueList
   * changes after construction.
   */
  private final String attributeName;
  private final String desc;
  private final String componentName;
  private final String resolutionRule;
  private final String dataType;
  private final String containerType;
  /**
   * Holds Integer, Boolean, or String values, depending on dataType. It has at most one entry when
   * containerType is null, but only through the setProperty methods.
   */
  private final List valueList= new ArrayList(1);

  
  /**
   * These strings are compared with equals against values from the vocabulary, so their spelling
   * must match exactly.
   */
  static final String RESOLUTION_RULE_LOCKED = "Locked";
  static final String RESOLUTION_RULE_OVERRIDE = "Override";
  static final String RESOLUTION_RULE_APPEND = "Append";
  
  static final String DATATYPE_NUMBER = "Number";
  static final String DATATYPE_BOOLEAN = "Boolean";
  static final String DATATYPE_LITERAL = "Literal";
  static final String DATATYPE_DIMENSION = "Dimension";
  
  /**
   * Used directly as rdf element names, for example rdf:Bag, both when writing output and when
   * parsing input.
   */
  static final String CONTAINERTYPE_BAG = "Bag";
  static final String CONTAINERTYPE_SEQUENCE = "Seq";
  static final String CONTAINERTYPE_ALTERNATIVE = "Alt";
  
  private final Namespace namespaceForRDFSyntax = Namespace.getNamespace("rdf","http://www.w3.org/1999/02/22-rdf-syntax-ns#");
  private final Namespace namespaceForCCPPSchema = Namespace.getNamespace("prf","http://www.wapforum.org/UAPROF/ccppschema-19991014#");
 
  /**
   * Constructor used for creating the ClientCapabilityProperty.
   *
   * @param attribute_Name - attribute name.
   * @param description - description of the attribute.
   * @param component_Name - component name to which the attribute belongs.
   * @param resolution_Rule - resolution rule.
   * @param data_Type - data type of the attribute.
   * @param container_Type - type of container to be used.
   */
  public ClientCapabilityProperty(final String attribute_Name, final String description, 
			  final String component_Name, final String resolution_Rule, final String data_Type, final String container_Type){
		  attributeName = attribute_Name;
		  desc = description;
		  componentName = component_Name;
		  resolutionRule = resolution_Rule;
		  dataType = data_Type;
		  containerType = container_Type;
  }
  
  /**
   * Constructor to create attribute from the reference ClientCapabilityProperty.
   * 
   * @param property ClientCapabilityProperty whose attribute definitions have to 
   * be copied.
   */
  public ClientCapabilityProperty(final ClientCapabilityProperty property){
	  attributeName = property.getAttributeName();
	  desc = property.getDesc();
	  componentName = property.getComponentName();
	  resolutionRule = property.getResolutionRule();
	  dataType = property.getDataType();
	  containerType = property.getContainerType();
  }
  
  /**
   * Returns the name of the attribute
   *
   * @return attribute name
   */
  public String getAttributeName(){
	return attributeName;  
  }
 
  /**
   * Returns the component name to which the attribute belongs
   *
   * @return component name
   */
  public String getComponentName(){
	return componentName;  
  }

  /**
   * Returns the type of container used. Can be Bag, Seq, Alt
   * or null.
   *
   * @return the type of container.
   */
  public String getContainerType(){
	return containerType;  
  }

  /**
   * Returns the data type of the attribute
   *
   * @return the data type of the attribute.
   */
  public String getDataType(){
	 return dataType;
  }

  /**
   * Returns the description of the attribute
   *
   * @return the description of the attribute.
   */
  public String getDesc(){
	return desc;  
  }

  /**
   * Returns the resolution rule of the attribute
   *
   * @return the resolution rule of the attribute.
   */
  public String getResolutionRule(){
	  return resolutionRule;
  }

  /**
    * sets the integer value passed to the property.
    * 
    * @param propertyValue value to set for the property
    */
   public void setProperty(final int propertyValue){
	 // An attribute with a null dataType throws NullPointerException here rather than
	 // IllegalArgumentException.
	 if (false == dataType.equals(DATATYPE_NUMBER)){
       throw new IllegalArgumentException("Illegal API to use. Datatype is not Number");
 	 }
	 	// Without a container, the new value replaces the old one. With a container, the value is
	 	// added to the end of the list.
	 	if(null == containerType)
           valueList.clear();
        valueList.add(new Integer(propertyValue));
    
   }

   /**
   * sets the string value passed to the property.
   * 
   * @param propertyValue value to set for the property
   */
  public void setProperty(final String propertyValue) {
         // Dimension values are stored as plain strings, just like Literal values.
         if ((false == dataType.equals(DATATYPE_LITERAL))&&(false == dataType.equals(DATATYPE_DIMENSION))) {
           throw new IllegalArgumentException("Illegal API to use. Datatype is not Literal");
         }
         if(null == containerType)
            clear();
          valueList.add(propertyValue);
  }

  /**
   * sets the boolean value passed to the property.
   * 
   * @param propertyValue value to set for the property
   */
  public void setProperty(final boolean propertyValue) {
     // Compared with equals, so any String spelled "Boolean" passes.
     if (false == dataType.equals(DATATYPE_BOOLEAN)) {
       throw new IllegalArgumentException("Illegal API to use. Datatype is not Boolean");
       
     }
     if(null == containerType)
        valueList.clear();
     valueList.add(Boolean.valueOf(propertyValue));
 }
  
  /**
   * Method that gets the property values.
   *
   * @return list of objects representing the values
   */
  public List getProperty(){
    return valueList;	  
  }
  
  /**
   * Removes all values but keeps the definition.
   */
  public void clear(){
	  valueList.clear();
  }
  
  /**
   * This method converts the ClientCapabilityProperty to xml format.
   *
   * @return Element representation of ClientCapabilityProperty in XML format.
   */
  public Element getContentInXMLFormat(){
	 int size = valueList.size();
	 Element propertyPrfElement = new Element(attributeName,namespaceForCCPPSchema);
	 // With a container, the output is prf:Name/rdf:Bag/rdf:li, with one li per value. An empty
	 // list produces an empty container element.
	 if(null != containerType){
	   Element tempElement = new Element(containerType,namespaceForRDFSyntax);
	   propertyPrfElement.addContent(tempElement);
	   for(int i=0;i<size;i++){
		 Element valueLement = new Element("li",namespaceForRDFSyntax);
		 // Values are written with string concatenation, for example Integer 16 becomes "16" and
		 // Boolean true becomes "true".
		 valueLement.setText(""+valueList.get(i));
		 tempElement.addContent(valueLement);
	   }
	 }else{
	   // Throws IndexOutOfBoundsException if no value has been set.
	   propertyPrfElement.setText(""+valueList.get(0));   
	 }
     return propertyPrfElement;
  }

  /**
   * When creating this property out of xml doc which holds the Profile sent by
   * the client, then this method is used to set value of the property.
   * Uses datatype for converting the string value to respective value.
   */
  public void setPropertyValue(Element propertyElement){
	 Element containerElement = null;
	 if(null == containerType){
	   setValueBasedOnType(propertyElement.getText());
	   return;
	 }
	 if(containerType.equals(CONTAINERTYPE_BAG)){
	   // Looks for a child named after the declared container, for example rdf:Bag. If the input
	   // uses a different container, getChild returns null and getChildren below fails.
	   containerElement = propertyElement.getChild(CONTAINERTYPE_BAG,namespaceForRDFSyntax);
	 }else if(containerType.equals(CONTAINERTYPE_SEQUENCE)){
	   containerElement = propertyElement.getChild(CONTAINERTYPE_SEQUENCE,namespaceForRDFSyntax);
	 }else if(containerType.equals(CONTAINERTYPE_ALTERNATIVE)){
	   containerElement = propertyElement.getChild(CONTAINERTYPE_ALTERNATIVE,namespaceForRDFSyntax);
	 }
	 List valueElements = containerElement.getChildren();
	 int noOfValues = valueElements.size();
	 for(int i=0;i<noOfValues;i++){
	   Element valueElement = (Element)valueElements.get(i);
	   setValueBasedOnType(valueElement.getText());	
	 }
  }
  
  /**
   * Helps in setting the value of property based on the
   * datatype.
   */
  private void setValueBasedOnType(String text){
 	if(dataType.equals(DATATYPE_BOOLEAN)){
 	  valueList.add(Boolean.valueOf(text));
 	}else if(dataType.equals(DATATYPE_NUMBER)){
 	  // Non-numeric text throws NumberFormatException. Boolean.valueOf gives false for any text
 	  // other than "true" (case-insensitive).
 	  valueList.add(Integer.valueOf(text));
 	}else{
 	  valueList.add(text);
 	}  
  }
 
}
