package com.huawei.uniportal.comm.server.cnpp;

import com.huawei.uniportal.comm.cnpp.message.CNPPBindMessage;
import com.huawei.uniportal.comm.cnpp.message.CNPPBindRespMessage;

/**
 * 处理CNPP登录 
 *
 */
public interface CNPPLoginHandler {

    /**
     * 登录处理
     * 产生登录响应信息
     * @param loginMessage
     * @return
     */
    CNPPBindRespMessage login( CNPPBindMessage loginMessage);

}
