package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.comm.wappush.util.WBXMLUtilForSL;
import com.huawei.uniportal.utilities.Args;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Implement WAP Push Service Loading service.
 * A WAP Push Service Loading submit message carries a URL indicating
 * the content to be loaded. Currently, the action attribute takes the
 * values "execute-low", "execute-high" and "cache".
 * If no value, the user agent should
 * handle the push message as if the value was specifiedto be "execute-low".
 * <p>A sl Indication's  XML document structure should be as follows:</p>
 * <pre>
 * &lt;?xml version="1.0"?&gt;
 * &lt;!DOCTYPE sl PUBLIC "-//WAPFORUM//DTD SL 1.0//EN"
 *                     "http://www.wapforum.org/DTD/sl.dtd"&gt;
 * &lt;sl href='url' action="execute-low | execute-high | cache"/&gt;
 * </pre>
 */
public class WAPPushSLSubmitMessage extends WAPPushSubmitMessage {
  /* key string for message */
  private static final String ERROR_MSG = "WAPPushSLMessage_Error";

  private static final String ACTION_EXECUTE_LOW = "execute-low";
  private static final String ACTION_EXECUTE_HIGH = "execute-high";
  private static final String ACTION_CACHE = "cache";


  /**
   * Constructor of WAPPushSLMessage which has three params.
   * @param lHref URL indicating the content to be loaded
   * @param lAction User agent's action after get SL Indicationu
   * @param params Message's paramter which contains all information about
   * message.
   */
  public WAPPushSLSubmitMessage(String lHref,
                                String lAction,
                                Args params) {
    // The default map is loaded before anything else, so a missing defaults file fails before the
    // arguments are checked.
    Map messageMap = getMessageMap();

    this.href = lHref;
    /**
     * The currently defined values are
     * "execute-low", "execute-high" and "cache". If no value,the user agent
     * should handle the push message as if the value was
     * specifiedto be "execute-low".
     */
    this.action = lAction;
    // A null action becomes execute-low, so checkValidAction only rejects unknown non-null values.
    if (null == this.action) {
      this.action = ACTION_EXECUTE_LOW;
    }
    // Href and action are checked before params, so a null params is reported only once they pass.
    checkValidURI();
    checkValidAction();
    if (null != params) {
      this.params = params;
      // Unlike the SI message, COMMAND_ID always comes from the default map and any value in
      // params is overwritten; a non-numeric default throws NumberFormatException.
      this.params.set("COMMAND_ID", new Integer(
          (String) messageMap.get("COMMAND_ID")));
    } else {
      throw new IllegalArgumentException(ERROR_MSG + ": params is null ");
    }
  }

  /**
   * The href comes from the argument; the action comes from params, else the default map.
   */
  public WAPPushSLSubmitMessage(String lHref, Args params) {
    Map messageMap = getMessageMap();
    if (null != params) {
      this.params = params;
    } else {
      throw new IllegalArgumentException(ERROR_MSG + ": params is null ");
    }

    this.params.set("COMMAND_ID", new Integer(
        (String) messageMap.get("COMMAND_ID")));

    this.href = lHref;

    /**
     * The currently defined values are
     * "execute-low", "execute-high" and "cache". If no value,the user agent
     * should handle the push message as if the value was
     * specifiedto be "execute-low".
     */
    this.action = (String) this.params.get("action",
                                          messageMap.get("action"));
    if (null == this.action) {
      this.action = ACTION_EXECUTE_LOW;
    }
    checkValidURI();
    checkValidAction();
  }

  public WAPPushSLSubmitMessage(Args params) {
    Map messageMap = getMessageMap();
    if (null != params) {
      this.params = params;
    } else {
      throw new IllegalArgumentException(ERROR_MSG + ": params is null ");
    }
    this.params.set("COMMAND_ID", new Integer(
        (String) messageMap.get("COMMAND_ID")));
    this.href = (String) this.params.get("href",
                                        messageMap.get("href"));
    // Catches a null href early with a specific message; checkValidURI below also rejects a blank
    // one.
    if (null == this.href) {
      throw new IllegalArgumentException(ERROR_MSG + ": href is null ");
    }
    /**
     * The currently defined values are
     * "execute-low", "execute-high" and "cache". If no value,the user agent
     * should handle the push message as if the value was
     * specifiedto be "execute-low".
     */
    this.action = (String) this.params.get("action",
                                          messageMap.get("action"));
    if (null == this.action) {
      this.action = ACTION_EXECUTE_LOW;
    }
    checkValidURI();
    checkValidAction();
  }

  public byte[] getBytes() {
    WBXMLUtilForSL wbxmlUtil = new WBXMLUtilForSL();
    return wbxmlUtil.formWBXMLFromSL(this);
  }

  private Map getMessageMap() {
    // 取出默认参数
    Map messageMap = null;
    try {
      messageMap = DefaultMessage.getInstance().
        getMessageMap("WAPPUSH-message.xml", "WAPPushSLSubmitMessage");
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

  private void checkValidAction() {
    if (this.action != null
        && !this.action.equals(ACTION_EXECUTE_HIGH)
        && !this.action.equals(ACTION_EXECUTE_LOW)
        && !this.action.equals(ACTION_CACHE)) {
      throw new IllegalArgumentException(ERROR_MSG +
                                         ": action is invalid ");
    }
  }

  /**
   * Unlike SI, an SL href is mandatory: a null or blank href throws instead of being cleared.
   */
  protected void checkValidURI() {
    if (null == this.href || this.href.trim().length() == 0) {
      throw new IllegalArgumentException(ERROR_MSG + ": href is null ");
    }
    try {
      URI uri = new URI(this.href);
    }
    catch (URISyntaxException ex) {
      throw new IllegalArgumentException(ERROR_MSG + ": href is invalid ");
    }
  }

  /**
   * Cached on first call; href and action do not change after construction in this class.
   */
  private String cachedString = null;

  /**
   * Override Object's <code>toString</code> method.
   * @return String All information in <code>WAPPushSLMessage</code>
   */
  public String toString() {
    if (null == cachedString) {
      StringBuffer outStr = new StringBuffer(64);
      String lineSeparator = System.getProperty("line.separator");
      outStr.append("WAPPush SL Submit Message" + " : {");
      outStr.append(lineSeparator);
      outStr.append(" Href" + " : ");
      outStr.append(this.href);
      outStr.append(lineSeparator);
      outStr.append(" Action" + " : ");
      outStr.append(this.action);
      outStr.append(" }");

      cachedString = outStr.toString();
    }
    return cachedString;
  }

  /**
   * Get the XML document for loading
   * @return String pointing out the XML
   * Document
   */
  public String getContentInXMLFormat() {
    Element slElement = new Element("sl");

    Document slDoc = new Document(slElement);
    slDoc.setDocType(new DocType("sl",
                                 "-//WAPFORUM//DTD SL 1.0//EN",
                                 "http://www.wapforum.org/DTD/sl.dtd"));
    // Both attributes are set directly on the root sl element, which has no child content.
    slElement.setAttribute(new Attribute("href", this.href));
    slElement.setAttribute(new Attribute("action", this.action));
    XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
    String outStr = outputter.outputString(slDoc);
    return outStr;
  }
}
