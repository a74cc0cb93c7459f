/*
 * Encodes and decodes one fixed 47-byte node record used by trace messages: a 1-byte result, a
 * 6-byte node id, two 16-byte time fields and an 8-byte reserve. The value constructor checks
 * ranges and writes each field at its fixed offset into a new buffer, leaving unused bytes zero.
 * The buffer constructor reads the same layout, starting at a given offset in a larger array.
 * Times are written as yyMMddHHmmss plus a 4-character suffix, and only the first 12 characters
 * are parsed back.
 */
package com.huawei.uniportal.comm.sgip.message;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * NodeINFO : for SGIPTraceMessage
 * <p> Result : 1 byte
 * <p> NodeID	: 6 byte
 * <p> RecievedTime : 16 byte (Date & Format Mode - yyMMddHHmmss + 032+)
 * <p> SendTime : 16 byte (Date & Format Mode - yyMMddHHmmss + 032+)
 * <p> reserve : 8 reservd fixed length
 * <p> total : 47 
 *
 */
public class SGIPNodeInfo {

	private int result;
	private String nodeId;
	private Date recieveTime;
	private Date sendTime;
	private byte[] reserve;
    /**
     * Each instance has its own formatter, which handles only the 12-character date part.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
    private static final String BEIJING_TIME_ZONE = "032+";
	
	private static String errorMsg = "SGIPTraceResponseMessageError:";
	private static Resource exceptionResource = ResourceManager.getInstance().getSystemExceptionResource();

	private byte[] buf;
	
	/**
	 * 1 + 6 + 16 + 16 + 8 = 47.
	 */
	private static final int NODE_INFO_LENGTH = 47;
	
	public SGIPNodeInfo(int result, String nodeId,
			Date receiveTime, Date sendTime, byte[] reserve) {
		
		
		// The result must fit in one unsigned byte, so -1 and 256 are both rejected.
		if(result < 0 || result > 255){
			throw new IllegalArgumentException(
					exceptionResource.get("int.field.range.exceeds", new String[]{errorMsg, "result", "from 0 to 255", String.valueOf(result)}));		
			
		}
		
		// A null id leaves bytes 1 to 6 zero; a shorter id is left-aligned with zero padding, so
		// "AB" fills bytes 1 and 2 and leaves bytes 3 to 6 zero.
		if(null != nodeId && nodeId.length() > 6){
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds", new String[]{errorMsg, "nodeId", "6", String.valueOf(nodeId.length())}));		
		}
		
		if(null != reserve && reserve.length > 8){
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds", new String[]{errorMsg, "Reserve", "8", String.valueOf(reserve.length)}));		
			
		}

		int pos = 0;
		buf = new byte[NODE_INFO_LENGTH];
		this.result = result;
		buf[pos] = (byte)this.result;
		pos ++;
		
		this.nodeId = nodeId;
		if (null != nodeId) {
			byte [] nodeIDbytes = this.nodeId.getBytes(); 
		    System.arraycopy(nodeIDbytes, 0, buf, pos, nodeIDbytes.length);
		    
		}	
		// The cursor advances by the full field width whatever was written, so later fields land
		// at fixed offsets: receive time at 7, send time at 23 and reserve at 39.
		pos = pos + 6;
		this.recieveTime = receiveTime;
		

        if (null != recieveTime) {
        	/**
        	 * Beijing city time zone : 032+
        	 */
            String stringDate = new StringBuffer().append(dateFormat.format(recieveTime)).append(BEIJING_TIME_ZONE).toString();
            byte [] byteArr = stringDate.getBytes();
            System.arraycopy(byteArr, 0, buf, pos, byteArr.length);
        }		
		pos = pos + 16;

        this.sendTime = sendTime;
        if (null != sendTime) {
            String stringDate = new StringBuffer().append(dateFormat.format(this.sendTime)).append(BEIJING_TIME_ZONE).toString();
            byte [] byteArr = stringDate.getBytes();
            System.arraycopy(byteArr, 0, buf, pos, byteArr.length);
        }
        pos = pos + 16;
        this.reserve = reserve;
        if(null != this.reserve){
        	System.arraycopy(reserve, 0, buf, pos, reserve.length);
        }
	}

	/**
	 * Reads a record starting at pos in a larger array. The array is kept rather than copied, so
	 * getBytes returns the caller's whole array. The result is read as unsigned, so byte 0xFF
	 * gives 255, and trim strips the zero padding from the node id.
	 */
	public SGIPNodeInfo(byte[] buf , int pos) {
		
		int loc = pos;
		
		this.buf = buf;
		this.result = buf[loc] & 0xFF;
		loc = loc + 1;
		this.nodeId = new String(buf, loc, 6).trim();
		loc = loc + 6;
		try {
			// Only the 12 date characters are parsed and the suffix is skipped; a malformed date
			// becomes an IllegalArgumentException.
			this.recieveTime = dateFormat.parse(new String(buf,loc, 12));
			loc = loc + 16;
		} catch (ParseException e) {
			throw new IllegalArgumentException("Date Format is Incorrect for Recieve Time");
		}
		try {
			this.sendTime = dateFormat.parse(new String(buf,loc, 12));
		} catch (ParseException e) {
			throw new IllegalArgumentException("Date Format is Incorrect for Send Time");
		}
		loc = loc + 16;
		this.reserve = new byte[8];
		System.arraycopy(buf, loc, this.reserve, 0, 8);
	}	

	public int getResult() {
		return result;
	}
	public String getNodeId() {
		return nodeId;
	}
	public Date getRecieveTime() {
		return recieveTime;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public byte[] getReserve() {
		return reserve;
	}
	
	public byte[] getBytes(){
		return buf;
	}
	
	private String str = null;
	
	public String toString() {
		if (null == str ){
			
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer outStr = new StringBuffer(256);
			outStr.append ("{");
			outStr.append (lineSeparator);
			outStr.append ("Result : ");
			outStr.append (result);
			outStr.append (lineSeparator);
			outStr.append ("NodeId : ");
			outStr.append (nodeId);
			outStr.append (lineSeparator);
			outStr.append ("Receive Time : ");
			outStr.append (recieveTime);
			outStr.append (lineSeparator);
			outStr.append ("SendTime : ");
			outStr.append (sendTime);
			outStr.append (lineSeparator);
			outStr.append ("Reserve : ");
			outStr.append (ByteTools.byte2string(reserve));
			outStr.append (lineSeparator);			
			
			outStr.append (" }");
			str = outStr.toString();
		}
		return str;
	}
	
	
}
