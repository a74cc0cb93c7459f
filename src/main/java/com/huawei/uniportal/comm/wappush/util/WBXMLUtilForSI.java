package com.huawei.uniportal.comm.wappush.util;

import com.huawei.uniportal.comm.wappush.message.WAPPushSISubmitMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This util class is used to convert the SI message into WBXML form
 * as per the methods provided.
 */
public class WBXMLUtilForSI {
	/**
	 * UniPortal Logger .
	 */
	private static final Log  log 			= LogFactory.getLog("UniPortalCOMM");
	
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_NONE used to indicate 
	 * ACTION_SIGNAL_NONE Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_NONE 	= (byte)5;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_LOW used to indicate 
	 * ACTION_SIGNAL_LOW Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_LOW 	= (byte)6;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_MEDIUM used to indicate 
	 * ACTION_SIGNAL_MEDIUM Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_MEDIUM 	= (byte)7;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_HIGH used to indicate 
	 * ACTION_SIGNAL_HIGH Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_HIGH 	= (byte)8;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_DELTED used to indicate 
	 * ACTION_DELETE Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_DELTED 	= (byte)9;
	/**
	 * ATTRIBUTE_START_TOKEN_SI_CREATED used to indicate 
	 * CREATED Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_SI_CREATED 	= (byte)10;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF used to indicate 
	 * ACTION_HREF Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF 	= (byte)11;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP used to indicate 
	 * HREF_HTTP Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP 	= (byte)12;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP_WWW used to indicate 
	 * HREF_HTTP_WWW Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTP_WWW 	= (byte)13;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS used to indicate 
	 * HREF_HTTPS Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS 	= (byte)14;
	/**
	 * ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS_WWW used to indicate 
	 * HREF_HTTPS_WWW Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_ACTION_HREF_HTTPS_WWW 	= (byte)15;
	/**
	 * ATTRIBUTE_START_TOKEN_SI_EXPIRES used to indicate 
	 * EXPIRES Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_SI_EXPIRES 	= (byte)16;
	/**
	 * ATTRIBUTE_START_TOKEN_SI_ID used to indicate 
	 * SI ID Attribute.
	 */
	private static final byte ATTRIBUTE_START_TOKEN_SI_ID 	= (byte)17;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_COM used to indicate 
	 * COM Domain.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_COM	= (byte)0x85;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_EDU used to indicate 
	 * EDU Domain.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_EDU	= (byte)0x86;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_NET used to indicate 
	 * NET Domain.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_NET	= (byte)0x87;
	/**
	 * ATTRIBUTE_VALUE_TOKEN_ORG used to indicate 
	 * ORG Domain.
	 */
	private static final byte ATTRIBUTE_VALUE_TOKEN_ORG	= (byte)0x88;
	/**
	 * WBXML_VERSION used to indicate 
	 * WBXML Version.
	 */
	private static final byte WBXML_VERSION = (byte)0x02;
	
	/**
	 * SI_IDENTIFIER used to indicate 
	 * SI Tag identifier.
	 */
	private static final byte SI_IDENTIFIER = (byte)0x05;
	
	/**
	 * CHARSET_UTF8 used to indicate 
	 * Default character set UTF-8.
	 */
	private static final byte CHARSET_UTF8 = (byte)0x6A;
	
	/**
	 * STRING_TABLE_LEN used to indicate 
	 * String Table length.
	 */
	private static final byte STRING_TABLE_LEN = (byte)0x00;
	
	/**
	 * SI_IDENTIFIER_WITH_ATTRIBUTE used to indicate 
	 * SI Tag with attribute.
	 */
	private static final byte SI_IDENTIFIER_WITH_ATTRIBUTE = (byte)0x45; 
	
	/**
	 * INDICATION_WITH_CONTENT_ATTRIBUTE used to 
	 * indicate indication followed by attributes and content.
	 */
	private static final byte INDICATION_WITH_CONTENT_ATTRIBUTE = (byte)0xC6;
	
	/**
	 * INLINE_STRING_FOLLOWS used to 
	 * indicate tag content - inline string.
	 */
	private static final byte INLINE_STRING_FOLLOWS = (byte)0x03;
	
	/**
	 * OPAQUE_DATA_FOLLOWS used to 
	 * indicate tag content - opaque data.
	 */
	private static final byte OPAQUE_DATA_FOLLOWS = (byte)0xC3;
	
	/**
	 *  INDICATION_TAG_END used to indicate 
	 * Indication tag END token.
	 */
	private static final byte INDICATION_TAG_END = (byte)0x01;
	
	/**
	 *  SI_TAG_END used to indicate 
	 * SI tag END token.
	 */
	private static final byte SI_TAG_END = (byte)0x01;
	
	/**
	 * STRING_TERMINATOR used to indicate 
	 * end of String.
	 */
	private static final byte STRING_TERMINATOR = (byte)0x00;
	
	/**
	 * HREF_HTTP used to 
	 * indicate http Protocol string.
	 */
	private static final String HREF_HTTP 			= "http://";
	/**
	 * HREF_HTTP_WWW used to 
	 * indicate http Protocol string with www.
	 */
	private static final  String HREF_HTTP_WWW 		= "http://www.";
	/**
	 * HREF_HTTPS used to 
	 * indicate https Protocol string.
	 */
	private static final  String HREF_HTTPS 		= "https://";
	/**
	 * HREF_HTTPS_WWW used to 
	 * indicate https Protocol string with www.
	 */
	private static final String HREF_HTTPS_WWW 	= "https://www.";
	/**
	 * DOMAIN_COM used to 
	 * indicate Domain COM.
	 */
	private static final String DOMAIN_COM 		= ".com/";
	/**
	 * DOMAIN_EDU used to 
	 * indicate Domain EDU.
	 */
	private static final String DOMAIN_EDU 		= ".edu/";
	/**
	 * DOMAIN_NET used to 
	 * indicate Domain NET.
	 */
	private static final 	String DOMAIN_NET 		= ".net/";
	/**
	 * DOMAIN_ORG used to 
	 * indicate Domain ORG.
	 */
	private static final 	String DOMAIN_ORG 		= ".org/";
	/**
	 * ACTION_SIGNAL_NONE constant
	 */
	private static final String ACTION_SIGNAL_NONE 	= "signal-none";
	/**
	 * ACTION_SIGNAL_LOW constant
	 */
	private static final String ACTION_SIGNAL_LOW 	= "signal-low";
	/**
	 * ACTION_SIGNAL_MEDIUM constant
	 */
	private static final String ACTION_SIGNAL_MEDIUM 	= "signal-medium";
	/**
	 * ACTION_SIGNAL_HIGH constant
	 */
	private static final String ACTION_SIGNAL_HIGH 	= "signal-high";
	/**
	 * ACTION_DELETE constant
	 */
	private static final String ACTION_DELETE 	= "delete";
	/**
	 * UTF8_ENCODING constant
	 */
	private static final String UTF8_ENCODING 	= "UTF-8";
	
	/**
	 * This constant defines the DATE_FORMAT_YEAR_TO_MIN
	 */
	private static final String DATE_FORMAT_YEAR_TO_MIN = "yyyyMMddHHmm";
	
	/**
	 * Shared static formatter; FastDateFormat is thread-safe, so concurrent calls to
	 * formWBXMLFromSI can use it without locking. The pattern yields exactly 12 digits, which
	 * convertDateToByteArray packs into 6 bytes.
	 */
	private static FastDateFormat dateFormat = FastDateFormat.getInstance(DATE_FORMAT_YEAR_TO_MIN, TimeZone.getTimeZone("UTC"));
	/**
	 * This method converts the SI message into WBXML format
	 * and returns the byte array.
	 * @param wapPushSI
	 * @return byte array 
	 */
	public byte[] formWBXMLFromSI(WAPPushSISubmitMessage wapPushSI)
	{
		//Bytes List to hold the elements of the si message.
		ArrayList bytesList = new ArrayList(50);
		//Adding the WBXML version
		addByteToList(WBXML_VERSION,bytesList );
		//Adding the SI Tag Identifier
		addByteToList(SI_IDENTIFIER,bytesList);
		//Adding the character set
		addByteToList(CHARSET_UTF8,bytesList);
		//Adding the String Table Length
		addByteToList(STRING_TABLE_LEN,bytesList);
		// This must follow the four header bytes (version, public id, charset, string table
		// length); a reader takes the fifth byte as the first body token.
		addByteToList(SI_IDENTIFIER_WITH_ATTRIBUTE,bytesList);
		//Adding the rest of the elements of the SI message to the bytes list.
		addByteToList(INDICATION_WITH_CONTENT_ATTRIBUTE,bytesList);
		//Inserting Href to the byte List.
		insertHrefIntoByteList(wapPushSI,bytesList);
		// Adding the SI ID Element.
		String siId = wapPushSI.getId();
		// The id attribute is written only when present; a null id writes neither the attribute
		// token nor any bytes for it.
		if( null != siId ) {
			addByteToList(ATTRIBUTE_START_TOKEN_SI_ID,bytesList);
			addByteToList(INLINE_STRING_FOLLOWS,bytesList);
			try {
				// The id bytes are written as an inline string, like the href and data strings.
				addBytesToList( siId.getBytes(UTF8_ENCODING),bytesList);
			} catch (UnsupportedEncodingException e) {
				if (log.isErrorEnabled()) {
					log.error("UnsupportedEncodingException while parsing the SI Id",e);
				}
			}
			addByteToList(STRING_TERMINATOR,bytesList);
		}
		 // Adding the created element
	    Date createdTime= wapPushSI.getCreatedTime();
	    // A null created time writes nothing, so the attribute is simply absent.
	    if( null != createdTime ) {
	    	addByteToList(ATTRIBUTE_START_TOKEN_SI_CREATED,bytesList);
	    	addByteToList(OPAQUE_DATA_FOLLOWS,bytesList);
	    	// Opaque length is fixed at 6 because convertDateToByteArray always returns 6 bytes,
	    	// for example 12 digits become 6 packed bytes.
	    	addByteToList((byte)6,bytesList );
	    	
	    	addBytesToList(convertDateToByteArray(createdTime),bytesList );
	    }
	    // Adding the Expires attribute.
	    
	    Date expiresTime= wapPushSI.getExpiresTime();
	    // As with created, a null expires time leaves the attribute out.
	    if( null != expiresTime ) {
	    	addByteToList(ATTRIBUTE_START_TOKEN_SI_EXPIRES,bytesList);
	    	addByteToList(OPAQUE_DATA_FOLLOWS,bytesList);
	    	// Length 6 matches the fixed size of the packed date.
	    	addByteToList((byte)6,bytesList );
	    	
	    	addBytesToList(convertDateToByteArray(expiresTime),bytesList );
	    }
	    // Adding the action Element.
	    
	    insertActionToBytesList(wapPushSI,bytesList);
	    // This byte closes the attribute list of the indication element; without it the action
	    // token would run straight into the content.
	    addByteToList(INDICATION_TAG_END, bytesList);
	    
	    // Adding the si Data. 
	    addSIDataToByteList(wapPushSI,bytesList);
	    // The first end closes the indication element and the second closes the si element; the
	    // two constants share the same value, so the order matters only for reading.
	    addByteToList(INDICATION_TAG_END, bytesList);
	    addByteToList(SI_TAG_END, bytesList);
	    
	    // Converting the byte List to the Byte Array.
	    int byteArrLen = bytesList.size();
	    // The WBXML for the si message.
	    byte returnVal[] = new byte[byteArrLen];
	    // Every list entry is a Byte added by this class, so the cast cannot fail unless something
	    // else is put into the list.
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
	 * This method will be used to add the byte array 
	 * elements to the byte List
	 * @param byteArr : Byte array which is to be added.
	 * @param bytesList
	 */
	private static void addBytesToList( byte byteArr[], ArrayList bytesList)
	{
		// Null or empty arrays add nothing, so a failed encoding that leaves the array null just
		// drops the string silently.
		if( (null == byteArr) || (0 == byteArr.length) ) {
			return;
		}
		int  byteArrLength = byteArr.length;
		for(int tempCntr = 0;tempCntr < byteArrLength;tempCntr ++) {
			Byte wrapperByte = new Byte(byteArr[tempCntr]);
			bytesList.add(wrapperByte);
		}
	}
	/**
	 * This method will be used to add the 
	 * Si data to the list of bytes.
	 * @param wapPushSI : The SI Message.
	 * @param bytesList
	 */
	private void addSIDataToByteList(WAPPushSISubmitMessage wapPushSI, ArrayList bytesList)
	{
	    // With no data, no inline string token is written and the indication has no text content.
	    String data = wapPushSI.getData();
	    if( null != data ) {
	    	addByteToList(INLINE_STRING_FOLLOWS,bytesList);
	    	//The data is added as an inline string.
	    	try {
				// If encoding fails, the inline token and terminator are still written, leaving an
				// empty string.
				addBytesToList(data.getBytes(UTF8_ENCODING),bytesList);
			} catch (UnsupportedEncodingException e) {
				if (log.isErrorEnabled()) {
					log.error("UnsupportedEncodingException while parsing the data SubmitMessage",e);
				}
			}
			//End of constant string
			addByteToList(STRING_TERMINATOR,bytesList);
	    }
	}
	/**
	 * This method will insert the action field to the bytes list.
	 * @param wapPushSI
	 * @param bytesList
	 */
	private void insertActionToBytesList(WAPPushSISubmitMessage wapPushSI,ArrayList bytesList)
	{
		// A null action defaults to signal-medium.
		String action = ACTION_SIGNAL_MEDIUM;
		if( null != wapPushSI.getAction() ) {
			action = wapPushSI.getAction();
		}
		// Any action text that matches none of the known values, including a value in the wrong
		// case, also falls back to signal-medium.
		byte actionToken = ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_MEDIUM;
		if( action.equals(ACTION_SIGNAL_NONE) ) {
			actionToken = ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_NONE;
		}
		else if( action.equals(ACTION_SIGNAL_LOW) ) {
			actionToken = ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_LOW;
		}
		else if( action.equals(ACTION_SIGNAL_HIGH) ) {
			actionToken = ATTRIBUTE_START_TOKEN_ACTION_SIGNAL_HIGH;
		}
		else if( action.equals(ACTION_DELETE) ) {
			actionToken = ATTRIBUTE_START_TOKEN_ACTION_DELTED;
		}
		addByteToList(actionToken,bytesList);
	}
	/**
	 * This method will be used to insert the href string
	 * into the list of bytes.
	 * @param wapPushSI
	 * @param bytesList
	 */
	private void insertHrefIntoByteList(WAPPushSISubmitMessage wapPushSI,ArrayList bytesList)
	{
		// The two arrays are parallel: index i of the domain strings maps to index i of the
		// tokens, so both must keep the same order and length.
		String attributeVal[] = {	DOMAIN_COM, 
									DOMAIN_EDU,
									DOMAIN_NET,
									DOMAIN_ORG};
		byte attributeValToken[] = {	ATTRIBUTE_VALUE_TOKEN_COM,
										ATTRIBUTE_VALUE_TOKEN_EDU,
										ATTRIBUTE_VALUE_TOKEN_NET,
										ATTRIBUTE_VALUE_TOKEN_ORG,
										};
		
		String href = wapPushSI.getHref();
		// Stays 0 when no known scheme prefix matches, so the whole href is written after the
		// plain href token.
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
				String stringTobeParsed = href.substring(startPos);
				int attValLen = 0;
				// Starting at the full length means "no match"; any index found is smaller.
				minIndex = stringTobeParsed.length();
				// finding the remaining element.
				for(attValLen = 0;attValLen < attributeVal.length;attValLen ++) {
					//find the first string in the href string
					if( -1 != stringTobeParsed.indexOf(attributeVal[attValLen]) ) {
						// Picks the earliest match; on a tie at the same index, the first entry in
						// the array wins.
						if( stringTobeParsed.indexOf(attributeVal[attValLen]) < minIndex) {
							minIndex = stringTobeParsed.indexOf(attributeVal[attValLen]);
							attributeValSelected = attributeValToken[attValLen];
						}
					}
				}
				// When no domain string remains, the tail is written as the last inline string and
				// the method ends; this is the only way out of the loop.
				if( minIndex == stringTobeParsed.length() ) {
					// The final string is then added to the list.
					String tempStr = stringTobeParsed;
					try {
						tempByteArr = tempStr.getBytes(UTF8_ENCODING);
					} catch (UnsupportedEncodingException e) {
						if (log.isErrorEnabled()) {
							log.error("UnsupportedEncodingException in href in SI SubmitMessage",e);
						}
					}
					// An empty tail, as when the href ends in ".com/", still writes an inline
					// token and terminator around zero bytes.
					addByteToList(INLINE_STRING_FOLLOWS,bytesList);
					addBytesToList(tempByteArr,bytesList);
					addByteToList(STRING_TERMINATOR,bytesList);
					return;
				}
				//Else creating the sub string to the list of bytes which are added to the list.
				String tempStr = stringTobeParsed.substring(0,minIndex);
				try {
					tempByteArr = tempStr.getBytes(UTF8_ENCODING);
				} catch (UnsupportedEncodingException e) {
					if (log.isErrorEnabled()) {
						log.error("UnsupportedEncodingException in href SubmitMessage",e);
					}
				}
				addByteToList(INLINE_STRING_FOLLOWS,bytesList);
				addBytesToList(tempByteArr,bytesList);
				addByteToList(STRING_TERMINATOR,bytesList);
				//add the node to the list. 
				temp = new Byte(attributeValSelected );
				bytesList.add(temp);
				// Adds the length of ".com/"; this is valid for every entry only because all four
				// domain strings are 5 characters long.
				startPos = startPos + minIndex + DOMAIN_COM.length();
			}

		}
	}
	private static byte[] convertDateToByteArray(Date date)
	{
		// The formatter uses UTC, so the packed value reflects UTC time.
		String dateStr = dateFormat.format(date);
		int len = dateStr.length();
		byte dateBytes[] = new byte[6];
		int byteIdx = 0;
		// Packs each pair of decimal digits into one byte, one digit per nibble.
		for( int i = 0; i < len; i++ ) {
			String digit = dateStr.substring(i,i + 1);
			int ival = Integer.parseInt(digit);
			// At an even index, the digit is stored as the high nibble-to-be; at an odd index, the
			// byte is shifted left by 4 and the digit is added. For example, "20" becomes 0x20,
			// and the 12 digits fill indexes 0 to 5.
			if( 1 == (i % 2) ) {
				dateBytes[byteIdx] = (byte)(dateBytes[byteIdx] << 4);
				dateBytes[byteIdx] += (byte)ival; 
				byteIdx ++;
			}
			else {
				dateBytes[byteIdx] = (byte)ival;
			}
		}
		return dateBytes;
	}
}
