package com.huawei.uniportal.comm.base;

/**
 * Contract for a child registered in a ContainerEntity, which routes incoming messages and
 * timeouts to it by id.
 */
public interface ContainedEntity {

	public void send(PMessage p_msg) throws PException;
	
	/**
	 * is called when the underlying tcp stream component (device) has received 
	 * some data.
	 */
	public void onReceive(PMessage p_incomingMessage);
	
	/**
	 * Called from the container's worker pool, not the timer thread, once the transaction timeout
	 * has passed since the last activity.
	 */
	public void onTimeout();

	public void close();
	
	/**
	 * Compared with System.currentTimeMillis() by the container, so it must use the same
	 * epoch-millisecond clock.
	 */
	public long getLastActivityTime();
	
	/**
	 * Once this returns true, the container drops the child from timeout tracking without calling
	 * onTimeout.
	 */
	public boolean isNotified();
}
