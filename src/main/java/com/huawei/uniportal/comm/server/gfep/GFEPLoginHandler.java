package com.huawei.uniportal.comm.server.gfep;

import com.huawei.uniportal.comm.gfep.message.GFEPMessage;

/**
 * 处理GFEP登录 
 *
 */
public interface GFEPLoginHandler {

    /**
     * 登录处理
     * 产生登录响应信息
     * 
     * @param loginMessage
     * @return
     */
    GFEPMessage login( GFEPMessage loginMessage);

}
