package com.huawei.uniportal.utilities;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads the default field values of the messages of one protocol from a
 * <code>&lt;PROTOCOL&gt;-message.xml</code> file, e.g. <code>CMPP30-message.xml</code> under the
 * directory named by the system property <code>message.home</code>.
 * <p>
 * File format: a root element holding one <code>message</code> element per message class, named
 * by its <code>name</code> attribute, with one <code>field</code> element per field. The text of
 * a field is its default value, trimmed; an empty element gives the empty string. A field that
 * has no default is left out, and then reads as null.
 * 
 * <pre>
 * &lt;messages&gt;
 *     &lt;message name="CMPPSubmitMessage"&gt;
 *         &lt;field name="registered_Delivery"&gt;0&lt;/field&gt;
 *         &lt;field name="msg_Fmt"&gt;15&lt;/field&gt;
 *         &lt;field name="service_Id"&gt;&lt;/field&gt;
 *     &lt;/message&gt;
 * &lt;/messages&gt;
 * </pre>
 * 
 * Field names are case-sensitive and are looked up exactly as the message classes spell them.
 * Every value is a String; numeric fields are parsed by the message classes. Some message classes
 * cast a default to byte[] or String[] (for example msg_Content or short_message); such fields must
 * be left out of the file. When a message or a field name occurs twice, the later one wins.
 */
public class ConfigUtilities {

	private static final String MESSAGE_TAG = "message";

	private static final String FIELD_TAG = "field";

	private static final String NAME_ATTRIBUTE = "name";

	/**
	 * Null until setDocument is called, and getProtocolMap then returns an empty map.
	 */
	private Document document;

	/**
	 * Parses an XML file into a DOM document.
	 * 
	 * @param path
	 *            the file path
	 * @param validate
	 *            whether to validate against the DTD the document declares; when false, no
	 *            external DTD is loaded
	 * @return the document, or null if the file can not be read or is not well-formed (or, when
	 *         validating, not valid)
	 */
	public Document parse(String path, boolean validate) {
		if (path == null) {
			return null;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validate);
			factory.setNamespaceAware(false);
			factory.setExpandEntityReferences(false);
			if (!validate) {
				try {
					factory.setFeature(
							"http://apache.org/xml/features/nonvalidating/load-external-dtd",
							false);
				} catch (Exception ex) {
					// The feature is optional; without it the DTD may be read but is not used.
				}
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Without this handler, validation errors are only reported and parse still returns a
			// document.
			builder.setErrorHandler(new StrictErrorHandler());
			return builder.parse(new File(path));
		} catch (Exception ex) {
			// Every failure, including a missing file, gives null, and the cause is not kept.
			return null;
		}
	}

	/**
	 * @param document
	 *            the document that {@link #getProtocolMap()} reads
	 */
	public void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * Builds the default values of every message in the document.
	 * 
	 * @return a map from message name to a map from field name to default value (String); empty
	 *         when no document is set
	 */
	public Map<String, Map<String, String>> getProtocolMap() {
		Map<String, Map<String, String>> protocolMap = new HashMap<String, Map<String, String>>();
		if (document == null || document.getDocumentElement() == null) {
			return protocolMap;
		}
		// Finds message elements at any depth, in document order, so a later duplicate name
		// overwrites an earlier one.
		NodeList messages = document.getDocumentElement().getElementsByTagName(MESSAGE_TAG);
		for (int i = 0; i < messages.getLength(); i++) {
			Element message = (Element) messages.item(i);
			// A missing attribute reads as "", so such a message is skipped.
			String messageName = message.getAttribute(NAME_ATTRIBUTE).trim();
			if (messageName.length() == 0) {
				continue;
			}
			protocolMap.put(messageName, getFieldMap(message));
		}
		return protocolMap;
	}

	/**
	 * Reads the field children of one message element.
	 */
	private static Map<String, String> getFieldMap(Element message) {
		Map<String, String> fieldMap = new HashMap<String, String>();
		// Only direct children count here, unlike the search for message elements.
		for (Node child = message.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() != Node.ELEMENT_NODE || !FIELD_TAG.equals(child.getNodeName())) {
				continue;
			}
			Element field = (Element) child;
			String fieldName = field.getAttribute(NAME_ATTRIBUTE).trim();
			if (fieldName.length() > 0) {
				// getTextContent also takes the text of any nested elements.
				fieldMap.put(fieldName, field.getTextContent().trim());
			}
		}
		return fieldMap;
	}

	/**
	 * Turns errors into exceptions, so a document that is not valid is rejected instead of being
	 * reported on the console only.
	 */
	private static class StrictErrorHandler implements ErrorHandler {
		public void warning(SAXParseException ex) {
			// Warnings do not reject the document.
		}

		public void error(SAXParseException ex) throws SAXException {
			throw ex;
		}

		public void fatalError(SAXParseException ex) throws SAXException {
			throw ex;
		}
	}
}
