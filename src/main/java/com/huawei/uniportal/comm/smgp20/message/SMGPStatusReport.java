package com.huawei.uniportal.comm.smgp20.message;

import java.util.Date;

/**
 * 用于实现SMGP20协议的状态报告消息类。
 * 
 */
public class SMGPStatusReport extends com.huawei.uniportal.comm.smgp.message.SMGPStatusReport
{

    /**
     * 构造函数。
     * @param p_id 默认参数：Report_ID
     * @param p_sub 默认参数：Report_Sub
     * @param p_dlvrd 默认参数：Report_Delivered
     * @param p_submitDate 默认参数：Report_SubmitDate
     * @param p_doneDate 默认参数：Report_DoneDate
     * @param p_stat 默认参数：Report_Stat
     * @param p_err 默认参数：Report_Error
     * @param p_txt 默认参数：Report_Text
     */
    public SMGPStatusReport(byte[] p_id, String p_sub, String p_dlvrd, Date p_submitDate, Date p_doneDate,
            String p_stat, String p_err, String p_txt)
    {
    	// Every report field is handled by the parent class.
    	super(p_id, p_sub, p_dlvrd, p_submitDate, p_doneDate, p_stat, p_err, p_txt);   	
    }

    /**
     * 构造函数。
     * @param buf 该消息的二进制包
     */
    public SMGPStatusReport(byte[] buf)
    {
    	super(buf);
    }
    
    protected String getProtocolName()
    {
    	 // Marks the report as SMGP20.
    	 return "SMGP20";
    }
}
