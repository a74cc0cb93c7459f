package com.huawei.uniportal.comm.smppdcs.message;

import com.huawei.uniportal.comm.base.common.DefaultMessage;
import com.huawei.uniportal.comm.smpp33.message.SMPP33Message;
import com.huawei.uniportal.comm.tlv.TLVByte;
import com.huawei.uniportal.comm.tlv.TLVException;
import com.huawei.uniportal.comm.tlv.TLVOctetString;
import com.huawei.uniportal.comm.tlv.ValueNotSetException;
import com.huawei.uniportal.utilities.Args;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * This is the SMPPDCS notify_sm message. It can be built from fields, from fields plus optional
 * parameters, from Args with XML defaults, or decoded from a received byte array.
 */
public class SMPPDCSNotifySMMessage extends SMPPDCSMessage
{
	public static final String ERROR_MSG = "SMPPDCSNotifySMMessage Error";
	
	/**
	 * The 21 fixed body bytes are eleven one-byte fields, service_flag and netID at 4 bytes each,
	 * current_ssi_point and sm_length.
	 */
	private static final int MESSAGE_BODY_LENGTH = 21;	//size of message body		
	
    private static final int MINIMUM_MESSAGE_LENGTH = 27;
	
    private String service_Type; //service_type;
	private int source_addr_ton; //source_addr_ton;
	private int source_addr_npi; //source_addr_npi;
	private String source_address; //source_address;
	private int dest_address_ton; //dest_address_ton;
	private int dest_address_npi;  //dest_address_npi;
	private String destination_address;  //destination_addr;
	private int esm_class; //esm_class;
	private int protocol_ID; //protocol_id;
	private int priority_flag; //priority_flag;
	private String schedule_delivery_time;//	schedule_dellivery_time;
	private String validity_peroid;//	validity_period;
	private String time_stamp;//	time_stamp;
	private int registered_delivery_flag; //registered_delivery;
	private int replace_if_present_flag; //replace_if_present_flag;
	private int data_coding;  //data_coding
	private int sm_default_msg_id; //sm_default_msg_id;
	private int service_flag; //service_flag;
	private int netID;	//netId;
	private int current_ssi_point;	//current_ssi_point
	private int sm_length;
	private byte[] short_message;
	private Integer mtDeliverCount;
	private String source_message_id;
	private String network_error_code;
	
	private int shortMessageBegin;
	
	public SMPPDCSNotifySMMessage
					(String service_Type,
					 int source_addr_ton,
					 int source_addr_npi,
					 String source_address,
					 int dest_address_ton,
					 int dest_address_npi,
					 String destination_address,
					 int esm_class,
					 int protocol_ID,
					 int priority_flag,
					 String schedule_delivery_time,
					 String validity_peroid,
					 String time_stamp,
					 int registered_delivery_flag,
					 int replace_if_present_flag,
					 int data_coding,
					 int sm_default_msg_id,
					 int service_flag,
					 int netID,
					 int current_ssi_point,
					 byte[] short_message)
	{		
		constructMessage
		(service_Type,
		 source_addr_ton,
		 source_addr_npi,
		 source_address,
		 dest_address_ton,
		 dest_address_npi,
		 destination_address,
		 esm_class,
		 protocol_ID,
		 priority_flag,
		 schedule_delivery_time,
		 validity_peroid,
		 time_stamp,
		 registered_delivery_flag,
		 replace_if_present_flag,
		 data_coding,
		 sm_default_msg_id,
		 service_flag,
		 netID,
		 current_ssi_point,
		 short_message);	
	
	}



	/**
	 * The body is encoded in the fixed wire order. Each field is stored and then written at pos,
	 * so the stored fields and buf always agree after construction.
	 */
	private void constructMessage
					(String service_Type,
					 int source_addr_ton,
					 int source_addr_npi,
					 String source_address,
					 int dest_address_ton,
					 int dest_address_npi,
					 String destination_address,
					 int esm_class,
					 int protocol_ID,
					 int priority_flag,
					 String schedule_delivery_time,
					 String validity_peroid,
					 String time_stamp,
					 int registered_delivery_flag,
					 int replace_if_present_flag,
					 int data_coding,
					 int sm_default_msg_id,
					 int service_flag,
					 int netID,
					 int current_ssi_point,
					 byte[] short_message)
	{		
	
		//validating the fields prior to encoding
		validateFirstStringFields(service_Type, source_address, destination_address);
		// Every length and range check runs before buf is allocated, so a rejected field leaves no
		// partly built buffer.
		validateLastStringFields( schedule_delivery_time, validity_peroid, time_stamp );
		validateIntFields(source_addr_ton, source_addr_npi, 
				dest_address_ton, dest_address_npi, 
				esm_class, protocol_ID, priority_flag, 
				registered_delivery_flag, replace_if_present_flag,
				data_coding, sm_default_msg_id, current_ssi_point);
		
		// Only the short message must be non-null. Null strings are allowed and encode as a single
		// zero byte.
		if(short_message == null)
		{
				//the short message field is expcted but not set properly
				throw new IllegalArgumentException(SMPPDCSNotifySMMessage.ERROR_MSG
								+ ": short message field should not be null but was null" );
		}		
		
		// mandatory fields are in correct range, encode them
		command_length = 
			16 +
			21 +
			(service_Type == null ? 1 : service_Type.length()+1 ) +
			(source_address == null ? 1 : source_address.length()+1 ) +
			(destination_address == null ? 1 : destination_address.length()+1 ) +
			(schedule_delivery_time == null ? 1 : schedule_delivery_time.length()+1 ) +
			(validity_peroid == null ? 1 : validity_peroid.length()+1 ) +
			(time_stamp == null ? 1 : time_stamp.length()+1 ) +
			short_message.length;
		
		// Offset of the short message bytes, counted before any optional parameters are appended.
		// setMessageContent writes new content at this offset, so it must stay the start of the
		// short message for the life of the object.
		shortMessageBegin = command_length - short_message.length;
		int pos = 0;
		buf = new byte[command_length];

		ByteTools.int2byte( command_length, buf, pos );
		pos += 4;
		
		// The decoding constructor sets the same command ID, so both paths give equal commandID
		// values.
		commandID = 98312;
		
		ByteTools.int2byte( commandID, buf, pos );
		// Bytes 8 to 15 (status and sequence) are not written here and stay zero in the new array.
		// The body starts at 16.
		pos = 16;	
		
		this.service_Type = service_Type;
		pos += ByteTools.cOctetString2byte(this.service_Type, buf, pos);

		this.source_addr_ton = source_addr_ton;
		buf[pos] = (byte)this.source_addr_ton;
		pos++;
		
		this.source_addr_npi = source_addr_npi;
		buf[pos] = (byte)this.source_addr_npi;
		pos++;

		this.source_address = source_address;
		pos += ByteTools.cOctetString2byte(this.source_address, buf, pos);

		this.dest_address_ton = dest_address_ton;
		buf[pos] = (byte)this.dest_address_ton;
		pos++;

		this.dest_address_npi = dest_address_npi;
		buf[pos] = (byte)this.dest_address_npi;
		pos++;

		this.destination_address = destination_address;
		pos += ByteTools.cOctetString2byte(this.destination_address, buf, pos);

		this.esm_class = esm_class;
		buf[pos] = (byte)this.esm_class;
		pos++;
		
		this.protocol_ID = protocol_ID;
		buf[pos] = (byte)this.protocol_ID;
		pos++;
		
		this.priority_flag = priority_flag;
		buf[pos] = (byte)this.priority_flag;
		pos++;

		this.schedule_delivery_time = schedule_delivery_time;
		pos += ByteTools.cOctetString2byte(this.schedule_delivery_time, buf, pos);

		this.validity_peroid = validity_peroid;
		pos += ByteTools.cOctetString2byte(this.validity_peroid, buf, pos);

		this.time_stamp = time_stamp;
		pos += ByteTools.cOctetString2byte(this.time_stamp, buf, pos);

		this.registered_delivery_flag = registered_delivery_flag;
		buf[pos] = (byte)this.registered_delivery_flag;
		pos++;

		this.replace_if_present_flag = replace_if_present_flag;
		buf[pos] = (byte)this.replace_if_present_flag;
		pos++;
		
		this.data_coding = data_coding;
		buf[pos] = (byte)this.data_coding;
		pos++;

		this.sm_default_msg_id = sm_default_msg_id;
		buf[pos] = (byte)this.sm_default_msg_id;
		pos++;

		this.service_flag = service_flag;
		ByteTools.int2byte(this.service_flag,buf, pos );
		pos += 4;

		this.netID = netID;
		// netID goes in as 4 bytes right after service_flag, in the same byte order as int2byte
		// uses for the header.
		pos = appendIntField(pos);		
		
		this.current_ssi_point = current_ssi_point;
		buf[pos] = (byte)this.current_ssi_point;
		pos++;

		this.short_message = short_message;
		// The length is narrowed to a byte before it is stored and written, so only the low 8 bits
		// of the array length reach the wire.
		this.sm_length = (byte)this.short_message.length;
		buf[pos] = (byte)this.sm_length;
		pos++;
		
		// The copy ends exactly at buf.length, because the size computed above counted every field
		// written.
		System.arraycopy(this.short_message, 0, buf, pos, this.short_message.length );
		pos += this.short_message.length;
	
	}



	/**
	 * Writes the netID field into the buffer at the given position.
	 * @param pos position to write at
	 * @return position after the written field
	 */
	private int appendIntField(int pos)
	{
		ByteTools.int2byte(netID, buf, pos);
		pos += 4;
		return pos;
	}



	/**
	 * Builds a notify_sm message with the given mandatory and optional parameters.
	 * @param service_Type string of at most 5 characters containing type of service for example "CMT"
	 * @param source_addr_ton 1 length int containing type of number for source_address
	 * @param source_addr_npi 1 length int containing numbering plan indicator for source_address
	 * @param source_address string of at most 20 characters containing address of originating SME
	 * @param dest_address_ton 1 length int containing type of number for destination
	 * @param dest_address_npi 1 length int containing numbering plan indicator for destination
	 * @param destination_address string of at most 20 characters containing destination SME address
	 * @param esm_class 1 length int containing indication of Message Mode and Message Type
	 * @param protocol_ID 1 length int containing TP-PID
	 * @param priority_flag 1 length int containing designating the priority level of the message
	 * @param schedule_delivery_time string of at most 16 characters containing the scheduled time at which the message delivery should be first attempted
	 * @param validity_peroid string of at most 16 characters containing the validity period of this message
	 * @param time_stamp string of at most 16 characters containing the time stamp
	 * @param registered_delivery_flag 1 length int containing indicator to signify of an SME delivery acknowledgement is required or not
	 * @param replace_if_present_flag 1 length int containing flag indicating if submitted message should replace an existing in the MC
	 * @param data_coding 1 length int containing defining the encoding scheme of the message
	 * @param sm_default_msg_id 1 length int containing indicating the message to send from a list of pre-defined messages 
	 * @param service_flag 4 length int containing indicating the service flag
	 * @param netID 4 length int containing indicating the netId
	 * @param current_ssi_point 1 length int contaning indicating the ssi result returned by SMSC
	 * @param short_message byte array containing actual message 
	 * @param mtDeliverCount Integer from 0 to 255 representing number of MT deliver of the message	
	 * @param source_message_id String of at most 64 characters representing the message 
	 * sent to network in last MT deliver attempt
	 * @param network_error_code String of at most 3 characters representing the error code MC
	 * wishes to indicate while returning resp_deliver_sm
	 */
	public SMPPDCSNotifySMMessage(String service_Type,
			int source_addr_ton, int source_addr_npi, String source_address,
			int dest_address_ton, int dest_address_npi,
			String destination_address, int esm_class, int protocol_ID,
			int priority_flag, String schedule_delivery_time,
			String validity_peroid, String time_stamp,
			int registered_delivery_flag, int replace_if_present_flag,
			int data_coding, int sm_default_msg_id, int service_flag,
			int netID, int current_ssi_point, byte[] short_message,
			Integer mtDeliverCount, String source_message_id,
			String network_error_code)
	{
		constructMessage
		(service_Type,
		 source_addr_ton,
		 source_addr_npi,
		 source_address,
		 dest_address_ton,
		 dest_address_npi,
		 destination_address,
		 esm_class,
		 protocol_ID,
		 priority_flag,
		 schedule_delivery_time,
		 validity_peroid,
		 time_stamp,
		 registered_delivery_flag,
		 replace_if_present_flag,
		 data_coding,
		 sm_default_msg_id,
		 service_flag,
		 netID,
		 current_ssi_point,
		 short_message);	
		// Optional parameters are appended after the mandatory body has been built, and
		// command_length is then rewritten to the grown size.
		encodeOptionalParameters
		(mtDeliverCount, source_message_id, network_error_code);
	}



	/**
	 * @param mtDeliverCount
	 * @param source_message_id
	 * @param network_error_code
	 */
	private void encodeOptionalParameters(Integer mtDeliverCount,
			String source_message_id, String network_error_code) 
	{
		//validating the optional parameters
		validateOptionalParameters( mtDeliverCount, source_message_id, network_error_code );
		
		//once you have validated then start encoding
		encodeOptionalParametersHelper(mtDeliverCount, source_message_id,
				network_error_code);
	}



	/**
	 * @param mtDeliverCount
	 * @param source_message_id
	 * @param network_error_code
	 */
	private void encodeOptionalParametersHelper(Integer mtDeliverCount,
			String source_message_id, String network_error_code) 
	{
		//encode mtDeliverCount tag if not null
		encodeMtDeliverCount( mtDeliverCount );
		
		//encode source_message_id if not null
		encodeSourceMessageId(source_message_id);
		
		//encode networkErrorCode if not null.
		encodeNetworkErrorCode(network_error_code);
		
		//setting the command length
		
		command_length = buf.length;
		
		//encoding thw commnd length in byte array
		ByteTools.int2byte(command_length, buf, 0);
	}



	/**
	 * @param network_error_code
	 */
	private void encodeNetworkErrorCode(String network_error_code) 
	{
		this.network_error_code = network_error_code;
		if(network_error_code != null)
		{
			TLVOctetString networkErrorCodeTlv = null;
			try
			{
				// Building the TLV can throw TLVException for a value it rejects; this is reported
				// as IllegalArgumentException like the other field errors.
				networkErrorCodeTlv = new TLVOctetString
				((short) 1059, network_error_code);
			
			}
			catch (TLVException ex)
			{
				//the value in the network error code tag is not set properly
				throw new IllegalArgumentException
				(SMPPDCSNotifySMMessage.ERROR_MSG
				+ ": Wrong value is given for network_error_code field" );
			}
			
			try
			{
				buf = ByteTools.append(buf, networkErrorCodeTlv.getBytes());
			}
			catch (ValueNotSetException ex)
			{
				//value in the network error code tag is not set properly
				throw new IllegalArgumentException
				(SMPPDCSNotifySMMessage.ERROR_MSG
				+ ": value is not set properly for networkErrorCode field" );
			}
		}		
	}



	/**
	 * @param source_message_id
	 */
	private void encodeSourceMessageId(String source_message_id)
	{
		this.source_message_id = source_message_id;
		if(source_message_id != null)
		{
			// The value length counts the terminating zero. For example, "abc" gives length 4 and
			// a block of 8 bytes: a 2-byte tag, a 2-byte length and 4 value bytes, of which the
			// last stays zero.
			short length = (short) (source_message_id.length() + 1);
			
			byte[] sourBuf = new byte[length + 4];
			ByteTools.short2byte
			((short) 6146, sourBuf, 0);
			ByteTools.short2byte(length, sourBuf, 2);
			
			//copy the value of the option in the byte array
			System.arraycopy
			(source_message_id.getBytes(), 0, sourBuf,
					4, length - 1);
			
			buf = ByteTools.append(buf, sourBuf);
		}		
	}



	/**
	 * @param mtDeliverCount
	 */
	private void encodeMtDeliverCount(Integer mtDeliverCount)
	{
		this.mtDeliverCount = mtDeliverCount;
		if(mtDeliverCount != null)
		{
			TLVByte mtDeliverCountTlv = 
				new TLVByte((short) 5380,
						mtDeliverCount.byteValue());
			try
			{
				buf = ByteTools.append(buf,
						mtDeliverCountTlv.getBytes());
			}
			catch (ValueNotSetException ex)
			{
				//value in the mt deliver count tag is not set properly
				throw new IllegalArgumentException
				(SMPPDCSNotifySMMessage.ERROR_MSG
				+ ": value is not set properly for mtDeliverCount field" );
			}
		}		
	}



	/**
	 * @param mtDeliverCount
	 * @param source_message_id
	 * @param network_error_code
	 */
	private void validateOptionalParameters
	(Integer mtDeliverCount, String source_message_id,
			String network_error_code)
	{	
		if(mtDeliverCount != null)
		{
			// mtDeliverCount must fit one unsigned byte. For example, 256 is rejected here rather
			// than being wrapped to 0 when encoded.
			validateIntFieldForRange( mtDeliverCount, "mtDeliverCount" );
		}
		
		// Null optional values are allowed and are simply not encoded; only the length limits
		// apply.
		if(null != network_error_code && network_error_code.length() > 3)
		{
			throw new IllegalArgumentException(ERROR_MSG + ": expected maximum length for network_error_code is 3 but was " +
											network_error_code.length());
		}
		
		if(null != source_message_id && source_message_id.length() > 64)
		{
			throw new IllegalArgumentException(ERROR_MSG + ": expected maximum length for source_message_id field is 64" +
											" but was " + source_message_id.length());
		}		
		
	}



	/**
	 * creates a SMPPDCSNotifySM request object from the incoming byte
	 * array.It takes byte array as a parameter.
	 */

	public SMPPDCSNotifySMMessage(byte[] buf)
	{
		int pos = decodeFirstFields(buf);		
		pos = decodeNextFields(buf, pos);		
		pos = decodeLastFields(buf, pos);
		
		commandID = 98312;
		//here we check if command length if greater than current position,
		//if only it is so we proceed with optional parameters
		if(command_length - pos > 0)
			decodeOptionalParameters( pos );		

	}



	private int decodeLastFields(byte[] buf, int pos) 
	{
		validity_peroid =  ByteTools.byte2cOctetString(buf, pos);
		pos += validity_peroid.length() + 1;

		time_stamp =  ByteTools.byte2cOctetString(buf, pos);
		pos += time_stamp.length() + 1;

		registered_delivery_flag = this.buf[pos] & 0xFF;
		pos ++;

		replace_if_present_flag = this.buf[pos] & 0xFF;
		pos ++;

		data_coding = this.buf[pos] & 0xFF;
		pos ++;

		sm_default_msg_id = this.buf[pos] & 0xFF;
		pos ++;

		service_flag = ByteTools.byte2int(this.buf, pos);
		pos += 4;

		netID = ByteTools.byte2int(this.buf, pos);
		pos += 4;

		current_ssi_point = this.buf[pos] & 0xFF;
		pos ++;
	
		// The wire length is read as an unsigned byte from 0 to 255.
		sm_length = this.buf[pos] & 0xFF;
		pos ++;
		// sm_length is one unsigned byte from the message, so it is checked against the bytes
		// actually left before the copy.
		if(sm_length > this.buf.length - pos)
			throw new IllegalArgumentException(SMPPDCSNotifySMMessage.ERROR_MSG
							+ ": sm_length " + sm_length + " exceeds remaining message length " + (this.buf.length - pos));
		short_message = ByteTools.getBytes(this.buf, pos, sm_length);
		pos += sm_length;
		return pos;
	}



	private int decodeNextFields(byte[] buf, int pos) 
	{
		source_addr_ton = this.buf[pos] & 0xFF;
		pos++;

		source_addr_npi = this.buf[pos] & 0xFF;
		pos++;

		source_address =  ByteTools.byte2cOctetString(buf, pos);
		pos += source_address.length() + 1;

		dest_address_ton = this.buf[pos] & 0xFF;
		pos++;

		dest_address_npi = this.buf[pos] & 0xFF;
		pos++;

		destination_address = ByteTools.byte2cOctetString(buf, pos);
		pos += destination_address.length() + 1;

		esm_class = this.buf[pos] & 0xFF;
		pos++;

		protocol_ID = this.buf[pos] & 0xFF;
		pos++;

		priority_flag = this.buf[pos] & 0xFF;
		pos++;

		schedule_delivery_time =  ByteTools.byte2cOctetString(buf, pos);
		pos += schedule_delivery_time.length() + 1;
		return pos;
	}



	/**
	 * @param buf
	 * @return pos
	 */
	private int decodeFirstFields(byte[] buf) 
	{
		int pos;				
		
		command_length = buf.length;		
		//checking the message length once again
		if ( command_length < 43 )
			throw new IllegalArgumentException("SMPPDCSNotifySMMessage: expected minimum message length is 43" + 
							" but was " + command_length);
		commandID = 98312;
		// This must be set before the other decode steps, because they read one-byte and int
		// fields through this.buf rather than through their parameter.
		this.buf = buf;
	
		messageType = 256;
		command_status = ByteTools.byte2int( this.buf, 8 );
		sequenceID = ByteTools.byte2int( this.buf, 12);
		// Decoding skips the command ID at offset 4 and stores a fixed value instead. Only status
		// at offset 8 and sequence at offset 12 are read from the header.
		pos = 16;				
		service_Type =  ByteTools.byte2cOctetString( buf, pos );
		pos += service_Type.length()+1;
		return pos;
	}



	/**
	 * @param position position of the first optional parameter
	 */
	private int decodeOptionalParameters(int position) 
	{
		int pos = position;
		while(command_length - pos > 0)
		{	
			// A tag and a length need 4 bytes; fewer bytes after the body fail instead of reading
			// past the end.
			if(command_length - pos < 4)
				throw new IllegalArgumentException(SMPPDCSNotifySMMessage.ERROR_MSG
								+ ": incomplete optional parameter header at position " + pos);
			short tag = ByteTools.byte2short(buf,pos);
			pos += 2;
			// The length is masked to 0 to 65535, so a high bit in the length is not read as a
			// negative number.
			int length = ByteTools.byte2short(buf,pos) & 0xFFFF;
			pos += 2;
			
			// Any value longer than the bytes left is rejected before the switch reads it, so the
			// cases below can index buf without further checks.
			if(length > command_length - pos)
				throw new IllegalArgumentException(SMPPDCSNotifySMMessage.ERROR_MSG
								+ ": optional parameter length " + length + " exceeds remaining message length " + (command_length - pos));
			
			switch (tag)
			{
			case 1059:
				{
					network_error_code = new String(buf, pos, length);
					network_error_code = network_error_code.trim();
					pos += length;
				}
				break;
			case 5380:
				{
					if(length < 1)
						throw new IllegalArgumentException(SMPPDCSNotifySMMessage.ERROR_MSG
										+ ": mtDeliverCount optional parameter has no value");
					// Only the first value byte is read, as 0 to 255, and pos moves on by exactly
					// one.
					int tempDeliverCount = buf[pos] & 0xFF;
					mtDeliverCount = new Integer(tempDeliverCount);
					pos++;
				}
				break;
			case 6146:
				{
					// The last byte of the value is its C terminator and is left out. A zero
					// length gives an empty string.
					source_message_id = length > 0 ? new String(buf, pos, length-1) : "";
					source_message_id = source_message_id.trim();
					pos += length;
				}
				break;
			// Unknown tags are skipped by their length, so new tags do not stop the decoding of
			// the ones that follow.
			default:
				//skip the value of an unknown tag
				if(length > 0)
					pos += length;
				break;
			}
		}
		return pos;
	}



	/**
	 * Constructor. Generates a new SMPPDCS MT Notify SM message with
	 * default values from XML file and input parameters,if parameter value is 
	 * null, get the default value from XML file.
	 */
	public SMPPDCSNotifySMMessage(Args params)
	{
		Map messageMap = null;
		try
		{
			// Defaults come from the named XML message map. Every numeric key used below must be
			// present in it, or the toString call on its null value fails.
			messageMap = DefaultMessage.getInstance().
			getMessageMap( "SMPPDCS-message.xml", "SMPPDCSNotifySmMessage" );
		}
		catch ( IOException e )
		{
			throw new IllegalArgumentException(SMPPDCSNotifySMMessage.ERROR_MSG + e.getMessage());
		}	
		
		if( null == messageMap )
			throw new IllegalArgumentException( SMPPDCSNotifySMMessage.ERROR_MSG 
							+ ": default message Mapping == null, can't setting default parameter" );

		service_Type = params.get( "servicetype", ( String )messageMap.get( "servicetype".toLowerCase() ) );
		source_addr_ton = params.get( "sourceaddresston", Integer.parseInt( messageMap.get( "sourceaddresston" ).toString() ) );
		source_addr_npi = params.get( "sourceaddressnpi", Integer.parseInt( messageMap.get( "sourceaddressnpi" ).toString() ) );
		source_address = params.get( "sourceaddress", ( String )messageMap.get( "sourceaddress") );
		dest_address_ton = params.get( "destinationaddresston", Integer.parseInt( messageMap.get( "destinationaddresston" ).toString() ));
		dest_address_npi = params.get( "destinationaddressnpi", Integer.parseInt( messageMap.get( "destinationaddressnpi" ).toString() ));
		destination_address = params.get( "destinationaddress", ( String )messageMap.get( "destinationaddress" ) );
		esm_class = params.get( "esmclass", Integer.parseInt( messageMap.get( "esmclass" ).toString() ));
		protocol_ID = params.get( "protocolid", Integer.parseInt( messageMap.get( "protocolid" ).toString() ));
		priority_flag = params.get( "priorityflag", Integer.parseInt( messageMap.get( "priorityflag" ).toString() ));
		schedule_delivery_time = params.get( "scheduledeliverytime", ( String )messageMap.get( "scheduledeliverytime" ) );
		validity_peroid = params.get( "validityperiod", ( String )messageMap.get( "validityperiod" ) );
		time_stamp = params.get( "timestamp", ( String )messageMap.get( "timestamp" ) );
		registered_delivery_flag = params.get( "registereddeliveryflag", Integer.parseInt( messageMap.get( "registereddeliveryflag" ).toString() ));
		replace_if_present_flag = params.get( "replaceifpresentflag", Integer.parseInt( messageMap.get( "replaceifpresentflag" ).toString() ));
		data_coding = params.get( "datacoding", Integer.parseInt( messageMap.get( "datacoding" ).toString() ));
		sm_default_msg_id = params.get( "smdefaultmsgid", Integer.parseInt( messageMap.get( "smdefaultmsgid" ).toString() ));
		service_flag = params.get( "serviceflag", Integer.parseInt( messageMap.get( "serviceflag" ).toString() ));
		netID = params.get( "netid", Integer.parseInt( messageMap.get( "netid" ).toString() ));
		current_ssi_point = params.get( "currentssipoint", Integer.parseInt( messageMap.get( "currentssipoint" ).toString() ));
		// The short message has no default, so an Args without "shortmessage" is rejected by
		// constructMessage.
		short_message = ( byte[] )params.get( "shortmessage" , ( byte[] )null);
		//mandatory parameter--end
		
		//optional parameter-begin
		String mtDeliverCount = params.get( "mtdelivercount", ( String )messageMap.get( "mtdelivercount" ) );
		String networkErrorCode = params.get( "networkerrorcode", ( String )messageMap.get( "networkerrorcode" ) );		
		String sourceMessageId = params.get( "sourcemessageid", ( String )messageMap.get( "sourcemessageid" ) );
		//optional parameter-end
		
		constructMessage
		(service_Type,
		 source_addr_ton,
		 source_addr_npi,
		 source_address,
		 dest_address_ton,
		 dest_address_npi,
		 destination_address,
		 esm_class,
		 protocol_ID,
		 priority_flag,
		 schedule_delivery_time,
		 validity_peroid,
		 time_stamp,
		 registered_delivery_flag,
		 replace_if_present_flag,
		 data_coding,
		 sm_default_msg_id,
		 service_flag,
		 netID,
		 current_ssi_point,
		 short_message);
		encodeOptionalParameters
		(Integer.valueOf( mtDeliverCount), sourceMessageId, networkErrorCode);	
		
	}
	
	public int getCurrent_ssi_point() {
		return current_ssi_point;
	}
	/**
	 * @return Returns the data_coding.
	 */
	public int getData_coding()
	{
		return data_coding;
	}
	/**
	 * @return Returns the dest_address_npi.
	 */
	public int getDest_address_npi()
	{
		return dest_address_npi;
	}
	/**
	 * @return Returns the dest_address_ton.
	 */
	public int getDest_address_ton()
	{
		return dest_address_ton;
	}
	/**
	 * @return Returns the destination_address.
	 */
	public String getDestination_address()
	{
		return destination_address;
	}
	/**
	 * @return Returns the esm_class.
	 */
	public int getEsm_class()
	{
		return esm_class;
	}
	/**
	 * returns the short_message.
	 */
	public byte[] getMsgContent()
	{
		// A copy is returned so callers cannot change the stored bytes. A null message gives an
		// empty array.
		if (null != short_message)
		{
			return (byte[])short_message.clone();
		}
		else
		{
			return new byte[0];
		}	
	}
	/**
	 * @return Returns the mtDeliverCount.
	 */
	public int getMtDeliverCount()
	{
		// An absent mtDeliverCount is reported as 0, so 0 here does not show whether the parameter
		// was present.
		if(null != mtDeliverCount)
			return mtDeliverCount.intValue();
		else
			return 0;	
	}
	/**
	 * @return Returns the netID.
	 */
	public int getNetID()
	{
		return netID;
	}
	/**
	 * @return Returns the network_error_code.
	 */
	public String getNetwork_error_code()
	{
		return network_error_code;
	}
	/**
	 * @return Returns the priority_flag.
	 */
	public int getPriority_flag()
	{
		return priority_flag;
	}
	/**
	 * @return Returns the protocol_ID.
	 */
	public int getProtocol_ID()
	{
		return protocol_ID;
	}
	/**
	 * @return Returns the registered_delivery_flag.
	 */
	public int getRegistered_delivery_flag()
	{
		return registered_delivery_flag;
	}
	/**
	 * @return Returns the replace_if_present_flag.
	 */
	public int getReplace_if_present_flag()
	{
		return replace_if_present_flag;
	}
	/**
	 * @return Returns the schedule_delivery_time.
	 */
	public String getSchedule_delivery_time()
	{
		return schedule_delivery_time;
	}
	/**
	 * @return Returns the service_flag.
	 */
	public int getService_flag()
	{
		return service_flag;
	}
	/**
	 * @return Returns the service_Type.
	 */
	public String getService_Type()
	{
		return service_Type;
	}
	/**
	 * @return Returns the sm_default_msg_id.
	 */
	public int getSm_default_msg_id()
	{
		return sm_default_msg_id;
	}
	/**
	 * @return Returns the source_addr_npi.
	 */
	public int getSource_addr_npi()
	{
		return source_addr_npi;
	}
	/**
	 * @return Returns the source_addr_ton.
	 */
	public int getSource_addr_ton()
	{
		return source_addr_ton;
	}	
	/**
	 * @return Returns the source_address.
	 */
	public String getSource_address()
	{
		return source_address;
	}
	
	/**
	 * @return Returns the source_message_id.
	 */
	public String getSource_message_id()
	{
		return source_message_id;
	}
	
	/**
	 * @return Returns the time_stamp.
	 */
	public String getTime_stamp()
	{
		return time_stamp;
	}
	/**
	 * @return Returns the validity_peroid.
	 */
	public String getValidity_peroid() 
	{
		return validity_peroid;
	}
	/**
	 * @return Returns the short message;
	 */
	public byte[] getShort_message()
	{
		// This returns the stored array itself, not a copy.
		return short_message;
	}
	
	/**
	 * this method check if these int fields are in the range of 255
	 * else it throws a exception
	 * @param fieldValue int value to be checked
	 * @param fieldName name of the field being checked
	 */
	private void validateIntFieldForRange
		(int fieldValue, String fieldName)
	{
		StringBuffer errorString = new StringBuffer(128 );
		errorString.append(SMPPDCSNotifySMMessage.ERROR_MSG) ;
		errorString.append(" : expected range for ");
		errorString.append( fieldName );
		errorString.append( " field is from 0 to 255 but was " );
		errorString.append(fieldValue);
		
		// The range is that of one unsigned byte, the size each of these fields takes on the wire.
		if(fieldValue < 0 || fieldValue > 255)
			throw new IllegalArgumentException(errorString.toString());

	}

	/**
	 * @param source_addr_ton
	 * @param source_addr_npi
	 * @param dest_address_ton
	 * @param dest_address_npi
	 * @param esm_class
	 * @param protocol_ID
	 * @param priority_flag
	 * @param registered_delivery_flag
	 * @param replace_if_present_flag
	 * @param data_coding
	 * @param sm_default_msg_id
	 * @param current_ssi_point
	 */
	private void validateIntFields( 
			int source_addr_ton, int source_addr_npi,
			int dest_address_ton, int dest_address_npi,
			int esm_class, int protocol_ID, int priority_flag,
			int registered_delivery_flag, int replace_if_present_flag,
			int data_coding, int sm_default_msg_id, int current_ssi_point)
	{
		validateIntFieldForRange(source_addr_ton, "source_address_ton");
		validateIntFieldForRange(source_addr_npi, "source_address_npi");
		validateIntFieldForRange(dest_address_ton, "dest_address_ton");
		validateIntFieldForRange(dest_address_npi, "dest_address_npi");
		validateIntFieldForRange(esm_class, "esm_class");
		validateIntFieldForRange(protocol_ID, "protocol_ID");
		validateIntFieldForRange(priority_flag, "priority_flag");
		validateIntFieldForRange(registered_delivery_flag, "registered_delivery_flag");
		validateIntFieldForRange(replace_if_present_flag, "replace_if_present_flag");
		validateIntFieldForRange(data_coding, "data_coding");
		validateIntFieldForRange(sm_default_msg_id, "sm_default_msg_id");
		validateIntFieldForRange(current_ssi_point, "current_ssi_point");
		
	}

	/**
	 * @param service_Type service_Type to be verified 
	 * @param source_address source_address to be verified
	 * @param destination_address destination_address to be verified
	 */
	private void validateFirstStringFields(String service_Type, String source_address, String destination_address)
	{
		validateStringField( service_Type, "service_Type", 5);
		validateStringField( source_address, "source_address", 20);
		validateStringField( destination_address, "destination_address", 20);
		
	}

	/**
	 * @param schedule_delivery_time
	 * @param validity_peroid
	 * @param time_stamp
	 */
	private void validateLastStringFields(String schedule_delivery_time,
			String validity_peroid, String time_stamp)
	{
		validateStringField( schedule_delivery_time, "schedule_delivery_time", 16);
		validateStringField( validity_peroid, "validity_peroid", 16);
		validateStringField( time_stamp, "time_stamp", 16);
		
	}
	/**
     * This method checks whether the string fields have correct length or not
     * Allowable limit for the fields are validated here.
     * @param fieldValue value of the field to be validated
     * @param fieldName name of the field being validated
     * @param allowedLimit maximum permissible length for the string field
     */
	private void validateStringField(String fieldValue, String fieldName, int allowedLimit)
	{
		StringBuffer errorString = new StringBuffer(128 );
		// Null passes this check. The limit counts characters, not the encoded bytes.
		if (fieldValue != null && fieldValue.length() > allowedLimit)
		{
			errorString.append(SMPPDCSNotifySMMessage.ERROR_MSG) ;
			errorString.append(": expected maximum length for ");
			errorString.append( fieldName );
			errorString.append( " is " );
			errorString.append( allowedLimit );
			errorString.append( " but was " );
			errorString.append(fieldValue.length());
			throw new IllegalArgumentException(errorString.toString());
		}
		
	}
	public SMPP33Message getLongerMessage(byte[] content) {
		// set bit 6 and clear bit 7 of esm_class
		this.esm_class = (this.esm_class & 0x7F) | 0x40;
		SMPPDCSNotifySMMessage ret_msg = new SMPPDCSNotifySMMessage 
			(service_Type,
        source_addr_ton,
	 source_addr_npi,
	 source_address,
	 dest_address_ton,
	 dest_address_npi,
	 destination_address,
	 esm_class,
	 protocol_ID,
	 priority_flag,
	 null,
	 null,
	 time_stamp,
	 registered_delivery_flag,
	 replace_if_present_flag,
	 data_coding,
	 sm_default_msg_id,
	 service_flag,
	 netID,
	 current_ssi_point,
	 content,
	 mtDeliverCount,
	 source_message_id,
	 network_error_code);
		return ret_msg;
	}
	
	/**
	 * The copy keeps every field and optional parameter of this message and takes only a new short
	 * message.
	 */
	public SMPP33Message getCloneMessage(byte[] content) 
	{
		SMPPDCSNotifySMMessage ret_msg = new SMPPDCSNotifySMMessage 
			(service_Type,
	     source_addr_ton,
		 source_addr_npi,
		 source_address,
		 dest_address_ton,
		 dest_address_npi,
		 destination_address,
		 esm_class,
		 protocol_ID,
		 priority_flag,
		 schedule_delivery_time,
		 validity_peroid,
		 time_stamp,
		 registered_delivery_flag,
		 replace_if_present_flag,
		 data_coding,
		 sm_default_msg_id,
		 service_flag,
		 netID,
		 current_ssi_point,
		 content,
		 mtDeliverCount,
		 source_message_id,
		 network_error_code);
		return ret_msg;
	}

	/**
	 * The new content is copied over the old bytes at shortMessageBegin. The sm_length byte,
	 * command_length and buffer size are not changed, so content longer than the space left in buf
	 * throws IndexOutOfBoundsException. A cached toString result is not refreshed either.
	 */
	public void setMessageContent(byte[] messageContent)
	{
		this.short_message = messageContent;
		System.arraycopy(short_message,0, buf, shortMessageBegin, short_message.length );
	}
	
	// cached result of toString()
	private String string = null;
	public String toString() {
		// The text is built once and then cached. Fields changed later by setMessageContent or
		// getLongerMessage do not show in it.
		if (null == string) {
			StringBuffer buf = new StringBuffer(128);
			
			// This sets the inherited protocolName before super.toString() is appended, so the
			// header part of the text shows it.
			protocolName="SMPPDCS";
			
			String lineSeparator = System.getProperty("line.separator");
			
			appendSourceAndDestinationFields(buf, lineSeparator);
			
			appendNextFields(buf, lineSeparator);
			
			appendLastFields(buf, lineSeparator);
			
			string = buf.toString();
		}
		return string;
	}



	/**
	 * @param buf
	 * @param lineSeparator
	 */
	private void appendLastFields(StringBuffer buf, String lineSeparator) 
	{
		if(null != mtDeliverCount)
		{
			appendIntField(buf, lineSeparator,
						 	" mtDeliverCount:", mtDeliverCount.intValue());
		}
	
		if(null != source_message_id)
		{
			appendStringField(buf, lineSeparator, " source_message_id:",
				source_message_id);
		}
		
		if(null != network_error_code)
		{
			appendStringField(buf, lineSeparator, " network_error_code:",
				network_error_code);
		}
	
		buf.append(lineSeparator);
		buf.append("}");
	}



	/**
	 * @param buf
	 * @param lineSeparator
	 */
	private void appendNextFields(StringBuffer buf, String lineSeparator) 
	{
		
		appendIntField(buf, lineSeparator, " esm_class:", esm_class);
		appendIntField(buf, lineSeparator, " protocol_id:", protocol_ID);
		appendIntField(buf, lineSeparator, " priority_flag:", priority_flag);
	
		appendStringField(buf, lineSeparator, " schedule_dellivery_time:", schedule_delivery_time);
		appendStringField(buf, lineSeparator, " validity_period:", validity_peroid);
		appendStringField(buf, lineSeparator, " time_stamp:", time_stamp);
	
		appendIntField(buf, lineSeparator, " registered_delivery:", registered_delivery_flag);
		appendIntField(buf, lineSeparator, " replace_if_present_flag:", replace_if_present_flag);
		
		appendIntField(buf, lineSeparator, " data_coding:", data_coding);
		appendIntField(buf, lineSeparator, " sm_default_msg_id:", sm_default_msg_id);
		appendIntField(buf, lineSeparator, " service_flag:", service_flag);
	
		appendIntField(buf, lineSeparator, " netId:", netID);
		appendIntField(buf, lineSeparator, " current_ssi_point:", current_ssi_point);					
	
		buf.append(lineSeparator);
		buf.append(" short_message_string:");
		buf.append(getShortMessageString());
	}



	/**
	 * @param buf
	 * @param lineSeparator
	 */
	private void appendSourceAndDestinationFields(StringBuffer buf, String lineSeparator)
	{
		// The body fields follow the parent's text, wrapped in braces.
		buf.append(super.toString());
		buf.append("SMPPDCS_NOTIFY_SM_MESSAGE_BODY");
		buf.append(lineSeparator);
		buf.append("{");
	
		appendStringField(buf, lineSeparator, " service_type:", service_Type);
		appendIntField(buf, lineSeparator, " source_addr_ton:", source_addr_ton);
		appendIntField(buf, lineSeparator, " source_addr_npi:", source_addr_npi);
		appendStringField(buf, lineSeparator, " source_addr:", source_address);
		appendIntField(buf, lineSeparator, " dest_addr_ton:", dest_address_ton);
		appendIntField(buf, lineSeparator, " dest_addr_npi:", dest_address_npi);
		appendStringField(buf, lineSeparator, " destination_addr:", destination_address);
	}
	
    
	public String getShortMessageString()
	{
		try
		{
			// 0x00 is decoded as ASCII, 0x08 as UCS-2 big-endian without a byte order mark and
			// 0x0F as GBK. Every other coding uses the platform default charset.
			if(data_coding == 0x00)
				return new String(short_message, "US-ASCII");
			else
				if(data_coding == 0x08)
					return new String(short_message, "UnicodeBigUnmarked");
				else if(data_coding == 0x0F)
					return new String(short_message, "GBK");
				else
					return new String(short_message);
		}
		catch(UnsupportedEncodingException ex)
		{
			// If the JVM lacks the chosen charset, the platform default is used instead of
			// failing.
			return new String(short_message);
		}
	}	
}
