/*
 * Callback contract that takes an SMPP bind request and returns the bind response to send.
 */
package com.huawei.uniportal.comm.smsc.smpp;

import com.huawei.uniportal.comm.smpp.message.SMPPBindMessage;
import com.huawei.uniportal.comm.smpp.message.SMPPBindRespMessage;

public interface SMPPLoginHandler {
  public SMPPBindRespMessage login(SMPPBindMessage bind);
}
