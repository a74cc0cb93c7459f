/*
 * Loads and caches per-protocol message maps from XML files found under the directory named by the
 * system property "message.home". getMessageMap is the entry point: the first request for a
 * protocol name calls init, which builds the file path, parses the document and stores
 * ConfigUtilities.getProtocolMap() in the static messageMap. Later calls for that protocol read
 * only the cache. The protocol name is both the file name appended to the directory and the cache
 * key.
 */
package com.huawei.uniportal.comm.base.common;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ConfigUtilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * <code>DefaultMessage.java</code>
 * <br>
 * 缺省的消息体，它是单线程获取map的类，容器中只保存一份Map<br>
 */

public class DefaultMessage {


	
	/**
	 * Holds one entry per protocol file name, each value being that protocol's map of message name
	 * to message map. It is static, so every caller shares it, and only init adds entries.
	 */
	private static final Map messageMap =new HashMap(2);
	
	private static DefaultMessage MessageInstance= null;	
	
	protected static final Resource exceptionResource = ResourceManager.getInstance()
			.getSystemExceptionResource();
	
	/**
	 * @param p_protocolName
	 * @throws IOException 
	 */
	private static void init(String p_protocolName) throws IOException {
		String strUniportalHome;

		strUniportalHome = System.getProperty("message.home");
		// An unset or empty property stops loading with an IOException, before any path is built.
		if (null == strUniportalHome || 0 == strUniportalHome.length()) {
			throw new IOException(exceptionResource.get(
					"device.message.decoder.null", new String[] {
							"DefaultMessageError:", "message.home"}));
		}
		ConfigUtilities configUtilities = new ConfigUtilities();
		String xmlPath=null;

		// Backslashes become slashes and doubled slashes collapse, so "D:\home\msg\" becomes
		// "D:/home/msg/", which gives "D:/home/msg/CMPP-message.xml". A home of "/opt/msg" gets a
		// separator added: "/opt/msg/CMPP-message.xml".
		strUniportalHome = strUniportalHome.replace('\\', '/');
		strUniportalHome = strUniportalHome.replaceAll("//", "/");
		if (strUniportalHome.charAt(strUniportalHome.length() - 1) == '/') {
			
			xmlPath = new StringBuffer(strUniportalHome).append(p_protocolName).toString();
		} else {
			xmlPath = new StringBuffer(strUniportalHome).append('/').append(
					p_protocolName).toString();
		}
		Document doc = configUtilities.parse(xmlPath, false);

		// A null document throws with the path, and nothing is cached, so the next request for
		// this protocol tries the parse again.
		if (null == doc) {
			throw new IOException(exceptionResource.get(
					"message.xml.parse.fail", new String[] {
							"DefaultMessageError:", String.valueOf(xmlPath) }));
		}
		configUtilities.setDocument(doc);
		Map secondMap=configUtilities.getProtocolMap();
		// The map is stored only after a successful parse.
		messageMap.put(p_protocolName,secondMap);
	}
	
	/**
	 * @return
	 */
	public static DefaultMessage getInstance() {
		
		if(null ==MessageInstance){
			MessageInstance = new DefaultMessage();
		}
		return MessageInstance;
	}

	private DefaultMessage(){
		
	}
	
	/**
	 * @param p_protocolName
	 * @param p_messageName
	 * @return
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public Map getMessageMap(String p_protocolName, String p_messageName) throws IOException {
		// A null or empty protocol or message name returns null without loading any file.
		if (null ==p_protocolName || 0== p_protocolName.length()) {
			return null;
		}
		if (null ==p_messageName || 0== p_messageName.length()) {
			return null;
		}
		// Any IOException from init reaches the caller, and the lookup below does not run.
		if(false ==messageMap.containsKey(p_protocolName)){
			init(p_protocolName);
		}
		// This returns null when the protocol file has no entry for the message name.
		return (Map)((Map)messageMap.get(p_protocolName)).get(p_messageName);
	}

	

}
