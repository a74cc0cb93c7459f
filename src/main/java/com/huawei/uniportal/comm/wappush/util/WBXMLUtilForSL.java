package com.huawei.uniportal.comm.wappush.util;

import com.huawei.uniportal.comm.wappush.message.WAPPushSLSubmitMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This utility class will be used to convert 
 * a WAP-SL message into WBXML form.
 */
public class WBXMLUtilForSL {
	/**
	 * UniPortal Logger .
	 */
	private static final Log  log 			= LogFactory.getLog("UniPortalCOMM");
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_EXECUTE_LOW used to represent 
	 * EXECUTE_LOW Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_EXECUTE_LOW = (byte)0x05;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_EXECUTE_HIGH used to represent 
	 * EXECUTE_HIGH Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_EXECUTE_HIGH = (byte)0x06;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_CACHE used to represent 
	 * CACHE Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_CACHE = (byte)0x07;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF used to represent 
	 * HREF Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF = (byte)0x08;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP used to represent 
	 * HTTP Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP = (byte)0x09;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP_WWW used to represent 
	 * HTTP_WWW Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP_WWW = (byte)0x0A;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS used to represent 
	 * HTTPS Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS = (byte)0x0B;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS_WWW used to represent 
	 * HTTPS_WWW Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS_WWW = (byte)0x0C;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_COM used to represent 
	 * COM Attribute.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_COM = (byte)0x85;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_EDU used to represent 
	 * EDU Attribute.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_EDU = (byte)0x86;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_NET used to represent 
	 * NET Attribute.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_NET = (byte)0x87;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_ORG used to represent 
	 * ORG Attribute.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_ORG = (byte)0x88;
	/**
	 * WBXML_VERSION constant.
	 */
	private static final byte WBXML_VERSION = (byte)0x02;
	/** 
	 * If both the stringTable Length and String Table are present
	 * it contains the length in bytes of the string Table.
	 */
	private static final byte STRING_TABLE_LEN = (byte)0x00;
	/**
	 *  PUBLIC ID constant.
	 */
	private static final byte  SL_IDENTIFIER = (byte)0x06;
	/**
	 * CHARSET_UTF8 constant.
	 */
	private static final byte CHARSET_UTF8 = (byte)0x6A;
	/**
	 * SL_IDENTIFIER_WITH_ATTRIBUTE constant
	 */
	private static final byte SL_IDENTIFIER_WITH_ATTRIBUTE = (byte)0x85;
	/**
	 * INLINE_STRING_FOLLOWS constant
	 */
	private static final byte INLINE_STRING_FOLLOWS = (byte)0x03;
	/**
	 * SL_TAG_END constant
	 */
	private static final byte SL_TAG_END = (byte)0x01;
	/**
	 * STRING_TERMINATOR constant
	 */
	private static final byte STRING_TERMINATOR = (byte)0x00;
	/**
	 * HREF_HTTP constant
	 */
	private static final String HREF_HTTP 			= "http://";
	/**
	 * HREF_HTTP_WWW constant
	 */
	private static final  String HREF_HTTP_WWW 		= "http://www.";
	/**
	 * HREF_HTTPS constant
	 */
	private static final  String HREF_HTTPS 			= "https://";
	/**
	 * HREF_HTTPS_WWW constant
	 */
	private static final String HREF_HTTPS_WWW 	= "https://www.";
	/**
	 * DOMAIN_COM constant
	 */
	private static final String DOMAIN_COM 		= ".com/";
	/**
	 * DOMAIN_EDU constant
	 */
	private static final String DOMAIN_EDU 		= ".edu/";
	/**
	 * DOMAIN_NET constant
	 */
	private static final 	String DOMAIN_NET 		= ".net/";
	/**
	 * DOMAIN_ORG constant
	 */
	private static final 	String DOMAIN_ORG 		= ".org/";
	/**
	 * ACTION_EXECUTE_LOW constant
	 */
	private static final String ACTION_EXECUTE_LOW 	= "execute-low";
	/**
	 * ACTION_EXECUTE_HIGH constant
	 */
	private static final String ACTION_EXECUTE_HIGH 	= "execute-high";
	/**
	 * ACTION_CACHE constant
	 */
	private static final String ACTION_CACHE 	= "cache";
	/**
	 * UTF8_ENCODING constant
	 */
	private static final String UTF8_ENCODING 	= "UTF-8";
		
	/**
	 * This method will add the SL contents to a List and
	 * return the WBXML in a byte array.
	 * @param wapPushSL
	 * @return byte array
	 */
	public byte[] formWBXMLFromSL(WAPPushSLSubmitMessage wapPushSL)
	{
		//Bytes List to hold the elements of the sl message.
		ArrayList bytesList = new ArrayList(50);
		//Adding the WBXML version
		addByteToList(WBXML_VERSION,bytesList );
		
		//Adding the public identifier
		addByteToList(SL_IDENTIFIER,bytesList);
		
		//Adding the character set
		addByteToList(CHARSET_UTF8,bytesList);
		
		//Adding the String Table Length
		addByteToList(STRING_TABLE_LEN,bytesList);
		
		// This single token stands for the sl element with attributes; the public id, charset and
		// string table length bytes before it form the header.
		addByteToList(SL_IDENTIFIER_WITH_ATTRIBUTE,bytesList);
		
		//Inserting Href to the byte List.
		insertHrefIntoByteList(wapPushSL,bytesList);
		
	    //Adding the action Element.
		insertActionToBytesList(wapPushSL,bytesList);
	    // Only one end token is written: the sl element carries attributes and no content, so this
	    // closes the attribute list.
	    addByteToList(SL_TAG_END, bytesList);
	    
	    // Converting the byte List to the Byte Array.
	    int byteArrLen = bytesList.size();
	    // The WBXML for the sl message.
	    byte returnVal[] = new byte[byteArrLen];
	    for (int tempCntr = 0; tempCntr < byteArrLen; tempCntr++) {
	    	// Getting the element to be added to the return value.
			Byte elementToBeInserted = (Byte) bytesList.get(tempCntr);
			returnVal[tempCntr] = elementToBeInserted.byteValue();
		}
		return returnVal;
	}
	/**
	 * This util method will be used to add 
	 * a byte to the list of bytes.
	 *@param byteValue 
	 *@param bytesList
	 */
	private static void addByteToList(byte byteValue, ArrayList bytesList)
	{
		Byte wrapperByte = new Byte(byteValue);
		bytesList.add(wrapperByte);
	}
	/**
	 * This method will insert the action field to the bytes list.
	 * @param wapPushSL
	 * @param bytesList
	 */
	private void insertActionToBytesList(WAPPushSLSubmitMessage wapPushSL,ArrayList bytesList)
	{
		// A null action defaults to execute-low, and so does any string that is not execute-high
		// or cache.
		String action = ACTION_EXECUTE_LOW;
		if( null != wapPushSL.getAction() ) {
			action = wapPushSL.getAction();
		}
		byte actionToken = ATTRIBUTE_START_TOKEN_ACTION_EXECUTE_LOW;
		if( action.equals(ACTION_EXECUTE_HIGH) ) {
			actionToken = ATTRIBUTE_START_TOKEN_ACTION_EXECUTE_HIGH;
		}
		else if( action.equals(ACTION_CACHE) ) {
			actionToken = ATTRIBUTE_START_TOKEN_ACTION_CACHE;
		}
		addByteToList(actionToken,bytesList);
	}
	/**
	 * This method will be used to insert the href string
	 * into the list of bytes.
	 * @param wapPushSL
	 * @param bytesList
	 */
	private void insertHrefIntoByteList(WAPPushSLSubmitMessage wapPushSL,ArrayList bytesList)
	{
		// These arrays are parallel by index; keep them in the same order and length.
		String attributeVal[] = {	DOMAIN_COM, 
									DOMAIN_EDU,
									DOMAIN_NET,
									DOMAIN_ORG};
		byte attributeValToken[] = {	ATTRIBUTE_VALUE_TOKEN_COM,
										ATTRIBUTE_VALUE_TOKEN_EDU,
										ATTRIBUTE_VALUE_TOKEN_NET,
										ATTRIBUTE_VALUE_TOKEN_ORG,
										};
		
		String href = wapPushSL.getHref();
		int startPos = 0;
		if( null != href ) {
			Byte temp = new Byte( (byte)ATTRIBUTE_START_TOKEN_ACTION_HREF );
			// finding the first NODE.
			if( href.startsWith(HREF_HTTP_WWW) ) {
				temp = new Byte( (byte)ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP_WWW );
				startPos = HREF_HTTP_WWW.length();
			}
			else if(href.startsWith(HREF_HTTPS_WWW)) {
				temp = new Byte( (byte)ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS_WWW );
				startPos = HREF_HTTPS_WWW.length();
			}
			else if(href.startsWith(HREF_HTTPS)) {
				temp = new Byte( (byte)ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS );
				startPos = HREF_HTTPS.length();
			}
			else if(href.startsWith(HREF_HTTP)) {
				temp = new Byte( (byte)ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP );
				startPos = HREF_HTTP.length();
			}
			// Adding the first Node to the list.
			bytesList.add(temp);
			int minIndex =0;
			byte attributeValSelected = 0;
			byte tempByteArr[] = null;
			while (true) {
				// This loop works the same as in the SI class: text before the earliest domain
				// goes out as an inline string, then the domain token.
				String stringTobeParsed = href.substring(startPos);
				int attValLen = 0;
				minIndex = stringTobeParsed.length();
				// finding the remaining element.
				for(attValLen = 0;attValLen < attributeVal.length;attValLen ++) {
					//find the first string in the href string
					if( -1 != stringTobeParsed.indexOf(attributeVal[attValLen]) ) {
						if( stringTobeParsed.indexOf(attributeVal[attValLen]) < minIndex) {
							minIndex = stringTobeParsed.indexOf(attributeVal[attValLen]);
							attributeValSelected = attributeValToken[attValLen];
						}
					}
				}
				if( minIndex == stringTobeParsed.length() ) {
					// The final string is then added to the list.
					String tempStr = stringTobeParsed;
					try {
						tempByteArr = tempStr.getBytes(UTF8_ENCODING);
					} catch (UnsupportedEncodingException e) {
						if (log.isErrorEnabled()) {
							log.error("UnsupportedEncodingException while parsing the href SL SubmitMessage",e);
						}
					}
					addByteToList(INLINE_STRING_FOLLOWS,bytesList);
					// Unlike addBytesToList in the SI class, this loop does not check for null, so
					// a failed encoding here throws NullPointerException.
					for (int tempCntr = 0; tempCntr < tempByteArr.length; tempCntr++) {
						temp = new Byte(tempByteArr[tempCntr]);
						bytesList.add(temp);
					}
					addByteToList(STRING_TERMINATOR,bytesList);
					return;
				}
				//Else creating the sub string to the list of bytes which are added to the list.
				String tempStr = stringTobeParsed.substring(0,minIndex);
				try {
					tempByteArr = tempStr.getBytes(UTF8_ENCODING);
				} catch (UnsupportedEncodingException e) {
					if (log.isErrorEnabled()) {
						log.error("UnsupportedEncodingException while parsing the href SL SubmitMessage",e);
					}
				}
				addByteToList(INLINE_STRING_FOLLOWS,bytesList);
				for ( int tempCntr = 0; tempCntr < tempByteArr.length; tempCntr++ ) {
					temp = new Byte(tempByteArr[tempCntr]);
					bytesList.add(temp);
				}
				addByteToList(STRING_TERMINATOR,bytesList);
				//add the node to the list. 
				temp = new Byte(attributeValSelected );
				bytesList.add(temp);
				// This step works only because every domain string has the same length as ".com/",
				// which is 5.
				startPos = startPos + minIndex + DOMAIN_COM.length();
			}

		}
	}
}
