/*
 * Decodes one fixed-size 1795-byte user profile record into immutable fields in a single pass
 * inside the constructor, after which the getters only return the stored values. The constructor
 * rejects a null or short buffer through the shared exception resource, then walks a running
 * offset across the record, reading text fields as fixed-width byte runs that are trimmed and
 * numeric fields as 4-byte integers through ByteTools. toString builds a multi-line log view on
 * first use and caches it, masking the password and answer. getProtocolName supplies the prefix of
 * the constructor's error messages and can be overridden by subclasses.
 */
package com.huawei.uniportal.comm.smap.message;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.Serializable;

/**
* This class is the SMAP Protocol of UserProfile Schema Class.
* It is used for building and analyzing SMAP protocol body UserProfile Schema message.
*
*/
public class SMAPUserProfileSchema implements Serializable
{
    private static final long serialVersionUID = -5276284215754052817L;
    
    /**
     * UserProfileSchema fixed Length.
     */
    public static final int LENGTH = 1795;
    
    /**
     * complete message buffer.
     */
    private final byte[] buf;
    
    /**
     * imsi field.
     */
    private final String imsi;
    
    /**
     * password field.
     */
    private final String password;
    
    /**
     * question field.
     */
    private final String question;
    
    /**
     * answer field.
     */
    private final String answer;
    
    /**
     * payType field.
     */
    private final int payType;
    
    /**
     * userType field.
     */
    private final int userType;
    
    /**
     * name field.
     */
    private final String name;
    
    /**
     * sid field.
     */
    private final String sid;
    
    /**
     * userState field.
     */
    private final int userState;
    
    /**
     * userCredit field.
     */
    private final int userCredit;
    
    /**
     * maxFeeLimit field.
     */
    private final int maxFeeLimit;
    
    /**
     * uaProfile field.
     */
    private final String uaProfile;
    
    /**
     * bankAccount field.
     */
    private final String bankAccount;
    
    /**
     * bank field.
     */
    private final String bank;
    
    /**
     * address field.
     */
    private final String address;
    
    /**
     * zipCode field.
     */
    private final String zipCode;
    
    /**
     * homePhone field.
     */
    private final String homePhone;
    
    /**
     * officePhone field.
     */
    private final String officePhone;
    
    /**
     * faxPhone field.
     */
    private final String faxPhone;
    
    /**
     * bp field.
     */
    private final String bp;
    
    /**
     * eMail field.
     */
    private final String eMail;
    
    /**
     * userBrand field.
     */
    private final int userBrand;
    
    /**
     * chargeDate field.
     */
    private final int chargeDate;
    
    /**
     * lang field.
     */
    private final String lang;
    
    /**
     * userGroupList field.
     */
    private final String userGroupList;
    
    /**
     * exceptionResource field.
     */
    private static Resource exceptionResource =
        ResourceManager.getInstance().getSystemExceptionResource();
    
    
    /**
     * Set by the constructor from getProtocolName before any check and used as the prefix of the
     * constructor's error messages.
     */
    private String protocolName;
    
    /**
     * Constructs a SMAPUserProfileSchema instance, using specified data.
     * 
     * @param buffer: Message data 
     */
    public SMAPUserProfileSchema(final byte[] buffer)
    {
        super();
        // Called from the constructor, so a subclass override runs before that subclass's own
        // constructor body and field initializers; the override must return a value that does not
        // depend on subclass state.
        protocolName = getProtocolName();
        
        // A null buffer is reported as IllegalArgumentException instead of failing later on
        // buf.length; String.valueOf on the null array yields the text "null" for the message
        // argument.
        if (buffer == null)
        {
            throw new IllegalArgumentException(
                exceptionResource.get(
                "byte.field.length.null",
                new String[]
                {protocolName + "UserProfileSchemaError:", "buffer",
                    String.valueOf(buffer) }));
        }
        
        // The caller's array itself is kept, not a copy; because every field is decoded once
        // below, later changes to the array do not alter the getters' results but do show up in
        // getUserProfileSchemaBuffer.
        buf = buffer;
        
        // Only a lower bound is enforced: longer buffers are accepted and bytes past offset 1795
        // are ignored, while a 1794-byte buffer is rejected with the expected and actual lengths
        // in the message.
        if (buf.length < LENGTH)
        {
            throw new IllegalArgumentException(
                exceptionResource.get(
                "byte.field.length.minimum",
                new String[]
                {protocolName + "UserProfileSchemaError:", "buffer",
                    String.valueOf(LENGTH),
                    String.valueOf(buf.length) }));
        }
        
        // Each field is read at pos and pos is then advanced by that field's width, so the order
        // of the statements below is the record layout; inserting, removing or resizing one field
        // shifts every later offset and must be matched in LENGTH.
        int pos = 0;
        
        // Text fields are decoded with the platform default charset and trimmed, which strips
        // surrounding spaces and NUL padding (any char at or below U+0020); an all-padding field
        // becomes an empty string, never null.
        imsi = new String(buf, pos, 16).trim();
        pos += 16;
        
        password = new String(buf, pos, 32).trim();
        pos += 32;
        
        question = new String(buf, pos, 40).trim();
        pos += 40;
        
        answer = new String(buf, pos, 40).trim();
        pos += 40;
        
        // Integer fields take 4 bytes each through ByteTools.byte2int; payType sits at offset 128,
        // right after the text fields of 16, 32, 40 and 40 bytes.
        payType = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        userType = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        name = new String(buf, pos, 20).trim();
        pos += 20;
        
        sid = new String(buf, pos, 20).trim();
        pos += 20;
        
        userState = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        userCredit = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        maxFeeLimit = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        uaProfile = new String(buf, pos, 40).trim();
        pos += 40;
        
        bankAccount = new String(buf, pos, 40).trim();
        pos += 40;
        
        bank = new String(buf, pos, 50).trim();
        pos += 50;
        
        address = new String(buf, pos, 80).trim();
        pos += 80;
        
        zipCode = new String(buf, pos, 6).trim();
        pos += 6;
        
        homePhone = new String(buf, pos, 21).trim();
        pos += 21;
        
        officePhone = new String(buf, pos, 21).trim();
        pos += 21;
        
        faxPhone = new String(buf, pos, 21).trim();
        pos += 21;
        
        bp = new String(buf, pos, 21).trim();
        pos += 21;
        
        // eMail is the widest field before the group list and covers offsets 488 to 742.
        eMail = new String(buf, pos, 255).trim();
        pos += 255;
        
        // userBrand starts at offset 743, directly after eMail's 255 bytes.
        userBrand = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        chargeDate = ByteTools.byte2int(buf, pos);
        pos += 4;
        
        lang = new String(buf, pos, 20).trim();
        pos += 20;
        
        // The group list covers offsets 771 to 1794, so it ends exactly at LENGTH.
        userGroupList = new String(buf, pos, 1024).trim();
        pos += 1024;
    }
    
    /**
     * Gets SMAP Protocol Name.
     * 
     * @return returns SMAP Protocol Name
     */
    protected String getProtocolName()
    {
        // Base label placed before the constructor's error messages; subclasses override it to
        // change that prefix.
        return "SMAP";
    }
    
    public String getIMSI()
    {
        return imsi;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    public String getQuestion()
    {
        return question;
    }
    
    public String getAnswer()
    {
        return answer;
    }
    
    public int getPayType()
    {
        return payType;
    }
    
    public int getUserType()
    {
        return userType;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getSID()
    {
        return sid;
    }
    
    public int getUserState()
    {
        return userState;
    }
    
    public int getUserCredit()
    {
        return userCredit;
    }
    
    public int getMaxFeeLimit()
    {
        return maxFeeLimit;
    }
    
    public String getUAProfile()
    {
        return uaProfile;
    }
    
    public String getBankAccount()
    {
        return bankAccount;
    }
    
    public String getBank()
    {
        return bank;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public String getZIPCode()
    {
        return zipCode;
    }
    
    public String getHomePhone()
    {
        return homePhone;
    }
    
    public String getOfficePhone()
    {
        return officePhone;
    }
    
    public String getFaxPhone()
    {
        return faxPhone;
    }
    
    public String getBP()
    {
        return bp;
    }
    
    public String getEMail()
    {
        return eMail;
    }
    
    public int getUserBrand()
    {
        return userBrand;
    }
    
    public int getChargeDate()
    {
        return chargeDate;
    }
    
    public String getLang()
    {
        return lang;
    }
    
    public String getUserGroupList()
    {
        return userGroupList;
    }
    
    /**
     * Gets the message by buffer type.
     * 
     * @return The message buffer
     */
    public byte[] getUserProfileSchemaBuffer()
    {
        // Returns the very array passed to the constructor, including any bytes beyond LENGTH.
        return buf;
    }
    
    /**
     * Message body String log format.
     */
    private String str = null;
    
    /**
     * String log format.
     * 
     * @return The string with the message Log, one field per line
     */
    public String toString()
    {
        // The text is built on the first call and reused afterwards; since every decoded field is
        // final, the cached text cannot go stale.
        if (str == null)
        {
            String lineSeparator = System.getProperty("line.separator");
            // The capacity is only a starting size; the buffer grows if the fields need more room.
            StringBuffer out = new StringBuffer(1075);
            
            out.append("SMAPUserProfileSchema:{");
            out.append(lineSeparator);
            out.append("imsi:");
            out.append(imsi);
            out.append(lineSeparator);
            // The password is never printed; a fixed mask stands in for it, and the answer below
            // is masked the same way.
            out.append("password:");
            out.append("******");
            out.append(lineSeparator);
            
            out.append("question:");
            out.append(question);
            out.append(lineSeparator);
            
            out.append("answer:");
            out.append("******");
            out.append(lineSeparator);
            
            out.append("payType:");
            out.append(payType);
            out.append(lineSeparator);
            
            out.append("userType:");
            out.append(userType);
            out.append(lineSeparator);
            
            out.append("name:");
            out.append(name);
            out.append(lineSeparator);
            
            out.append("sid:");
            out.append(sid);
            out.append(lineSeparator);
            
            out.append("userState:");
            out.append(userState);
            out.append(lineSeparator);
            
            out.append("userCredit:");
            out.append(userCredit);
            out.append(lineSeparator);
            
            out.append("maxFeeLimit:");
            out.append(maxFeeLimit);
            out.append(lineSeparator);
            
            out.append("uaProfile :");
            out.append(uaProfile);
            out.append(lineSeparator);
            
            out.append("bankAccount:");
            out.append(bankAccount);
            out.append(lineSeparator);
            
            out.append("bank:");
            out.append(bank);
            out.append(lineSeparator);
            
            out.append("address:");
            out.append(address);
            out.append(lineSeparator);
            
            out.append("zipCode:");
            out.append(zipCode);
            out.append(lineSeparator);
            
            out.append("homePhone:");
            out.append(homePhone);
            out.append(lineSeparator);
            
            out.append("officePhone:");
            out.append(officePhone);
            out.append(lineSeparator);
            
            out.append("faxPhone:");
            out.append(faxPhone);
            out.append(lineSeparator);
            out.append("bp:");
            out.append(bp);
            out.append(lineSeparator);
            out.append("eMail:");
            out.append(eMail);
            out.append(lineSeparator);
            out.append("userBrand:");
            out.append(userBrand);
            out.append(lineSeparator);
            out.append("chargeDate:");
            out.append(chargeDate);
            out.append(lineSeparator);
            out.append("lang:");
            out.append(lang);
            out.append(lineSeparator);
            // The last field gets no line separator, so the closing brace follows the group list
            // directly.
            out.append("userGroupList:");
            out.append(userGroupList);
            
            out.append('}');
            str = out.toString();
        }
        
        return str;
    }
}
