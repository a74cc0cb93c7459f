package com.huawei.uniportal.comm.ucp.message;

/**
 * Class that contains useful Utility methods used by many other classes.
 */
public class UCPUtil
{
    
    public static final int RES_6x = 6;    // Response class 6x.
    
    public static final int RES_5x = 5;    // Response class 5x.
    
    public static final int RES_3x = 3;    // Response class 3x.
    
    public static final int RES_0x = 0;    // Response class 0x.
    
    public static final int RES_Err = -1;  // Undefined.
    public static final int SIMPLE_RES = 0;
    public static final int COMPLEX_RES = 1;

/**
  * This method takes a byte array and creates a hex string that represents
  * that array
  *
  * @param  theData The byte array that need to be converted to hex string
  * @return String The string of this byte array 
  */
  public static String bytesToHexString ( byte[] theData )
    {
        // Two hex digits per byte, so 3 bytes give 6 characters; a null array throws
        // NullPointerException.
        StringBuffer hexStrBuff = new StringBuffer(theData.length*2);
        
        for ( int i = 0 ; i < theData.length ; ++i )
        {
            // Masking with 0xFF stops a negative byte from sign-extending: byte -1 gives "ff", not
            // "ffffffff".
            String hexByteStr = Integer.toHexString(0x00FF & theData[i]);
            // Pads values below 16, so 0x0A gives "0a"; the output is lower case, unlike
            // byteToHexString.
            if (hexByteStr.length() == 1)
            {
                hexStrBuff.append('0');
            }
                
            hexStrBuff.append(hexByteStr);
        }

        return hexStrBuff.toString();
    }

    /**
     * Parses bytes holding the characters of a decimal number into an int.
     * @param iraByte    the character bytes
     * @return           the parsed number
     */
    public static int IraByteToInt(byte[] iraByte) {
      char s = ' ';
      StringBuffer tmp = new StringBuffer(16);
      for(int i = 0 ; i < iraByte.length ; i++) {
          // Each byte is taken as one character, so {'0','4','2'} parses to 42.
          s = (char)iraByte[i];
          tmp.append(String.valueOf(s));
      }
      // Empty input, non-digit bytes or values beyond int range throw NumberFormatException.
      return Integer.parseInt(tmp.toString());
    }

    // returns the last length bytes of iraByte
    public static byte[] getIraByte(byte[] iraByte,int length) {
        // Copies from the end backwards: {1,2,3,4} with length 2 gives {3,4}. A length larger than
        // the array throws ArrayIndexOutOfBoundsException.
        byte [] result = new byte[length];
        int j = iraByte.length;
        for (int i=0; i < length; ++i) {
            result[length-1-i] = iraByte[--j];
        }
        return result;
    }

    // returns the bytes of iraByte from offset up to (not including) end, or null if that range is empty
    public static byte[] getIraByte(byte[] iraByte,int offset,int end) {
        int newByteLength = end-offset;
        if (newByteLength <= 0) return null;
        byte [] result = new byte[newByteLength];
        System.arraycopy(iraByte,offset,result,0,newByteLength);
        return result;
    }


/**
  * This method takes a byte and creates an upper case two digit hex string
  * that represents it
  *
  * @param  theByte The byte that need to be converted to hex string
  * @return String The string of this byte 
  */
  public static String byteToHexString ( byte theByte )
    {
        StringBuffer hexStrBuff = new StringBuffer(2);
            
        // Upper case, zero-padded: byte 10 gives "0A".
        String hexByteStr = Integer.toHexString(0x00FF & theByte).toUpperCase();
        if (hexByteStr.length() == 1)
        {
            hexStrBuff.append('0');
        }
            
        hexStrBuff.append(hexByteStr);

        return hexStrBuff.toString();
    }
    /**
     * This routine converts an int to a string.
     * If the string is shorter than nChars then it is left padded
     * with zeroes.
     *
     * @param nChars the minimum number of characters produced
     */
    public static String intToString(int value, int nChars)
    {
        String strValue = Integer.toString(value);
        StringBuffer strBuf = new StringBuffer(nChars);
        // Pads only up to nChars and never truncates: (7,3) gives "007" and (1234,2) gives "1234".
        // A negative value is padded before its sign: (-5,3) gives "0-5".
        for (int i = strValue.length(); i < nChars; i++)
            strBuf.append('0');
        strBuf.append(strValue);

        return strBuf.toString();
    }

   /**
     * This routine is used to get which kind of response should be sent out
     * after getting the requests
     * @param operationNumber, the OT of request. i.e 31, 51, 52, 53 ..etc
     * @return opXType, num of class x that should be replied.
     */
    public static int getResType (int operationNumber) 
    {
        // The class is the tens digit of the operation: 61 gives RES_6x. Operations 11 to 29, 40
        // to 49 and 70 and above give RES_Err.
        if (operationNumber <= 69 && operationNumber >=60)
            return RES_6x;
            
        if ( operationNumber <=59 && operationNumber >=50 )
            return RES_5x;
         
        if ( operationNumber <=39 && operationNumber >=30 )
            return RES_3x;
            
        // Zero is excluded, so operation 0 gives RES_Err.
        if (operationNumber <=10 && operationNumber >= 1)
            return RES_0x;
            
        return RES_Err;
    }
    
    // maps an operation type to COMPLEX_RES, SIMPLE_RES or -1 when unknown
    public static int getResponseType(int operationType)
    {
       // Operations not in either list, such as 4 or 62, return -1.
       if (operationType == 30||
           operationType == 51||
           operationType == 54||
           operationType == 52||
           operationType == 53||
           operationType == 55 ||
           operationType == 56||
           operationType == 58||
           operationType == 57)
      {
         return COMPLEX_RES;
      }
      
      if (operationType == 1 ||
          operationType == 3 ||
          operationType == 2 ||
          operationType == 31 ||
          operationType == 60 ||
          operationType == 61)
      {
         return SIMPLE_RES;
      }     
      
      return -1;
    }
}   //end of UCPUtil class
