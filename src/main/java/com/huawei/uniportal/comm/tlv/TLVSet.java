package com.huawei.uniportal.comm.tlv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered set of TLVs, at most one per tag, such as the optional parameters of a message.
 * The TLVs keep the order in which they were first added, and {@link #getBytes()} encodes them
 * in that order.
 */
public class TLVSet implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final List<TLV> tlvs = new ArrayList<TLV>();

	/**
	 * Adds a TLV. A TLV already in the set with the same tag is replaced, and the new one takes
	 * its position.
	 * 
	 * @param tlv the TLV to add
	 * @throws IllegalArgumentException if tlv is null
	 */
	public void add(TLV tlv)
	{
		if (tlv == null)
		{
			throw new IllegalArgumentException("TLVSet: a null TLV cannot be added");
		}
		// Linear search over the list; each add costs one pass over the TLVs already held.
		int index = indexOf(tlv.getTag());
		if (index >= 0)
		{
			// Replacing in place keeps the old position, so updating a tag does not change the
			// encoded order.
			tlvs.set(index, tlv);
		}
		else
		{
			tlvs.add(tlv);
		}
	}

	/**
	 * @param tag the tag to look up
	 * @return the TLV with this tag, or null if there is none
	 */
	public TLV get(short tag)
	{
		int index = indexOf(tag);
		return index >= 0 ? tlvs.get(index) : null;
	}

	/**
	 * @return the number of TLVs in the set
	 */
	public int size()
	{
		return tlvs.size();
	}

	/**
	 * Returns all TLVs encoded one after another, in insertion order; an empty set gives an empty
	 * array.
	 * 
	 * @return the encoded TLVs
	 * @throws IllegalStateException if a TLV in the set has no value
	 */
	public byte[] getBytes()
	{
		byte[][] parts = new byte[tlvs.size()][];
		int total = 0;
		for (int i = 0; i < parts.length; i++)
		{
			TLV tlv = tlvs.get(i);
			try
			{
				// All parts are encoded first so the total is known before the single output array
				// is allocated.
				parts[i] = tlv.getBytes();
			}
			catch (ValueNotSetException e)
			{
				// Rethrown unchecked so getBytes needs no throws clause; the message of the cause
				// is kept.
				throw new IllegalStateException("TLVSet: " + e.getMessage());
			}
			total += parts[i].length;
		}

		byte[] out = new byte[total];
		int pos = 0;
		for (int i = 0; i < parts.length; i++)
		{
			System.arraycopy(parts[i], 0, out, pos, parts[i].length);
			pos += parts[i].length;
		}
		return out;
	}

	private int indexOf(short tag)
	{
		for (int i = 0; i < tlvs.size(); i++)
		{
			// Tags compare as signed shorts, so tag 0x8001 and tag -32767 are the same tag.
			if (tlvs.get(i).getTag() == tag)
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the TLVs in insertion order, e.g. <code>[{tag:0x0424 length:2 value:...}]</code>.
	 */
	public String toString()
	{
		StringBuffer out = new StringBuffer(64);
		out.append('[');
		for (int i = 0; i < tlvs.size(); i++)
		{
			if (i > 0)
			{
				out.append(' ');
			}
			out.append(tlvs.get(i));
		}
		out.append(']');
		return out.toString();
	}
}
