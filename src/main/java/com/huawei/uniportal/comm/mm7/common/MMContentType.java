/*
 * Holds a parsed MIME-style content type: a primary type and a subtype, their joined full type,
 * and a map of named parameters. parse splits the input at '/' and ';', lowercases it, and turns
 * each parameter value into a Date, Long or String through parseData; toString rebuilds the text
 * from those fields. Each setter and parse first checks readOnly, which lock sets, and throws
 * UnsupportedOperationException once it is true. match compares types with '*' as a wildcard on
 * either side, and WELLKNOWN_MEDIA keeps one instance per well-known code.
 */
package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class MMContentType implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set only by lock; once true, each setter and parse throws instead of changing the object,
	 * and clone carries the flag over.
	 */
	private boolean readOnly;
	private String primaryType; // primary type
	private String subType; // subtype
	private String fullType; // full type
	/**
	 * Keys are always lowercased names; values are whatever was stored, which parse makes a Date,
	 * Long or String; the getters create an empty map when it is still null.
	 */
	protected Map parameters = null; // Hashmap used to store parameter list
	/**
	 * toString returns the cached state only while this is false; each setter and lock set it to
	 * true.
	 */
	private boolean modified = true; // True if field has been changed.
	private String state; // String representation of the MMContentType object
	/**
	 * Supplies the localized text for the read-only exception, looked up under
	 * "mmcontent.readonly" with the offending argument.
	 */
	protected static Resource exceptionResource = ResourceManager.getInstance()
	.getSystemExceptionResource(); // The exception resource

	/**
	 * A non-empty string without '/' still constructs, but leaves the primary type, subtype and
	 * full type null.
	 */
	public MMContentType(String ct) {
		if (null == ct || ct.length() == 0)
			throw new IllegalArgumentException(
					"MMContentTypeError: Invalid Content_type. It should not be null or empty");

		parse(ct);
	}

	/**
	 * This overload is picked for String values, as from setContentLocation; lowercasing the name
	 * lets getParameter find it in any case. A null value is stored, but getParameterList and
	 * toString need non-null values.
	 */
	public void setParameter(String name, String value) {
		if (readOnly) {
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[] { name }));
		}
		if (parameters == null) {
			parameters = new HashMap(2);
		}
		parameters.put(name.toLowerCase(), value);
		modified = true;
	}

	/**
	 * Stores any object, such as a Date or Long from parsing. getParameter() gives its text.
	 */
	public MMContentType setParameter(String name, Object value) {
		if (readOnly) {
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[] { name }));
		}

		if (parameters == null) {
			parameters = new HashMap(2);
		}
		parameters.put(name.toLowerCase(), value);
		modified = true;
		return this;
	}

	/**
	 * The lookup is case-insensitive through lowercasing. A value stored as Date or Long comes
	 * back as its text.
	 */
	public String getParameter(String name) {
		if (parameters == null) {
			parameters = new HashMap(2);
		}
		Object value = parameters.get(name.toLowerCase());
		return null == value ? null : value.toString();
	}

	public Iterator getParameterNames() {
		if (parameters == null) {
			parameters = new HashMap(2);
		}
		return parameters.keySet().iterator();
	}

	public int getParameterNumber() {
		if (parameters == null) {
			parameters = new HashMap(2);
		}
		return parameters.size();
	}

	/**
	 * Returns a copy, so changes to it do not reach this object; Hashtable rejects null values.
	 */
	public Hashtable getParameterList() {
		if (parameters == null) {
			parameters = new HashMap(2);
		}
		return new Hashtable(parameters);
	}

	public String getPrimaryType() {
		return primaryType;
	}

	public String getSubType() {
		return subType;
	}

	public String getFullType() {
		return fullType;
	}

	/**
	 * Rebuilds fullType from the current subType; if no subtype was set yet, StringBuffer renders
	 * it as "null", giving e.g. "text/null".
	 */
	public void setPrimaryType(String pt) {
		if (readOnly) {
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[] { pt }));
		}
		primaryType = pt.trim().toLowerCase();
		fullType = new StringBuffer().append(this.primaryType).append('/')
				.append(this.subType).toString();
		modified = true;
	}

	public void setSubType(String st) {
		if (readOnly) {
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[] { st }));
		}
		this.subType = st.trim().toLowerCase();
		this.fullType = new StringBuffer().append(this.primaryType).append('/')
				.append(this.subType).toString();
		modified = true;
	}
	/**
	 * Stored under the lowercase key "contentlocation", which toString prints with the other
	 * parameters.
	 */
	public void setContentLocation(String contentLocation) {
		setParameter("contentlocation", contentLocation);
	}

	public String getContentLocation(String contentLocation) {
		return getParameter("contentlocation");
	}
	

	/**
	 * The whole string, parameter values included, is lowercased first, so "Charset=UTF-8" is kept
	 * as charset with "utf-8". The input must be non-null and non-empty; input with no '/' returns
	 * early and leaves any earlier types and parameters as they were.
	 */
	public void parse(String ct) {
		if (readOnly) {
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[] { ct }));
		}

		ct = ct.toLowerCase();
		int n = ct.length();

		// Reformat in case the original content type
		// string is not well formatted.
		if ((0 == (ct.charAt(n - 1) == ';' ? 1 : 0))) {
			ct = new StringBuffer().append(ct).append(';').toString();
		}

		int i = ct.indexOf('/');
		if (i < 0) {
			return;
		}

		primaryType = ct.substring(0, i).trim();
		int j = ct.indexOf(';', i + 1);
		if (j == -1) {
			this.fullType = ct.trim();
			this.subType = ct.substring(i + 1).trim();

			return;
		}
		this.fullType = ct.substring(0, j).trim();
		this.subType = ct.substring(i + 1, j).trim();

		// A fresh map replaces any earlier parameters, including ones set through setParameter.
		parameters = new HashMap(8);
		StringBuffer paramName = new StringBuffer(16);
		StringBuffer paramValue = new StringBuffer(16);
		// currentToken points at the name buffer until the first '=' of a parameter, then at the
		// value buffer.
		StringBuffer currentToken = paramName;
		String name;
		String value;
		Object obj;
		// The loop runs to the end of ct, including any ';' appended above, so the last parameter
		// is stored even when the input had no trailing ';'.
		for (i = j + 1; i < ct.length(); i++) {
			char ch = ct.charAt(i);
			switch (ch) {
			// Each ';' closes one parameter: "size=1024" stores Long 1024, while
			// "charset=us-ascii" fails Long parsing and keeps its text. A name with no '=' stores
			// an empty value, and an empty segment such as "; ;" stores an empty name.
			case ';':
				name = paramName.toString().trim().toLowerCase();
				value = paramValue.toString().trim();
				try {
					obj = parseData(value);
					parameters.put(name, obj);
				} catch (Exception ex) {
					parameters.put(name, value);
				}
				paramName.setLength(0);
				paramValue.setLength(0);
				currentToken = paramName;
				break;
			// Only the first '=' switches to the value; later ones stay in it, so "a=b=c" stores a
			// with "b=c".
			case '=':
				if (currentToken.equals(paramValue))
					currentToken.append(ch);
				else
					currentToken = paramValue;
				break;
			default:
				currentToken.append(ch);
			}
		}
	}

	/**
	 * Each format is created on the first value of its length and reused by later parses on this
	 * object.
	 */
	private SimpleDateFormat rfc1123Date = null;
	private SimpleDateFormat rfc850Date = null;
	private SimpleDateFormat asctimeDate = null;

	/**
	 * Chooses a date format purely by the value's length, 25, 35 or 39 characters, and a failed
	 * parse throws ParseException. Other values of up to 16 characters go to new Long, which
	 * throws NumberFormatException for non-digits; parse catches both and keeps the text. Longer
	 * values come back unchanged.
	 */
	private Object parseData(String value) throws ParseException {
		int length = value.length();
		switch (length) {
		case 25:
			if (null == asctimeDate)
				asctimeDate = new SimpleDateFormat("EEE, MMM d HH:mm:ss yyyy");
			return asctimeDate.parse(value);
		case 35:
			if (null == rfc1123Date)
				rfc1123Date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
			return rfc1123Date.parse(value);
		case 39:
			if (null == rfc850Date)
				rfc850Date = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss z");
			return rfc850Date.parse(value);
		}
		if (length <= 16)
			return new Long(value);
		else
			return value;
	}

	public boolean match(String ct) {
		int paraIndex = ct.indexOf('/');
		int semiIndex = ct.indexOf(';', paraIndex + 1);
		String pt = ct.substring(0, paraIndex).trim();
		String st;
		if (semiIndex == -1)
			st = ct.substring(paraIndex + 1).trim();
		else
			st = ct.substring(paraIndex + 1, semiIndex).trim();
		return (primaryType.equalsIgnoreCase(pt) || primaryType.equals("*") || pt
				.equals("*"))
				&& (subType.equalsIgnoreCase(st)
						|| subType.equals("*") || st.equals("*"));
	}

	/**
	 * Primary types use equals, relying on parse and the setters having lowercased them; subtypes
	 * compare ignoring case.
	 */
	public boolean match(MMContentType ct) {
		// match primary type
		// subtype is case insensitive
		return (primaryType.equals(ct.primaryType)
				|| primaryType.equals("*") || ct.primaryType
				.equals("*"))
				&& (subType.equalsIgnoreCase(ct.subType)
						|| subType.equals("*") || ct.subType.equals("*"));
	}

	/**
	 * Looks for "multipart" anywhere in the full type, so "application/vnd.wap.multipart.mixed"
	 * counts as well as "multipart/mixed".
	 */
	public boolean isMultipart() {
		if (this.fullType == null)
			return false;
		return this.fullType.indexOf("multipart") != -1;
	}

	/**
	 * Output is "primary/sub" followed by "; name=value" for each parameter in HashMap order, not
	 * input order; an empty value prints as the bare name. Dates print through Date.toString, not
	 * their input text. With no primary type, as after the no-argument constructor, the result is
	 * "/".
	 */
	public String toString() {
		if (!this.modified) {
			return this.state;
		}
		if (this.primaryType == null)
			return "/";
		StringBuffer sb = new StringBuffer(this.primaryType);
		sb.append('/').append(this.subType);
		if (this.parameters != null && false == this.parameters.isEmpty()) {
			Iterator i = this.parameters.entrySet().iterator();
			while (i.hasNext()) {
				sb.append("; ");
				Map.Entry e = (Map.Entry) i.next();
				sb.append(e.getKey());
				String v = e.getValue().toString();
				if (v.length() != 0) {
					sb.append('=').append(v);
				}
			}
		}
		this.state = sb.toString();
		return this.state;
	}

	/**
	 * Leaves the types and parameters null until parse or the setters fill them.
	 */
	public MMContentType() {
	}

	/**
	 * Copies the parameter map so parameters set on the clone leave the original alone, but the
	 * values and date formats are shared and readOnly is copied, so a clone of a locked object is
	 * still locked.
	 */
	public Object clone() {
		MMContentType ct = null;
		try {
			ct = (MMContentType) super.clone();
			if (this.parameters != null)
				ct.parameters = new HashMap(this.parameters);
		} catch (CloneNotSupportedException ex) {
		}
		return ct;
	}

	/**
	 * Nothing in this class clears readOnly, so a locked instance stays read-only.
	 */
	public MMContentType lock() {
		readOnly = true;
		modified = true;
		return this;
	}

	public boolean isLock() {
		return readOnly;
	}

	// The position in the array is the well-known content type code.
	static final MMContentType[] WELLKNOWN_MEDIA = {
	new MMContentType("*/*"),
			new MMContentType("text/*"),
			new MMContentType("text/html"),
			new MMContentType("text/plain"),
			new MMContentType("text/x-hdml"),
			new MMContentType("text/x-ttml"),
			new MMContentType("text/x-vCalendar"),
			new MMContentType("text/x-vCard"),
			new MMContentType("text/vnd.wap.wml"),
			new MMContentType("text/vnd.wap.wmlscript"),
			new MMContentType("text/vnd.wap.wta-event"),
			new MMContentType("multipart/*"),
			new MMContentType("multipart/mixed"),
			new MMContentType("multipart/form-data"),
			new MMContentType("multipart/byterantes"),
			new MMContentType("multipart/alternative"),
			new MMContentType("application/*"),
			new MMContentType("application/java-vm"),
			new MMContentType("application/x-www-form-urlencoded"),
			new MMContentType("application/x-hdmlc"),
			new MMContentType("application/vnd.wap.wmlc"),
			new MMContentType("application/vnd.wap.wmlscriptc"),
			new MMContentType("application/vnd.wap.wta-eventc"),
			new MMContentType("application/vnd.wap.uaprof"),
			new MMContentType("application/vnd.wap.wtls-ca-certificate"),
			new MMContentType("application/vnd.wap.wtls-user-certificate"),
			new MMContentType("application/x-x509-ca-cert"),
			new MMContentType("application/x-x509-user-cert"),
			new MMContentType("image/*"),
			new MMContentType("image/gif"),
			new MMContentType("image/jpeg"),
			new MMContentType("image/tiff"),
			new MMContentType("image/png"),
			new MMContentType("image/vnd.wap.wbmp"),
			new MMContentType("application/vnd.wap.multipart.*"),
			new MMContentType("application/vnd.wap.multipart.mixed"),
			new MMContentType("application/vnd.wap.multipart.form-data"),
			new MMContentType("application/vnd.wap.multipart.byteranges"),
			new MMContentType("application/vnd.wap.multipart.alternative"),
			new MMContentType("application/xml"),
			new MMContentType("text/xml"),
			new MMContentType("application/vnd.wap.wbxml"),
			new MMContentType("application/x-x968-cross-cert"),
			new MMContentType("application/x-x968-ca-cert"),
			new MMContentType("application/x-x968-user-cert"),
			new MMContentType("text/vnd.wap.si"),
			new MMContentType("application/vnd.wap.sic"),
			new MMContentType("text/vnd.wap.sl"),
			new MMContentType("application/vnd.wap.slc"),
			new MMContentType("text/vnd.wap.co"),
			new MMContentType("application/vnd.wap.coc"),
			new MMContentType("application/vnd.wap.multipart.related"),
			new MMContentType("application/vnd.wap.sia"),
			new MMContentType("text/vnd.wap.connectivity-xml"),
			new MMContentType("application/vnd.wap.connectivity-wbxml"),
			new MMContentType("application/pkcs7-mime"),
			new MMContentType("application/vnd.wap.hashed-certificate"),
			new MMContentType("application/vnd.wap.signed-certificate"),
			new MMContentType("application/vnd.wap.cert-response"),
			new MMContentType("application/xhtml+xml"),
			new MMContentType("application/wml+xml"),
			new MMContentType("text/css"),
			new MMContentType("application/vnd.wap.mms-message"),
			new MMContentType("application/vnd.wap.rollover-certificate"),
			new MMContentType("application/vnd.wap.locc+wbxml"),
			new MMContentType("application/vnd.wap.loc+xml"),
			new MMContentType("application/vnd.syncml.dm+wbxml"),
			new MMContentType("application/vnd.syncml.dm+xml"),
			new MMContentType("application/vnd.syncml.notification"),
			new MMContentType("application/vnd.wap.xhtml+xml"),
			new MMContentType("application/vnd.wv.csp.cir"),
			new MMContentType("application/vnd.oma.dd+xml"),
			new MMContentType("application/vnd.oma.drm.message"),
			new MMContentType("application/vnd.oma.drm.content"),
			new MMContentType("application/vnd.oma.drm.rights+xml"),
			new MMContentType("application/vnd.oma.drm.rights+wbxml"),
			new MMContentType("unknown_4c/unknown_4c"),
			new MMContentType("unknown_4d/unknown_4d"),
			new MMContentType("unknown_4e/unknown_4e"),
			new MMContentType("unknown_4f/unknown_4f"),
			new MMContentType("unknown_50/unknown_50")
	};
}
