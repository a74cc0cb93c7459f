package com.huawei.uniportal.comm.sgip;

import com.huawei.uniportal.comm.sgip.message.SGIPBindMessage;
import com.huawei.uniportal.comm.sgip.message.SGIPBindRespMessage;

/**
 *
 * 与协议相关的登陆处理类 
 *
 */
public interface SGIPLoginHandler {

    /**
     * 登录处理
     * 产生登录响应信息
     * @param sgipBindMessage
     * @return
     */
    SGIPBindRespMessage login( SGIPBindMessage sgipBindMessage);

}
