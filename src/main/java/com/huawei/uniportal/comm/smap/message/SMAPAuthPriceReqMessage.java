/*
 * Builds one fixed-layout binary request message and keeps its field values. The constructor
 * stores every argument, checks string lengths and the counter range, and checks the address,
 * service-id and service types against the rule set picked by getProtocolName(). It then encodes
 * everything into the inherited buf. Encoding writes a 12-byte header and a 299-byte body of
 * fixed-width slots, appends up to three optional TLV fields, and then rewrites the length at
 * offset 0 to match the grown buffer. The checks must run before encoding, because the encoder
 * copies each string into a slot exactly as wide as its length limit.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.comm.tlv.TLV;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctetString;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * Extends SMAP13Message, from which it uses buf, totalLength, commandID, protocolName and
 * exceptionResource. Each validation failure throws IllegalArgumentException. The message text
 * comes from exceptionResource, filled with the protocol prefix, the field name, the limit and the
 * rejected value.
 */
public class SMAPAuthPriceReqMessage extends SMAP13Message {
    /**
     * Equals the sum of the body slot widths that constructMessage writes: 68 for the device and
     * message-id block, 150 for the three 50-byte address blocks, 46 for the service block, 18 for
     * service type plus start time, 16 for the four counters and 1 for resentTimes.
     */
    public static final int MESSAGE_BODY_LENGTH = 299;

	/**
	 * 消息体
	 */
	//终端类型
    private int srcDeviceType = 0;
    //终端ID
    private String srcDeviceId = "";
    //目标设备类型
    private int destDeviceType = 0;
    //目标设备ID
    private String destDeviceId = "";
    //消息流水号
    private String msgId = "";
    //源地址类型
    private int oAType = 0;
    //源地址运营商标识
    private String oAOperaterID = "";
    //源地址
    private String oa = "";
    //目标地址类型
    private int dAType = 0;
    //目标地址运营商
    private String dAOperaterID = "";
    //目标地址
    private String da = "";
    //第三方（托管方）地址类型：
    private int fAType = 0;
    //第三方（托管方）运营商标识
    private String fAOperatorID = "";
    //第三方（托管方）地址：
    private String fa = "";
    //业务标识类型
    private int serviceIdType = 0;
    //接入号
    private String spId_AccessNo = "";
    //唯一码
    private String serviceId_FeatureStr = "";
    //业务类型
    private int serviceType = 0;
    //请求时间
    private String startTime = "";
    //时长
    private int duartion = 0;
    //流量
    private int volume = 0;
    //次数
    private int times = 0;
    //订购数
    private int orderNum = 0;
    //消息重发次数
    private int resentTimes = 0;
    // =========optional parater =============
    // 媒体类型
    protected String mediaType = "";
    // 客户端IP 
    protected String clientIP = "";
    // 用户所处网页的URL
    private String url = "";

    /**
     * Create a SMAP Auth Price Request message instance
     * @param srcDeviceType means the source device type, not negative
     * @param srcDeviceId means the source device id, maximal length is 20 characters
     * @param destDeviceType means the destination device type, not negative
     * @param destDeviceId means the destination device id, maximal length is 20 characters
     * @param msgId means authprice request message id, maximal length is 20 characters 
     * @param oAType means the originate address type, 1 to 2 for SMAP, 1 to 4 for ISMP
     * @param oAOperaterID means the originate address operater, maximal length is 10 characters 
     * @param oa means the originate address, maximal length is 36 characters 
     * @param dAType means the destination address type, 1 to 2 for SMAP, 1 to 4 for ISMP
     * @param dAOperaterID means the destination address operater, maximal length is 10 characters 
     * @param da means the destination address, maximal length is 36 characters 
     * @param fAType means the fee provider address type, 1 to 2 for SMAP, 1 to 4 for ISMP
     * @param fAOperatorID means the fee provider address operater, maximal lenght is 10 characters
     * @param fa means the fee provider address, maximal length is 36 characters
     * @param serviceIdType means the serviceId type, 1 or 2 for SMAP, 1, 2, 3 or 9 for ISMP 
     * @param spId_AccessNo means the spid string, maximal length is 21 characters 
     * @param serviceId_FeatureStr means the service id string, maximal length is 21 characters
     * @param serviceType means the service type, at least 1 for SMAP, 1 to 5 or 9 to 13 for ISMP 
     * @param startTime means the start time, maximal length is 14 characters
     * @param duartion means the duration
     * @param volume means the volume
     * @param times means the times of the message
     * @param orderNum means the number of the order
     * @param resentTimes means the resend times, 0 to 255
     * @param mediaType means the media type, maximal length is 5 characters
     * @param clientIP means the client IP, maximal length is 15 characters
     * @param URL means the URL of the user's page, maximal length is 1024 characters
     */
    public SMAPAuthPriceReqMessage(
        int srcDeviceType,
        String srcDeviceId,
        int destDeviceType,
        String destDeviceId,
        String msgId,
        int oAType,
        String oAOperaterID,
        String oa,
        int dAType,
        String dAOperaterID,
        String da,
        int fAType,
        String fAOperatorID,
        String fa,
        int serviceIdType,
        String spId_AccessNo,
        String serviceId_FeatureStr,
        int serviceType,
        String startTime,
        int duartion,
        int volume,
        int times,
        int orderNum,
        int resentTimes,
        String mediaType,
        String clientIP,
        String URL) {
        super();
        //设置消息体参数
        this.srcDeviceType = srcDeviceType;
        // The fields are assigned before any check runs. The validators read the parameters, while
        // constructMessage and the optional-field encoder read the fields, so both must hold the
        // same values at that point.
        this.srcDeviceId = srcDeviceId;
        this.destDeviceType = destDeviceType;
        this.destDeviceId = destDeviceId;
        this.msgId = msgId;
        this.oAType = oAType;
        this.oAOperaterID = oAOperaterID;
        this.oa = oa;
        this.dAType = dAType;
        this.dAOperaterID = dAOperaterID;
        this.da = da;
        this.fAType = fAType;
        this.fAOperatorID = fAOperatorID;
        this.fa = fa;
        this.serviceIdType = serviceIdType;
        this.spId_AccessNo = spId_AccessNo;
        this.serviceId_FeatureStr = serviceId_FeatureStr;
        this.serviceType = serviceType;
        this.startTime = startTime;
        this.duartion = duartion;
        this.volume = volume;
        this.times = times;
        this.orderNum = orderNum;
        this.resentTimes = resentTimes;
        this.mediaType = mediaType ;
        this.clientIP = clientIP;
        this.url   =  URL;

        //对所有参数进行合法性校验
        allParamsFieldsValidate(
        		srcDeviceType,
                srcDeviceId,
                destDeviceType,
                destDeviceId,
                msgId,
                oAOperaterID,
                oa, 
                dAOperaterID,
                da, 
                fAOperatorID,
                fa, 
                spId_AccessNo,
                serviceId_FeatureStr,
                startTime,
                resentTimes);
        //对可选参数进行合法性校验
        allParamsOptionalFieldsValidate(mediaType, clientIP, URL);

        // 针对不同的协议各个参数（Type）类型的范围有不同规定
        if (this.getProtocolName().equals("SMAP")||this.getProtocolName().equals("SMAP13")) {
        	// This branch applies when getProtocolName() returns SMAP or SMAP13. The ternary form
        	// just means "not 1 or 2": oAType 3 gives 0 == 0 and throws, while oAType 2 gives 0 ==
        	// 1 and passes. A name other than SMAP, SMAP13 or ISMP skips every type range check.
        	if (0 == ((oAType == 1 || oAType == 2) ? 1:0)) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","oAType",
        						"from 1 to 2",String.valueOf(oAType)
        				}));
        	}
        	// Same rule as for oAType: under SMAP and SMAP13 only the values 1 and 2 are accepted.
        	if (0 == ((dAType == 1 || dAType == 2)?1:0)) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","dAType",
        						"from 1 to 2",String.valueOf(dAType)
        				}));
        	}
        	// The third-party address type follows the same 1-or-2 rule as the other two address
        	// types.
        	if (0 == ((fAType == 1 || fAType == 2)?1:0)) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","fAType",
        						"from 1 to 2",String.valueOf(fAType)
        				}));
        	}
        	// Under SMAP only 1 and 2 pass, so a serviceIdType of 3, which ISMP would accept, is
        	// rejected here.
        	if (0 == ((serviceIdType == 1 || serviceIdType == 2)?1:0)) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","serviceIdType",
        						"from 1 to 2",String.valueOf(serviceIdType)
        				}));
        	}
        	// Only a lower bound applies under SMAP: a serviceType of 0 throws, while 100 passes.
        	if (serviceType<1) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.lowerbound.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","serviceType",
        						"1",String.valueOf(serviceType)
        				}));
        	}
        }else if (this.getProtocolName().equals("ISMP")) {
        	// ISMP widens each address type to the range 1 to 4. A value of 0 or 5 throws.
        	if (oAType<1 || oAType > 4) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","oAType",
        						"from 1 to 4",String.valueOf(oAType)
        				}));
        	}
        	if (dAType<1 || dAType > 4) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","dAType",
        						"from 1 to 4",String.valueOf(dAType)
        				}));
        	}
        	if (fAType<1 || fAType > 4) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","fAType",
        						"from 1 to 4",String.valueOf(fAType)
        				}));
        	}
        	// The allowed set is 1, 2, 3 and 9. A value of 4 fails both the set test and the
        	// ternary, so 0 == 0 holds and the constructor throws.
        	if (0 == ((serviceIdType == 1 || serviceIdType == 2 || serviceIdType == 3 || serviceIdType ==9)?1:0)) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","serviceIdType",
        						"is 1 or 2 or 3 or9",String.valueOf(serviceIdType)
        				}));
        	}
        	// The service type must lie in 1 to 5 or in 9 to 13. Tracing 7: neither range holds,
        	// the negation is true, and it throws. Tracing 13: 8 < 13 < 14 holds, so it passes.
        	// The error uses the lowerbound message key even though this is a two-range check.
        	if (!((serviceType > 0 && serviceType < 6 )||(serviceType > 8 && serviceType< 14))) {
        		throw new IllegalArgumentException(exceptionResource.get(
        				"int.field.lowerbound.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","serviceType",
        						"from 1 to 5 and 9 to 13",String.valueOf(serviceType)
        				}));
        	}
        }
        // 固定部分长度，可选TLV字段在构造时追加
        this.totalLength = 311;
        //构造消息
        constructMessage(mediaType,clientIP,URL);
    }
    
    /**
     * Validate the range and length of the mandatory fields
     * 
     * @param p_srcDeviceType
     *            Source device type
     * @param p_srcDeviceId
     *            Source device Id
     * @param p_destDeviceType
     *            Destination device type
     * @param p_destDeviceId
     *            Destination device Id
     * @param p_msgId
     *            消息流水号
     * @param p_oAOperaterID
     *            发送地址运营商标志
     * @param p_oa
     *            发送地址
     * @param p_dAOperaterID
     *            接收地址运营商标志
     * @param p_da
     *            接收地址
     * @param p_fAOperatorID
     *            第三方地址运营商标志
     * @param p_fa
     *            第三方地址
     * @param p_spId_AccessNo
     *            接入号
     * @param p_serviceId_FeatureStr
     *            唯一码
     * @param p_startTime
     *            请求时间
     * @param p_resentTimes
     *            消息重发次数
     */
    protected void allParamsFieldsValidate(
        int p_srcDeviceType,
        String p_srcDeviceId,
        int p_destDeviceType,
        String p_destDeviceId,
        String p_msgId,
        String p_oAOperaterID,
        String p_oa,
        String p_dAOperaterID,
        String p_da,
        String p_fAOperatorID,
        String p_fa,
        String p_spId_AccessNo,
        String p_serviceId_FeatureStr,
        String p_startTime,
        int p_resentTimes) {

        // 终端类型
        if (p_srcDeviceType < 0) {
            // A negative device type throws. Zero and any positive value pass, and there is no
            // upper bound.
            throw new IllegalArgumentException(
                exceptionResource.get(
                		"int.field.lowerbound.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","srcDeviceType",
        						"0",String.valueOf(p_srcDeviceType)
        				}));
        }
        
        // 目标设备类型
        if (p_destDeviceType < 0) {
            throw new IllegalArgumentException(
                exceptionResource.get(
                		"int.field.lowerbound.range.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","destDeviceType",
        						"0",String.valueOf(p_destDeviceType)
        				}));
        }

        // 终端ID
        if (p_srcDeviceId != null && p_srcDeviceId.length() > 20) {
            // Null strings skip the length check here and also skip the copy in constructMessage,
            // so a null ID is encoded as 20 zero bytes.
            throw new IllegalArgumentException(
                exceptionResource.get(
                		 "string.field.length.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","srcDeviceId",
        						"20",String.valueOf(p_srcDeviceId.length())
        				}));
        }

        // 目标设备ID
        if (p_destDeviceId != null && p_destDeviceId.length() > 20) {
            // The destination device ID has the same 20-character limit as the slot it is copied
            // into.
            throw new IllegalArgumentException(
                exceptionResource.get(
                		"string.field.length.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","destDeviceId",
        						"20",String.valueOf(p_destDeviceId.length())
        				}));
        }

        // 消息流水号
        if (p_msgId != null && p_msgId.length() > 20) {
            // The limit of 20 matches the 20-byte msgId slot in the body.
            throw new IllegalArgumentException(
                exceptionResource.get(
                		"string.field.length.exceeds",
        				new String[] {
        						protocolName + "AuthPriceReqMessageError:","msgId",
        						"20",String.valueOf(p_msgId.length())
        				}));
        }
        
        // 源地址运营商标识
        if (p_oAOperaterID != null && p_oAOperaterID.length() > 10) {
            // Each operator ID slot is 10 bytes wide, so anything longer is rejected before
            // encoding.
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","oAOperaterID",
            						"10",String.valueOf(p_oAOperaterID.length())
            				}));
            }
        // 源地址
        if (p_oa != null && p_oa.length() > 36) {
            // Each address slot is 36 bytes wide. The same limit applies to da and fa below.
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","oa",
            						"36",String.valueOf(p_oa.length())
            				}));
            }
        
        // 目标地址运营商标识
        if (p_dAOperaterID != null && p_dAOperaterID.length() > 10) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","dAOperaterID",
            						"10",String.valueOf(p_dAOperaterID.length())
            				}));
            }
        // 目标地址
        if (p_da != null && p_da.length() > 36) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","da",
            						"36",String.valueOf(p_da.length())
            				}));
            }
        
        // 第三方（托管方）运营商标识
        if (p_fAOperatorID != null && p_fAOperatorID.length() > 10) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","fAOperatorID",
            						"10",String.valueOf(p_fAOperatorID.length())
            				}));
            }
        //第三方（托管方）地址：
        if (p_fa != null && p_fa.length() > 36) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","fa",
            						"36",String.valueOf(p_fa.length())
            				}));
            }
        
        // 接入号
        if (p_spId_AccessNo != null && p_spId_AccessNo.length() > 21) {
            // spId_AccessNo and serviceId_FeatureStr each take a 21-byte slot.
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","spId_AccessNo",
            						"21",String.valueOf(p_spId_AccessNo.length())
            				}));
            }
        // 唯一码
        if (p_serviceId_FeatureStr != null && p_serviceId_FeatureStr.length() > 21) {
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","serviceId_FeatureStr",
            						"21",String.valueOf(p_serviceId_FeatureStr.length())
            				}));
            }
        
        // 请求时间
        if (p_startTime != null && p_startTime.length() > 14) {
            // The start time slot is 14 bytes. Only the length is checked, not the content.
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","startTime",
            						"14",String.valueOf(p_startTime.length())
            				}));
            }
        
        
        // resentTimes is encoded as a single byte, so the range 0 to 255 is exactly what fits in
        // one unsigned byte.
        if (p_resentTimes< 0 || p_resentTimes > 255) {
        	throw new IllegalArgumentException(exceptionResource.get(
    				"int.field.range.exceeds",
    				new String[] {
    						protocolName + "AuthPriceReqMessageError:","resentTimes",
    						"from 0 to 255",String.valueOf(p_resentTimes)
    				}));
		}
    }

   
    
    /**
     * 对可选参数进行合法性校验
     * 
     * @param p_mediaType
     *            媒体类型
     * @param p_clientIP
     *            客户端IP
     * @param p_URL
     *            用户所处网页的URL
     */
    private void allParamsOptionalFieldsValidate(
        String p_mediaType,
        String p_clientIP,
        String p_URL) {
        // 对媒体类型进行校验
        if (p_mediaType != null && p_mediaType.length() > 5) {
            // The checks form an else-if chain, but each branch throws, so the first over-long
            // value is reported and later ones are not examined.
            throw new IllegalArgumentException(
            		exceptionResource.get(
                        		"string.field.length.exceeds",
                				new String[] {
                						protocolName + "AuthPriceReqMessageError:","mediaType",
                						"5",String.valueOf(p_mediaType.length())
                				}));
        }
        // 对客户端IP进行校验
        else if (p_clientIP != null && p_clientIP.length() > 15){
            // The 15-character limit equals the maximum passed to the clientIP TLV.
            throw new IllegalArgumentException(
            		exceptionResource.get(
                        		"string.field.length.exceeds",
                				new String[] {
                						protocolName + "AuthPriceReqMessageError:","clientIP",
                						"15",String.valueOf(p_clientIP.length())
                				}));
        }
        // 对用户所处网页的URL进行校验
        else if (p_URL != null && p_URL.length() > 1024){
            // URL may be up to 1024 characters, the same maximum passed to its TLV.
            throw new IllegalArgumentException(
                    exceptionResource.get(
                    		"string.field.length.exceeds",
            				new String[] {
            						protocolName + "AuthPriceReqMessageError:","URL",
            						"1024",String.valueOf(p_URL.length())
            				}));
        }
    }

    /*
     * 构造SMAPAuthPriceReqMessage消息
     * 
     * @param p_mediaType
     *            媒体类型
     * @param p_clientIP
     *            客户端IP
     * @param p_URL
     *            用户所处网页的URL
     */
    private void constructMessage(String p_mediaType,
            String p_clientIP,
            String p_URL) {
        // 构造SMAPAuthPriceReqMessage消息的必选参数
        buf = new byte[totalLength];
        // buf starts at totalLength, 311 bytes: 12 header bytes plus the 299-byte body. A new Java
        // byte array is all zeros, so any slot that is not written stays zero.
        int pos = 0;

        // The length written here is only provisional. It is rewritten after the optional TLVs are
        // appended.
        ByteTools.int2byte(totalLength, buf, pos);
        pos += 4;
        // The command identifier is a fixed constant for this message type and is set on the
        // inherited commandID field.
        this.commandID = 285212692;
        ByteTools.int2byte(commandID, buf, pos);
        // pos advances by 8: 4 bytes for the command ID and 4 more that stay zero. The body
        // therefore starts at offset 12.
        pos += 8;
        
        // Integer slots advance pos by 4. Each string slot advances by its full width whatever the
        // string length, so every later field sits at a fixed offset.
        ByteTools.int2byte(srcDeviceType, buf, pos);
        pos += 4;
        if (srcDeviceId != null) {
            // Copies length() bytes from the encoded string. A shorter ID leaves the rest of its
            // 20-byte slot zero, and the earlier length check keeps the copy inside the slot.
            System.arraycopy(srcDeviceId.getBytes(), 0, buf, pos, srcDeviceId.length());
        }
        // pos advances even when the ID is null, so the slot stays reserved as zeros.
        pos += 20;
        ByteTools.int2byte(destDeviceType, buf, pos);
        pos += 4;
        if (destDeviceId != null) {
            System.arraycopy(destDeviceId.getBytes(), 0, buf, pos, destDeviceId.length());
        }
        pos += 20;
        // msgId fills bytes 40 to 59 of the body, which is offsets 52 to 71 in buf.
        if (msgId != null) {
        	System.arraycopy(msgId.getBytes(), 0, buf, pos, msgId.length());
        }
        pos += 20;
        
        // This is the first of three identical 50-byte address blocks: a 4-byte type, a 10-byte
        // operator ID and a 36-byte address.
        ByteTools.int2byte(oAType, buf, pos);
        pos += 4;
        if (oAOperaterID != null) {
            System.arraycopy(oAOperaterID.getBytes(), 0, buf, pos, oAOperaterID.length());
        }
        pos += 10;
        if (oa != null) {
            System.arraycopy(oa.getBytes(), 0, buf, pos, oa.length());
        }
        pos += 36;
        // The destination address block has the same 4 + 10 + 36 layout.
        ByteTools.int2byte(dAType, buf, pos);
        pos += 4;
        if (dAOperaterID != null) {
            System.arraycopy(dAOperaterID.getBytes(), 0, buf, pos, dAOperaterID.length());
        }
        pos += 10;
        if (da != null) {
            System.arraycopy(da.getBytes(), 0, buf, pos, da.length());
        }
        pos += 36;
        // The third-party address block is the last of the three 50-byte blocks.
        ByteTools.int2byte(fAType, buf, pos);
        pos += 4;
        if (fAOperatorID != null) {
            System.arraycopy(fAOperatorID.getBytes(), 0, buf, pos, fAOperatorID.length());
        }
        pos += 10;
        if (fa != null) {
            System.arraycopy(fa.getBytes(), 0, buf, pos, fa.length());
        }
        pos += 36;
        
        // The service block is 46 bytes: a 4-byte type and two 21-byte string slots.
        ByteTools.int2byte(serviceIdType, buf, pos);
        pos += 4;
        if (spId_AccessNo != null) {
            System.arraycopy(spId_AccessNo.getBytes(), 0, buf, pos, spId_AccessNo.length());
        }
        pos += 21;
        if (serviceId_FeatureStr != null) {
            System.arraycopy(serviceId_FeatureStr.getBytes(), 0, buf, pos, serviceId_FeatureStr.length());
        }
        pos += 21;
        
        // serviceType and the 14-byte startTime together take 18 bytes.
        ByteTools.int2byte(serviceType, buf, pos);
        pos += 4;
        if (startTime != null) {
            System.arraycopy(startTime.getBytes(), 0, buf, pos, startTime.length());
        }
        pos += 14;
        
        // None of the four counters is range-checked, so any int value, including a negative one,
        // is written as-is.
        ByteTools.int2byte(duartion, buf, pos);
        pos += 4;
        ByteTools.int2byte(volume, buf, pos);
        pos += 4;
        ByteTools.int2byte(times, buf, pos);
        pos += 4;
        ByteTools.int2byte(orderNum, buf, pos);
        pos += 4;
        
        // The cast keeps the low 8 bits. Because the value was checked to be 0 to 255, 200 becomes
        // the byte -56, whose bit pattern still reads as 200 when taken as unsigned. After this
        // step pos is 311, the end of the fixed part.
        buf[pos] = (byte) resentTimes;
        pos += 1;
        // 对mediaType、clientIP、URL进行校验、构造
        constructMessageFieldsValidate(p_mediaType, p_clientIP, p_URL);
        // 更新消息总长度
        this.totalLength = buf.length;
        // totalLength now equals the real buffer size. With all three optional values null nothing
        // is appended and it stays 311; otherwise it grows by each appended TLV's length.
        ByteTools.int2byte(totalLength, buf, 0);
    }


    /**
     * 对可选参数进行合法性校验，并进行相应构造
     * 
     * @param p_mediaType
     *            媒体类型
     * @param p_clientIP
     *            客户端IP
     * @param p_URL
     *            用户所处网页的URL
     */
    private void constructMessageFieldsValidate(
        String p_mediaType,
        String p_clientIP,
        String p_URL) {
        // 构造媒体类型
        if (mediaType!=null) {
            // The null test reads the field, but the parameter is encoded. The constructor passes
            // the same value to both, so they agree. Any non-null value is appended as a TLV.
            TLV tlv = null;
            byte b[] = null;
            try {
                // The TLV uses tag 1, with 0 and 5 as its further arguments; 5 matches the
                // mediaType length limit. A TLVException from construction is rethrown as
                // IllegalArgumentException carrying the protocol prefix.
                tlv = new TLVOctetString(
                		(short)1, 
                		0, 
                        5, 
                        p_mediaType);
            }
            catch (TLVException e) {
                throw new IllegalArgumentException(protocolName + "AuthPriceReqMessageError:" + e);
            }
            try {
                // Serialising can raise ValueNotSetException, which is rethrown the same way, so
                // callers of the constructor only see IllegalArgumentException.
                b = tlv.getBytes();
            }
            catch (ValueNotSetException e) {
                throw new IllegalArgumentException(protocolName + "AuthPriceReqMessageError:" + e);
            }
            // ByteTools.append returns the grown array, which replaces buf. The appends run in a
            // fixed order: mediaType, then clientIP, then URL.
            buf = ByteTools.append(buf, b);
        }
        // 构造客户端IP
        if (clientIP!=null) {
            TLV tlv = null;
            byte b[] = null;
            try {
                // The clientIP TLV uses tag 2, with 15 as the limit argument, the same as its
                // validation limit.
                tlv = new TLVOctetString(
                		(short)2, 
                		0, 
                        15, 
                        p_clientIP);
            }
            catch (TLVException e) {
                throw new IllegalArgumentException(protocolName + "AuthPriceReqMessageError:" + e);
            }
            try {
                b = tlv.getBytes();
            }
            catch (ValueNotSetException e) {
                throw new IllegalArgumentException(protocolName + "AuthPriceReqMessageError:" + e);
            }
            // The clientIP bytes land directly after the mediaType TLV, or directly after the
            // fixed part if mediaType was null.
            buf = ByteTools.append(buf, b);
        } 
        // 构造用户所处网页的URL
        if (url!=null) {
            TLV tlv = null;
            byte b[] = null;
            try {
                // The URL TLV uses tag 4 with a limit argument of 1024. Tag 3 is not written by
                // this class.
                tlv = new TLVOctetString(
                		(short)4, 
                		0, 
                        1024, 
                        p_URL);
            }
            catch (TLVException e) {
                throw new IllegalArgumentException(protocolName + "AuthPriceReqMessageError:" + e);
            }
            try {
                b = tlv.getBytes();
            }
            catch (ValueNotSetException e) {
                throw new IllegalArgumentException(protocolName + "AuthPriceReqMessageError:" + e);
            }
            // The URL TLV is the last block appended, so its end is the end of the message.
            buf = ByteTools.append(buf, b);
        }          
    }


    /**
     * Builds a multi-line dump: the superclass text, a body header naming protocolName, then one
     * labelled line per field in encoding order.
     */
    public String toString() {
        StringBuffer outStr = new StringBuffer(64);
        // 换行符号，Windows下的换行符号为"\r\n"
        String lineSeparator = System.getProperty("line.separator");
  
        // The superclass text goes first, so the header part precedes the body fields in the
        // output.
        outStr.append(super.toString());
        outStr.append(protocolName);
        outStr.append("_AUTHPRICEReq_BODY:{ ");
        outStr.append(lineSeparator);

        outStr.append("srcDeviceType: ");
        outStr.append(srcDeviceType);
        outStr.append(lineSeparator);
        outStr.append("srcDeviceID: ");
        outStr.append(srcDeviceId);
        outStr.append(lineSeparator);
        outStr.append("dstDeviceType: ");
        outStr.append(destDeviceType);
        outStr.append(lineSeparator);
        outStr.append("dstDeviceID: ");
        outStr.append(destDeviceId);
        outStr.append(lineSeparator);
        outStr.append("msgId: ");
        outStr.append(msgId);
        outStr.append(lineSeparator);
        outStr.append("oAType: ");
        outStr.append(oAType);
        outStr.append(lineSeparator);
        outStr.append("oAOperaterID: ");
        outStr.append(oAOperaterID);
        outStr.append(lineSeparator);
        outStr.append("oa: ");
        outStr.append(oa);
        outStr.append(lineSeparator);
        outStr.append("dAType: ");
        outStr.append(dAType);
        outStr.append(lineSeparator);
        outStr.append("dAOperaterID: ");
        outStr.append(dAOperaterID);
        outStr.append(lineSeparator);
        outStr.append("da: ");
        outStr.append(da);
        outStr.append(lineSeparator);
        outStr.append("fAType: ");
        outStr.append(fAType);
        outStr.append(lineSeparator);
        outStr.append("fAOperatorID: ");
        outStr.append(fAOperatorID);
        outStr.append(lineSeparator);
        outStr.append("fa: ");
        outStr.append(fa);
        outStr.append(lineSeparator);
        outStr.append("serviceIdType: ");
        outStr.append(serviceIdType);
        outStr.append(lineSeparator);
        outStr.append("spId_AccessNo: ");
        outStr.append(spId_AccessNo);
        outStr.append(lineSeparator);
        outStr.append("serviceId_FeatureStr: ");
        outStr.append(serviceId_FeatureStr);
        outStr.append(lineSeparator);
        outStr.append("serviceType: ");
        outStr.append(serviceType);
        outStr.append(lineSeparator);
        outStr.append("startTime: ");
        outStr.append(startTime);
        outStr.append(lineSeparator);
        outStr.append("duartion: ");
        outStr.append(duartion);
        outStr.append(lineSeparator);
        outStr.append("volume: ");
        outStr.append(volume);
        outStr.append(lineSeparator);
        outStr.append("times: ");
        outStr.append(times);
        outStr.append(lineSeparator);
        outStr.append("orderNum: ");
        outStr.append(orderNum);
        outStr.append(lineSeparator);
        outStr.append("resentTimes: ");
        // resentTimes gets no trailing separator here. appendOptionalParameter starts with one,
        // which keeps the optional fields on new lines.
        outStr.append(resentTimes);
    
        // The optional fields are printed through an overridable hook, so a subclass can change
        // that part of the dump.
        appendOptionalParameter(outStr, lineSeparator);

        return outStr.toString();
    }

	/**
	 * Prints mediaType, clientIP and url, each on its own line. A null value prints as the text
	 * "null" because StringBuffer.append does so for a null String.
	 */
	protected void appendOptionalParameter(StringBuffer outStr,
			String lineSeparator) {

		outStr.append(lineSeparator);
        outStr.append("mediaType: ");
        outStr.append(mediaType);
        outStr.append(lineSeparator);
        outStr.append("clientIP: ");
        outStr.append(clientIP);
        outStr.append(lineSeparator);
        outStr.append("url: ");
        outStr.append(url);
	}
    
    
    /**
     * @return Returns the mediaType.
     */
    public String getMediaType() {
        return mediaType;
    }
    
    
    /**
     * @return Returns the clientIP.
     */
    public String getClientIP() {
        return clientIP;
    }

    /**
     * @return Returns the URL.
     */
    public String getURL() {
        // Returns the value passed as the URL constructor argument. It may be null, in which case
        // no URL TLV was encoded.
        return url;
    }

    /**
     * The constructor calls this to pick the range rules. Returning SMAP applies the 1-or-2
     * address and service-id rules, while a subclass returning ISMP gets the wider ranges.
     */
    protected String getProtocolName() {
        return "SMAP";
    }

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		// Like every setter in this class, it only replaces the field. It skips validation and
		// does not rebuild buf or totalLength, so the encoded bytes keep the value given at
		// construction.
		this.da = da;
	}

	public String getDAOperaterID() {
		return dAOperaterID;
	}

	public void setDAOperaterID(String operaterID) {
		dAOperaterID = operaterID;
	}

	public int getDAType() {
		return dAType;
	}

	public void setDAType(int type) {
		dAType = type;
	}

	public String getDestDeviceId() {
		return destDeviceId;
	}

	public void setDestDeviceId(String destDeviceId) {
		this.destDeviceId = destDeviceId;
	}

	public int getDestDeviceType() {
		return destDeviceType;
	}

	public void setDestDeviceType(int destDeviceType) {
		this.destDeviceType = destDeviceType;
	}

	public int getDuartion() {
		return duartion;
	}

	public void setDuartion(int duartion) {
		this.duartion = duartion;
	}

	public String getFa() {
		return fa;
	}

	public void setFa(String fa) {
		this.fa = fa;
	}

	public String getFAOperatorID() {
		return fAOperatorID;
	}

	public void setFAOperatorID(String operatorID) {
		fAOperatorID = operatorID;
	}

	public int getFAType() {
		return fAType;
	}

	public void setFAType(int type) {
		fAType = type;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getOa() {
		return oa;
	}

	public void setOa(String oa) {
		this.oa = oa;
	}

	public String getOAOperaterID() {
		return oAOperaterID;
	}

	public void setOAOperaterID(String operaterID) {
		oAOperaterID = operaterID;
	}

	public int getOAType() {
		return oAType;
	}

	public void setOAType(int type) {
		// There is no range check here, so the 1-or-2 or 1-to-4 rule applied by the constructor
		// does not hold for values set later.
		oAType = type;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public int getResentTimes() {
		return resentTimes;
	}

	public void setResentTimes(int resentTimes) {
		// Values outside 0 to 255 are accepted here, although the constructor rejects them. This
		// affects only the field, because buf is not rewritten.
		this.resentTimes = resentTimes;
	}

	public String getServiceId_FeatureStr() {
		return serviceId_FeatureStr;
	}

	public void setServiceId_FeatureStr(String serviceId_FeatureStr) {
		this.serviceId_FeatureStr = serviceId_FeatureStr;
	}

	public int getServiceIdType() {
		return serviceIdType;
	}

	public void setServiceIdType(int serviceIdType) {
		this.serviceIdType = serviceIdType;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public String getSpId_AccessNo() {
		return spId_AccessNo;
	}

	public void setSpId_AccessNo(String spId_AccessNo) {
		this.spId_AccessNo = spId_AccessNo;
	}

	public String getSrcDeviceId() {
		return srcDeviceId;
	}

	public void setSrcDeviceId(String srcDeviceId) {
		// The new ID is not length-checked and is not copied into the encoded buffer. toString
		// shows the new value, while buf keeps the old one.
		this.srcDeviceId = srcDeviceId;
	}

	public int getSrcDeviceType() {
		return srcDeviceType;
	}

	public void setSrcDeviceType(int srcDeviceType) {
		this.srcDeviceType = srcDeviceType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		// volume is written into buf only by the constructor, so changing it here does not change
		// the encoded message.
		this.volume = volume;
	}
}
