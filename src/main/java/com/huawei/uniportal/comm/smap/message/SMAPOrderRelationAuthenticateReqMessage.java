/*
 * Builds the outgoing order-relation authentication request (0x11000007) as a fixed 206-byte
 * array: the 12-byte header plus a 194-byte body. The constructor first runs
 * allParamsFieldsValidate, which throws IllegalArgumentException on the first bad argument. Only
 * then does it set the final fields and write each value at a fixed offset. Integers take 4 bytes;
 * strings are copied as default-charset bytes into zero-filled slots of 20, 10, 36 or 21 bytes.
 * The two service parameters mean SP ID and service ID when serviceIdType is 1, or access number
 * and feature string when it is 2.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.comm.smap13.message.SMAP13Message;
import com.huawei.uniportal.utilities.ByteTools;

public class SMAPOrderRelationAuthenticateReqMessage extends SMAP13Message
{
	/**
	 * 4+20+4+20+4+10+36+4+10+36+4+21+21 = 194, the sum of the slot widths the constructor advances
	 * pos by.
	 */
	public static final int MESSAGE_BODY_LENGTH = 194;
	//服务ID类型：SP业务
	public static final int SERVICETYPE_SP         = 1;
	//服务ID类型：接入点
	public static final int SERVICETYPE_ACCESS     = 2;
	
	/**
	 * All body fields are final and set only in the constructor, so they match what was written
	 * into buf.
	 */
	private final int srcDeviceType;
	private final String srcDeviceId;
	private final int destDeviceType;
	private final String destDeviceId;
	private final int oaType;
	private final String oaOperatorID;
	private final String oa;
	private final int daType;
	private final String daOperatorID;
	private final String da;
	private final int serviceIdType;
	private final String serviceParam1;
	private final String serviceParam2;
	
	/**
	 * 构造定购关系鉴权请求
	 * @param srcDeviceType
	 * @param srcDeviceId
	 * @param destDeviceType
	 * @param destDeviceId
	 * @param OAType
	 * @param OAOperatorID
	 * @param OA
	 * @param DAType
	 * @param DAOperatorID
	 * @param DA
	 * @param serviceIdType
	 * @param serviceParam1
	 * @param serviceParam2
	 */
	public SMAPOrderRelationAuthenticateReqMessage(int srcDeviceType,
			String srcDeviceId, int destDeviceType, String destDeviceId,
			int OAType,String OAOperatorID, String OA, int DAType, String DAOperatorID,String DA, 
			int serviceIdType, String serviceParam1, String serviceParam2)
	{
		// Validation runs before any field is assigned or any buffer allocated, so a rejected
		// argument throws before a half-built message exists.
		allParamsFieldsValidate(srcDeviceType, srcDeviceId, destDeviceType,
			destDeviceId, OAType, OAOperatorID, OA, DAType, DAOperatorID, DA, serviceIdType,
			serviceParam1, serviceParam2);
		
		// 12 + 194 = 206, used both as the array size and as the length value stored at offset 0.
		totalLength = MESSAGE_HEADER_LENGTH + MESSAGE_BODY_LENGTH;
		
		// A new array starts all zero. That zero is the padding for unused string-slot bytes, and
		// it is also what bytes 8 to 11 (the sequence slot) hold, since this constructor does not
		// write them.
		buf = new byte[totalLength];
		ByteTools.int2byte(totalLength, buf, 0);
		
		commandID = SMAPMessage.id_OrderRelationAuthenticateReq;
		ByteTools.int2byte(commandID, buf, 4);
		
		// Body offsets from here: srcDeviceType 12, srcDeviceId 16, destDeviceType 36,
		// destDeviceId 40, oaType 60, oaOperatorID 64, oa 74, daType 110, daOperatorID 114, da
		// 124, serviceIdType 160, serviceParam1 164, serviceParam2 185, ending at 206.
		int pos = MESSAGE_HEADER_LENGTH;
		this.srcDeviceType = srcDeviceType;
		ByteTools.int2byte(this.srcDeviceType, buf, pos);
		pos += 4;
		
		this.srcDeviceId = srcDeviceId;
		// A null ID writes nothing and leaves the 20-byte slot zero. The advance below happens
		// either way, so later offsets never shift.
		if (this.srcDeviceId != null)
			System.arraycopy(this.srcDeviceId.getBytes(), 0, buf, pos, this.srcDeviceId.length());
		pos += 20;
		
		this.destDeviceType = destDeviceType;
		ByteTools.int2byte(this.destDeviceType, buf, pos);
		pos += 4;
		
		this.destDeviceId = destDeviceId;
		if (this.destDeviceId != null)
			System.arraycopy(this.destDeviceId.getBytes(), 0, buf, pos, this.destDeviceId.length());
		pos += 20;
		
		this.oaType = OAType;
		ByteTools.int2byte(this.oaType, buf, pos);
		pos += 4;
		
		this.oaOperatorID = OAOperatorID;
		if (this.oaOperatorID != null)
			System.arraycopy(this.oaOperatorID.getBytes(), 0, buf, pos, this.oaOperatorID.getBytes().length);
		pos += 10;
		
		this.oa = OA;
		if (this.oa != null)
			System.arraycopy(this.oa.getBytes(), 0, buf, pos, this.oa.length());
		// The OA slot is 36 bytes, matching the 36-character limit checked in validation.
		pos += 36;
		
		this.daType = DAType;
		ByteTools.int2byte(this.daType, buf, pos);
		pos += 4;
		
		this.daOperatorID = DAOperatorID;
		if (this.daOperatorID != null)
			System.arraycopy(this.daOperatorID.getBytes(), 0, buf, pos, this.daOperatorID.getBytes().length);
		pos += 10;
		
		this.da = DA;
		if (this.da != null)
			System.arraycopy(this.da.getBytes(), 0, buf, pos, this.da.length());
		pos += 36;
		
		this.serviceIdType = serviceIdType;
		ByteTools.int2byte(this.serviceIdType, buf, pos);
		pos += 4;
		
		this.serviceParam1 = serviceParam1;
		// serviceParam1 is the SP ID or the access number depending on serviceIdType, copied into
		// 21 bytes at offset 164.
		if (this.serviceParam1 != null)
			System.arraycopy(this.serviceParam1.getBytes(), 0, buf, pos,
				this.serviceParam1.length());
		pos += 21;
		
		this.serviceParam2 = serviceParam2;
		if (this.serviceParam2 != null)
			System.arraycopy(this.serviceParam2.getBytes(), 0, buf, pos,
				this.serviceParam2.length());
		// pos ends at 206, equal to totalLength.
		pos += 21;
	}
	
	/**
	 * Checks in order: device types must not be negative; then string lengths must fit their slots
	 * (20, 20, 10, 36, 10, 36, 21, 21 characters, with null skipped); then OAType, DAType and
	 * serviceIdType must each be 1 or 2. The first failure throws, with a message from
	 * exceptionResource built from a key plus the error prefix, field name, limit and actual
	 * value.
	 */
	private void allParamsFieldsValidate(int srcDeviceType,
			String srcDeviceId, int destDeviceType, String destDeviceId,
			int OAType,String OAOperatorID, String OA, int DAType, String DAOperatorID,String DA, 
			int serviceIdType, String serviceParam1, String serviceParam2) {
		// Zero is allowed; e.g. -1 gives key int.field.lowerbound.range.exceeds with limit "0" and
		// value "-1".
		if (srcDeviceType < 0)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"srcDeviceType", String.valueOf(0), String.valueOf(srcDeviceType) };
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					pars));
		}
		if (destDeviceType < 0)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"destDeviceType", String.valueOf(0), String.valueOf(destDeviceType) };
			throw new IllegalArgumentException(exceptionResource.get(
					"int.field.lowerbound.range.exceeds",
					pars));
		}
		// Length counts characters: a 21-character ID is rejected and a 20-character one passes.
		if (srcDeviceId != null && srcDeviceId.length() > 20)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"srcDeviceId", "20", String.valueOf(srcDeviceId.length()) };
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					pars));
		}
		if (destDeviceId != null && destDeviceId.length() > 20)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"destDeviceId", "20", String.valueOf(destDeviceId.length()) };
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					pars));
		}
		if (OAOperatorID != null && OAOperatorID.length() > 10)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"OAOperatorID", "10", String.valueOf(OAOperatorID.length()) };
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					pars));
		}
		if (OA != null && OA.length() > 36)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"OA", "36", String.valueOf(OA.length()) };
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					pars));
		}
		if (DAOperatorID != null && DAOperatorID.length() > 10)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"DAOperatorID", "10", String.valueOf(DAOperatorID.length()) };
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					pars));
		}
		if (DA != null && DA.length() > 36)
		{
			Object[] pars = new String[]
			{ protocolName + "OrderRelationAuthenticateReqMessageError:",
					"DA", "36", String.valueOf(DA.length()) };
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					pars));
		}
		if (serviceParam1 != null
		&& serviceParam1.length() > 21)
		{
			Object[] pars = new String[]
			{
					protocolName + "OrderRelationAuthenticateReqMessageError:",
					"serviceParam1",
					"21",
					String.valueOf(serviceParam1.length()) };
			throw new IllegalArgumentException(exceptionResource
					.get(
							"string.field.length.exceeds",
							pars));
		}
		if (serviceParam2 != null
		&& serviceParam2.length() > 21)
		{
			Object[] pars = new String[]
			{
					protocolName + "OrderRelationAuthenticateReqMessageError:",
					"serviceParam2",
					"21",
					String.valueOf(serviceParam2.length()) };
			throw new IllegalArgumentException(exceptionResource
					.get(
							"string.field.length.exceeds",
							pars));
		}
		// OAType accepts the same two values as serviceIdType, 1 (SERVICETYPE_SP) and 2
		// (SERVICETYPE_ACCESS); 0 or 3 throws with range text "from 1 to 2".
		if(!(OAType==SERVICETYPE_SP || OAType==SERVICETYPE_ACCESS))
		{
			Object[] pars = new String[]{protocolName+"OrderRelationAuthenticateReqMessageError:","OAType","from 1 to 2",String.valueOf(OAType)};
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",pars));
		}
		if(!(DAType==SERVICETYPE_SP || DAType==SERVICETYPE_ACCESS))
		{
			Object[] pars = new String[]{protocolName+"OrderRelationAuthenticateReqMessageError:","DAType","from 1 to 2",String.valueOf(DAType)};
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",pars));
		}
		if(!(serviceIdType==SERVICETYPE_SP || serviceIdType==SERVICETYPE_ACCESS))
		{
			Object[] pars = new String[]{protocolName+"OrderRelationAuthenticateReqMessageError:","serviceIdType","from 1 to 2",String.valueOf(serviceIdType)};
			throw new IllegalArgumentException(exceptionResource.get("int.field.range.exceeds",pars));
		}
	}

	public int getSrcDeviceType()
	{
		return srcDeviceType;
	}
	
	public String getSrcDeviceId()
	{
		return srcDeviceId;
	}
	
	public int getDestDeviceType()
	{
		return destDeviceType;
	}
	
	public String getDestDeviceId()
	{
		return destDeviceId;
	}
	
	public int getOAType()
	{
		return oaType;
	}
	
	public String getOAOperatorID()
	{
		return oaOperatorID;
	}
	
	public String getOA()
	{
		return oa;
	}
	
	public int getDAType()
	{
		return daType;
	}
	
	public String getDAOperatorID()
	{
		return daOperatorID;
	}
	
	public String getDA()
	{
		return da;
	}

	public int getServiceIdType()
	{
		return serviceIdType;
	}
	
	public String getServiceParam1()
	{
		return serviceParam1;
	}
	
	public String getServiceParam2()
	{
		return serviceParam2;
	}
	
	/**
	 * 获取功能代码
	 * 
	 * @return strServiceId
	 */
	public String getFeatureStr()
	{
		// Same value as getServiceId. serviceParam2 is the feature string when serviceIdType is 2
		// and the service ID when it is 1; neither getter checks which.
		return this.getServiceParam2();
	}
	
	/**
	 * 获取业务代码
	 * 
	 * @return strServiceId
	 */
	public String getServiceId()
	{
		return this.getServiceParam2();
	}
	
	/**
	 * 获取号码
	 * 
	 * @return strAccessNo
	 */
	public String getAccessNo()
	{
		// getAccessNo and getSpId both return serviceParam1; which name fits depends on
		// serviceIdType.
		return this.getServiceParam1();
	}
	
	/**
	 * 获取SP帐号。
	 * 
	 * @return strSPID
	 */
	public String getSpId()
	{

		return this.getServiceParam1();
	}	
	
	/**
	 * 获取协议名称 SMAP <p>
	 */
	protected String getProtocolName()
	{
		return "SMAP";
	}
	
	/**
	 * Holds the rendered text after the first toString call.
	 */
	private String str = null;

	 /**
     * @see Object#toString()
     */
    public String toString()
    {
        if (null == str)
        {
            String lineSeparator = System.getProperty("line.separator");

            StringBuffer out = new StringBuffer(1024);
            // The parent's header text comes first, then the body block.
            out.append(super.toString());
            out.append("SMAP_OrderRelationAuthenticateReq_BODY:{");
            out.append(lineSeparator);
            out.append(" srcDeviceType:");
            out.append(srcDeviceType);
            out.append(lineSeparator);
            out.append(" srcDeviceID:");
            out.append(srcDeviceId);
            out.append(lineSeparator);
            out.append(" dstDeviceType:");
            out.append(destDeviceType);
            out.append(lineSeparator);
            out.append(" dstDeviceID:");
            out.append(destDeviceId);
            out.append(lineSeparator);
            out.append(" oaType:");
            out.append(oaType);
            out.append(lineSeparator);
            out.append(" oaOperatorID:");
            out.append(oaOperatorID);
            out.append(lineSeparator);
            out.append(" oa:");
            out.append(oa);
            out.append(lineSeparator);
            out.append(" daType:");
            out.append(daType);
            out.append(lineSeparator);
            out.append(" daOperatorID:");
            out.append(daOperatorID);
            out.append(lineSeparator);
            out.append(" da:");
            out.append(da);
            out.append(lineSeparator);
            out.append(" serviceIdType:");
            out.append(serviceIdType);
            
            // Labels the two service parameters by serviceIdType: spId and serviceId for 1,
            // accessNo and featureStr for 2, generic names otherwise.
            if(serviceIdType==SERVICETYPE_SP)
            {
            	out.append(lineSeparator);
            	out.append(" spId:");
            	out.append(serviceParam1);
            	out.append(lineSeparator);
            	out.append(" serviceId:");
            	out.append(serviceParam2);
            	
            } 
            else if(serviceIdType==SERVICETYPE_ACCESS)
            {
            	out.append(lineSeparator);
            	out.append(" accessNo:");
            	out.append(serviceParam1);
            	out.append(lineSeparator);
            	out.append(" featureStr:");
            	out.append(serviceParam2);
            } 
            else
            {
            	out.append(lineSeparator);
            	out.append(" serviceParam1:");
            	out.append(serviceParam1);
            	out.append(lineSeparator);
            	out.append(" serviceParam2:");
            	out.append(serviceParam2);
            }
            
            
            
            // Closes the body block; no line separator follows it.
            out.append('}');

            str = out.toString();
        }
        return str;
    }

	
}
