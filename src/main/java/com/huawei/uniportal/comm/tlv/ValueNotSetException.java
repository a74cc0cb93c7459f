package com.huawei.uniportal.comm.tlv;

/**
 * Thrown when the value of a TLV is read or encoded before any value has been set, for example
 * after <code>new TLVOctets(tag)</code> without a call to <code>setValueData</code>.
 * <p>
 * It is a <code>TLVException</code>, so callers that catch <code>TLVException</code> also catch
 * this one.
 */
public class ValueNotSetException extends TLVException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Without a message; TLVSet.getBytes copies getMessage() into its IllegalStateException, which
	 * then reads "TLVSet: null".
	 */
	public ValueNotSetException()
	{
		super();
	}

	/**
	 * @param message description of the problem
	 */
	public ValueNotSetException(String message)
	{
		super(message);
	}
}
