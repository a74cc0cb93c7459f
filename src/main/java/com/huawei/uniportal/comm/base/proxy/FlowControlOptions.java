/*
 * Type-safe set of flow-control modes. The private constructor limits instances to the three
 * constants below, and equality and hashing use only the integer mode code.
 */
package com.huawei.uniportal.comm.base.proxy;

/**
 * 流量控制参数
 */
public class FlowControlOptions
{
    //流量控制类型，0：不启用，2：启用，1：启用流量控制并锁住
    private int flowCtrlType;
    
    private FlowControlOptions(int flowControlType)
    {
        this.flowCtrlType = flowControlType;
    }
    
    public static final FlowControlOptions DISABLE_FLOW_CONTROL = new FlowControlOptions(0);
    
    public static final FlowControlOptions ENABLE_FLOW_CONTROL_AND_LOCK_FLOW_CONTROL_PARAMS = new FlowControlOptions(1);
    
    public static final FlowControlOptions ENABLE_FLOW_CONTROL = new FlowControlOptions(2);
    
    /**
     * {@inheritDoc} .
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object other)
    {
        // A null argument is rejected before the identity and type checks, so the cast below never
        // sees null.
        if(null == other)
        {
            return false;
        }

        if(this == other)
        {
            return true;
        }

        if(!(other instanceof FlowControlOptions))
        {
            return false;
        }

        FlowControlOptions otherOption = (FlowControlOptions)other;
        
        // Only the mode code is compared, so two instances with the same code are equal. hashCode
        // returns that same code to stay consistent with this.
        return otherOption.flowCtrlType == this.flowCtrlType;
    }
    
    /**
     * {@inheritDoc} .
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return flowCtrlType;
    }
}
