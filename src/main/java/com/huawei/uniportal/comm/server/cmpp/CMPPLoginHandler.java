package com.huawei.uniportal.comm.server.cmpp;

import com.huawei.uniportal.comm.cmpp.message.CMPPConnectMessage;
import com.huawei.uniportal.comm.cmpp.message.CMPPConnectRespMessage;

/**
 * 处理CMPP登录 
 *
 */
public interface CMPPLoginHandler {

    /**
     * 登录处理
     * 产生登录响应信息
     * @param loginMessage
     * @return
     */
    CMPPConnectRespMessage login(CMPPConnectMessage loginMessage);

}
