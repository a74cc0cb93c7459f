/*
 * Encodes and decodes a 66-byte SMGP status report laid end to end from offset 0 with no header:
 * id (10 bytes), sub (3), dlvrd (3), submit date (10), done date (10), stat (7), err (3) and txt
 * (20). The field constructor checks each length, formats the two dates as yyMMddHHmm text and
 * writes every value at its fixed offset. Absent or short values leave zero padding. The byte
 * constructor reads the same offsets back as trimmed strings and keeps the dates as text. getBytes
 * returns the buffer either way, and toString renders the fields once and caches the result.
 */
package com.huawei.uniportal.comm.smgp.message;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMGPStatusReport extends SMGPMessage {
	private byte[] id;

	private String sub;

	private String dlvrd;

	private String submit_date;

	private String done_date;

	private String stat;

	private String err;

	private String txt;

	/**
	 * Holds the encoded report. Either constructor sets it, and getBytes returns it as is.
	 */
	protected byte[] buf;

	/**
	 * Each instance has its own formatter. The pattern always yields ten characters, which matches
	 * the 10-byte date slots.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyMMddHHmm");

	/**
	 * 10 + 3 + 3 + 10 + 10 + 7 + 3 + 20 bytes.
	 */
	public static final int statusReportLength = 66;

	private static final Resource exceptionResource = ResourceManager
			.getInstance().getSystemExceptionResource();
	public SMGPStatusReport(byte id[], String sub, String dlvrd,
			Date submit_date, Date done_date, String stat, String err,
			String txt) {
		// Every argument may be null, and its slot then stays zero-filled.
		if (id != null && id.length > 10)
			throw new IllegalArgumentException(
					exceptionResource
							.get("byte.field.length.exceeds", new String[] {
									protocolName + "StatusReportError:", "id",
									"10", String.valueOf(id.length) }));
		if (sub != null && sub.length() > 3)
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds",
							new String[] {
									protocolName + "StatusReportError:", "sub",
									"3", String.valueOf(sub.length()) }));
		if (dlvrd != null && dlvrd.length() > 3)
			throw new IllegalArgumentException(
					exceptionResource.get("string.field.length.exceeds",
							new String[] {
									protocolName + "StatusReportError:",
									"dlvrd", "3", String.valueOf(dlvrd.length()) }));
		if (stat != null && stat.length() > 7)
			throw new IllegalArgumentException(
					exceptionResource
							.get("string.field.length.exceeds", new String[] {
									protocolName + "StatusReportError:", "stat",
									"7", String.valueOf(stat.length()) }));
		if (err != null && err.length() > 3)
			throw new IllegalArgumentException(
					exceptionResource
							.get("string.field.length.exceeds", new String[] {
									protocolName + "StatusReportError:", "err",
									"3", String.valueOf(err.length()) }));
		if (txt != null && txt.length() > 20)
			throw new IllegalArgumentException(
					exceptionResource
							.get("string.field.length.exceeds", new String[] {
									protocolName + "StatusReportError:", "txt",
									"20", String.valueOf(txt.length()) }));
		buf = new byte[statusReportLength];
		int pos = 0;
		this.id = id;
		if (this.id != null)
			System.arraycopy(this.id, 0, buf, pos, this.id.length);
		// The id takes offsets 0 to 9. Then sub starts at 10, dlvrd at 13, submit date at 16, done
		// date at 26, stat at 36, err at 43 and txt at 46.
		pos += 10;

		this.sub = sub;
		if (this.sub != null)
			System.arraycopy(this.sub.getBytes(), 0, buf, pos, this.sub
					.length());
		pos += 3;

		this.dlvrd = dlvrd;
		if (this.dlvrd != null)
			System.arraycopy(this.dlvrd.getBytes(), 0, buf, pos, this.dlvrd
					.length());
		pos += 3;

		if (submit_date != null) {
			// The Date is kept only as its formatted text, so the getter returns the same string
			// form that the byte constructor produces.
			this.submit_date = dateFormat.format(submit_date);
			System.arraycopy(this.submit_date.getBytes(), 0, buf, pos,
					this.submit_date.length());
		}
		pos += 10;

		if (done_date != null) {
			this.done_date = dateFormat.format(done_date);
			System.arraycopy(this.done_date.getBytes(), 0, buf, pos,
					this.done_date.length());
		}
		pos += 10;

		this.stat = stat;
		if (this.stat != null)
			System.arraycopy(this.stat.getBytes(), 0, buf, pos, this.stat
					.length());
		pos += 7;

		this.err = err;
		if (this.err != null)
			System.arraycopy(this.err.getBytes(), 0, buf, pos, this.err
					.length());
		pos += 3;

		this.txt = txt;
		if (this.txt != null)
			System.arraycopy(this.txt.getBytes(), 0, buf, pos, this.txt
					.length());
	}

	public SMGPStatusReport(byte buf[]) {
		if (buf == null)
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.null",
							new String[] {
									protocolName + "StatusReportError:",
									"buffer", String.valueOf(buf) }));
		// Buffers longer than 66 bytes are rejected, but shorter ones are not checked here. A
		// buffer under 46 bytes ends in an IndexOutOfBoundsException from the arraycopy or a
		// String constructor below.
		if (buf.length > statusReportLength)
			throw new IllegalArgumentException(
					exceptionResource.get("byte.field.length.exceeds",
							new String[] {
									protocolName + "StatusReportError:",
									"buffer",
									String.valueOf(statusReportLength),
									String.valueOf(buf.length) }));
		this.buf = buf;
		int pos = 0;
		id = new byte[10];
		// The id is kept as raw bytes rather than a trimmed string, so zero bytes inside it are
		// kept.
		System.arraycopy(this.buf, pos, id, 0, 10);
		pos += 10;

		// trim strips the zero padding written by the field constructor, so a two-character sub
		// comes back without its trailing zero.
		sub = new String(this.buf, pos, 3).trim();
		pos += 3;

		dlvrd = new String(this.buf, pos, 3).trim();
		pos += 3;

		submit_date = new String(this.buf, pos, 10).trim();
		pos += 10;

		done_date = new String(this.buf, pos, 10).trim();
		pos += 10;

		stat = new String(this.buf, pos, 7).trim();
		pos += 7;

		err = new String(this.buf, pos, 3).trim();
		pos += 3;

		// the text takes the rest of the buffer
		txt = new String(this.buf, pos, buf.length - pos).trim();
	}

	public byte[] getBytes() {
		return buf;
	}

	private String str;

	public String toString() {
		// The cached string is never rebuilt, and only the constructors set the fields it shows.
		if (str == null) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer outStr = new StringBuffer(64);
			outStr.append(lineSeparator);
			outStr.append("id: ");
			outStr.append(ByteTools.byte2string(id));
			outStr.append(lineSeparator);
			outStr.append("sub: ");
			outStr.append(sub);
			outStr.append(lineSeparator);
			outStr.append("dlvrd: ");
			outStr.append(dlvrd);
			outStr.append(lineSeparator);
			outStr.append("submit_date: ");
			outStr.append(submit_date);
			outStr.append(lineSeparator);
			outStr.append("done_date: ");
			outStr.append(done_date);
			outStr.append(lineSeparator);
			outStr.append("stat: ");
			outStr.append(stat);
			outStr.append(lineSeparator);
			outStr.append("err: ");
			outStr.append(err);
			outStr.append(lineSeparator);
			outStr.append("txt: ");
			outStr.append(txt);
			str = outStr.toString();
		}
		return str;
	}

	public byte[] getId() {
		return id;
	}

	public String getSub() {
		return sub;
	}

	public String getDlvrd() {
		return dlvrd;
	}

	public String getSubmit_date() {
		return submit_date;
	}

	public String getDone_date() {
		return done_date;
	}

	public String getStat() {
		return stat;
	}

	public String getErr() {
		return err;
	}

	public String getTxt() {
		return txt;
	}

	protected String getProtocolName() {
		return "SMGP";
	}
}
