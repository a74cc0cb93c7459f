package com.huawei.uniportal.comm.tlv;

/**
 * Thrown when a TLV cannot be built, encoded or decoded, for example because a value has the
 * wrong size for its type or lies outside the allowed length range.
 */
public class TLVException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves the message null, so getMessage() gives null for exceptions built this way.
	 */
	public TLVException()
	{
		super();
	}

	/**
	 * @param message description of the problem
	 */
	public TLVException(String message)
	{
		super(message);
	}
}
