package com.huawei.uniportal.comm.wappush.message;

import com.huawei.uniportal.comm.base.common.AbstractPMessage;
import com.huawei.uniportal.utilities.Args;

/**
 * Base class for WAP Push submit messages. It holds the message's URI,
 * action and parameters, and declares the content the concrete
 * messages produce.
 */
public abstract class WAPPushSubmitMessage extends AbstractPMessage {

  /**
   * Message's URI.
   */
  protected String href;

  /**
   * Message's Action.
   */
  protected String action;

  /**
   * Message's parameter.
   */
  protected Args params;

  /**
   * Default content type is the SL type; the SI message sets its own.
   */
  private String contentType = "text/vnd.wap.sl; charset=\"UTF-8\"";


  /**
   * Get the message's uri
   * @return message's uri
   */
  public String getHref() {
    return href;
  }

  /**
   * Get the message's action attribute.
   * @return String represent the message's action attribute.
   */
  public String getAction() {
    return action;
  }

  /**
   * Get WAP Push message's paramters.
   * @return Ags represent WAP Push message's paramters.
   */
  public Args getParams() {
    return this.params;
  }

  /**
   * Get the byte array representing this WAPPushMessage
   * @return  Byte array representing this WAPPushMessage
   */
  public abstract byte[] getBytes();

  /**
   * Both ids are fixed at 0 at this level.
   */
  public int getMessageID() {
    return 0;
  }

  public int getTransactionID() {
    return 0;
  }

  /**
   * Return all information string for this WAP Push message
   * @return The String representing this WAPPushMessage
   */
  public abstract String toString();

  /**
   * Get the XML document for wap push message sent to user agent
   * @return String pointing out the XML Document
   */
  public abstract String getContentInXMLFormat();

  /*
   * Return value for ContentType
   * @return value of ContentType
   */
  public String getContentType() {
    return this.contentType;
  }

  /**
   * The value is validated by PAPMessage.validateString before it replaces the current content
   * type.
   */
  public void setContentType(String contentType) {
    PAPMessage.validateString(contentType, "ContentType");
    this.contentType = contentType;
  }
}
