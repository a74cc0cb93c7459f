/*
 * Callback contract that answers an SMPP 3.3 bind message with a reply.
 */
package com.huawei.uniportal.comm.smsc.smpp;

import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;

public interface SMPP33LoginHandler {
  public SMPP33Message login(SMPP33Message bind);
}
