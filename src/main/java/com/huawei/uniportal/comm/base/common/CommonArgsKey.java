package com.huawei.uniportal.comm.base.common;

/**
 * <code>CommonArgsKey.java</code>
 * <br>
 * 可以在用户自定义中传递并能被框架识别的参数，用户在使用这些参数时，可以使用框架为相应参数定义的key<br>
 */
public interface CommonArgsKey {
    /**
     * 用户可以通过args传入，并被框架所识别，当事务的超时时间大于消息的超时时间时，事务默认的超时终止时间将被args中设置的值覆盖<br>
     */
	public static final String TRANSACTIONTIMEOUT_ARGSKEY = "transactionTimeout";
	
}
