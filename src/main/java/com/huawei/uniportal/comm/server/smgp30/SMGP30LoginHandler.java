package com.huawei.uniportal.comm.server.smgp30;

import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginMessage;
import com.huawei.uniportal.comm.smgp30.message.SMGP30LoginRespMessage;

/**
 * 处理SMGP30登录 
 *
 */
public interface SMGP30LoginHandler {

    /**
     * 登录处理
     * 产生登录响应信息
     * @param loginMessage
     * @return
     */
    SMGP30LoginRespMessage login( SMGP30LoginMessage loginMessage);

}
