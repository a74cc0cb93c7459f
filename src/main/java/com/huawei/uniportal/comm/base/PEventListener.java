package com.huawei.uniportal.comm.base;

/**
 * Receives events synchronously from ContainerEntity.fireEvent on the caller's thread.
 */
public interface PEventListener {
	/**
	 * handles the <code>PEvent</code>. 
	 * 
	 * @param p_e the newly received <code>PEvent</code> object.
	 */
	public void handle(PEvent p_e);
}
