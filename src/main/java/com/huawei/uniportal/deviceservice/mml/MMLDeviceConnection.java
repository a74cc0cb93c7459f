/*
 * Declares the contract for connections to MML devices reached over SMP, together with the
 * constants that callers and implementations share. String keys name the connection parameters:
 * terminal ID, service name, session timeout, user name, password, protocol version, language,
 * charset and device supplier. Other constants give accepted values for those parameters, the
 * dialog and transaction markers, and prebuilt byte frames for heartbeats and session
 * initialisation. The frames come in two header variants and in a variant for protocol versions
 * above 1.00. Requests run synchronously through syncOperate, or asynchronously with a callback,
 * or asynchronously by TID. In the TID form, asyncOperate(MmlRequest) is called first, then
 * getAsyncOperateResult with the returned TID, then closeAsyncOperate.
 */
package com.huawei.uniportal.deviceservice.mml;

import com.huawei.uniportal.comm.smp.MmlRequest;
import com.huawei.uniportal.comm.smp.MmlResponse;
import com.huawei.uniportal.comm.smp.SMPAsynCallBack;
import com.huawei.uniportal.deviceservice.DeviceConnection;
import com.huawei.uniportal.deviceservice.DeviceException;

/*
 * <Description>定义MML设备的操作接口 <br>
 * @see com.huawei.uniportal.deviceservice.mml.MMLDeviceConnection
 */
public interface MMLDeviceConnection extends DeviceConnection
{
    /**
     * SMP接入时指定TERM_ID的关键字 <br>
     */
    public static final String SMP_TERMID = "termId";
    
    /**
     * SMP指定服务名的关键字 <br>
     */
    public static final String SMP_SERVICENAME = "serviceName";
    
    /**
     * SMP指定Session超时时间的关键字 <br>
     */
    public static final String SMP_SESSION_TIME_OUT = "sessionTimeout";
    
    /**
     * SMP接入的用户名关键字 <br>
     */
    public static final String SMP_USER_NAME = "userName";
    
    /**
     * SMP接入的密码关键字 <br>
     */
    public static final String SMP_PASSWORD = "passWord";
    
    /**
     * SMP接入指定协议版本的关键字 <br>
     */
    public static final String SMP_VERSION = "version";
    
    /**
     * SMP接入指定语言的关键字 <br>
     */
    public static final String SMP_LANGUAGE = "language";
    
    /**
     * SMP接入指定字符集编码CHARSET的关键字 <br>
     */
    public static final String SMP_SPECIFY_CHARSET = "specifyCharset";
    
    /**
     * SMP接入指定字符集编码方式CHARSET的关键字 <br>
     */
    public static final String SMP_CHARSET = "charset";
    
    /**
     * SMP接入指定设备厂商的关键字 <br>
     */
    public static final String SMP_DEVICESUPPLIER = "deviceSupplier";
    
    /**
     * 定义协议版本--默认 <br>
     */
    public static final String VERSION_DEF = "";
    
    /**
     * 定义协议版本--1.00 <br>
     */
    public static final String VERSION_100 = "1.00";
    
    /**
     * 定义协议版本--1.01 <br>
     */
    public static final String VERSION_101 = "1.01";
    
    /**
     * 定义协议版本--1.02 <br>
     */
    public static final String VERSION_102 = "1.02";
    
    /**
     * 定义TERMINALID --默认 <br>
     */
    public static final String TERMINALID_DEF = "";
    
    /**
     * 定义服务名--默认 <br>
     */
    public static final String SERVICENAME_DEF = "";
    
    /**
     * 定义语言--默认 <br>
     */
    public static final String LANGUAGE_DEF = "";
    
    /**
     * 定义语言--中文 <br>
     */
    public static final String LANGUAGE_CH = "chinese";
    
    /**
     * 定义语言--英文 <br>
     */
    public static final String LANGUAGE_EN = "english";
    
    /**
     * 定义设备厂商--中兴 <br>
     */
    public static final int DEVICE_SUPPLIER_ZTE = 1;
    
    /**
     * SESSION_DLGLGN <br>
     */
    public static final String SESSION_DLGLGN = "DlgLgn";
    
    /**
     * SESSION_DLGCON <br>
     */
    public static final String SESSION_DLGCON = "DlgCon";
    
    /**
     * SESSION_DLGEND <br>
     */
    public static final String SESSION_DLGEND = "DlgEnd";
    
    /**
     * TX_TXBEG <br>
     */
    public static final String TX_TXBEG = "TxBeg";
    
    /**
     * TX_TXCON <br>
     */
    public static final String TX_TXCON = "TxCon";
    
    /**
     * TX_TXEND <br>
     */
    public static final String TX_TXEND = "TxEnd";
    
    /**
     * 登录返回消息的key --smpLoginRequest <br>
     */
    public static final String SMP_LOGIN_REQUEST = "smpLoginRequest";
    
    /**
     * 心跳信息的字节数组（适用于非中兴修改的所有设备） <br>
     */
    public static final byte[] HEARTBEAT = {(byte) 0x60, (byte) 0x53, (byte) 0x43, (byte) 0x60,// ——`SC`
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x34,// ——消息长度:4（十进制）
            (byte) 0x48, (byte) 0x42, (byte) 0x48, (byte) 0x42,// ——HBHB
            (byte) 0x42, (byte) 0x37, (byte) 0x42, (byte) 0x44,// ——B7BD
            (byte) 0x42, (byte) 0x37, (byte) 0x42, (byte) 0x44,// ——B7BD
    };
    
    /**
     * 心跳信息字节数组(适用于中兴修改的设备) <br>
     */
    public static final byte[] HEARTBEATFORAAA = {(byte) 0x1C, (byte) 0x1D, (byte) 0x1E, (byte) 0x1F,// ——头标识
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x34,// ——消息长度:4（十进制）
            (byte) 0x48, (byte) 0x42, (byte) 0x48, (byte) 0x42,// ——HBHB
            (byte) 0xB7, (byte) 0xBD, (byte) 0xB7, (byte) 0xBD,
    };
    
    /**
     * 客户端登录服务器端的Session初始化请求信息（适用于非中兴修改的所有设备） <br>
     */
    public static final byte[] INITREQUEST = {// ——初始化请求信息
            (byte) 0x60, (byte) 0x53, (byte) 0x43, (byte) 0x60, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x31, (byte) 0x2e, (byte) 0x30, (byte) 0x30, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x44, (byte) 0x4c, (byte) 0x47, (byte) 0x43,
            (byte) 0x4f, (byte) 0x4e, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x54, (byte) 0x58,
            (byte) 0x42, (byte) 0x45, (byte) 0x47, (byte) 0x20, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30};
    
    /**
     * 客户端登录服务器端的Session初始化请求信息（适用于中兴修改的设备） <br>
     */
    public static final byte[] INITREQUESTFORAAA = {// ——初始化请求信息
            (byte) 0x1C, (byte) 0x1D, (byte) 0x1E, (byte) 0x1F, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x31, (byte) 0x2e, (byte) 0x30, (byte) 0x30, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x44, (byte) 0x4c, (byte) 0x47, (byte) 0x43,
            (byte) 0x4f, (byte) 0x4e, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x54, (byte) 0x58,
            (byte) 0x42, (byte) 0x45, (byte) 0x47, (byte) 0x20, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,};
    
    /**
     * 客户端登录服务器端的Session初始化请求信息 (版本高于1.00，大于等于1.1的都是这种格式）<br>
     */
    public static final byte[] INITREQUESTABOVE1_00 = {// ——初始化请求信息
            (byte) 0x60, (byte) 0x53, (byte) 0x43, (byte) 0x60, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x31, (byte) 0x2e, (byte) 0x30, (byte) 0x32, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20,
            (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x20, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x44, (byte) 0x4c, (byte) 0x47, (byte) 0x43,
            (byte) 0x4f, (byte) 0x4e, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30,
            (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x54, (byte) 0x58,
            (byte) 0x42, (byte) 0x45, (byte) 0x47, (byte) 0x20, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x30};
    
    /**
     * A dotted key, unlike the camel-case SMP_ parameter keys above. None of the methods declared
     * here takes or returns it, so its use lies with implementations.
     */
    public static final String SYSTEM_UNSUPPORTED_ENCODING = "system.unsupportedEncoding";
    
    /**
     * A hyphenated key, which sets it apart from the SMP_ parameter keys. None of the methods
     * declared here takes or returns it, so its use lies with implementations.
     */
    public static final String DEVICE_SPECIFIC_MESSAGE_FORMAT = "device-specific-message-format";
    
    /**
     * 同步操作指定路由的设备 <br>
     *@param request 客户端请求信息
     *@return 同步操作的结果
     *@throws DeviceException 异常信息
     */
    public Object syncOperate(MmlRequest request) throws DeviceException;
    
    /**
     * 异步操作指定路由的设备 <br>
     *@param request 客户端请求信息
     *@param callBack 异步操作回调函数
     *@throws DeviceException 异常信息
     */
    public void asyncOperate(MmlRequest request, SMPAsynCallBack callBack)
            throws DeviceException;

    /**
     * 异步操作指定路由的设备 <br>
     *@param request 客户端请求信息
     *@return 返回请求信息的TID
     *@throws DeviceException 异常信息
     */
    public String asyncOperate(MmlRequest request)
            throws DeviceException;

    /**
     * 取出异步操作的结果 <br>
     *@param tid 客户端请求信息的TID
     *@return 异步操作的结果
     *@throws DeviceException 异常信息
     */
    public Object getAsyncOperateResult(String tid) throws DeviceException;
    
    /**
     * Closes an asynchronous operation by the TID that asyncOperate(MmlRequest) returned. Results
     * fetched later through getAsyncOperateResult with that TID cannot be relied on.
     */
    public void closeAsyncOperate(String tid) throws DeviceException;
    
    /**
     * 获取登录返回的信息
     */
    public MmlResponse getLoginResponse();

}
