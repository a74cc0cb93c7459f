/*
 * Holds one outgoing MML command as an SMP message. The constructor trims the command text and
 * takes its second space-separated word as the service name. Session, transaction, version and
 * parameter fields come from SMPMessage and are set by callers. toString renders them all once and
 * caches the text, and clone rebuilds a request from the command text before copying the header
 * fields across.
 */
package com.huawei.uniportal.comm.smp;

import com.huawei.uniportal.comm.smp.util.Resource;
import com.huawei.uniportal.utilities.ByteTools;

import java.util.HashMap;

/**
 * mml command request class
 */
public class MmlRequest extends SMPMessage {
    
    /**
     * constructor
     * @param cmd
     *            mml request command
     */
    public MmlRequest(String cmd) {
        // Null, empty and all-whitespace commands are rejected before any field is set, so
        // requestMMLCommand is never blank in a built request.
        if (cmd == null || 0 == cmd.trim().length()) {
            throw new IllegalArgumentException(Resource.get("empty.command"));
        }
        requestMMLCommand = cmd.trim();
        
        // Splitting on single spaces makes serviceName the second word: "LST USR" gives "USR",
        // while "LST  USR" yields an empty second token and so an empty serviceName; a one-word
        // command leaves serviceName unchanged.
        String[] token = requestMMLCommand.split(" ");
        int length = token.length;
        
        if (length >= 2) {
            serviceName = token[1];
        }
    }
    
    public String getRequestMMLCommand() {
        return requestMMLCommand;
    }
    
    /**
     * Cache for toString; once filled it is returned as is, so fields changed after the first call
     * do not appear in the text.
     */
    private String str = null;
    
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        if (null == str) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer out = new StringBuffer(120);
            
            out.append("SMP_MML_REQUEST_MSG:{");
            
            out.append(super.toString());
            
            out
                    .append(lineSeparator)
                    .append(" version: ")
                    .append(version)
                    .append(lineSeparator)
                    .append(" terminalID: ")
                    .append(terminalID)
                    .append(lineSeparator)
                    .append(" serviceName: ")
                    .append(serviceName);
            
            // Language is printed only for versions other than 1.00, matching the header layout
            // where only the newer initial request carries a language field; version must be
            // non-null here or equals throws.
            if (false == version.equals(SMPConstant.VERSION_100)) {
                out.append(lineSeparator)
                        .append(" language: ")
                        .append(language);
            }
            
            out.append(lineSeparator)
                    .append(" sessionID: ")
                    .append(sessionID)
                    .append(lineSeparator)
                    .append(" sessionControl: ")
                    .append(sessionControl)
                    .append(lineSeparator)
                    .append(" sessionReserv: ")
                    .append(ByteTools.byte2string(sessionReserv))
                    .append(lineSeparator)
                    .append(" transactionID: ")
                    .append(sequenceID)
                    .append(lineSeparator)
                    .append(" transactionControl: ")
                    .append(transactionControl)
                    .append(lineSeparator)
                    .append(" transactionReserv: ")
                    .append(ByteTools.byte2string(transactionReserv))
                    .append(lineSeparator)
                    .append(" requestMMLCommand: ")
                    .append(requestMMLCommand);
            
            // The parameters block appears only when the map has entries; each key is cast to
            // String, and the keys come out in key-set order, which a HashMap does not fix.
            if (parameters.size() > 0) {
                
                out.append(lineSeparator)
                        .append(" parameters: ")
                        .append(lineSeparator)
                        .append(" {");
                String key;
                Object[] keys = parameters.keySet().toArray();
                int size = keys.length;
                for (int i = 0; i < size; i++) {
                    key = (String) keys[i];
                    out.append(lineSeparator).append("    ").append(key)
                            .append('=').append(parameters.get(key));
                }
                out.append(lineSeparator).append(" }");
            }
            
            out.append(lineSeparator);
            
            if (null != checkSum) {
                out.append(" checkSum: ").append(new String(checkSum))
                        .append(lineSeparator);
            }
            
            out.append(" MessageBuffer:{").append(ByteTools.byte2string(buf))
                    .append("}").append(lineSeparator);
            
            out.append(" }");
            
            str = out.toString();
        }
        return str;
    }
    
    /**
     * Overrides method of superclass.
     * 
     * @return Object .
     * @throws CloneNotSupportedException .
     */
    public Object clone() throws CloneNotSupportedException {
        super.clone();
        // The copy goes through the public constructor, so the command is trimmed again and
        // serviceName derived again before being overwritten just below.
        MmlRequest request = new MmlRequest(requestMMLCommand);
        
        request.serviceName = serviceName;
        request.terminalID = terminalID;
        request.sessionControl = sessionControl;
        request.sessionID = sessionID;
        request.sequenceID = sequenceID;
        request.transactionControl = transactionControl;
        request.version = version;
        request.language = language;
        // The parameters map is new but its values are shared with the original, and body is the
        // same reference.
        request.parameters = (HashMap) parameters.clone();
        request.body = body;
        
        return request;
    }
    
}
