package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.base.connection.ConnectionArgsKey;
import com.huawei.uniportal.comm.base.message.MessageFactoryArgsKey;
import com.huawei.uniportal.comm.base.proxy.ProxyArgsKey;

/**
 * constants for SMP
 */
public class SMPConstant implements ConnectionArgsKey, ProxyArgsKey, 
    MessageFactoryArgsKey {
    
    // ~ Static fields/initializers**********************************************
    
    /**
     * SMP protocol parameters
     * terminal id
     */
    public static final String SMP_TERMID = "termId";
    
    /**
     * service name
     */
    public static final String SMP_SERVICENAME = "serviceName";
    
    /**
     * session time out
     */
    public static final String SMP_SESSION_TIME_OUT = "sessionTimeout";
    
    /**
     * user name
     */
    public static final String SMP_USER_NAME = "userName";
    
    /**
     * pass word
     */
    public static final String SMP_PASSWORD = "passWord";
    
    /**
     * SMP protocol version
     */
    public static final String SMP_VERSION = "version";
    
    /**
     * language
     */
    public static final String SMP_LANGUAGE = "language";
    
    /**
     * specify charset
     */
    public static final String SMP_SPECIFY_CHARSET = "specifyCharset";
    
    /**
     * charset
     */
    public static final String SMP_CHARSET = "charset";
    
    /**
     * device supplier
     */
    public static final String SMP_DEVICESUPPLIER = "deviceSupplier";
    
    // 1.Version
    public static final String VERSION_DEF = "";
    
    /**
     * A version equal to this omits the language field in both requests and responses. Any other
     * value, including "", is treated as having one.
     */
    public static final String VERSION_100 = "1.00";
    
    /**
     * Only VERSION_100 is compared in the shown code; other versions are parsed with the language
     * field.
     */
    public static final String VERSION_101 = "1.01";
    
    public static final String VERSION_102 = "1.02";
    
    // 2.TerminalID
    public static final String TERMINALID_DEF = "";
    
    // 3.ServiceName
    public static final String SERVICENAME_DEF = "";
    
    // 4.language--- VERSION > VERSION_100 ONLY
    public static final String LANGUAGE_DEF = "";
    
    /**
     * Values for the 8-byte language field, which is present only above version 1.00.
     */
    public static final String LANGUAGE_CH = "chinese";
    
    public static final String LANGUAGE_EN = "english";
    
    // zte device supplier
    public static final int DEVICE_SUPPLIER_ZTE = 1;
    
    // ~ Parameters for SMP login request
    /**
     * Session Control
     * DlgLgn
     */
    public static final String SESSION_DLGLGN = "DlgLgn";
    
    /**
     * session control
     * DlgCon
     */
    public static final String SESSION_DLGCON = "DlgCon";
    
    /**
     * session control
     * DlgEnd
     */
    public static final String SESSION_DLGEND = "DlgEnd";
    
    /**
     * define transaction control
     * TxBeg
     */
    public static final String TX_TXBEG = "TxBeg";
    
    /**
     * transaction control
     * TxCon
     */    
    public static final String TX_TXCON = "TxCon";
    
    /** 
     * transaction control
     * TxEnd
     */
    public static final String TX_TXEND = "TxEnd";
    
    // ~ SMP login request key
    /**
     * SMP login request
     * smpLoginRequest
     */
    public static final String SMP_LOGIN_REQUEST = "smpLoginRequest";
    
    // Heart beat message
    /**
     * heart beat message
     */
    public static final byte[] HEARTBEAT = new byte[] {
            (byte) '`', (byte) 'S', (byte) 'C', (byte) '`', (byte) '0',
            (byte) '0', (byte) '0', (byte) '4', (byte) 'H', (byte) 'B', 
            (byte) 'H', (byte) 'B', (byte) 'B', (byte) '7', (byte) 'B',
            (byte) 'D', (byte) 'B', (byte) '7', (byte) 'B', (byte) 'D' };
    
    /** SMP Initial request. */
    protected static final byte[] INITREQUEST = new byte[] {
        96, 83, 67, 96, // `SC`
        '0', '0', '0', '0', // TotalLength
        '1', '.', '0', '0', // Version
        32, 32, 32, 32, 32, 32, 32, 32, // TerminalID
        32, 32, 32, 32, 32, 32, 32, 32, // ServiceName
        '0', '0', '0', '0', '0', '0', '0', '0', // sessionID
        'D', 'L', 'G', 'C', 'O', 'N', 48, 48, 48, 48, // sessionControl
        '0', '0', '0', '0', '0', '0', '0', '0', // transactionID
        'T', 'X', 'B', 'E', 'G', 32, // transactionControl,
        '0', '0', '0', '0'};
    
    /** SMP Initial request above version 1.00 */
    protected static final byte[] INITREQUESTABOVE1_00 = new byte[] { // Add language field
            96, 83, 67, 96, // `SC`
            '0', '0', '0', '0', // TotalLength
            '1', '.', '0', '2', // Version
            32, 32, 32, 32, 32, 32, 32, 32, // TerminalID
            32, 32, 32, 32, 32, 32, 32, 32, // ServiceName
            32, 32, 32, 32, 32, 32, 32, 32, // Language i.e. chinese, english
            '0', '0', '0', '0', '0', '0', '0', '0', // sessionID
            'D', 'L', 'G', 'C', 'O', 'N', 48, 48, 48, 48, // sessionControl
            '0', '0', '0', '0', '0', '0', '0', '0', // transactionID
            'T', 'X', 'B', 'E', 'G', 32, // transactionControl,
            '0', '0', '0', '0'
    };
    
    /** i18n constains */
    public static final String SYSTEM_UNSUPPORTED_ENCODING = 
        "system.unsupportedEncoding";
}
