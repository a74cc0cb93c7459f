/*
 * Type-safe set of split modes for messages larger than the receiver accepts. The private
 * constructor limits instances to the seven constants below, and equals and hashCode use only the
 * integer split code, so constants sharing a code are interchangeable.
 */
package com.huawei.uniportal.comm.base.proxy;

/**
 * 针对需要发送消息大小超出可接收消息最大值时分包发送的类型定义
 */
public class SplitTypeOptions 
{
    //发送消息分包类型，0：不支持分包，1：不拆分，2：物理层拆分，3：负载层拆分
    private int splitType;
    
    /**
     * Only the constants below call this, so no code outside the class can create new split codes.
     */
    private SplitTypeOptions(int splitType)
    {
        this.splitType = splitType;
    }
    
    /**
     * 不允许分包
     */
    public static final SplitTypeOptions FORBIT_SPLIT_TYPE = new SplitTypeOptions(0);
    
    /**
     * 不拆分 
     */
    public static final SplitTypeOptions NOT_SPLIT_TYPE = new SplitTypeOptions(1);
    
    /**
     * 负载层拆分，SMPP设备通过长短信
     */
    public static final SplitTypeOptions LONGER_SPLIT_TYPE = new SplitTypeOptions(3);
    
    /**
     * 物理层拆分
     */
    public static final SplitTypeOptions PHYSICAL_SPLIT_TYPE = new SplitTypeOptions(2);
    
    /**
     * CMPP不允许分包
     */
    public static final SplitTypeOptions CMPP_FORBIT_SPLIT_TYPE = new SplitTypeOptions(0);
       
    /**
     * CMPP拼接长短信
     */
    public static final SplitTypeOptions CMPP_LONGER_SPLIT_TYPE = new SplitTypeOptions(2);
    
    /**
     * CMPP物理层拆分
     */
    public static final SplitTypeOptions CMPP_PHYSICAL_SPLIT_TYPE = new SplitTypeOptions(3);
   
    /**
     * {@inheritDoc} .
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other)
    {
        if(null == other)
        {
            return false;
        }

        if(this == other)
        {
            return true;
        }

        if(!(other instanceof SplitTypeOptions))
        {
            return false;
        }

        SplitTypeOptions otherOption = (SplitTypeOptions)other;
        
        // Only the code is compared, so CMPP_LONGER_SPLIT_TYPE (2) equals PHYSICAL_SPLIT_TYPE,
        // CMPP_PHYSICAL_SPLIT_TYPE (3) equals LONGER_SPLIT_TYPE, and both forbid constants (0) are
        // equal. Because of this, equals cannot tell which family a constant came from.
        return otherOption.splitType == this.splitType;
    }
    
    /**
     * {@inheritDoc} .
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Returns the split code itself, so options that are equal by code also hash alike.
        return splitType;
    }
}
