/*
 * Builds a WAP Push Service Indication submit message, either from explicit arguments or from an
 * Args parameter set, and fills any gaps from a default message map loaded for this class from
 * WAPPUSH-message.xml. Each constructor stores the href, si-id, created and expiry times, action
 * and body text. It turns a null action into signal-medium and then runs the validators, which set
 * a blank href or id to null and reject unknown actions, unparsable URIs and out-of-range times.
 * Each constructor also rewrites the COMMAND_ID parameter from text to an Integer. A built message
 * can be rendered as an SI XML document, as WBXML bytes, or as a cached summary string.
 */
package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.comm.wappush.util.WBXMLUtilForSI;
import com.huawei.uniportal.utilities.Args;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.time.FastDateFormat;
import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class WAPPushSISubmitMessage extends WAPPushSubmitMessage {
  /* key string for message */
  private static final String ERROR_MSG = "WAPPushSIMessage_Error";

  /**
   * The five action values accepted by checkValidAction; the match is exact and case-sensitive.
   */
  private static final String ACTION_SIGNAL_NONE = "signal-none";
  private static final String ACTION_SIGNAL_LOW = "signal-low";
  private static final String ACTION_SIGNAL_MEDIUM = "signal-medium";
  private static final String ACTION_SIGNAL_HIGH = "signal-high";
  private static final String ACTION_DELETE = "delete";

  /**
   * Formats dates in UTC with a literal Z, so the epoch start becomes 1970-01-01T00:00:00Z
   * whatever the server's time zone.
   */
  protected FastDateFormat dateFormat = FastDateFormat.getInstance(
      "yyyy-MM-dd'T'HH:mm:ss'Z'",
      TimeZone.getTimeZone("UTC"));

  private String id;

  private Date createdTime;

  private Date expiresTime;

  private String data;

  protected String XML_DOCTYPE = "<!DOCTYPE si PUBLIC "
      + "\"-//WAPFORUM//DTD SI 1.0//EN\""
      + " \"http://www.wapforum.org/DTD/si.dtd\">";

  {
    // Instance initializer that runs in every constructor before its body, so each SI message
    // carries the SI media type instead of the inherited SL default.
    setContentType("text/vnd.wap.si; charset=\"UTF-8\"");
  }

  public WAPPushSISubmitMessage(String href,
                                String id,
                                Date createdTime,
                                Date expiresTime,
                                String action,
                                String data,
                                Args lParams) {
    this.href = href;
    this.id = id;
    this.createdTime = createdTime;
    this.expiresTime = expiresTime;
    this.data = data;
    /**
     * The currently defined values are "signal-none", "signal-low",
     * "signal-medium", "signal-high" and "delete".
     * If the action attribute is not specified, the user agent should handle the
     * push message as if the value was specified to
     * be "signal-medium".
     */
    this.action = action;
    // A null action is replaced before checkValidAction runs, so only explicit values are tested
    // against the five constants.
    if (null == action) {
      this.action = ACTION_SIGNAL_MEDIUM;
    }
    // These checks run before lParams is tested, so a bad href or time is reported even when
    // lParams is null.
    checkValidURI();
    CheckValidId();
    checkValidCreatedTime();
    checkValidExpiresTime();
    checkValidAction();

    if (null != lParams) {
      Map messageMap = getMessageMap();
      this.params = lParams;
      // COMMAND_ID is taken from lParams, or from the default map when lParams lacks it.
      String cmdId = lParams.get("COMMAND_ID",
                                 (String) messageMap.get("COMMAND_ID"));
      // The text is converted to an Integer, so a null or non-numeric value fails here with
      // NumberFormatException.
      this.params.set("COMMAND_ID", new Integer(cmdId));
    } else {
      throw new IllegalArgumentException(ERROR_MSG + ": params is null ");
    }
  }

  public WAPPushSISubmitMessage(String lData, Args lParams) {
    // The default map is loaded before lParams is checked, so a missing configuration is reported
    // ahead of a null lParams.
    Map messageMap = getMessageMap();
    if (null != lParams) {
      this.params = lParams;
      String cmdId = lParams.get("COMMAND_ID",
                                 (String) messageMap.get("COMMAND_ID"));
      this.params.set("COMMAND_ID", Integer.parseInt(cmdId));
    } else {
      throw new IllegalArgumentException(ERROR_MSG + ": params is null ");
    }
    // In this constructor the body text comes from the argument, not from the si_data parameter.
    this.data = lData;

    /**
     * The currently defined
     * values are "signal-none", "signal-low", "signal-medium", "signal-high"
     * and "delete".If the action attribute is not specified,
     * the user agent should handle the push message as if the value was
     * specifiedto be "signal-medium".
     */
    this.action = (String) params.get("action", messageMap.get("action"));
    if (null == this.action) {
      this.action = ACTION_SIGNAL_MEDIUM;
    }
    // The si-id and href fall back to the default map's siId and href entries when the parameters
    // lack them.
    this.id = (String) params.get("siId", messageMap.get("siId"));
    this.href = (String) params.get("href", messageMap.get("href"));

    // The two times have no default in the map; when present they must be Date instances, or the
    // cast throws ClassCastException.
    this.createdTime = (Date)this.params.get("created_time",
                                             (Object)null);
    this.expiresTime = (Date)this.params.get("expires_time",
                                            (Object)null);

    checkValidAction();
    CheckValidId();
    checkValidURI();
    checkValidCreatedTime();
    checkValidExpiresTime();
  }

  /**
   * Constructor.
   * @param lParams Message's paramter which contains all information about
   * message.
   */
  public WAPPushSISubmitMessage(Args lParams) {
    Map messageMap = getMessageMap();

    if (null != lParams) {
      this.params = lParams;
      String cmdId = lParams.get("COMMAND_ID",
                                 (String) messageMap.get("COMMAND_ID"));
      this.params.set("COMMAND_ID", Integer.parseInt(cmdId));
    } else {
      throw new IllegalArgumentException(ERROR_MSG + ": params is null ");
    }
    // This constructor takes the indication's body text from the si_data parameter, falling back
    // to the map's si_data entry.
    String content = (String) params.get(
        "si_data",
        messageMap.get("si_data"));

    this.data = content;

    /**
     * The currently defined
     * values are "signal-none", "signal-low", "signal-medium", "signal-high"
     * and "delete".If the action attribute is not specified,
     * the user agent should handle the push message as if the value was
     * specifiedto be "signal-medium".
     */
    this.action = (String) params.get("action", messageMap.get("action"));
    if (null == this.action) {
      this.action = ACTION_SIGNAL_MEDIUM;
    }
    this.id = (String) params.get("siId", messageMap.get("siId"));
    this.href = (String) params.get("href", messageMap.get("href"));

    this.createdTime = (Date)this.params.get("created_time",
                                             (Object)null);
    this.expiresTime = (Date)this.params.get("expires_time",
                                            (Object)null);

    checkValidAction();
    CheckValidId();
    checkValidURI();
    checkValidCreatedTime();
    checkValidExpiresTime();
  }

  public String getHref() {
    return href;
  }

  public String getId() {
    return id;
  }

  public Date getCreatedTime() {
    return createdTime;
  }

  public Date getExpiresTime() {
    return expiresTime;
  }

  public String getAction() {
    return action;
  }

  public String getData() {
    return data;
  }

  /**
   * A new encoder is created on each call, and it is handed this message to produce the WBXML
   * bytes.
   */
  public byte[] getBytes() {
    WBXMLUtilForSI wbxmlUtil = new WBXMLUtilForSI();
    return wbxmlUtil.formWBXMLFromSI(this);
  }

  /**
   * Every failure while loading the defaults is reported as IllegalArgumentException: a thrown
   * exception has its message appended to ERROR_MSG, and a null map is rejected as well.
   */
  private Map getMessageMap() {
    // 取出默认参数
    Map messageMap = null;
    try {
      messageMap = DefaultMessage.getInstance().
        getMessageMap("WAPPUSH-message.xml", "WAPPushSISubmitMessage");
    }
    catch (Exception ex) {
      throw new IllegalArgumentException(ERROR_MSG + ex.getMessage());
    }

    if (messageMap == null) {
      throw new IllegalArgumentException(
          ERROR_MSG +
          ":default message Mapping == null, can't setting default parameter");
    }
    return messageMap;
  }

  private void CheckValidId() {
    // An id that is empty or only whitespace becomes null, so getContentInXMLFormat leaves out the
    // si-id attribute.
    if (null == this.id || this.id.trim().length() == 0) {
      this.id = null;
    }
  }

  private void checkValidExpiresTime() {
    if (null == this.expiresTime) {
      return;
    }
    long currTime = System.currentTimeMillis();
    long expireTime = this.expiresTime.getTime();
    // The expiry is compared with the clock at construction time; an expiry 1000 ms before now
    // throws, while one equal to now passes.
    if (expireTime < currTime) {
      throw new IllegalArgumentException(ERROR_MSG +
                                         ": expiresTime is invalid");
    }
  }

  private void checkValidCreatedTime() {
    if (null == this.createdTime) {
      return;
    }
    long currTime = System.currentTimeMillis();
    long createTime = this.createdTime.getTime();
    // A creation time later than the current clock is rejected; a null time skips the check.
    if (createTime > currTime) {
      throw new IllegalArgumentException(ERROR_MSG +
                                         ": createdTime is invalid");
    }
  }

  private void checkValidAction() {
    // The action must equal one of the five constants exactly, so "Signal-High" is rejected.
    if (null != this.action
        && false == this.action.equals(ACTION_SIGNAL_HIGH)
        && false == this.action.equals(ACTION_SIGNAL_LOW)
        && false == this.action.equals(ACTION_SIGNAL_MEDIUM)
        && false == this.action.equals(ACTION_SIGNAL_NONE)
        && false == this.action.equals(ACTION_DELETE)) {
      throw new IllegalArgumentException(ERROR_MSG + ": push_action is invalid ");
    }
  }

  private void checkValidURI() {
    // A blank href becomes null, and the XML then has no href attribute.
    if (null == this.href || this.href.trim().length() == 0) {
      this.href = null;
      return;
    }
    try {
      URI uri = new URI(this.href);
    }
    catch (URISyntaxException ex) {
      // Unlike the other checks, this message has no ERROR_MSG prefix.
      throw new IllegalArgumentException("href is invalid");
    }
  }

  /**
   * The summary is built on the first toString call and reused afterwards, so later changes to the
   * fields are not reflected.
   */
  private String cachedString = null;

  /**
   * Overrides Object's <code>toString</code> method.
   * @return String of all information
   */
  public String toString() {
    if (null == cachedString) {
      StringBuffer outStr = new StringBuffer(64);

      // The platform line separator places each field on its own line.
      String lineSeparator = System.getProperty("line.separator");

      outStr.append("WAPPush SI Submit Message" + " : { ");
      outStr.append(lineSeparator);
      outStr.append(" SI_Id" + " : ");
      outStr.append(this.id);
      outStr.append(lineSeparator);
      outStr.append(" Href" + " : ");
      outStr.append(this.href);
      outStr.append(lineSeparator);
      outStr.append(" Created Time" + " : ");
      outStr.append(this.createdTime);
      outStr.append(lineSeparator);
      outStr.append(" SI Expires Time" + " : ");
      outStr.append(this.expiresTime);
      outStr.append(lineSeparator);
      outStr.append(" Action" + " : ");
      outStr.append(this.action);
      outStr.append(lineSeparator);
      outStr.append(" Data" + " : ");
      outStr.append(this.data);
      outStr.append(" }");

      cachedString = outStr.toString();
    }
    return cachedString;
  }

  public String getContentInXMLFormat() {
    Element siElement = new Element("si");
    Document siDoc = new Document(siElement);
    // Uses the same public and system identifiers as the SI 1.0 DTD.
    siDoc.setDocType(new DocType("si",
                                 "-//WAPFORUM//DTD SI 1.0//EN",
                                 "http://www.wapforum.org/DTD/si.dtd"));

    Element indicationElement = new Element("indication");

    // Optional attributes are added only when set, so nulled href, id or times are left out of the
    // element.
    if (this.href != null) {
      indicationElement.setAttribute(new Attribute("href", this.href));
    }

    if (null != this.id) {
      indicationElement.setAttribute(new Attribute("si-id", this.id));
    }

    if (null != this.createdTime) {
      indicationElement.setAttribute(new Attribute("created",
          convertToUTCTimeFormat(
          this.createdTime)));
    }

    if (null != this.expiresTime) {
      indicationElement.setAttribute(new Attribute("si-expires",
          convertToUTCTimeFormat(
          this.expiresTime)));
    }

    // Action is always written, because every constructor has already replaced a null action with
    // signal-medium.
    indicationElement.setAttribute(new Attribute("action", this.action));

    // The body text becomes the indication element's content, and JDOM escapes markup characters
    // such as < on output.
    indicationElement.setText(this.data);

    siElement.addContent(indicationElement);

    // Pretty format indents the output, so the string spans several lines.
    XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());

    String xmlOutStr = outputter.outputString(siDoc);

    return xmlOutStr;
  }

  /**
   * Both created and si-expires use the UTC pattern defined by dateFormat.
   */
  private String convertToUTCTimeFormat(Date date) {
    return dateFormat.format(date);
  }
}
