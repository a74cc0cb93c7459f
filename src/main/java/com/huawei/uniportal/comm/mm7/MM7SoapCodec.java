/*
 * Converts an MM7 PDU to and from its SOAP envelope with JDOM. encode looks up the element name
 * and the ordered field list by message type, and hands each field to write. write builds the
 * elements that have children or attributes and leaves plain text fields to value and text. Error
 * responses are wrapped in a SOAP Fault. decode parses with external entities disabled and takes
 * the message element from the Body, or from a Fault's detail. It passes each child through read,
 * readSimple and readText in that order. Both directions share the name tables, indexed by message
 * type or enumerated value, so their order must match the PDU's numbering. The only instance state
 * is the schema release and the prefix choice, and only encode reads them.
 */
package com.huawei.uniportal.comm.mm7;

import com.huawei.uniportal.comm.mm7.common.AddressType;
import com.huawei.uniportal.comm.mm7.common.MMAddress;
import com.huawei.uniportal.comm.mm7.common.PDU;
import com.huawei.uniportal.comm.mm7.common.PreviouslySentDateAndTimeInfo;
import com.huawei.uniportal.comm.mm7.common.PreviouslySentUserAgentInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.lang.time.FastDateFormat;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Writes an MM7 message as the SOAP envelope of the 3GPP MM7 schema and reads one back: the
 * TransactionID in the SOAP header, the message element (SubmitReq, DeliverRsp, ...) in the body,
 * and the two error responses as the detail of a SOAP Fault. Reading ignores namespaces and
 * prefixes, and keeps the namespace of the message element on the message.
 */
public class MM7SoapCodec {

	/**
	 * The env prefix is bound to this URI in the field env. That namespace holds Envelope, Header,
	 * Body, Fault and the mustUnderstand attribute.
	 */
	public static final String SOAP_ENVELOPE_URI = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * The namespace of the schema release, e.g. REL-6-MM7-1-0, is this prefix and the release.
	 */
	public static final String SCHEMA_URI_PREFIX = "http://www.3gpp.org/ftp/Specs/archive/23_series/23.140/schema/";

	/**
	 * The message element names, by message type (0x00 SubmitReq ... 0x0D VASPErrorRsp).
	 */
	private static final String[] NAMES = {"SubmitReq", "SubmitRsp", "DeliverReq", "DeliverRsp",
			"CancelReq", "CancelRsp", "ReplaceReq", "ReplaceRsp", "DeliveryReportReq",
			"DeliveryReportRsp", "ReadReplyReq", "ReadReplyRsp", "RSErrorRsp", "VASPErrorRsp"};

	/**
	 * The elements of each message after MM7Version, in the schema's order.
	 */
	private static final String[][] FIELDS = {
			{"SenderIdentification", "Recipients", "ServiceCode", "LinkedID", "MessageClass",
					"TimeStamp", "ReplyCharging", "EarliestDeliveryTime", "ExpiryDate",
					"DeliveryReport", "ReadReply", "Priority", "Subject", "ChargedParty",
					"ChargedPartyID", "DistributionIndicator", "ApplicID", "ReplyApplicID",
					"AuxApplicInfo", "ContentClass", "DRMContent", "Content"},
			{"Status", "MessageID"},
			{"MMSRelayServerID", "LinkedID", "Sender", "Recipients", "Previouslysentby",
					"Previouslysentdateandtime", "SenderSPI", "RecipientSPI", "TimeStamp",
					"ReplyChargingID", "Priority", "Subject", "ApplicID", "ReplyApplicID",
					"AuxApplicInfo", "UACapabilities", "Content"},
			{"Status", "ServiceCode"},
			{"SenderIdentification", "MessageID"},
			{"Status"},
			{"SenderIdentification", "MessageID", "ServiceCode", "TimeStamp", "ReadReply",
					"EarliestDeliveryTime", "DistributionIndicator", "Content"},
			{"Status"},
			{"MMSRelayServerID", "MessageID", "Recipient", "Sender", "Date", "MMStatus",
					"MMStatusExtension", "StatusText", "ApplicID", "ReplyApplicID",
					"AuxApplicInfo"},
			{"Status"},
			{"MMSRelayServerID", "MessageID", "Recipient", "Sender", "TimeStamp", "MMStatus",
					"StatusText", "ApplicID", "ReplyApplicID", "AuxApplicInfo"},
			{"Status"}, {"Status"}, {"Status"}};

	/**
	 * MMStatus of a delivery report by its value 0..5, which the message keeps as the MM1 status
	 * codes 128..133.
	 */
	private static final String[] MM_STATUS = {"Expired", "Retrieved", "Rejected", "Deferred",
			"Unrecognised", "Indeterminate"};

	/**
	 * MMStatus of a read reply by its value 0..2 (0 and 1 are the MM1 read status codes).
	 */
	private static final String[] READ_STATUS = {"Read", "Deleted", "Indeterminate"};

	/**
	 * encode uses the PDU's priority directly as an index, so 2 gives High. decode maps any
	 * unknown name to 0, Low.
	 */
	private static final String[] PRIORITY = {"Low", "Normal", "High"};

	/**
	 * Indexed by the PDU's charged-party value on encode. On decode an unknown name falls back to
	 * 0, Neither.
	 */
	private static final String[] CHARGED_PARTY = {"Neither", "Sender", "Recipient", "Both",
			"ThirdParty"};

	/**
	 * FastDateFormat can be shared across threads. It is fixed to UTC, so the literal Z at the end
	 * matches the time written.
	 */
	private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance(
			"yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));

	/**
	 * Resolves every external entity to nothing, so a document never makes the parser fetch one.
	 */
	public static final EntityResolver NO_ENTITIES = new EntityResolver() {
		// Any DOCTYPE external subset or external entity the parser asks for reads as empty text,
		// so nothing outside the envelope bytes is ever opened.
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Instance field, but built the same for every codec. Envelope elements always carry the env
	 * prefix whatever prefixRequired says.
	 */
	private final Namespace env = Namespace.getNamespace("env", SOAP_ENVELOPE_URI);

	private final String schema;

	private final boolean prefixRequired;

	/**
	 * @param schema the soapMessageSchema release whose namespace a message without one gets
	 * @param prefixRequired whether the MM7 elements carry the prefix mm7 rather than a default
	 *            namespace
	 */
	public MM7SoapCodec(String schema, boolean prefixRequired) {
		// Only used when the PDU carries no namespace URI of its own. It is then appended to
		// SCHEMA_URI_PREFIX.
		this.schema = schema;
		this.prefixRequired = prefixRequired;
	}

	/**
	 * @param contentId the Content-ID of the MIME part that holds the content, or null
	 * @return the SOAP envelope, UTF-8
	 */
	public byte[] encode(PDU pdu, String contentId) {
		// The type indexes NAMES and FIELDS directly, so it must lie in 0..13. Any other value
		// ends in an ArrayIndexOutOfBoundsException.
		int type = pdu.getMessageType();
		// decode stores the namespace of the message it read on the PDU. A reply built from that
		// PDU therefore keeps the peer's release instead of the configured one.
		String uri = null == pdu.getNameSpaceURI() ? SCHEMA_URI_PREFIX + schema : pdu
				.getNameSpaceURI();
		// add and addAddress copy the parent's namespace. So this choice reaches every descendant:
		// either all carry mm7, or all sit in the default namespace.
		Namespace ns = prefixRequired ? Namespace.getNamespace("mm7", uri) : Namespace
				.getNamespace(uri);
		Element envelope = new Element("Envelope", env);
		Element header = new Element("Header", env);
		// TransactionID always gets the mm7 prefix, whatever prefixRequired says.
		Element transaction = new Element("TransactionID", Namespace.getNamespace("mm7", uri));
		transaction.setAttribute("mustUnderstand", "1", env);
		transaction.setText(pdu.getTransactionIDASString());
		envelope.addContent(header.addContent(transaction));
		Element message = new Element(NAMES[type], ns);
		// MM7Version is always the first child. Like any value passed to add, it is left out when
		// null.
		add(message, "MM7Version", pdu.getMM7Version());
		// The order of FIELDS fixes the order of elements in the output. A field with no value is
		// skipped inside write, so positions just close up.
		for (int i = 0; i < FIELDS[type].length; i++) {
			write(message, FIELDS[type][i], pdu, contentId);
		}
		Element body = new Element("Body", env);
		// Types from MM7_RS_ERROR_RES upward go in a Fault rather than straight in the Body.
		// RSErrorRsp gets faultcode env:Server, and any later type gets env:Client.
		if (type >= PDU.MM7_RS_ERROR_RES) {
			Element fault = new Element("Fault", env);
			// faultcode, faultstring and detail are created with no namespace, so they are written
			// unqualified.
			fault.addContent(new Element("faultcode").setText(PDU.MM7_RS_ERROR_RES == type
					? "env:Server" : "env:Client"));
			fault.addContent(new Element("faultstring").setText(String.valueOf(pdu
					.getStatusText())));
			fault.addContent(new Element("detail").addContent(message));
			body.addContent(fault);
		} else {
			body.addContent(message);
		}
		envelope.addContent(body);
		// Raw format adds no indentation or line breaks. The declared encoding and the charset
		// used for the bytes are both UTF-8, so the two agree.
		Format format = Format.getRawFormat().setEncoding("UTF-8");
		return new XMLOutputter(format).outputString(new Document(envelope)).getBytes(
				Charset.forName("UTF-8"));
	}

	/**
	 * Builds each field that needs child elements or attributes, or that can be absent as a whole.
	 * Every other name goes through value, where null means the element is left out.
	 */
	private void write(Element message, String field, PDU pdu, String contentId) {
		Namespace ns = message.getNamespace();
		int type = pdu.getMessageType();
		if ("SenderIdentification".equals(field)) {
			Element sender = new Element(field, ns);
			add(sender, "VASPID", pdu.getVASPID());
			add(sender, "VASID", pdu.getVASID());
			// VASPID, VASID and the sender address are each optional. An empty
			// SenderIdentification element is still written.
			addAddress(sender, "SenderAddress", sender(pdu));
			message.addContent(sender);
		} else if ("Sender".equals(field)) {
			addAddress(message, field, sender(pdu));
		} else if ("Recipients".equals(field)) {
			Element recipients = new Element(field, ns);
			addAddresses(recipients, "To", pdu.getTo());
			addAddresses(recipients, "Cc", pdu.getCc());
			addAddresses(recipients, "Bcc", pdu.getBcc());
			// Recipients is left out entirely when To, Cc and Bcc are all null or empty.
			// addAddresses writes no list element for those.
			if (!recipients.getChildren().isEmpty()) {
				message.addContent(recipients);
			}
		} else if ("Recipient".equals(field)) {
			// Only the first To address is written as the single Recipient. Any further ones are
			// ignored.
			if (pdu.isToExist() && !pdu.getTo().isEmpty()) {
				addAddress(message, field, (MMAddress) pdu.getTo().get(0));
			}
		} else if ("Status".equals(field)) {
			// Status is always written, with StatusCode always present because the int code is
			// never null. StatusText and Details appear only when set.
			Element status = new Element(field, ns);
			add(status, "StatusCode", String.valueOf(pdu.getStatusCode()));
			add(status, "StatusText", pdu.getStatusText());
			add(status, "Details", pdu.getStatusDetail());
			message.addContent(status);
		} else if ("ReplyCharging".equals(field)) {
			// The element appears only when the reply-charging flag is true. Size and deadline
			// become attributes only when each one exists.
			if (pdu.getReplyCharging()) {
				Element charging = new Element(field, ns);
				if (pdu.isReplyChargingSizeExist()) {
					charging.setAttribute("replyChargingSize", String.valueOf(pdu
							.getReplyChargingSize()));
				}
				if (pdu.isReplyDeadlineExist()) {
					// time formats the value as a dateTime or as a PT...S duration, depending on
					// the absolute flag.
					charging.setAttribute("replyDeadline", time(pdu.isReplyDeadlineAbsolute(), pdu
							.getReplyDeadlineRelative()));
				}
				message.addContent(charging);
			}
		} else if (field.startsWith("Previouslysent")) {
			// One branch serves both lists. The flag by picks both the existence check and the
			// getter, and previouslySent builds the matching child for each entry.
			boolean by = "Previouslysentby".equals(field);
			if (by ? pdu.isPreviouslySentUserAgentInfoExist() : pdu
					.isPreviousSentDateAndTimeInfoExist()) {
				Element list = new Element(field, ns);
				for (Iterator i = (by ? pdu.getPreviouslySentUserAgentInfo() : pdu
						.getPreviousSentDateAndTimeInfo()).iterator(); i.hasNext();) {
					list.addContent(previouslySent(i.next(), ns));
				}
				message.addContent(list);
			}
		} else if ("UACapabilities".equals(field)) {
			if (pdu.isUserAgentCapabilitiesExist()) {
				message.addContent(new Element(field, ns).setAttribute("UAProf", pdu
						.getUserAgentCapabilities()));
			}
		} else if ("Content".equals(field)) {
			if (pdu.isContentExist()) {
				Element content = new Element(field, ns);
				// The href points at the MIME part beside the envelope. A contentId of part1
				// becomes cid:part1; with null the Content element has no href.
				if (null != contentId) {
					content.setAttribute("href", "cid:" + contentId);
				}
				if (pdu.isAllowAdaptationsExist()) {
					content.setAttribute("allowAdaptations", String.valueOf(pdu
							.getAllowAdaptations()));
				}
				message.addContent(content);
			}
		} else {
			// Plain text fields end up here. A null from value means add writes nothing.
			add(message, field, value(field, pdu, type));
		}
	}

	/**
	 * The text of a simple element, or null when the message lacks the field.
	 */
	private static String value(String field, PDU pdu, int type) {
		// TimeStamp and Date both come from the PDU's single date. Which one is written depends
		// only on which name the message type lists.
		if ("TimeStamp".equals(field) || "Date".equals(field)) {
			return pdu.isDateExist() ? DATE_FORMAT.format(pdu.getDate()) : null;
		} else if ("EarliestDeliveryTime".equals(field)) {
			return !pdu.isEarliestDeliveryTimeExist() ? null : time(pdu
					.isEarliestDeliveryTimeAbsolute(), pdu.getEarliestDeliveryTimeRelative());
		} else if ("ExpiryDate".equals(field)) {
			return !pdu.isExpiryDateExist() ? null : time(pdu.isExpiryDateAbsolute(), pdu
					.getExpiryDateRelative());
		} else if ("DeliveryReport".equals(field)) {
			return pdu.isDeliveryReportExist() ? String.valueOf(pdu.getDeliveryReport()) : null;
		} else if ("ReadReply".equals(field)) {
			return pdu.isReadReplyExist() ? String.valueOf(pdu.getReadReply()) : null;
		} else if ("DistributionIndicator".equals(field)) {
			return pdu.isDistributionIndicatorExist() ? String.valueOf(pdu
					.getDistributionIndicator()) : null;
		} else if ("DRMContent".equals(field)) {
			return pdu.isDRMContentExist() ? "true" : null;
		} else if ("Priority".equals(field)) {
			// The stored byte is used directly as the array index. A value outside 0..2 would
			// throw an ArrayIndexOutOfBoundsException.
			return pdu.isPriorityExist() ? PRIORITY[pdu.getPriority()] : null;
		} else if ("ChargedParty".equals(field)) {
			return pdu.isChargedPartyExist() ? CHARGED_PARTY[pdu.getChargedParty()] : null;
		} else if ("MMStatus".equals(field)) {
			// Read replies use the read-status names and all other types use the delivery-report
			// names. A status at or past the table's length yields null, so no element is written.
			// For example, 6 for a delivery report writes nothing.
			String[] names = PDU.MM7_READ_REPLY_REQ == type ? READ_STATUS : MM_STATUS;
			return pdu.isMMStatusExist() && pdu.getMMStatus() < names.length ? names[pdu
					.getMMStatus()] : null;
		}
		// Any name not handled by write, value or text throws IllegalArgumentException. Every
		// entry of FIELDS must therefore be covered by one of them.
		return text(field, pdu);
	}

	private static String text(String field, PDU pdu) {
		if ("ServiceCode".equals(field)) {
			return pdu.getServicecode();
		} else if ("LinkedID".equals(field)) {
			return pdu.getLinkID();
		} else if ("MessageClass".equals(field)) {
			return pdu.getMessageClass();
		} else if ("Subject".equals(field)) {
			return pdu.getSubject();
		} else if ("ChargedPartyID".equals(field)) {
			return pdu.getChargedPartyID();
		} else if ("MessageID".equals(field)) {
			return pdu.getMessageIDASString();
		} else if ("MMSRelayServerID".equals(field)) {
			return pdu.getMMSRelayServerID();
		} else if ("ReplyChargingID".equals(field)) {
			return pdu.getReplyChargingID();
		} else if ("StatusText".equals(field)) {
			return pdu.getMMStatusText();
		} else if ("ApplicID".equals(field)) {
			return pdu.getApplicID();
		} else if ("ReplyApplicID".equals(field)) {
			return pdu.getReplyApplicID();
		} else if ("AuxApplicInfo".equals(field)) {
			return pdu.getAuxApplicInfo();
		} else if ("ContentClass".equals(field)) {
			return pdu.getContentClass();
		} else if ("SenderSPI".equals(field)) {
			return pdu.getSenderSPI();
		} else if ("RecipientSPI".equals(field)) {
			return pdu.getRecipientSPI();
		} else if ("MMStatusExtension".equals(field)) {
			return pdu.getMMStatusExtension();
		}
		throw new IllegalArgumentException(field);
	}

	/**
	 * An absolute time as an xsd:dateTime (stored in seconds), a relative one as an
	 * xsd:duration in seconds.
	 */
	private static String time(boolean absolute, long seconds) {
		// An absolute value is multiplied into milliseconds as a long before formatting. A
		// relative 3600 gives PT3600S.
		return absolute ? DATE_FORMAT.format(new Date(seconds * 1000)) : "PT" + seconds + "S";
	}

	/**
	 * A UserAgent or DateTime entry of Previouslysentby or Previouslysentdateandtime, with its
	 * sequence attribute when the sequence is set.
	 */
	private static Element previouslySent(Object info, Namespace ns) {
		Element e;
		int sequence;
		if (info instanceof PreviouslySentUserAgentInfo) {
			e = new Element("UserAgent", ns);
			// The address element goes directly under UserAgent, because a null name means no
			// wrapper element.
			addAddress(e, null, ((PreviouslySentUserAgentInfo) info).getMMAddress());
			sequence = ((PreviouslySentUserAgentInfo) info).getSequence();
		} else {
			PreviouslySentDateAndTimeInfo time = (PreviouslySentDateAndTimeInfo) info;
			e = new Element("DateTime", ns).setText(time(time.isPreviouslySentDateAndTimeAbsolute(),
					time.getPreviouslySentDateAndTimeRelative()));
			sequence = time.getSequence();
		}
		// A negative sequence means unset, and no attribute is written for it.
		return sequence < 0 ? e : e.setAttribute("sequence", String.valueOf(sequence));
	}

	private static MMAddress sender(PDU pdu) {
		// The sender with optional parameters wins. Otherwise the plain sender string is wrapped
		// in a new MMAddress. With neither, null tells addAddress to write nothing.
		if (null != pdu.getSenderWithOptionalParameters()) {
			return pdu.getSenderWithOptionalParameters();
		}
		return null == pdu.getSender() ? null : new MMAddress(pdu.getSender());
	}

	private static void add(Element parent, String name, String text) {
		// Only null leaves the element out. An empty string still writes an empty element.
		if (null != text) {
			parent.addContent(new Element(name, parent.getNamespace()).setText(text));
		}
	}

	private static void addAddresses(Element parent, String name, List addresses) {
		// With no addresses, no To, Cc or Bcc wrapper is written at all.
		if (null == addresses || addresses.isEmpty()) {
			return;
		}
		Element list = new Element(name, parent.getNamespace());
		for (Iterator i = addresses.iterator(); i.hasNext();) {
			addAddress(list, null, (MMAddress) i.next());
		}
		parent.addContent(list);
	}

	/**
	 * An address is an element named by its type (Number, RFC2822Address or ShortCode), inside
	 * an element of the given name when there is one.
	 */
	private static void addAddress(Element parent, String name, MMAddress address) {
		if (null == address) {
			return;
		}
		Element holder = parent;
		if (null != name) {
			holder = new Element(name, parent.getNamespace());
			parent.addContent(holder);
		}
		// An explicit address type becomes the element name. Without one, getType() of 4 picks the
		// AddressType.EMAIL name and every other value the NUMBER name.
		String type = address.isAddressTypeExist() ? address.getAddressType()
				: 4 == address.getType() ? AddressType.EMAIL.toString() : AddressType.NUMBER
						.toString();
		Element element = new Element(type, parent.getNamespace());
		element.setText(address.getSimpleAddress());
		if (address.isDisplayOnlyExist()) {
			element.setAttribute("displayOnly", String.valueOf(address.getDisplayOnly()));
		}
		if (address.isAddressCodingExist()) {
			element.setAttribute("addressCoding", address.getAddressCoding());
		}
		if (address.isIDExist()) {
			element.setAttribute("id", address.getID());
		}
		holder.addContent(element);
	}

	// ---- decoding

	/**
	 * @return the message, without its content, which the MIME part beside the envelope holds
	 * @throws IOException when the envelope is not well formed or holds no MM7 message
	 */
	public PDU decode(byte[] envelope) throws IOException {
		Element root;
		try {
			// false gives a non-validating parser, so no DTD or schema is checked.
			SAXBuilder builder = new SAXBuilder(false);
			builder.setEntityResolver(NO_ENTITIES);
			root = builder.build(new ByteArrayInputStream(envelope)).getRootElement();
		} catch (JDOMException ex) {
			// Only the parser's message is carried over to the IOException. The JDOMException
			// itself is not attached as the cause.
			throw new IOException("Decode SOAPMessage error! " + ex.getMessage());
		}
		// child compares local names only. Body is found under any prefix or namespace, which is
		// how reading ignores namespaces.
		Element body = child(root, "Body");
		// Only the first child element of the Body is taken as the message. Any others are
		// ignored.
		Element message = null == body || body.getChildren().isEmpty() ? null : (Element) body
				.getChildren().get(0);
		// For an error response, the message is the first child of the Fault's detail. faultcode
		// and faultstring are not read.
		if (null != message && "Fault".equals(message.getName())) {
			Element detail = child(message, "detail");
			message = null == detail || detail.getChildren().isEmpty() ? null : (Element) detail
					.getChildren().get(0);
		}
		// The message type is the element's position in NAMES. An empty Body, an empty detail or
		// an unknown name all end in the IOException below.
		int type = null == message ? -1 : indexOf(NAMES, message.getName());
		if (type < 0) {
			throw new IOException("Decode SOAPMessage error! no MM7 message in the SOAP body");
		}
		PDU pdu = PDU.createPDU(type);
		// a message in no namespace is answered in the schema's
		String uri = message.getNamespaceURI();
		// No namespace is kept as null, so a later encode of this PDU falls back to the configured
		// schema.
		pdu.setNameSpaceURI("".equals(uri) ? null : uri);
		Element header = child(root, "Header");
		Element transaction = null == header ? null : child(header, "TransactionID");
		// Without a Header or a TransactionID, the transaction ID is set to null.
		pdu.setTransactionID(null == transaction ? null : transaction.getTextTrim());
		// Cleared before the children are read, so only an MM7Version element in the message can
		// set it.
		pdu.setMM7Version(null);
		try {
			for (Iterator i = message.getChildren().iterator(); i.hasNext();) {
				read((Element) i.next(), pdu, type);
			}
		} catch (RuntimeException ex) {
			throw new IOException("Decode SOAPMessage error! " + ex.getMessage());
		}
		return pdu;
	}

	/**
	 * Dispatches on the local name. Elements with children or attributes are handled here, and
	 * anything with plain text goes on to readSimple.
	 */
	private static void read(Element e, PDU pdu, int type) throws IOException {
		String name = e.getName();
		String text = e.getTextTrim();
		if ("SenderIdentification".equals(name)) {
			// VASPID, VASID and SenderAddress inside SenderIdentification go back through this
			// same dispatch.
			for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
				read((Element) i.next(), pdu, type);
			}
		} else if ("SenderAddress".equals(name) || "Sender".equals(name)) {
			// SenderAddress and Sender both set the full sender address. address returns null for
			// a wrapper with no child, and then the sender is left as it was.
			MMAddress address = address(e);
			if (null != address) {
				pdu.setSenderWithOptionalParameters(address);
			}
		} else if ("Recipients".equals(name)) {
			for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
				Element list = (Element) i.next();
				// Each list under Recipients holds address elements. Cc and Bcc are recognised by
				// name, and any other list name is treated as To.
				for (Iterator j = list.getChildren().iterator(); j.hasNext();) {
					MMAddress address = address((Element) j.next());
					if ("Cc".equals(list.getName())) {
						pdu.addCc(address);
					} else if ("Bcc".equals(list.getName())) {
						pdu.addBcc(address);
					} else {
						pdu.addTo(address);
					}
				}
			}
		} else if ("Recipient".equals(name)) {
			pdu.addTo(address(e));
		} else if ("Status".equals(name)) {
			Element code = child(e, "StatusCode");
			// A missing StatusCode leaves 0. Text that is not an integer throws
			// NumberFormatException, which decode turns into IOException.
			pdu.setStatusCode(null == code ? 0 : Integer.parseInt(code.getTextTrim()));
			Element statusText = child(e, "StatusText");
			pdu.setStatusText(null == statusText ? null : statusText.getTextTrim());
			Element details = child(e, "Details");
			pdu.setStatusDetail(null == details ? null : details.getTextTrim());
		} else if ("ReplyCharging".equals(name)) {
			pdu.setReplyCharging(true);
			String size = e.getAttributeValue("replyChargingSize");
			if (null != size) {
				pdu.setReplyChargingSize(Integer.parseInt(size.trim()));
			}
			String deadline = e.getAttributeValue("replyDeadline");
			// A value starting with P is an xsd:duration, stored as a relative count of seconds.
			// Anything else is parsed as an xsd:dateTime.
			if (null != deadline && deadline.trim().startsWith("P")) {
				pdu.setReplyDeadline(parseDuration(deadline.trim()));
			} else if (null != deadline) {
				pdu.setReplyDeadline(parseDate(deadline.trim()));
			}
		} else if ("Previouslysentby".equals(name)) {
			for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
				Element agent = (Element) i.next();
				PreviouslySentUserAgentInfo info = new PreviouslySentUserAgentInfo();
				info.setSequence(sequence(agent));
				info.setMMAddress(address(agent));
				pdu.addPreviouslySentUserAgentInfo(info);
			}
		} else if ("Previouslysentdateandtime".equals(name)) {
			for (Iterator i = e.getChildren().iterator(); i.hasNext();) {
				Element time = (Element) i.next();
				PreviouslySentDateAndTimeInfo info = new PreviouslySentDateAndTimeInfo();
				info.setSequence(sequence(time));
				String sent = time.getTextTrim();
				// Each entry follows the same rule: P... is a relative duration, anything else an
				// absolute dateTime.
				if (sent.startsWith("P")) {
					info.setPreviouslySentDateAndTime(parseDuration(sent));
				} else {
					info.setPreviouslySentDateAndTime(parseDate(sent));
				}
				pdu.addPreviouslySentDateAndTimeInfo(info);
			}
		} else if ("UACapabilities".equals(name)) {
			// UAProf missing means the capabilities are set to null.
			pdu.setUserAgentCapabilities(e.getAttributeValue("UAProf"));
		} else if ("Content".equals(name)) {
			// The href is not read here. The content itself comes from the MIME part, not from the
			// envelope.
			String adaptations = e.getAttributeValue("allowAdaptations");
			if (null != adaptations) {
				pdu.setAllowAdaptations(Boolean.valueOf(adaptations).booleanValue());
			}
		} else {
			readSimple(name, text, pdu, type);
		}
	}

	private static void readSimple(String name, String text, PDU pdu, int type)
			throws IOException {
		if ("MM7Version".equals(name)) {
			pdu.setMM7Version(text);
		} else if ("VASPID".equals(name)) {
			pdu.setVASPID(text);
		} else if ("VASID".equals(name)) {
			pdu.setVASID(text);
		} else if ("ServiceCode".equals(name)) {
			pdu.setServicecode(text);
		} else if ("LinkedID".equals(name)) {
			pdu.setLinkID(text);
		} else if ("MessageClass".equals(name)) {
			pdu.setMessageClass(text);
		} else if ("TimeStamp".equals(name) || "Date".equals(name)) {
			pdu.setDate(parseDate(text));
		} else if ("EarliestDeliveryTime".equals(name)) {
			if (text.startsWith("P")) {
				pdu.setEarliestDeliveryTime(parseDuration(text));
			} else {
				pdu.setEarliestDeliveryTime(parseDate(text));
			}
		} else if ("ExpiryDate".equals(name)) {
			if (text.startsWith("P")) {
				pdu.setExpiryDate(parseDuration(text));
			} else {
				pdu.setExpiryDate(parseDate(text));
			}
		} else if ("DeliveryReport".equals(name)) {
			// Boolean.valueOf is true only for the text true in any case. 1, yes or empty text all
			// give false.
			pdu.setDeliveryReport(Boolean.valueOf(text).booleanValue());
		} else if ("ReadReply".equals(name)) {
			pdu.setReadReply(Boolean.valueOf(text).booleanValue());
		} else if ("DistributionIndicator".equals(name)) {
			pdu.setDistributionIndicator(Boolean.valueOf(text).booleanValue());
		} else if ("DRMContent".equals(name)) {
			pdu.setDRMContent(Boolean.valueOf(text).booleanValue());
		} else if ("Priority".equals(name)) {
			// An unknown priority name gets index -1, which Math.max lifts to 0. Urgent, for
			// example, becomes Low.
			pdu.setPriority((byte) Math.max(0, indexOf(PRIORITY, text)));
		} else if ("ChargedParty".equals(name)) {
			pdu.setChargedParty((byte) Math.max(0, indexOf(CHARGED_PARTY, text)));
		} else if ("MMStatus".equals(name)) {
			String[] names = PDU.MM7_READ_REPLY_REQ == type ? READ_STATUS : MM_STATUS;
			int status = indexOf(names, text);
			// An unknown status name is stored as Indeterminate. That is index 5 for delivery
			// reports and 2 for read replies.
			pdu.setMMStatus((byte) (status < 0 ? indexOf(names, "Indeterminate") : status));
		} else {
			readText(name, text, pdu);
		}
	}

	private static void readText(String name, String text, PDU pdu) {
		if ("Subject".equals(name)) {
			pdu.setSubject(text);
		} else if ("ChargedPartyID".equals(name)) {
			pdu.setChargedPartyID(text);
		} else if ("MessageID".equals(name)) {
			pdu.setMessageID(text);
		} else if ("MMSRelayServerID".equals(name)) {
			pdu.setMMSRelayServerID(text);
		} else if ("ReplyChargingID".equals(name)) {
			pdu.setReplyChargingID(text);
		} else if ("StatusText".equals(name)) {
			pdu.setMMStatusText(text);
		} else if ("ApplicID".equals(name)) {
			pdu.setApplicID(text);
		} else if ("ReplyApplicID".equals(name)) {
			pdu.setReplyApplicID(text);
		} else if ("AuxApplicInfo".equals(name)) {
			pdu.setAuxApplicInfo(text);
		} else if ("ContentClass".equals(name)) {
			pdu.setContentClass(text);
		} else if ("SenderSPI".equals(name)) {
			pdu.setSenderSPI(text);
		} else if ("RecipientSPI".equals(name)) {
			pdu.setRecipientSPI(text);
		} else if ("MMStatusExtension".equals(name)) {
			pdu.setMMStatusExtension(text);
		}
		// an element of a later schema release is skipped
	}

	/**
	 * The address element inside e, or e itself when it is one.
	 */
	private static MMAddress address(Element e) {
		Element a = e;
		// A Number, RFC2822Address or ShortCode element is used as is. Any other element is
		// treated as a wrapper, and its first child is taken.
		if (indexOf(new String[] {"Number", "RFC2822Address", "ShortCode"}, e.getName()) < 0) {
			if (e.getChildren().isEmpty()) {
				return null;
			}
			a = (Element) e.getChildren().get(0);
		}
		// The first constructor leaves displayOnly unset. The second one replaces it only when the
		// displayOnly attribute is present.
		MMAddress address = new MMAddress(a.getTextTrim(), a.getAttributeValue("addressCoding"),
				a.getAttributeValue("id"), AddressType.getAddressType(a.getName()));
		if (null != a.getAttributeValue("displayOnly")) {
			address = new MMAddress(a.getTextTrim(), Boolean.valueOf(
					a.getAttributeValue("displayOnly")).booleanValue(), a
					.getAttributeValue("addressCoding"), a.getAttributeValue("id"), AddressType
					.getAddressType(a.getName()));
		}
		return address;
	}

	/**
	 * The sequence attribute of a Previouslysentby or Previouslysentdateandtime entry, 0 when
	 * absent.
	 */
	private static int sequence(Element e) {
		String sequence = e.getAttributeValue("sequence");
		// A missing attribute gives 0. Text that is not an integer throws NumberFormatException.
		return null == sequence ? 0 : Integer.parseInt(sequence.trim());
	}

	/**
	 * Compares local names only, ignoring namespace and prefix. Returns the first match, or null.
	 */
	private static Element child(Element parent, String name) {
		for (Iterator i = parent.getChildren().iterator(); i.hasNext();) {
			Element e = (Element) i.next();
			if (name.equals(e.getName())) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Exact, case-sensitive match that returns the first index, or -1 when the name is absent.
	 */
	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private static Date parseDate(String text) throws IOException {
		// The offset written in the text is honoured when converting to a Date. Text that is not a
		// dateTime throws IllegalArgumentException.
		return datatypes().newXMLGregorianCalendar(text).toGregorianCalendar().getTime();
	}

	private static long parseDuration(String text) throws IOException {
		// The duration is measured from the current time, so a duration in months or years depends
		// on when it is read. PT3600S gives 3600. Integer division drops any fraction of a second.
		return datatypes().newDuration(text).getTimeInMillis(new Date()) / 1000;
	}

	/**
	 * A new factory is made on every call. A configuration failure is reported as IOException,
	 * like other decode errors.
	 */
	private static DatatypeFactory datatypes() throws IOException {
		try {
			return DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException ex) {
			throw new IOException(ex.getMessage());
		}
	}
}
