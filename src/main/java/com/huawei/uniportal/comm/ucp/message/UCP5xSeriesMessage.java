/*
 * Holds one UCP operation with command id 51 to 58 as 33 string fields, addressed by the index
 * constants below, and checks and prints it. getProtocolSpecificMessage builds an instance from an
 * SMMessage by copying parameters into the field slots. addXSer and clearXSer manage the XSER slot
 * as a hex string. validateUcpMessage first requires every field to be non-null, then picks a
 * per-operation validator by command id; that validator walks the fields through validateField,
 * blanks those marked '-' and throws IllegalArgumentException at the first broken rule. toString
 * builds its dump once and caches it in str, so it shows the fields only as they stood at its
 * first call.
 */
package com.huawei.uniportal.comm.ucp.message;

import com.huawei.uniportal.comm.base.PMessage;
import com.huawei.uniportal.comm.base.SMMessage;

/**
 * Field values live in the superclass array ucpFields and are read and written through getField
 * and setField. Each int constant below is an index into that array, from ADC at 0 to RES5 at 32,
 * which gives 33 slots.
 */
public class UCP5xSeriesMessage
    extends UCPMessage
{
    // string fields
    private String str = null;
    // field macro
    public static final int ADC = 0;
    /**
     * The indices run from ADC at 0 with no gaps, and toString prints the fields in this same
     * order.
     */
    public static final int OADC = 1;
    public static final int AC = 2;
    public static final int NRQ = 3;
    public static final int NADC = 4;
    public static final int NT = 5;
    public static final int NPID = 6;
    public static final int LRQ = 7;
    public static final int LRAD = 8;
    public static final int LPID = 9;
    public static final int DD = 10;
    public static final int DDT = 11;
    public static final int VP = 12;
    public static final int RPID = 13;
    public static final int SCTS = 14;
    public static final int DST = 15;
    public static final int RSN = 16;
    public static final int DSCTS = 17;
    public static final int MT = 18;
    public static final int NB = 19;
    public static final int MSG = 20;
    public static final int MMS = 21;
    public static final int PR = 22;
    public static final int DCS = 23;
    public static final int MCLS = 24;
    public static final int RPI = 25;
    public static final int CPG = 26;
    public static final int RPLY = 27;
    public static final int OTOA = 28;
    public static final int HPLMN = 29;
    public static final int XSER = 30;
    public static final int RES4 = 31;
    public static final int RES5 = 32;

    // xser type
    public static final byte XSER_TYPE_UDH = 0x01;
    /**
     * These are the tag values for ser_type in addXSer; addXSer writes whatever tag byte it is
     * given and does not check it against these two.
     */
    public static final byte XSER_TYPE_DCS = 0x02;

    /**
     * Builds an empty message for the given operation number, which becomes the command id without
     * any range check. A value such as 60 still constructs and is only rejected later by the
     * default branch of validateUcpMessage.
     */
    public UCP5xSeriesMessage(int n_operation)
    {
        // 33 matches the number of field indices defined here, ADC (0) through RES5 (32).
        super(33);
        // Every message created through this constructor carries operation type 'O', and nothing
        // in this class changes it.
        super.setOperationType('O');
        super.setCommandID(n_operation);
        if (n_operation == 52
                    || n_operation == 53
                    || n_operation == 57
                    || n_operation == 58)
        {
            // Operations 52, 53, 57 and 58 get messageType 256; for the other operations the
            // constructor leaves messageType as the superclass set it. setMessageRecvFlag can
            // overwrite either value later.
            messageType = 256;
        }
    }

    public void clearXSer()
    {
        // With the slot set to null, the next addXSer starts a new XSER string instead of
        // appending. Until something is added again, validateUcpMessage rejects the message,
        // because every field must be non-null.
        ucpFields[UCP5xSeriesMessage.XSER] = null;

    }

    // add new XSer for
    // UDH
    // DCS
    public void addXSer(byte ser_type, byte data)
    {
        // Appends one entry that carries a single data byte: the type byte as hex, the fixed
        // length text "01", then the data byte as hex, each byte converted by
        // UCPUtil.byteToHexString.
        StringBuffer xSerBuff = new StringBuffer(16);

        xSerBuff.append(UCPUtil.byteToHexString(ser_type));
        xSerBuff.append("01"); // XSer length
        xSerBuff.append(UCPUtil.byteToHexString(data));

        // Entries build up in call order: the first call stores its entry alone and each later
        // call appends to the existing XSER text. Nothing here limits the total; the validators
        // that accept XSER cap it at 400 characters.
        ucpFields[UCP5xSeriesMessage.XSER] =
            (ucpFields[UCP5xSeriesMessage.XSER] == null) ? xSerBuff.toString()
            : new StringBuffer().append(ucpFields[UCP5xSeriesMessage.XSER])
            .append(xSerBuff.toString()).toString();
    }

    /**
     * Appends one entry for a byte array: the type byte, a length byte equal to data.length + 1, a
     * byte holding data.length, then the data bytes, all as hex. A null array throws
     * NullPointerException at data.length.
     */
    public void addXSer(byte ser_type, byte[] data)
    {
        StringBuffer xSerBuff = new StringBuffer(16);

        xSerBuff.append(UCPUtil.byteToHexString(ser_type));
        // The length counts the count byte plus the data, so 3 data bytes give 4. Masking with
        // 0xFF wraps larger arrays: 255 data bytes give 256 & 0xFF = 0.
        xSerBuff.append(UCPUtil.byteToHexString((byte) ( (data.length + 1) & 0xFF))); // XSer length
        // The count byte wraps the same way, so 256 data bytes are written with count 0 and length
        // byte 1.
        xSerBuff.append(UCPUtil.byteToHexString((byte) (data.length & 0xFF)));
        xSerBuff.append(UCPUtil.bytesToHexString(data));

        // The accumulation matches the single-byte overload, so both overloads can add entries to
        // one XSER string.
        ucpFields[UCP5xSeriesMessage.XSER] =
            (ucpFields[UCP5xSeriesMessage.XSER] == null) ? xSerBuff.toString()
            : new StringBuffer().append(ucpFields[UCP5xSeriesMessage.XSER])
            .append(xSerBuff.toString()).toString();

    }
  
    /**
     * Overwrites messageType with a fixed value, replacing any 256 that the constructor set for
     * operations 52, 53, 57 or 58.
     */
    public void setMessageRecvFlag()
    {
        messageType = 286331153;  
    }
    
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    // message validation
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    private int validateField(String fieldName,
                              int fieldId,
                              char presence,
                              int maxLength,
                              int minLength)
    {
        // Checks one field. 'M' requires a non-empty value, 'O' accepts an empty one, and both
        // then require minLength <= length <= maxLength. '-' never fails and leaves the field as
        // an empty string. For example, NT with 'O' and maximum 1 passes "" and "1" but throws for
        // "12". The method returns 0 or throws, and every caller ignores the return value.
        int length = 0;
        String value = getField(fieldId);
        // A null value fails before the presence code is read, so not even '-' can clear a null
        // field.
        if (value == null)
        {
            throw new IllegalArgumentException("UCPDataSmMessage_Error: "
                                               + fieldName +
                                               " field should not be NULL.");
        }
        switch (presence)
        {
        case 'M':
            // Only 'M' rejects an empty string outright. With 'O' an empty value still reaches the
            // length test, where a non-zero minLength rejects it; validateACField's minLength of 4
            // works this way.
            if (0 == value.length())
            {
                throw new IllegalArgumentException("UCPDataSmMessage_Error: "
                                                   + fieldName +
                                                   " field should not be blank.");
            }
            break;
        case 'O':
            break;
        case '-':
            // not used by this operation: blank it and skip the length check
            setField(fieldId, "");
            // This branch writes to the message, so validation changes it: every '-' field ends as
            // "". A run that throws part way leaves the fields it has already visited blanked. The
            // length limits are never read on this path.
            return 0;
        default:
            // Presence codes are literals in this class, so this throws only when a caller passes
            // a code other than 'M', 'O' or '-'.
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error: UCP message field Presence should be 'M','O' or '-'");
        }

        length = value.length();
        // Both bounds are inclusive: with minLength 4 and maxLength 16, lengths 4 and 16 pass
        // while 3 and 17 throw.
        if (length < minLength || length > maxLength)
        {
            throw new IllegalArgumentException(
                new StringBuffer(256)
                .append("UCPDataSmMessage_Error")
                .append(": ").append(fieldName).append(
                " field length should be between ").append(minLength).append(
                " and ").append(maxLength).append(".").toString());
        }
        return 0;
    }

    /**
     * Rules for operation 51. Mandatory: ADC (up to 16), OADC (up to 22), LRAD (up to 16), LPID
     * and MT. Optional with value checks: AC, NRQ, NPID, LRQ, DD, DDT, VP, MCLS, RPI and OTOA.
     * Optional by length only: NADC, NT, RPID, MMS, PR and XSER (up to 400). Blanked: SCTS, DST,
     * RSN, DSCTS, DCS, CPG, RPLY, HPLMN, RES4 and RES5. NB follows MT, and MSG is checked against
     * MT.
     */
    private int validate51Message()
    {
        // validate ADC
        validateField("ADC",
                      ADC,
                      'M',
                      16,
                      0);

        // validate OADC
        validateField("OADC",
                      OADC,
                      'M',
                      22,
                      0);

        // validate AC
        validateACField();

        // validate NRQ
        validateNRQ();

        // validate NADC
        validateField("NADC",
                      NADC,
                      'O',
                      16,
                      0);

        // validate NT
        validateField("NT",
                      NT,
                      'O',
                      1,
                      0);

        // validate NPID
        validateNPID();

        // validate LRQ
        validateLRQ();

        // validate LRAD
        validateField("LRAD",
                      LRAD,
                      'M',
                      16,
                      0);

        // validate LPID
        validateLPID();

        // validate DD
        validateDD();
        
        // validate DDT
        validateDDT();

        // validate VP
        validateVP();

        // validate RPID
        validateField("RPID",
                      RPID,
                      'O',
                      4,
                      0);

        // validate SCTS
        validateField("SCTS",
		        		SCTS,
		        		'-',
		        		12,
		        		0);

        // validate DST
        validateField("DST",
		        		DST,
		        		'-',
		        		1,
		        		0);
        
        // validate RSN
        validateField("RSN",
		        		RSN,
		        		'-',
		        		3,
		        		0);
        
        // validate DSCTS
        validateField("DSCTS",
		        		DSCTS,
		        		'-',
		        		12,
		        		0);
        
        // validate MT
        validateMT();

        // validate MSG
        validateMSG();

        // validate MMS
        validateField("MMS",
                      MMS,
                      'O',
                      1,
                      0);

        // validate PR
        validateField("PR",
                      PR,
                      'O',
                      1,
                      0);
        
        // validate DCS
        validateField("DCS",
		        		DCS,
		        		'-',
		        		1,
		        		0);

        String value = getField(DCS);
        if (0 != value.length() && !value.equals("0") && !value.equals("1"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:DCS should be empty, '0' or '1'");
        }

        // validate MCLS
        validateField("MCLS",
                      MCLS,
                      'O',
                      1,
                      0);

        // The value tested here is read from MCLS.
        value = getField(MCLS);
        if (0 != value.length() && !value.equals("0") && !value.equals("1") &&
            !value.equals("2") && !value.equals("3"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:MCLS should be empty, or [0,3]");
        }

        // validata RPI
        validateRPI(value);
     
        // validate CPG
        validateField("CPG",
                      CPG,
                      '-',
                      1,
                      0);
        
        // validate RPLY
        validateField("RPLY",
                      RPLY,
                      '-',
                      1,
                      0);
        
        // validate OTOA
        validateOTOA();
        
        // validate HPLMN
        validateField("HPLMN",
                      HPLMN,
                      '-',
                      16,
                      0);
        
        // validate XSER
        validateField("XSER",
                XSER,
                'O',
                400,
                0);
        
        // validate RES4
        validateField("RES4",
                      RES4,
                      '-',
                      0,
                      0);
        
        // validate RES5
        validateField("RES5",
                      RES5,
                      '-',
                      0,
                      0);
        // Reaching this line means every field passed, and every field marked '-' above is now an
        // empty string.
        return 0;
    }

    
	/**
	 * OTOA accepts only "1139", "5039", or an empty value when UCPMessageEncoder.isNumericString
	 * accepts OADC. Any other value throws, even one that passed the 4-character length check.
	 * Whether an empty OTOA is allowed therefore depends entirely on isNumericString's verdict on
	 * OADC.
	 */
	private void validateOTOA() 
	{
		validateField("OTOA",
                OTOA,
                'O',
                4,
                0);
		
		String value = getField(OTOA);
		// OADC has already passed its mandatory check earlier in validate51Message, so it is
		// non-null and non-empty here.
		boolean isOadcNumeric = UCPMessageEncoder.isNumericString(getField(OADC));
		
		if (!value.equals("1139") 
						&&!value.equals("5039")
						&&!(0==value.length()&&isOadcNumeric)) {
			throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:OTOA should be 1139,5039, or empty if OADC is numeric string");
		}
		
	}
	/**
	 * MT must be exactly one character. NB becomes mandatory, up to 4 characters, only when MT is
	 * "4"; for any other MT, NB is blanked and whatever was supplied is lost.
	 */
	private void validateMT() 
	{
		validateField("MT",
                MT,
                'M',
                1,
                0);
		 if (getField(MT).equals("4"))
		 {
			 validateField("NB",
		                   NB,
		                   'M',
		                   4,
		                   0);
		 }
		 else
		 {   
             // With '-' the zero limits are never read, and NB becomes "".
             validateField("NB",
                           NB,
                           '-',
                           0,
                           0);
		 }
	}
	
	/**
	 * MSG never goes through validateField here, so an empty MSG passes and its presence is not
	 * enforced. MT has already been forced to one character by validateMT. With MT "2", MSG may
	 * have at most 160 characters, all numeric per isNumericString. With MT "3", only the 160 cap
	 * applies. Any other MT leaves MSG unchecked.
	 */
	private void validateMSG() 
	{
		// validate MSG
        String value = getField(MSG);
        if (value != null)
        {
        	if(getField(MT).equals("2"))
        	{
        		if(value.length() > 160)
        		{
        			throw new IllegalArgumentException(
	           	                           "UCPDataSmMessage_Error:NMsg leng should less then 160");
        		}	

        		// The length test runs first, so a 200-character string of digits fails with the
        		// length error, not the numeric one.
        		if(!UCPMessageEncoder.isNumericString(value))
        	        {
        	            throw new IllegalArgumentException(
        	                "UCPDataSmMessage_Error" + "MT is 2, so short message should be numeric string.");
        	        }	
        	}
        	else if(getField(MT).equals("3"))
    		{
        		// MT "3" gets the same 160 cap as MT "2" but no numeric requirement.
        		validateSMSCSupportLongMSg(value);
    		}
        }
	}
	
	/**
	 * VP is optional but, when present, must have exactly 10 characters. validateField already
	 * caps it at 10, and the extra test rejects shorter values: "0101" (length 4) throws while ""
	 * passes.
	 */
	private void validateVP() 
    {
        validateField("VP",
                VP,
                'O',
                10,
                0);
        
        String value = getField(VP);
        /**
         * NPE killer
         */
        if (value != null 
        		&& (0 != value.length() 
						&& value.length() != 10))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:VP value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
        }
    }
	
	/**
	 * DDT follows the same rule as VP: either empty or exactly 10 characters.
	 */
	private void validateDDT() 
	{
        validateField("DDT",
                      DDT,
                      'O',
                      10,
                      0);
        
        String value = getField(DDT);
        /**
         * NPE killer
         */
        if (value != null 
        		&& (0 != value.length() 
						&& value.length() != 10))
        {
            throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:DDT value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
        }
    }	

	
	/**
	 * DD accepts "", "0" or "1"; any other single character, such as "2", throws.
	 */
	private void validateDD() 
	{
		validateField("DD",
                	  DD,
                	  'O',
                	  1,
                	  0);
		
        String value = getField(DD);

        if (!value.equals("0") && !value.equals("1")&&0 != value.length())
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:DD value should not be NULL, and it should be select from the value list.");
        }
	}
	
    /**
     * LPID is mandatory and must equal one of the eight 4-character codes listed below.
     * validateField has already rejected empty or over-long values, so only the list test remains.
     */
    private void validateLPID() 
    {
        validateField("LPID",
		        		LPID,
		        		'M',
		        		4,
		        		0);
        String value = getField(LPID);

        if (!value.equals("0100") && !value.equals("0122") &&
            !value.equals("0131") &&
            !value.equals("0138") && !value.equals("0139") &&
            !value.equals("0339") &&
            !value.equals("0439") && !value.equals("0539"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:LPID value should not be NULL, and it should be select from the value list.");
        }
	}
	
	/**
	 * LRQ accepts only "", "0" or "1".
	 */
	private void validateLRQ() 
	{
		validateField("LRQ",
                	  LRQ,
                	  'O',
                	  1,
                	  0);
        String value = getField(LRQ);

        if (!value.equals("0") && !value.equals("1")&&0 != value.length())
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:LRQ value should not be NULL, and it should be select from the value list.");
        }
	}
	
	/**
	 * NPID is marked 'O', but the list below has no empty entry, so an empty NPID also throws; in
	 * practice one of the listed codes is required.
	 */
	private void validateNPID() 
	{
		validateField("NPID",
                      NPID,
                      'O',
                      4,
                      0);
        String value = getField(NPID);

        if (!value.equals("0100") && !value.equals("0122") &&
            !value.equals("0131") &&
            !value.equals("0138") && !value.equals("0139") &&
            !value.equals("0339") &&
            !value.equals("0439") && !value.equals("0539"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:NPID value should not be NULL, and it should be select from the value list.");
        }
	}
	
	/**
	 * AC is optional in name only: minLength 4 makes validateField reject "", so AC must have 4 to
	 * 16 characters. The loop then requires every character to be a digit and at least one to be
	 * non-zero. "0012" passes, "0000" throws, and "12a4" throws at 'a'.
	 */
	private void validateACField()
	{
		validateField("AC",
                	  AC,
                	  'O',
                	  16,
                	  4);
		String value = getField(AC);
		int length = 0;
		int zero_count = 0;
		// length serves as the loop index and, once the loop ends, equals value.length();
		// zero_count counts the '0' characters.
		while(length < value.length())
		{
			if(value.charAt(length) == '0')
			{
				zero_count++;
		        }
			else if(value.charAt(length) >= '0' && value.charAt(length) <= '9')
			{	         
		        }
			else
			{
				 // The first non-digit character ends the scan with this exception.
				 throw new IllegalArgumentException(
	                	    "UCPDataSmMessage_Error: " +
	                	    "If the AC field is used, it should contain at least 4 numeric characters in every message,"
	                	    + "which are not all equal to zero, otherwise it shall be rejected.");				
			}
			length++;
		}

		// all characters are zero
		if(length == zero_count)
		{
			  // Reached when every character was '0'; for example "0000" gives length 4 and
			  // zero_count 4.
			  throw new IllegalArgumentException(
	              	    "UCPDataSmMessage_Error: " +
	              	    "If the AC field is used, it should contain at least 4 numeric characters in every message,"
	              	    + "which are not all equal to zero, otherwise it shall be rejected.");			
		}
		
	}
    /**
     * A shared 160-character cap on the message text: exactly 160 characters pass and 161 throw.
     */
    private void validateSMSCSupportLongMSg(String msg) 
 	{
         if(msg.length() > 160)
         {
 		throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:AMsg leng should less then 160 when SMSC NOT support long msg.");
         }

    }   
    /**
     * Rules for operation 52. Mandatory: ADC, OADC, SCTS (up to 12) and MT. Optional: RPID, MMS,
     * DCS, MCLS, RPI, HPLMN and XSER. Blanked: AC, NRQ, NADC, NT, NPID, LRQ, LRAD, LPID, DD, DDT,
     * VP, DST, RSN, DSCTS, PR, CPG, RPLY, OTOA, RES4 and RES5. NB is never visited, so it keeps
     * its supplied value, and validate52MSG checks the length of MSG against MT.
     */
    private int validate52Message()
	{

		// ADC (up to 16) is mandatory in every operation. OADC (up to 22) is mandatory in all of
		// them except 54, where it is optional, and 58, where it is blanked.
		validateField("ADC",
		        		ADC,
		        		'M',
		        		16,
		        		0);

		// validate OADC
		validateField("OADC",
		        		OADC,
		        		'M',
		        		22,
		        		0);


		// validate AC		
		validateField("AC",
				        AC,
				        '-',
				        16,
				        0);
		
		// validate NRQ		
		validateField("NRQ",
				        NRQ,
				        '-',
				        1,
				        0);

		// validate NADC		
		validateField("NADC",
		        		NADC,
		        		'-',
		        		16,
		        		0);
		
		// validate NT		
		validateField("NT",
				        NT,
				        '-',
				        1,
				        0);
		
		// validate NPID		
		validateField("NPID",
				        NPID,
				        '-',
				        4,
				        0);
		
		// validate LRQ		
		validateField("LRQ",
				        LRQ,
				        '-',
				        1,
				        0);
		
		// validate LRAD		
		validateField("LRAD",
				        LRAD,
				        '-',
				        16,
				        0);
		
		// validate LPID		
		validateField("LPID",
				        LPID,
				        '-',
				        4,
				        0);
		
		// validate DD		
		validateField("DD",
				        DD,
				        '-',
				        1,
				        0);
		
		// validate DDT		
		validateField("DDT",
				        DDT,
				        '-',
				        10,
				        0);
		
		// validate VP		
		validateField("VP",
				        VP,
				        '-',
				        10,
				        0);
	
		// validate RPID		
		validateField("RPID",
				        RPID,
				        'O',
				        4,
				        0);		
		
		// validate SCTS		
		validateField("SCTS",
                  		SCTS,
                  		'M',
                  		12,
                  		0);
		
		// validate DST		
		validateField("DST",
                	DST,
                	'-',
                	1,
                	0);
		
		// validate RSN		
		validateField("RSN",
						RSN,
						'-',
						3,
						0);
		
		// validate DSCTS		
		validateField("DSCTS",
		        			DSCTS,
		        			'-',
		        			12,
		        			0);
		
		// validate MT
		validate52MSG();

		// validate MMS		
		validateField("MMS",
		        		MMS,
		        		'O',
		        		1,
		        		0);
	
		// validate PR
		validateField("PR",
		        		PR,
		        		'-',
		        		1,
		        		0);
		
		// Returns the DCS value; validateRPI reads the RPI field itself.
		String value = validate52DCS();
		// validata RPI
		validateRPI(value);
	
		// validate CPG
		validateField("CPG",
		        		CPG,
		        		'-',
		        		1,
		        		0);
			
		// validate RPLY
		validateField("RPLY",
		        		RPLY,
		        		'-',
		        		1,
		        		0);
			
		// validate OTOA
		validateField("OTOA",
	                  	OTOA,
	                  	'-',
	                  	4,
	                  	0);
		
		// validate HPLMN
		validateField("HPLMN",
											HPLMN,
											'O',
											16,
											0);

		// validate XSER
		validateField("XSER",
												XSER,
												'O',
												400,
												0);
		
		// validate RES4
		validateField("RES4",
		                RES4,
		                '-',
		                0,
		                0);
		
		// validate RES5
		validateField("RES5",
		                RES5,
		                '-',
		                0,
		                0);
		// On success, every '-' field above is left as an empty string.
		return 0;		
	}
	
	/**
	 * Checks DCS and MCLS and returns the DCS value. The MCLS range check is applied to the MCLS
	 * field itself.
	 */
	private String validate52DCS()
	{
		

		// validate DCS
		String value;
        // DCS and MCLS are both optional single characters with value lists: DCS must be "", "0"
        // or "1", and MCLS must be "" or "0" to "3".
        validateField("DCS",
                      DCS,
                      'O',
                      1,
                      0);
		value = getField(DCS);
		if (0 != value.length() && !value.equals("0") && !value.equals("1"))
		{
		    throw new IllegalArgumentException(
		        "UCPDataSmMessage_Error:DCS should be empty, '0' or '1'");
		}
		
		// validate MCLS
        validateField("MCLS",
                      MCLS,
                      'O',
                      1,
                      0);
        // MCLS is checked here and not returned; only the DCS value goes back to the caller.
        String mcls = getField(MCLS);
        if (0 != mcls.length() && !mcls.equals("0") && !mcls.equals("1") &&
                !mcls.equals("2") && !mcls.equals("3"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:MCLS should be empty, or [0,3]");
        }
		return value;
	}

    /**
     * Checks the RPI length and applies the empty/'0'/'1' rule to the RPI field itself.
     */
    private void validateRPI(String value)
    {
        // validate RPI
        value = getField(RPI);
        // Reading RPI before validateField gives the same value as reading it after, because 'O'
        // never rewrites the field.
        validateField("RPI",
                      RPI,
                      'O',
                      1,
                      0);
        
        // RPI accepts "", "0" or "1"; for example "2" throws.
        if (0 != value.length() && !value.equals("0") && !value.equals("1"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:RPI should be empty, '0' or '1'");
        }
    }
    
    /**
     * MT and MSG rules for operation 52. MT is mandatory and one character long. MT "2" limits MSG
     * to 160 numeric characters, MT "3" or "4" limits it to 160 characters of any kind, and any
     * other MT leaves MSG unchecked. MSG has no presence rule, so an empty MSG passes.
     */
    private void validate52MSG()
	{
		// validate MT
		validateField("MT",
		                MT,
		                'M',
		                1,
		                0);

		// validate MSG
		String value = getField(MSG);
		if (value != null)
		{
			if(getField(MT).equals("2"))
			{
			    if (value.length() > 160)
				{
					throw new IllegalArgumentException(
					                  "UCPDataSmMessage_Error:NMsg leng should less then 160");
				}

				if(!UCPMessageEncoder.isNumericString(value))
			    {
			        throw new IllegalArgumentException(
			            "UCPDataSmMessage_Error" + "MT is 2, so short message should be numeric string.");
			    }
			}
			else if(getField(MT).equals("3") || getField(MT).equals("4"))
			{
				// Here MT "4" shares the 160 cap, while validateMSG for operation 51 leaves MSG
				// unchecked when MT is "4".
				validateSMSCSupportLongMSg(value);
			}
		}

	}

    /**
     * Rules for operation 53. Mandatory: ADC, OADC, SCTS, DST, RSN, DSCTS and MT. Optional: MMS
     * and HPLMN. MSG is kept, optional and up to 160 characters, only when MT is "3"; otherwise it
     * is blanked (see validate52MT). Every other field is blanked, including NB, RPID, DCS, MCLS,
     * RPI and XSER.
     */
    private int validate53Message()
	{

		// validate ADC
		validateField("ADC",
			        		ADC,
			        		'M',
			        		16,
			        		0);

		// validate OADC
		validateField("OADC",
			        		OADC,
			        		'M',
			        		22,
			        		0);

		// validate AC		
		validateField("AC",
					        AC,
					        '-',
					        16,
					        0);
			
		// validate NRQ		
		validateField("NRQ",
					        NRQ,
					        '-',
					        1,
					        0);
	
		// validate NADC		
		validateField("NADC",
			        		NADC,
			        		'-',
			        		16,
			        		0);
			
		// validate NT		
		validateField("NT",
					        NT,
					        '-',
					        1,
					        0);
			
		// validate NPID		
		validateField("NPID",
					        NPID,
					        '-',
					        4,
					        0);
			
		// validate LRQ		
		validateField("LRQ",
					        LRQ,
					        '-',
					        1,
					        0);
			
		// validate LRAD		
		validateField("LRAD",
					        LRAD,
					        '-',
					        16,
					        0);
			
		// validate LPID		
		validateField("LPID",
					        LPID,
					        '-',
					        4,
					        0);
			
        // validate DD      
        validateField("DD", DD, '-', 1,
                0);
        
		// validate DDT		
		validateField("DDT",
			        		DDT,
			        		'-',
			        		10,
			        		0);
			
		// validate VP		
		validateField("VP",
					        VP,
					        '-',
					        10,
					        0);
		
		// validate RPID		
		validateField("RPID",
                			RPID,
                			'-',
                			4,
                			0);		
			
		// validate SCTS		
		validateField("SCTS",
                  			SCTS,
                  			'M',
                  			12,
                  			0);
	
		// validate DST		
		validate53DST();
		
		// validate RSN		
		validate53RSN();
		
		// validate DSCTS		
		validateField("DSCTS",
					        		DSCTS,
					        		'M',
					        		12,
					        		0);
		
		// validate NB		
		validateField("NB",
		                NB,
		                '-',
		                4,
		                0);
		// validate MT
		validate52MT();
	
		// validate MMS		
		validateField("MMS",
		                MMS,
		                'O',
		                1,
		                0);
	
		// validate PR		
		validateField("PR",
		        		PR,
		        		'-',
		        		1,
		        		0);

		// validate DCS		
		validateField("DCS",
		        		DCS,
		        		'-',
		        		1,
		        		0);

		// validate MCLS		
		validateField("MCLS",
		        		MCLS,
		        		'-',
		        		1,
		        		0);
		
		// validate RPI		
		validateField("RPI",
		        		RPI,
		        		'-',
		        		1,
		        		0);

			
		// validate CPG		
		validateField("CPG",
		        		CPG,
		        		'-',
		        		1,
		        		0);			
	
		// validate RPLY		
		validateField("RPLY",
		        		RPLY,
		        		'-',
		        		1,
		        		0);

		// validate OTOA		
		validateField("OTOA",
                      OTOA,
                      '-',
                      4,
                      0);
		
		// validate HPLMN		
		validateField("HPLMN",
				        HPLMN,
				        'O',
				        16,
				        0);
		

		// validate XSER		
		validateField("XSER",
				XSER,
				'-',
				400,
				0);
		
		// validate RES4
		validateField("RES4",
		                RES4,
		                '-',
		                0,
		                0);
		
		// validate RES5
		validateField("RES5",
		                RES5,
		                '-',
		                0,
		                0);
		return 0;		
	}

    
    /**
     * Used by operation 53. MT is mandatory and one character long. Only MT "3" keeps MSG, as an
     * optional value of up to 160 characters; any other MT blanks MSG. validate52MSG, by contrast,
     * never blanks MSG.
     */
    private void validate52MT()
	{
		// validate MT
		validateField("MT",
		                MT,
		                'M',
		                1,
		                0);
		
		if (getField(MT).equals("3"))
		{
		   validateField("MSG",
  		                     MSG,
  		                     'O',
  		                     160,
  		                     0);
		}
		else
		{
		   // MSG is cleared even when the caller supplied text; for example, MT "2" with MSG "123"
		   // ends with an empty MSG.
		   validateField("MSG",
		                     MSG,
		                     '-',
		                     0,
		                     0);
		}
		
	}
	
    /**
     * RSN is mandatory, at most 3 characters, numeric, and between 0 and 255. "007" passes as 7
     * and "255" passes, "300" throws, and validateField has already rejected "".
     */
    private void validate53RSN()
	{
	    // validate RSN		
	    validateField("RSN",
							RSN,
							'M',
							3,
							0);
	    
		   String value = getField(RSN);
		    if (0 != value.length())
		    {
		        // Text such as "1a" is rejected here, before Integer.parseInt could throw
		        // NumberFormatException on it.
		        if(false == UCPMessageEncoder.isNumericString(value))
				{
					throw new IllegalArgumentException(
					"UCPDataSmMessage_Error:RSN should be empty or between [000,255]");
				}
		      // With at most 3 characters the parsed value cannot overflow an int; values from 256
		      // to 999 are caught by this test.
		      if(Integer.parseInt(value) < 0 || Integer.parseInt(value) > 255 )
		      {
		    	  throw new IllegalArgumentException(
							"UCPDataSmMessage_Error:RSN should be empty or between [000,255]");

		      }
		    }
		    else
		    {
		        throw new IllegalArgumentException(
		            "UCPDataSmMessage_Error:RSN should be empty or between [000,255]");	
		    }

	}
	/**
	 * DST is mandatory and must be "0", "1" or "2".
	 */
	private void validate53DST()
	{
	    // validate DST		
	    validateField("DST",
	            		DST,
	            		'M',
	            		1,
	            		0);
	    
		String value = getField(DST);

		if (!value.equals("0") && !value.equals("1")&&!value.equals("2"))
		{
		    throw new IllegalArgumentException(
		        "UCPDataSmMessage_Error:DST value should not be NULL, and it should be select from the value list.");
		}
	}
	
    /**
     * Rules for operation 54. Mandatory: ADC and SCTS. Optional: OADC, AC (length only, no digit
     * test), NRQ, NADC, NT, LRQ, LRAD, DDT, VP, RPID, MT, MCLS, RPI, HPLMN and XSER. NPID and LPID
     * must be listed codes. Blanked: DD, DST, RSN, DSCTS, MMS, PR, DCS, CPG, RPLY, OTOA, RES4 and
     * RES5. NB follows MT, and MSG may reach 640 characters.
     */
    private int validate54Message()
	{

		validateField("ADC",
		        		ADC,
		        		'M',
		        		16,
		        		0);

		// validate OADC
	    	validateField("OADC",
	    	        		OADC,
	    	        		'O',
	    	        		22,
	    	        		0);

		// validate AC		
		validateField("AC",
				        AC,
				        'O',
				        16,
				        0);
		
		// validate NRQ		
		validateNRQ();

		// validate NADC		
		validateField("NADC",
		        		NADC,
		        		'O',
		        		16,
		        		0);
		
		// validate NT		
		validateField("NT",
				        NT,
				        'O',
				        1,
				        0);
		
		// validate NPID		
		validate5xNPID();
		
		// validate LRQ		
		validate5xLRQ();
		
		// validate LRAD		
		validateField("LRAD",
		                LRAD,
		                'O',
		                16,
		                0);
		
		// validate LPID		
		validate5xLPID();
		
		// validate DD		
		validateField("DD",
				        DD,
				        '-',
				        1,
				        0);
		
		// validate DDT		
		validate5xDDT();
		
		// validate VP		
		validate5xVP();
	
		// validate RPID		
		validateField("RPID",
				        RPID,
				        'O',
				        4,
				        0);		
		
		// validate SCTS		
		validateField("SCTS",
        			SCTS,
        			'M',
        			12,
        			0);
	
		// validate DST		
		validateField("DST",
				        DST,
				        '-',
				        1,
				        0);
		
		// validate RSN		
		validateField("RSN",
				        RSN,
				        '-',
				        3,
				        0);
		
		// validate DSCTS		
		validateField("DSCTS",
			        		DSCTS,
			        		'-',
			        		12,
			        		0);
		
		// validate MT
		validate5xMT();

		// validate MSG
		validate5xMSG();
	
		// validate MMS		
		validateField("MMS",
		                MMS,
		                '-',
		                1,
		                0);
	
		// validate PR		
		validateField("PR",
		                PR,
		                '-',
		                1,
		                0);

		// validate DCS		
		validateField("DCS",
		                DCS,
		                '-',
		                1,
		                0);


		// validate MCLS		
		validate5xMCLS();
		
		// validate RPI		
		validate5xRPI();
			
		// validate CPG		
		validateField("CPG",
                        CPG,
                        '-',
                        1,
                        0);			
	
		// validate RPLY		
		validateField("RPLY",
			        	RPLY,
			        	'-',
			        	1,
			        	0);

		// validate OTOA		
		validateField("OTOA",
				        OTOA,
				        '-',
				        4,
				        0);
		
		// validate HPLMN		
		validateField("HPLMN",
                        HPLMN,
                        'O',
                        16,
                        0);
		
		// validate XSER		
		validateField("XSER",
                        XSER,
                        'O',
                        400,
                        0);
		
		// validate RES4
		validateField("RES4",
		                RES4,
		                '-',
		                0,
		                0);
		
		// validate RES5
		validateField("RES5",
		                RES5,
		                '-',
		                0,
		                0);
		return 0;		
	}
    
	
	
	/**
	 * RPI is optional and must be "", "0" or "1", the same rule validateRPI applies.
	 */
	private void validate5xRPI()
	{
	    validateField("RPI",
					 	RPI,
					 	'O',
					 	1,
					 	0);
	    String value = getField(RPI);
	    if (0 != value.length() && !value.equals("0") && !value.equals("1"))
	    {
	        throw new IllegalArgumentException(
	            "UCPDataSmMessage_Error:RPI should be empty, '0' or '1'");
	    }		
	}
	
	/**
	 * MCLS is optional and must be "" or "0" to "3"; for example "4" throws.
	 */
	private void validate5xMCLS()
	{
		// validate MCLS		
		validateField("MCLS",
			        		MCLS,
			        		'O',
			        		1,
			        		0);

        String value = getField(MCLS);

        if (0 != value.length() && !value.equals("0") && !value.equals("1") &&
            !value.equals("2") && !value.equals("3"))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:MCLS should be empty, or [0,3]");
        }		
	}
	
	/**
	 * MSG limits for operation 54. MT "2" requires numeric text, and every MT shares a
	 * 640-character cap, so 640 characters pass and 641 throw. The numeric test runs before the
	 * length test, so a long non-numeric MSG with MT "2" reports the numeric error.
	 */
	private void validate5xMSG()
	{
		String value = getField(MSG);
		if (value != null)
		{
			if (getField(MT).equals("2") && (false
							== UCPMessageEncoder.isNumericString(value))) 
			{
			    throw new IllegalArgumentException(
        	                       "UCPDataSmMessage_Error" + "MT is 2, so short message should be numeric string.");
			}
			if (value.length() > 640) 
			{
			    throw new IllegalArgumentException(
        			        "UCPDataSmMessage_Error:Msg leng should be (length <=640).");
			}
		}

	}
	/**
	 * Unlike validateMT, MT is optional here. An empty MT is not "4", so NB is then blanked.
	 */
	private void validate5xMT()
	{

		// validate MT
		validateField("MT",
		        		MT,
		        		'O',
		        		1,
		        		0);

			// MT "4" makes NB mandatory, up to 4 characters.
			if (getField(MT).equals("4"))
			{
				validateField("NB",
				                NB,
				                'M',
				                4,
				                0);
			}
			else
			{
				validateField("NB",
				                NB,
				                '-',
				                0,
				                0);
			}		
	}
	
	
	
	/**
	 * VP must be empty or exactly 10 characters, as in validateVP.
	 */
	private void validate5xVP()
    {
        validateField("VP",
                VP,
                'O',
                10,
                0);
        
        String value = getField(VP);

        if (value != null 
        		&& (0 != value.length() 
        								&& value.length() != 10))
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:VP value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
        }
    }
	

	/**
	 * DDT must be empty or exactly 10 characters, as in validateDDT.
	 */
	private void validate5xDDT()
	{
        validateField("DDT",
                      DDT,
                      'O',
                      10,
                      0);
        
        String value = getField(DDT);

        //NPE killer
        if (value != null 
        		&& (0 != value.length()
                        && value.length() != 10))
        {
            throw new IllegalArgumentException(
               "UCPDataSmMessage_Error:DDT value shold be empty or length must be 10. e.g: DDMMYYHHmm.");
        }
	}

	/**
	 * LPID is marked 'O', but an empty value is not in the list, so a listed code is required,
	 * just as in validateLPID.
	 */
	private void validate5xLPID() 
	{
		// validate LPID		
		validateField("LPID",
				        LPID,
				        'O',
				        4,
				        0);

        String value = getField(LPID);
        boolean ret = false;
        // ret is true only for an exact match with one of the eight listed codes.
        ret = (value.equals("0100") || value.equals("0122") ||
                    value.equals("0131") || value.equals("0138") ||
                    value.equals("0139") || value.equals("0339") ||
                    value.equals("0439") || value.equals("0539")) ? true : false;

        if (!ret)
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:LPID value should not be NULL, and it should be select from the value list.");
        }
	}

	/**
	 * LRQ accepts only "", "0" or "1".
	 */
	private void validate5xLRQ() 
	{
		validateField("LRQ",
                        LRQ,
                        'O',
                        1,
                        0);

		String value = getField(LRQ);

		if (!value.equals("0") && !value.equals("1") && 0 != value.length())
		{
		    throw new IllegalArgumentException(
		        "UCPDataSmMessage_Error:LRQ value should not be NULL, and it should be select from the value list.");
		}
	}

	/**
	 * NPID behaves as in validateNPID: an empty value also fails the list test.
	 */
	private void validate5xNPID() 
	{
		// validate NPID		
		validateField("NPID",
				        NPID,
				        'O',
				        4,
				        0);

        String value = getField(NPID);
        boolean ret = false;

        ret = (value.equals("0100") || value.equals("0122") ||
                    value.equals("0131") || value.equals("0138") ||
                    value.equals("0139") || value.equals("0339") ||
                    value.equals("0439") || value.equals("0539")) ? true : false;

        if (!ret)
        {
            throw new IllegalArgumentException(
                "UCPDataSmMessage_Error:NPID value should not be NULL, and it should be select from the value list.");
        }

	}
	
	/**
	 * NRQ is an optional single character: "", "0" or "1". Operations 51 and 54 both use this
	 * check.
	 */
	private void validateNRQ()
	{	
		validateField("NRQ",
                        NRQ,
                        'O',
                        1,
                        0);
		
		String value = getField(NRQ);
		if (!value.equals("0") && !value.equals("1")&&0 != value.length())
		{
		    throw new IllegalArgumentException(
		        "UCPDataSmMessage_Error:NRQ should be empty,'0' or '1'.");
		}
	}
	
	/**
	 * Rules for operation 55. Mandatory: ADC and OADC. Optional: AC (length only) and HPLMN. Every
	 * other field is blanked, including MT, NB and MSG.
	 */
	private int validate55Message()
	{

		validateField("ADC",
		        		ADC,
		        		'M',
		        		16,
		        		0);

		// validate OADC
	    	validateField("OADC",
	    	        		OADC,
	    	        		'M',
	    	        		22,
	    	        		0);

		// validate AC		
		validateField("AC",
				        AC,
				        'O',
				        16,
				        0);
		
		// validate NRQ		
		validateField("NRQ",
				        NRQ,
				        '-',
				        1,
				        0);
		// validate NADC		
		validateField("NADC",
				NADC,
                '-',
                16,
                0);
		
		// validate NT		
		validateField("NT",
				        NT,
				        '-',
				        1,
				        0);

		// validate NPID		
		validateField("NPID",
				        NPID,
				        '-',
				        4,
				        0);
		
		// validate LRQ		
		validateField("LRQ",
				        LRQ,
				        '-',
				        1,
				        0);

		// validate LRAD		
		validateField("LRAD",
				        LRAD,
				        '-',
				        16,
				        0);
		
		// validate LPID		
		validateField("LPID",
				        LPID,
				        '-',
				        4,
				        0);
		
		// validate DD		
		validateField("DD",
				        DD,
				        '-',
				        1,
				        0);
		
		// validate DDT		
		validateField("DDT",
				        DDT,
				        '-',
				        10,
				        0);

		// validate VP		
		validateField("VP",
				        VP,
				        '-',
				        10,
				        0);

		// validate RPID		
		validateField("RPID",
				        RPID,
				        '-',
				        4,
				        0);		

		// validate SCTS		
		validateField("SCTS",
				        SCTS,
				        '-',
				        12,
				        0);
		// validate DST
		validateField("DST",
						DST,
						'-',
						1,
						0);
		
		// validate RSN		
		validateField("RSN",
				        RSN,
				        '-',
				        3,
				        0);
		
		// validate DSCTS		
		validateField("DSCTS",
			        		DSCTS,
			        		'-',
			        		12,
			        		0);

		// validate MT
        validate55MT(); 

		// validate MSG
		validateField("MSG",
		        MSG,
		        '-',
		        160,
		        0);

		
		// validate MMS		
		validateField("MMS",
		                MMS,
		                '-',
		                1,
		                0);
		
		// validate PR		
		validateField("PR",
		                PR,
		                '-',
		                1,
		                0);

		// validate DCS		
		validateField("DCS",
		                DCS,
		                '-',
		                1,
		                0);
		
		// validate MCLS		
		validateField("MCLS",
				        MCLS,
				        '-',
				        1,
				        0);
		
		// validate RPI		
		validateField("RPI",
		                RPI,
		                '-',
		                1,
		                0);

			
		// validate CPG		
		validateField("CPG",
		                CPG,
		                '-',
		                1,
		                0);			

		// validate RPLY		
		validateField("RPLY",
		                RPLY,
		                '-',
		                1,
		                0);

		// validate OTOA		
		validateField("OTOA",
		                OTOA,
		                '-',
		                4,
		                0);

		// validate HPLMN		
		validateField("HPLMN",
		                HPLMN,
		                'O',
		                16,
		                0);	
		
		// validate XSER		
		validateField("XSER",
                        XSER,
                        '-',
                        400,
                        0);
		
		// validate RES4
		validateField("RES4",
		                RES4,
		                '-',
		                0,
		                0);
		
		// validate RES5
		validateField("RES5",
		                RES5,
		                '-',
		                0,
		                0);
		return 0;		
	}

    /**
     * MT is blanked first, and both branches blank NB, so after this call MT and NB are both empty
     * whatever was supplied.
     */
    private void validate55MT()
	{
			// validate MT
			validateField("MT",
			                MT,
			                '-',
			                1,
			                0);
			
			if (getField(MT).equals("4"))
			{
				validateField("NB",
				                NB,
				                '-',
				                4,
				                0);
			}
			else
			{
				validateField("NB",
				                NB,
				                '-',
				                0,
				                0);
			}

	}

    /**
     * Rules for operation 56. Mandatory: ADC, OADC, SCTS and MT. Optional: AC (length only) and
     * HPLMN. MSG is kept only when MT is "3". Every other field is blanked, including NB and MMS.
     */
    private int validate56Message()
	{
		// validate ADC
		validateField("ADC",
		        		ADC,
		        		'M',
		        		16,
		        		0);

		// validate OADC
		    validateField("OADC",
		        		OADC,
		        		'M',
		        		22,
		        		0);			

		// validate AC
		validateField("AC",
			        AC,
			        'O',
			        16,
			        0);
		
		// validate NRQ		
		validateField("NRQ",
						NRQ,
						'-',
						1,
						0);

		// validate NADC		
		validateField("NADC",
				NADC,
				'-',
				16,
				0);

		// validate NT		
		validateField("NT",
				NT,
				'-',
				1,
				0);

		// validate NPID		
		validateField("NPID",
				NPID,
				'-',
				4,
				0);

		// validate LRQ		
		validateField("LRQ",
				LRQ,
				'-',
				1,
				0);

		// validate LRAD		
		validateField("LRAD",
				LRAD,
				'-',
				16,
				0);

		// validate LPID		
		validateField("LPID",
				LPID,
				'-',
				4,
				0);

        // validate DD      
        validateField("DD", DD, '-', 1,
                0);
        
		// validate DDT		
		validateField("DDT",
				DDT,
				'-',
				10,
				0);

		// validate VP		
		validateField("VP",
				VP,
				'-',
				10,
				0);

		// validate RPID		
		validateField("RPID",
				RPID,
				'-',
				4,
				0);		

		// validate SCTS		
		validateField("SCTS",
                		SCTS,
                		'M',
                		12,
                		0);
		
		// validate DST		
		validateField("DST",
				DST,
				'-',
				1,
				0);
	
		// validate RSN		
		validateField("RSN",
				RSN,
				'-',
				3,
				0);
		
		// validate DSCTS		
		validateField("DSCTS",
                		DSCTS,
                		'-',
                		12,
                		0);

		// validate NB		
		validateField("NB",
				        NB,
				        '-',
				        4,
				        0);

		// validate MT 
		
		validate56MT();
		
		// validate MMS
		validateField("MMS",
				MMS,
				'-',
				1,
				0);

		// validate PR		
		validateField("PR",
				PR,
				'-',
				1,
				0);

		// validate DCS		
		validateField("DCS",
                        DCS,
                        '-',
                        1,
                        0);
		
		// validate MCLS		
		validateField("MCLS",
                        MCLS,
                        '-',
                        1,
                        0);
		
		// validate RPI		
		validateField("RPI",
                        RPI,
                        '-',
                        1,
                        0);
		
			
		// validate CPG		
		validateField("CPG",
                        CPG,
                        '-',
                        1,
                        0);

			// validate RPLY		
		validateField("RPLY",
                        RPLY,
                        '-',
                        1,
                        0);

			// validate OTOA		
		validateField("OTOA",
                        OTOA,
                        '-',
                        4,
                        0);
		
			
		// validate HPLMN		
		validateField("HPLMN",
				        HPLMN,
				        'O',
				        16,
				        0);		

		// validate XSER		
		validateField("XSER",
                        XSER,
                        '-',
                        400,
                        0);
		// validate RES4
		validateField("RES4",
		                RES4,
		                '-',
		                0,
		                0);
		
		// validate RES5
		validateField("RES5",
		                RES5,
		                '-',
		                0,
		                0);
	
		return 0;
	}

    /**
     * Same rules as validate52MT: MT is mandatory, and MSG is optional up to 160 characters only
     * when MT is "3"; otherwise MSG is blanked.
     */
    private void validate56MT()
	{
		// validate MT
		validateField("MT",
				MT,
				'M',
				1,
				0);

		if (getField(MT).equals("3"))
		{

			validateField("MSG",
					MSG,
					'O',
					160,
					0);
		}
		else
		{
			validateField("MSG",
					MSG,
					'-',
					0,
					0);
		}

	}

    /**
     * Operation 57 applies the same field rules as operation 56. Mandatory: ADC, OADC, SCTS and
     * MT. Optional: AC and HPLMN. MSG is kept only for MT "3". Every other field is blanked.
     */
    private int validate57Message()
	{
		
			// validate ADC
			validateField("ADC",
					ADC,
					'M',
					16,
					0);

			// validate OADC
			validateField("OADC",
					OADC,
					'M',
					22,
					0);			

			// validate AC
            validateField("AC",
        			AC,
        			'O',
        			16,
        			0);
            
    		// validate NRQ		
    		validateField("NRQ" ,NRQ ,'-' ,1 ,0);
    
    		// validate NADC		
    		validateField("NADC" ,NADC ,'-' ,16 ,0);
    
    		// validate NT		
    		validateField("NT" ,NT ,'-' ,1 ,0);
    
    		// validate NPID		
    		validateField("NPID" ,NPID ,'-' ,4 ,0);
    
    		// validate LRQ		
    		validateField("LRQ" ,LRQ,'-' ,1 ,0);
    
    		// validate LRAD		
    		validateField("LRAD",LRAD,'-',16 , 0);
    
    		// validate LPID		
    		validateField("LPID" ,LPID ,'-' ,4 , 0);
    		
			// validate DD		
    		validateField("DD",DD,'-',1 , 0);
    		
    		// validate DDT		
    		validateField("DDT",DDT,'-',10 , 0);
    
    		// validate VP		
    		validateField("VP" ,VP ,'-' ,10 , 0);
    
    		// validate RPID		
    		validateField("RPID" ,RPID ,'-' ,4 , 0);		
    
    		// validate SCTS		
    		validateField("SCTS",SCTS ,'M'  ,12 , 0);
    		
    		// validate DST		
    		validateField("DST",DST,'-',1 , 0);
    	
    		// validate RSN		
    		validateField("RSN",RSN,'-',3 , 0);
    		
    		// validate DSCTS		
    		validateField("DSCTS" ,DSCTS ,'-' ,12 , 0);
    
    		// validate NB		
    		validateField("NB" ,NB ,'-' ,4 , 0);
    
    		// validate MT 
    		
    		validate57MT();
    		
    		// validate MMS
    		validateField("MMS",MMS,'-',1,0);
    
    		// validate PR		
    		validateField("PR",PR,'-',1,0);
    
    		// validate DCS		
    		validateField("DCS" ,DCS,'-',1 , 0);
    		
    		// validate MCLS		
    		validateField("MCLS",MCLS,'-',1,0);
    		
    		// validate RPI		
    		validateField("RPI" ,RPI ,'-',1 , 0);
    		
    			
    		// validate CPG		
    		validateField("CPG" ,CPG ,'-',1 , 0);			
    
    			// validate RPLY		
    		validateField("RPLY",RPLY,'-',1,0);
    
    			// validate OTOA		
    		validateField("OTOA",OTOA,'-',4,0);
    		
    			
    		// validate HPLMN		
    		validateField("HPLMN",HPLMN,'O' ,16,0);		
    
    		// validate XSER		
    		validateField("XSER",XSER ,'-',400,0);
    		// validate RES4
    		validateField("RES4",RES4 ,'-',0,0);
    		
    		// validate RES5
    		validateField("RES5",RES5 ,'-',0,0);

    		return 0;
    }

    /**
     * Same MT and MSG rules as validate56MT.
     */
    private void validate57MT()
	{
		// validate MT
		validateField("MT",MT,'M',1,0);

		if (getField(MT).equals("3"))
		{
		    validateField("MSG",MSG,'O',160,0);
		}
		else
		{
    			validateField("MSG",MSG,'-',0,0);
		}

	}

    /**
     * Rules for operation 58. Mandatory: ADC and MT. Optional: MMS and HPLMN. MSG is kept only
     * when MT is "3". Every other field is blanked, including OADC, SCTS and NB.
     */
    private int validate58Message()
	{
		
			// validate ADC
			validateField("ADC",ADC,'M',16,0);

			// validate OADC
			validateField("OADC",OADC,'-',22,0);			
    
    		// validate AC		
    		validateField("AC",AC,'-',16,0);
    		
    		// validate NRQ		
    		validateField("NRQ",NRQ,'-',1,0);
    
    		// validate NADC		
    		validateField("NADC",NADC,'-',16,0);
    
    		// validate NT		
    		validateField("NT",NT,'-',1,0);
    
    		// validate NPID		
    		validateField("NPID",NPID,'-',4,0);
    
    		// validate LRQ		
    		validateField("LRQ",LRQ,'-',1,0);
    
    		// validate LRAD		
    		validateField("LRAD",LRAD,'-',16,0);
    
    		// validate LPID		
    		validateField("LPID",LPID,'-',4,0);
    		
			// validate DD		
			validateField("DD",DD,'-',1,0);
			

    		// validate DDT		
    		validateField("DDT",DDT,'-',10,0);
    
    		// validate VP		
    		validateField("VP",VP,'-',10,0);
    
    		// validate RPID		
    		validateField("RPID" ,RPID ,'-',4 , 0);		
    
    		// validate SCTS		
    		validateField("SCTS",SCTS,'-',12,0);

    		// validate DST		
    		validateField("DST",DST,'-',1,0);
    	
    		// validate RSN		
    		validateField("RSN",RSN,'-',3,0);
    		
    		// validate DSCTS		
    		validateField("DSCTS",DSCTS,'-',12,0);
    
    		// validate MT 
    		
    		validate59MT();
    		
    		// validate MMS
    		validateField("MMS",MMS,'O',1,0);
    
    		// validate PR		
    		validateField("PR",PR,'-',1,0);
    
    		// validate DCS		
    		validateField("DCS",DCS,'-',1,0);
    		
    		// validate MCLS		
    		validateField("MCLS",MCLS,'-',1,0);	
    		
    		// validate RPI		
    		validateField("RPI",RPI,'-',1,0);
    		
    			
    		// validate CPG		
    		validateField("CPG",CPG,'-',1,0);			
    
    			// validate RPLY		
    		validateField("RPLY",RPLY,'-',1,0);
    
    			// validate OTOA		
    		validateField("OTOA",OTOA,'-',4,0);
    		
    			
    		// validate HPLMN		
    		validateField("HPLMN",HPLMN,'O',16,0);		
    
    		// validate XSER		
    		validateField("XSER",XSER,'-',400,0);
    		// validate RES4
    		validateField("RES4",RES4,'-',0,0);
    		
    		// validate RES5
    		validateField("RES5",RES5,'-',0,0);

    		return 0;
    }

    /**
     * Used by operation 58: MT is mandatory, NB is always blanked, and MSG is kept, optional and
     * up to 160 characters, only when MT is "3".
     */
    private void validate59MT()
	{
		// validate MT
			validateField("MT",MT,'M',1,0);

            // NB is blanked whatever MT holds, while in validateMT an MT of "4" makes NB
            // mandatory.
            validateField("NB",NB,'-',4,0);

			if (getField(MT).equals("3"))
			{
			    validateField("MSG",MSG,'O',160,0);
			}
			else
			{
			    validateField("MSG",MSG,'-',0, 0);
			}

	}

	/**
	 * Validation entry point: returns 0 on success and otherwise throws IllegalArgumentException.
	 * It changes the message by blanking the fields an operation does not use, so a toString
	 * result cached earlier will not show those changes.
	 */
	public int validateUcpMessage()
	{
		// Every slot must be non-null before any per-operation rule runs, which is why the helpers
		// can call value.length() without their own null checks. A field left null by
		// getProtocolSpecificMessage, or a clearXSer with no addXSer after it, fails here.
		for (int i = 0; i < ucpFields.length; i++)
		{
		    if (ucpFields[i] == null)
		    {
		        throw new IllegalArgumentException(
		            "UCPDataSmMessage_Error:UCP message, each field value should not be NULL.");
		    }
		}

		// The command id is the operation number given to the constructor.
		int commandId = getCommandID();

		switch (commandId)
        {
		case 51:
            return validate51Message();
		case 52:
            return validate52Message();
		case 53:
			return validate53Message();
		case 54:
			return validate54Message();
		case 55:
			return validate55Message();
		case 56:
			return validate56Message();
		case 57:
			return validate57Message();
		case 58:
			return validate58Message();
		// Any id outside 51 to 58 throws here.
		default:
		    throw new IllegalArgumentException(
		        "UCPDataSmMessage_Error:UCP message, invalid Message type.");
		}
	}

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    // end of message validation
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

	public String toString()
	{
		// str is private and nothing in this class resets it, so the dump is built on the first
		// call only. Later changes from setField, addXSer or the blanking in validateUcpMessage do
		// not appear in later calls.
		if (str == null)
		{
			// 320 is only the starting capacity; the StringBuffer grows as the fields are
			// appended.
			StringBuffer outStr = new StringBuffer(320);
			// Each field goes on its own line, separated by the platform line separator.
			String lineSeparator = System.getProperty("line.separator");
			// The superclass's own text comes first, followed by this body in braces.
			outStr.append(super.toString());
			// Fields print as "NAME: value" in index order from ADC to RES5; a null field prints
			// as "null", because StringBuffer.append(String) writes a null that way.
			outStr.append("UCP5xSeries_MESSAGE_BODY:{ ")
						.append(lineSeparator)
						.append("ADC: ")
						.append(getField(ADC))
						.append(lineSeparator)
						.append("OADC: ")
						.append(getField(OADC))
						.append(lineSeparator)
						.append("AC: ")
						.append(getField(AC))
						.append(lineSeparator)
						.append("NRQ: ")
						.append(getField(NRQ))
						.append(lineSeparator)
						.append("NADC: ")
						.append(getField(NADC))
						.append(lineSeparator)
						.append("NT: ")
						.append(getField(NT))
						.append(lineSeparator)
						.append("NPID: ")
						.append(getField(NPID))
						.append(lineSeparator)
						.append("LRQ: ")
						.append(getField(LRQ))
						.append(lineSeparator)
						.append("LRAD: ")
						.append(getField(LRAD))
						.append(lineSeparator)
						.append("LPID: ")
						.append(getField(LPID))
						.append(lineSeparator)
						.append("DD: ")
						.append(getField(DD))
						.append(lineSeparator)
						.append("DDT: ")
						.append(getField(DDT))
						.append(lineSeparator)
						.append("VP: ")
						.append(getField(VP))
						.append(lineSeparator)
						.append("RPID: ")
						.append(getField(RPID))
						.append(lineSeparator)
						.append("SCTS: ")
						.append(getField(SCTS))
						.append(lineSeparator)
						.append("DST: ")
						.append(getField(DST))
						.append(lineSeparator)
						.append("RSN: ")
						.append(getField(RSN))
						.append(lineSeparator)
						.append("DSCTS: ")
						.append(getField(DSCTS))
						.append(lineSeparator)
						.append("MT: ")
						.append(getField(MT))
						.append(lineSeparator)
						.append("NB: ")
						.append(getField(NB))
						.append(lineSeparator)
						.append("MSG: ")
						.append(getField(MSG))
						.append(lineSeparator)
						.append("MMS: ")
						.append(getField(MMS))
						.append(lineSeparator)
						.append("PR: ")
						.append(getField(PR))
						.append(lineSeparator)
						.append("DCS: ")
						.append(getField(DCS))
						.append(lineSeparator)
						.append("MCLS: ")
						.append(getField(MCLS))
						.append(lineSeparator)
						.append("RPI: ")
						.append(getField(RPI))
						.append(lineSeparator)
						.append("CPG: ")
						.append(getField(CPG))
						.append(lineSeparator)
						.append("RPLY: ")
						.append(getField(RPLY))
						.append(lineSeparator)
						.append("OTOA: ")
						.append(getField(OTOA))
						.append(lineSeparator)
						.append("HPLMN: ")
						.append(getField(HPLMN))
						.append(lineSeparator)
						.append("XSER: ")
						.append(getField(XSER))
						.append(lineSeparator)
						.append("RES4: ")
						.append(getField(RES4))
						.append(lineSeparator)
						.append("RES5: ")
						.append(getField(RES5))
						.append(" }");
			str = outStr.toString();
		}
		return str;
	}

    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    // Message field building
    ////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * @param message sm message
     */
    static PMessage getProtocolSpecificMessage(SMMessage message)
    {
        // A missing OPERATION parameter defaults to the command id the message was named by.
        int l_operation = message.getParameter("OPERATION",
        		                                     message.getCommandID());
        // Builds a message from an SMMessage. The operation number becomes the command id, and
        // each field is copied from the parameter of the same name, except MSG, which is read from
        // SHORT_MSG. Nothing is checked here; validateUcpMessage is a separate step.
        UCPMessage msg = new UCP5xSeriesMessage(l_operation);
        
        // Every lookup passes null as the default value, so a parameter the SMMessage lacks leaves
        // its field null, and validateUcpMessage then throws.
        String l_authcode = message.getParameter("AC",null);
        String l_notification_address = message.getParameter("NADC",null);
        String l_notification_type = message.getParameter("NT",null);
        String l_notifyrequest = message.getParameter("NRQ",null);
        String l_receipAddress = message.getParameter("ADC",null);
        String l_orgAddress = message.getParameter("OADC",null);
        String l_res5 =  message.getParameter("RES5",null);
        String l_res4 =  message.getParameter("RES4",null);
        String l_notification_pid =  message.getParameter("NPID",null);
        String l_last_resort_address_request =  message.getParameter("LRQ",null);
        String l_last_resort_address =  message.getParameter("LRAD",null);
        String l_lead_pid =  message.getParameter("LPID",null);
        String l_diffdeliveryrequest =  message.getParameter("DD",null);
        String l_diffdeliverytime =  message.getParameter("DDT",null);
        String l_validperiod =  message.getParameter("VP",null);
        String l_replacepid =  message.getParameter("RPID",null);
        String l_servicecenter_timestamp =  message.getParameter("SCTS",null);
        String l_delivery_status =  message.getParameter("DST",null);
        String l_reason_code =  message.getParameter("RSN",null);
        String l_delivery_timestamp =  message.getParameter("DSCTS",null);
        String l_msgType =  message.getParameter("MT",null);
        String l_bits_in_transparent_data =  message.getParameter("NB",null);
        // The message text is read from the SHORT_MSG parameter, not from MSG.
        String l_msg =  message.getParameter("SHORT_MSG",null);
        String l_messages_to_send =  message.getParameter("MMS",null);
        String l_priorityrequest =  message.getParameter("PR",null);
        String l_deprecated =  message.getParameter("DCS",null);
        String l_msgclass =  message.getParameter("MCLS",null);
        String l_rplypath =  message.getParameter("RPI",null);
        String l_codepage =  message.getParameter("CPG",null);
        String l_rplytype =  message.getParameter("RPLY",null);
        String l_originatortype_addresss =  message.getParameter("OTOA",null);
        String l_plmn_addresss =  message.getParameter("HPLMN",null);
        String l_extra_service =  message.getParameter("XSER",null);
       
        // XSER is taken here as a finished string; addXSer can append more entries to it
        // afterwards.
        msg.setField(XSER,l_extra_service);
        msg.setField(HPLMN,l_plmn_addresss);
        msg.setField(OTOA,l_originatortype_addresss);
        msg.setField(RPLY,l_rplytype);
        msg.setField(CPG,l_codepage);
        msg.setField(RPI,l_rplypath);
        msg.setField(MCLS,l_msgclass);
        msg.setField(DCS,l_deprecated);
        msg.setField(PR,l_priorityrequest);
        msg.setField(MMS,l_messages_to_send);
        msg.setField(MSG,l_msg);
        msg.setField(NB,l_bits_in_transparent_data);
        msg.setField(MT,l_msgType);
        msg.setField(DSCTS,l_delivery_timestamp);
        msg.setField(RSN,l_reason_code);
        msg.setField(DST,l_delivery_status);
        msg.setField(SCTS,l_servicecenter_timestamp);
        msg.setField(RPID,l_replacepid);
        msg.setField(VP,l_validperiod);
        msg.setField(DD,l_diffdeliveryrequest);
        msg.setField(DDT,l_diffdeliverytime);
        msg.setField(LPID,l_lead_pid);
        msg.setField(LRAD,l_last_resort_address);
        msg.setField(NPID,l_notification_pid);
        msg.setField(LRQ,l_last_resort_address_request);
        msg.setField(NT,l_notification_type);
        msg.setField(NADC,l_notification_address);
        msg.setField(NRQ,l_notifyrequest);
        msg.setField(AC,l_authcode);
        msg.setField(ADC,l_receipAddress);
        msg.setField(OADC,l_orgAddress);
        msg.setField(RES4,l_res4);
        msg.setField(RES5,l_res5);
        // The result is typed as PMessage, so callers must cast it to reach UCP-specific methods
        // such as validateUcpMessage.
        return msg;   
    }
}
