package com.huawei.uniportal.comm.smp.util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * English texts of the MML/SMP error messages. Texts are MessageFormat patterns with {0}, {1},
 * ... slots. No method throws: an unknown key gives the key itself, followed by the arguments.
 */
public final class Resource {

	/**
	 * All keys are fixed in the static block; get never adds to the map.
	 */
	private static final Map<String, String> TEXTS = new HashMap<String, String>();

	static {
		TEXTS.put("empty.command", "The MML command is empty.");
		TEXTS.put("null.field", "{0} is null.");
		TEXTS.put("invalid.buf.length", "The buffer length {0} is too short for an MML response.");
		TEXTS.put("mmlResponse.not.multiplesof4",
				"The MML response length {0} is not a multiple of 4.");
		TEXTS.put("mml.flag.error", "{0} The message does not start with the MML message flag.");
		TEXTS.put("comm.illegalResponse.noColon", "Illegal response: a colon separator is missing.");
		// This text has no slot, so formatting ignores any argument.
		TEXTS.put("comm.illegalResponse.checksumError", "Illegal response: checksum error: ");
		TEXTS.put("system.unsupportedEncoding", "Unsupported encoding: {0}");
		TEXTS.put("smpmsg.field.length.invalid",
				"The length of field {0} must be at most {1}, but is {2}.");
	}

	private Resource() {
	}

	/**
	 * @param key
	 *            the key
	 * @return the text of key, unformatted, or the key itself if there is none
	 */
	public static String get(String key) {
		String text = TEXTS.get(key);
		return text == null ? key : text;
	}

	/**
	 * @param key
	 *            the key
	 * @param arg
	 *            the value of slot {0}
	 * @return the formatted text of key, or the key followed by the argument
	 */
	public static String get(String key, String arg) {
		// A null arg still makes a one-element array, so slot {0} shows "null".
		return get(key, new String[] { arg });
	}

	/**
	 * @param key
	 *            the key
	 * @param args
	 *            the values of slots {0}, {1}, ...; may be null
	 * @return the formatted text of key, or the key followed by the arguments
	 */
	public static String get(String key, String[] args) {
		String text = TEXTS.get(key);
		if (text == null) {
			if (args == null || args.length == 0) {
				return key;
			}
			// For example, key "x" with args a and b gives "x [a, b]".
			StringBuffer out = new StringBuffer(String.valueOf(key)).append(" [");
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					out.append(", ");
				}
				out.append(args[i]);
			}
			return out.append(']').toString();
		}
		// Null args leave the pattern unformatted, and a slot with no argument stays as "{n}". An
		// apostrophe in a text must be doubled, because MessageFormat treats a single quote as
		// quoting.
		return args == null ? text : MessageFormat.format(text, (Object[]) args);
	}
}
