package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;

/**
 * SMPP33 目标地址表示类
 */
public class SMPP33DestinationAddress extends BaseSMPPDestinationAddress {
    
	/**
	 * 
	 * @param destinationAddressTON
	 *            目的地址类型
	 * @param destinationAddressNPI
	 *            目标地址编码计划类型
	 * @param destinationAddress
	 *            目标地址
	 */
    public SMPP33DestinationAddress(int destinationAddressTON, int destinationAddressNPI, String destinationAddress) {
        // All address handling is done by the base class; this type only ties it to SMPP 3.3.
        super(destinationAddressTON, destinationAddressNPI, destinationAddress);
    }

    /**
	 * 
	 * @param byteBuffer
	 *            消息字节流
	 * @param offset
	 *            地址的起始位置
	 */
    public SMPP33DestinationAddress(byte[] byteBuffer, int offset) {
        // Parses an address from the byte stream starting at offset.
        super(byteBuffer, offset);
    }

    /**
	 * 
	 * @param DL_NAME
	 *            DL_NAME
	 */
    public SMPP33DestinationAddress(String DL_NAME) {
        super(DL_NAME);
    }

}
