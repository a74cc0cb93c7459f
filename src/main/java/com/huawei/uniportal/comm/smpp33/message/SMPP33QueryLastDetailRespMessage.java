/*
 * Represents the response PDU whose command ID is 0x8000000A, which carries one stored short
 * message's submit fields followed by its message ID, final date, status and error code. One
 * constructor parses a received byte array by walking a position cursor from offset 16 through
 * each field in wire order, and it publishes several values through setParameter. The other
 * validates plain field values, sizes a buffer and writes the same fields in the same order. Both
 * fill the same fields, which the getters and a lazily cached toString then read. The two field
 * orders must stay in step, because the parser finds each field only by where the previous one
 * ended.
 */
package com.huawei.uniportal.comm.smpp33.message;

import com.huawei.uniportal.comm.base.smpp.message.BaseSMPPDestinationAddress;
import com.huawei.uniportal.utilities.ByteTools;

/**
 * The header fields, buf, setParameter and exceptionResource used below are not declared in this
 * class; they come from SMPP33Message or its ancestors.
 */
public class SMPP33QueryLastDetailRespMessage extends SMPP33Message {
	
    /**
     * The fixed header holds four integers: length at offset 0, command ID at 4, status at 8 and
     * sequence at 12, so the body starts at offset 16.
     */
    public final static int SMPP33QUERY_MSG_HEADER_LENGTH = 16;

    /**
     * Fixed byte allowance that both constructors add to the header. The parser rejects arrays
     * shorter than 16 + 50 = 66 bytes. The builder adds only the variable string lengths to it, so
     * these 50 bytes must also cover every one-byte field, every C-string terminator and both time
     * strings, whose lengths are never counted separately.
     */
    private final static int MESSAGE_BODY_LENGTH = 50;
    
    /**
     * Passed as the first argument of every exception message lookup, so each error names this
     * message type.
     */
    private static final String ERROR_MSG_PREFIX = "SMPP33QueryLastDetailRespMessage Error:";

    //    service_type            Variable       specifies                                                  5
    private final String service_type;
    //    source_addr_ton         Integer        Type of        Type of Number for source address（       1
    private int source_addr_ton = 0;
    //    source_addr_npi         Integer        Numbering       Numbering Plan Indicator for source        1
    private int source_addr_npi = 0;
    //    source_addr             Variable                      Address of SME originating this            21
    private String  source_addr = "";
    //    number_of_dests         Integer                       Number of Destination address including    1
    private final int number_of_dests;
    //    dest_addresses_array    Variable                      Array of Destination addresses             N*dest_short_address
    private BaseSMPPDestinationAddress[] dest_addresses;
    //    protocol_id             Intege        Protocol Identifier              1
    private int protocol_id = 0;
    //    priority_flag           Integer       Denotes the level of the message              1
    private int priority_flag  = 0;
    //    schedule_delivery_time  Variable      The short message is to be scheduled by the

    // SMSC for delivery.

    private String schedule_delivery_time= null;  
    //    validity_period         Variable      Indicates the validity period of the short
    // message.

    private String validity_period= null;  
    //    registered_delivery     Integer       Indicator to request delivery Acknowledgement 1
    // .

    private int registered_delivery = 0;
    //    replace_if_present_flag Integer       Flag indicating if short message is to replace 1
    // an existing one.
    private int replace_if_present_flag = 0;

    //    data_coding             Integer       Defines the encoding scheme of the short      1

    // message.
    private int data_coding = 0;
    //    sm_length               Integer       defines the length of the short message       1
    private final int  sm_length;
    //    short_message           Variable      text of the message                           Max 254   
    protected final byte[] short_message;
    
    //    message_status            Integer                         Provides the status of the message                 1
    private final int message_status;
    
    //    error_code              Integer                           Network Specific Error Code (or 0)                 1
    private final int error_code;
    
    //    message_id              Variable      C-Octet String
    private final String msgid;
    
    //    final_date              Variable      The time at which the short message reached its final state
    private String final_date = null;

    /**
     * @param buf byte[]
     */
    public SMPP33QueryLastDetailRespMessage(byte[] buf) {
    	// The length comes from the array size, not from the length integer in the first four
    	// bytes, which this constructor never reads.
    	this.command_length = buf.length;
    	// Only a lower bound of 66 bytes is checked here; the variable fields are located by the
    	// cursor below.
    	if(this.command_length < (MESSAGE_BODY_LENGTH + 16)) {
    		throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"command_length",">" 
                    + " =" + String.valueOf((MESSAGE_BODY_LENGTH + 16)),String.valueOf(this.command_length)}));
    	}
        // 0x8000000A
        commandID = -2147483638;
        // The command ID is set as a constant and bytes 4-7 are not read, so any array passed in
        // is parsed with this layout.
        setParameter("COMMAND_ID", commandID);

        this.buf = buf;
        // The whole raw array is kept as buf and is also published unchanged under msg_Content.
        setParameter("msg_Content", buf);

        // Status and sequence are the only header integers read from the bytes, at offsets 8 and
        // 12.
        this.command_status = ByteTools.byte2int(this.buf, 8);
        setParameter("COMMAND_STATUS", command_status);

        this.sequenceID = ByteTools.byte2int(this.buf, 12);
        setParameter("SEQUENCE_ID", sequenceID);

        // Cursor for the body; each step below reads at pos and then moves it past what it read.
        int pos = 16;
        this.service_type = ByteTools.byte2cOctetString(buf, pos);
        // Skips the characters plus the one-byte null terminator; for example, "CMT" read at 16
        // moves pos to 20, and an empty string moves it by 1.
        pos += (this.service_type.length() + 1);
        
        // source_addr_ton
        this.source_addr_ton = buf[pos++];

        // source_addr_npi
        this.source_addr_npi = buf[pos++];

        // source_addr
        this.source_addr = ByteTools.byte2cOctetString(buf, pos);
        pos += (this.source_addr.length() + 1);
        
//      number_of_dests
        this.number_of_dests = (this.buf[pos++] & 0xFF);
        // The count byte is masked, so it runs from 0 to 255. Each SMPP33DestinationAddress parses
        // itself at pos and reports how many bytes it used, so addresses of different sizes are
        // stepped over correctly.
        this.dest_addresses = new SMPP33DestinationAddress[this.number_of_dests];
        for (int i = 0; i < this.number_of_dests; i++) {
            this.dest_addresses[i] = new SMPP33DestinationAddress(this.buf, pos); 
            pos += this.dest_addresses[i].getLength();
        }        

        // protocol_id
        this.protocol_id = (this.buf[pos] & 0xFF);
        // The 0xFF mask above makes bytes 128 to 255 read as positive values, matching the 0 to
        // 255 range the builder accepts for this field.
        setParameter(SMPP33MsgConstants.SMPP33_PROTOCOL_ID, this.protocol_id);
        pos++;

        // priority_flag
        this.priority_flag  = (this.buf[pos] & 0xFF);
        setParameter(SMPP33MsgConstants.SMPP33_PRIORITY_FLAG, this.priority_flag);
        pos++;

        // schedule_delivery_time
        this.schedule_delivery_time = ByteTools.byte2cOctetString(buf, pos);
        setParameter(SMPP33MsgConstants.SMPP33_SCHEDULE_DELIVERYTIME, this.schedule_delivery_time);
        // The schedule and validity strings are read as null-terminated C-strings, and each
        // advance includes the terminator.
        pos += (this.schedule_delivery_time.length() + 1);

        // validity_period
        this.validity_period = ByteTools.byte2cOctetString(buf, pos);
        setParameter(SMPP33MsgConstants.SMPP33_VALIDITY_PERIOD, this.validity_period);
        pos += (this.validity_period.length() + 1);

        // registered_delivery
        this.registered_delivery = (this.buf[pos] & 0xFF);
        setParameter(SMPP33MsgConstants.SMPP33_REGISTERED_DELIVERY, this.registered_delivery);
        pos++;

        // data_coding follows registered_delivery: the response has no replace_if_present_flag,
        // which stays 0, as the building constructor writes none.
        this.data_coding = (this.buf[pos] & 0xFF);
        setParameter(SMPP33MsgConstants.SMPP33_DATA_CODING, this.data_coding);
        pos++;

        // sm_length
        this.sm_length = (this.buf[pos] & 0xFF);
        pos++;

        // short_message
        this.short_message = ByteTools.getBytes(this.buf, pos, (int)this.sm_length);
        setParameter("short_message", this.short_message);
        // The short message is raw bytes with no terminator, so the cursor moves by exactly
        // sm_length.
        pos += (this.short_message.length);
        
        // message_id
    	this.msgid = ByteTools.byte2cOctetString(buf, pos);
        // The message ID starts right after the last short-message byte.
        pos += this.msgid.length()+1;
        
        
        //	final_date
        this.final_date = ByteTools.byte2cOctetString(buf, pos);
        setParameter(SMPP33MsgConstants.SMPP33_FINAL_DATE, this.final_date);
        pos += (this.final_date.length() + 1);
        
        //		message_status
        this.message_status = (this.buf[pos] & 0xFF);
        // Message status and error code are the last two body bytes; unlike most fields they are
        // not published through setParameter, so only their getters expose them.
        pos++;
        
        //		error_code
        this.error_code = (this.buf[pos] & 0xFF);

    }

    
    
    /**
     * Builds the PDU from the given field values.
     */
    public SMPP33QueryLastDetailRespMessage(String p_service_type, int p_source_addr_ton,
                                  int p_source_addr_npi, String p_source_addr, int p_total_dests, SMPP33DestinationAddress[] p_dest_addresses,
                                  int p_protocol_id, int p_priority_flag, String p_schedule_delivery_time, String p_validity_period, 
                                  int p_registered_delivery, 
                                  int p_data_coding, String p_short_message, String p_message_id,
                                  String p_final_date, int p_message_status, int p_error_code) {
    	
    	// Validation runs first, so bad input throws before any field is set or any buffer is
    	// allocated.
    	validateQueryLastDetailResoMessage(p_service_type, p_source_addr_ton, p_source_addr_npi, p_source_addr, 
        		p_total_dests, p_dest_addresses, p_protocol_id, p_priority_flag, p_schedule_delivery_time, p_validity_period, 
        		p_registered_delivery, p_data_coding, p_short_message, p_message_id,
        		p_final_date, p_message_status, p_error_code);
    	
        // 消息包总长度
        this.command_length = SMPP33QUERY_MSG_HEADER_LENGTH + MESSAGE_BODY_LENGTH
               + (p_service_type != null ?p_service_type.length():0) 
		       + (p_source_addr != null ? p_source_addr.length():0) 
		       + (p_final_date != null ?p_final_date.length():0) 
		       + p_message_id.length()
		       + p_short_message.getBytes().length;

        // Adds the encoded size of each non-null destination address, and null entries add
        // nothing. Without destinations, service_type "CMT", source_addr "12345", a 16-character
        // final_date, message_id "1234" and a 2-byte short message give 16 + 50 + 3 + 5 + 16 + 4 +
        // 2 = 96 bytes.
        for(int i = 0; i < p_dest_addresses.length; i++) {
            if (null != p_dest_addresses[i]) {
                this.command_length += p_dest_addresses[i].getBytes().length;                
            }
        }
        
        // 申请BUF大小
        buf = new byte[this.command_length];

        // 消息总长度
        ByteTools.int2byte(this.command_length, buf, 0);

        // commandID, 0x8000000A
        commandID = -2147483638;
        // Only the length and command ID are written into the header; bytes 8-15 keep the zeros of
        // the new array, so status and sequence read back as 0.
        ByteTools.int2byte(commandID, buf, 4);

        // cOctetString2byte returns how many bytes it wrote, and that count moves the cursor.
        int pos = SMPP33QUERY_MSG_HEADER_LENGTH;
        this.service_type = p_service_type;
        pos += ByteTools.cOctetString2byte(p_service_type, buf, pos);

        // source_addr_ton
        this.source_addr_ton = p_source_addr_ton;
        // Validation keeps this value in 0 to 255, so the byte cast holds all of it in 8 bits; the
        // same holds for each single-byte field below.
        buf[pos] = (byte) p_source_addr_ton;
        pos++;

        // source_addr_npi
        this.source_addr_npi = p_source_addr_npi;
        buf[pos] = (byte) p_source_addr_npi;
        pos++;

        // source_addr
        this.source_addr = p_source_addr;
        pos += ByteTools.cOctetString2byte(p_source_addr, buf, pos);
        
        // number_of_dests
        this.number_of_dests = p_total_dests;
        // The count byte comes from p_total_dests, not from the array length or the number of
        // non-null entries, and a parser reads that many addresses back.
        buf[pos] = (byte) p_total_dests;
        pos++;

        // dest_address
        this.dest_addresses = new BaseSMPPDestinationAddress[p_dest_addresses.length];
        
        // A null entry writes nothing and stays null in dest_addresses, so the stored array has
        // the caller's length and may contain gaps.
        for (int i = 0; i < p_dest_addresses.length; i++) {
            if (null != p_dest_addresses[i]) {
                byte[] destAddressByte = p_dest_addresses[i].getBytes();
                System.arraycopy(destAddressByte, 0, buf, pos,
                            destAddressByte.length);                
                // The caller's address objects are stored by reference, not copied.
                this.dest_addresses[i] = p_dest_addresses[i];
                
                pos += destAddressByte.length;
            }
        }

        // protocol_id
        this.protocol_id = p_protocol_id;
        buf[pos] = (byte) p_protocol_id;
        pos++;

        // priority_flag
        this.priority_flag = p_priority_flag;
        buf[pos] = (byte) p_priority_flag;
        pos++;

        // schedule_delivery_time
        this.schedule_delivery_time = p_schedule_delivery_time;
        // Validation accepts these time strings only when they are null, empty or exactly 16
        // characters long.
        pos += ByteTools.cOctetString2byte(p_schedule_delivery_time, buf, pos);

        // validity_period
        this.validity_period = p_validity_period;
        pos += ByteTools.cOctetString2byte(p_validity_period, buf, pos);

        // registered_delivery
        this.registered_delivery = p_registered_delivery;
        buf[pos] = (byte) p_registered_delivery;
        pos++;
      
        // data_coding
        this.data_coding = p_data_coding;
        buf[pos] = (byte) p_data_coding;
        pos++;

        // sm_length
        this.short_message = p_short_message.getBytes();
        // The length is the byte count from String.getBytes() in the platform default charset, not
        // the character count; "hi" gives 2 in any ASCII-compatible charset.
        this.sm_length = short_message.length;
        // The length byte goes before the message bytes, which the parser needs in order to know
        // how many raw bytes to take.
        buf[pos] = (byte) sm_length;
        pos++;

        // short_message
        System.arraycopy(short_message, 0, buf, pos, short_message.length);
        // The message is written with no terminator, and the cursor moves by sm_length to match.
        pos += sm_length;
        
//     	 	message_id
        this.msgid = p_message_id;
        // Validation caps the message ID at 8 characters, and it is written as a C-string.
        pos +=  ByteTools.cOctetString2byte(p_message_id, buf, pos);

        //	 	final_date
        this.final_date = p_final_date;
        // The final date follows the message ID and uses the same 0 or 16 character rule as the
        // time fields.
        pos +=  ByteTools.cOctetString2byte(p_final_date, buf, pos);
        
        //		message_status
        this.message_status = p_message_status;
        buf[pos] = (byte) p_message_status;
        pos++;

        //		error_code
        this.error_code = p_error_code;
        // Error code is the last body byte, matching the last read in the parsing constructor.
        buf[pos] = (byte) p_error_code;
        pos++;

    }

        
	/**
	 * Checks each argument against its wire limit in field order and throws
	 * IllegalArgumentException, with text from exceptionResource, on the first one that fails; it
	 * changes no state.
	 */
	private void validateQueryLastDetailResoMessage(String p_service_type, int p_source_addr_ton,
			int p_source_addr_npi, String p_source_addr, int p_total_dests,
			SMPP33DestinationAddress[] p_dest_addresses, int p_protocol_id, int p_priority_flag,
			String p_schedule_delivery_time, String p_validity_period,
			int p_registered_delivery, int p_data_coding, String p_short_message,
			String p_message_id, String p_final_date, int p_message_status, int p_error_code) {
		// A null service type is allowed; only a non-null one longer than 5 characters is
		// rejected.
		if (p_service_type != null && p_service_type.length() > 5) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					new String[] { ERROR_MSG_PREFIX, "p_service_type", "5",
							String.valueOf(p_service_type.length()) }));
		}
		
		//source_addr_ton
		if(p_source_addr_ton < 0 || p_source_addr_ton > 255) {
			// Every integer field is limited to 0 to 255 because it is written as a single byte.
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_source_addr_ton","from 0 to 255",String.valueOf(p_source_addr_ton)}));
		}
		
		//source_addr_npi
		if(p_source_addr_npi < 0 || p_source_addr_npi > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_source_addr_npi","from 0 to 255",String.valueOf(p_source_addr_npi)}));
		}
		
		//source_addr
        if (p_source_addr != null && p_source_addr.length() > 20) {
			// A non-null source address may have at most 20 characters.
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					new String[] { ERROR_MSG_PREFIX, "p_source_addr", "20",
							String.valueOf(p_source_addr.length()) }));
		}
		//total_dests
		if(p_total_dests < 0 || p_total_dests > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_total_dests","from 0 to 255",String.valueOf(p_total_dests)}));
		}
		
		//dest_addresses
		if(p_dest_addresses == null) {
			// A null array is rejected, but null elements inside it are allowed and are skipped
			// when writing.
			throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null",
                    new String[]{ERROR_MSG_PREFIX,"p_dest_addresses","null"}));
		}
		
		//protocol_id
		if(p_protocol_id < 0 || p_protocol_id > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_protocol_id","from 0 to 255",String.valueOf(p_protocol_id)}));
		}
		
		//priority_flag
		if(p_priority_flag < 0 || p_priority_flag > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_priority_flag","from 0 to 255",String.valueOf(p_priority_flag)}));
		}
		
        //schedule_delivery_time
        if(p_schedule_delivery_time != null 
            && (p_schedule_delivery_time.length() != 16
                     && p_schedule_delivery_time.length() != 0)) {
        	// Null, empty or exactly 16 characters pass; a 15-character time fails.
        	throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_schedule_delivery_time","0 or 16",String.valueOf(p_schedule_delivery_time.length())}));
        }
        
        //validity_period
		if(p_validity_period != null 
		      && (p_validity_period.length() != 16
				         && p_validity_period.length() != 0)) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_validity_period","0 or 16",String.valueOf(p_validity_period.length())}));
		}

		//registered_delivery
		if(p_registered_delivery < 0 || p_registered_delivery > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_registered_delivery","from 0 to 255", String.valueOf(p_registered_delivery)}));
		}
		
		//data_coding
		if(p_data_coding < 0 || p_data_coding > 255) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_data_coding","from 0 to 255", String.valueOf(p_data_coding)}));
		}
		
		//short_message
		if(p_short_message == null) {
			// The short message must not be null, because the builder calls getBytes() on it.
			throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null",
                    new String[]{ERROR_MSG_PREFIX,"p_short_message","null"}));
		}
		
		//message_id
		if(p_message_id == null) {
			throw new IllegalArgumentException(exceptionResource.get(
                    "string.field.length.null",
                    new String[]{ERROR_MSG_PREFIX,"p_message_id","null"}));
		}
		// The length check comes after the null check because calling length() on null would
		// throw.
		if (p_message_id.length() > 8) {
			throw new IllegalArgumentException(exceptionResource.get(
					"string.field.length.exceeds",
					new String[] { ERROR_MSG_PREFIX, "p_message_id", "8",
							String.valueOf(p_message_id.length()) }));
		} 
		
		
		//final_date
        if((p_final_date != null) 
            &&(p_final_date.length() != 16
    				         && p_final_date.length() != 0)) {
        	// The final date follows the same null, empty or exactly 16 rule as the two time
        	// fields.
        	throw new IllegalArgumentException(exceptionResource.get(
                    "byte.field.length.exceeds",
                    new String[]{ERROR_MSG_PREFIX,"p_final_date","0 or 16",String.valueOf(p_final_date.length())}));
        }
        
        //message_status
        if((p_message_status < 0) || (p_message_status > 255)) {
        	throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX, "p_message_status","from 0 to 255",String.valueOf(p_message_status)}));
        	
        }
        //error_code
        if((p_error_code < 0) || (p_error_code > 255)) {
        	throw new IllegalArgumentException(exceptionResource.get(
                    "int.field.range.exceeds",
                    new String[]{ERROR_MSG_PREFIX, "p_error_code","from 0 to 255",String.valueOf(p_error_code)}));
       }

	}

	/**
	 * Caches the text built by toString; it stays null until the first call.
	 */
	private String str = null;

    /**
     * Builds the text once and returns the cached copy afterwards. No method of this class changes
     * the fields after construction, so the cached text stays current.
     */
    public String toString() {
        if (null == str) {
            final String lineSeparator = System.getProperty("line.separator");
            // The starting capacity is only a size hint; the buffer grows if the text is longer.
            StringBuffer out = new StringBuffer(1252);
            out.append(super.toString());
            out.append("SMPP33_QUERY_LAST_MESSAGES_DETAIL_RESP__BODY:{");
            out.append("service_type :").append(this.service_type).append(lineSeparator);
            out.append("source_addr_ton :").append(this.source_addr_ton).append(lineSeparator);
            out.append("source_addr_npi :").append(this.source_addr_npi).append(lineSeparator);
            out.append("source_addr :").append(this.source_addr).append(lineSeparator);
            out.append("number_of_dests :").append(this.number_of_dests).append(lineSeparator);
            
            // Loops up to number_of_dests, the count byte, rather than dest_addresses.length.
            for (int i = 0; i < this.number_of_dests; i++) {
                out.append("message_id[").append(i).append("]:").append(this.dest_addresses[i]).append(lineSeparator);
            }
            
            out.append("protocol_id :").append(this.protocol_id).append(lineSeparator);
            out.append("priority_flag :").append(this.priority_flag).append(lineSeparator);
            out.append("schedule_delivery_time :").append(this.schedule_delivery_time).append(lineSeparator);
            out.append("validity_period :").append(this.validity_period).append(lineSeparator);
            out.append("registered_delivery :").append(this.registered_delivery).append(lineSeparator);
            // This field is always 0, because neither constructor reads or writes it.
            out.append("replace_if_present_flag :").append(this.replace_if_present_flag).append(lineSeparator);
            out.append("data_coding :").append(this.data_coding).append(lineSeparator);
            out.append("sm_length :").append(this.sm_length).append(lineSeparator);
            out.append("short_message :").append(this.short_message).append(lineSeparator);
            out.append("msgid :").append(this.msgid).append(lineSeparator);
            out.append("final_date :").append(this.final_date).append(lineSeparator);
            out.append("message_status :").append(this.message_status).append(lineSeparator);
            out.append("error_code :").append(this.error_code).append("}");

            this.str = out.toString();
        }
        return this.str;
    }


    /**
     * @return data_coding
     */
    public int getData_coding() {
        return this.data_coding;
    }

    /**
     * @return dest_addresses
   */
    public BaseSMPPDestinationAddress[] getDest_addresses() {
        // Returns the stored array itself, so changes made through the returned array are seen by
        // this message.
        return this.dest_addresses;
    }

    /**
     * @return error_code
     */
    public int getError_code() {
        return this.error_code;
    }

    /**
     * @return final_date
     */
    public String getFinal_date() {
        return this.final_date;
    }

    /**
     * @return message_status
     */
    public int getMessage_status() {
        return this.message_status;
    }

    /**
     * @return number_of_dests
     */
    public int getNumber_of_dests() {
        return this.number_of_dests;
    }

    /**
     * @return priority_flag
     */
    public int getPriority_flag() {
        return this.priority_flag;
    }

    /**
     * @return protocol_id
     */
    public int getProtocol_id() {
        return this.protocol_id;
    }

    /**
     * @return registered_delivery
     */
    public int getRegistered_delivery() {
        return this.registered_delivery;
    }

    /**
     * @return replace_if_present_flag
     */
    public int getReplace_if_present_flag() {
        // Always 0; see the note on data_coding in the parsing constructor.
        return this.replace_if_present_flag;
    }

    /**
     * @return schedule_delivery_time
     */
    public String getSchedule_delivery_time() {
        return this.schedule_delivery_time;
    }

    /**
     * @return service_type
     */
    public String getService_type() {
        return this.service_type;
    }

    /**
     * @return short_message
     */
    public byte[] getShort_message() {
        return this.short_message;
    }
    
    public String getShortMessageAsString() {
        // Decodes with the platform default charset, the same one the building constructor uses in
        // getBytes().
        return new String(this.short_message);
    }

    /**
     * @return sm_length
     */
    public int getSm_length() {
        // In a parsed message this comes from the length byte and so is between 0 and 255.
        return this.sm_length;
    }

    /**
     * @return source_addr
     */
    public String getSource_addr() {
        return this.source_addr;
    }

    /**
     * @return source_addr_npi
     */
    public int getSource_addr_npi() {
        return this.source_addr_npi;
    }

    /**
     * @return source_addr_ton
     */
    public int getSource_addr_ton() {
        return this.source_addr_ton;
    }

    /**
     * @return validity_period
     */
    public String getValidity_period() {
        return this.validity_period;
    }


	/**
	 * The message ID is read or written right after the short message, and the builder limits it
	 * to 8 characters.
	 */
	public String getMsgid() {
		return msgid;
	}
}
