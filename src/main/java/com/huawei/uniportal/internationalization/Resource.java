package com.huawei.uniportal.internationalization;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of one bundle family, such as the log or the exception messages. Texts are
 * MessageFormat patterns with {0}, {1}, ... slots.
 * <p>
 * No method throws: a key that is in neither the bundle of the chosen language nor the English
 * bundle gives the key itself, followed by the arguments, e.g.
 * <code>string.field.length.exceeds [SMPPError:, service_type, 6]</code>. A bundle that can not be
 * loaded at all is treated as empty.
 */
public class Resource {

	/**
	 * The bundle of the chosen language; null if it could not be loaded.
	 */
	private final ResourceBundle bundle;

	/**
	 * The English bundle, asked when the chosen one lacks a key; null if it could not be loaded
	 * or is the chosen one.
	 */
	private final ResourceBundle fallback;

	/**
	 * Loads the bundles of a family. Chinese locales use the "_zh" bundle, every other locale the
	 * "_en" bundle, since those are the only ones that exist.
	 * 
	 * @param baseName
	 *            the fully qualified base name of the bundle classes
	 * @param locale
	 *            the locale whose language is wanted; null means English
	 */
	public Resource(String baseName, Locale locale) {
		// Only the language is compared, so zh_TW uses the Chinese bundle too. A null locale means
		// English.
		boolean chinese = locale != null
				&& Locale.CHINESE.getLanguage().equals(locale.getLanguage());
		ResourceBundle english = loadBundle(baseName, Locale.ENGLISH);
		if (chinese) {
			ResourceBundle localized = loadBundle(baseName, Locale.CHINESE);
			bundle = localized != null ? localized : english;
			// An English fallback exists only when the Chinese bundle loaded. Otherwise English is
			// the main bundle.
			fallback = localized != null ? english : null;
		} else {
			bundle = english;
			fallback = null;
		}
	}

	/**
	 * @param key
	 *            the key
	 * @return the text of key, unformatted, or the key itself if there is none
	 */
	public String get(String key) {
		Object value = lookup(key);
		// A null key is returned as null.
		return value == null ? key : value.toString();
	}

	/**
	 * @param key
	 *            the key
	 * @param arg
	 *            the value of slot {0}
	 * @return the formatted text of key, or the key followed by the argument
	 */
	public String get(String key, String arg) {
		return get(key, new Object[] { arg });
	}

	/**
	 * @param key
	 *            the key
	 * @param args
	 *            the values of slots {0}, {1}, ...; may be null
	 * @return the formatted text of key, or the key followed by the arguments
	 */
	public String get(String key, Object[] args) {
		Object value = lookup(key);
		if (value == null) {
			return appendArgs(key, args);
		}
		String pattern = value.toString();
		// Without arguments the pattern is returned unformatted, so quoting such as '' stays
		// doubled.
		if (args == null || args.length == 0) {
			return pattern;
		}
		try {
			return MessageFormat.format(pattern, args);
		} catch (IllegalArgumentException ex) {
			// A pattern MessageFormat can not use is shown as it is, with the arguments.
			return appendArgs(pattern, args);
		}
	}

	/**
	 * @param key
	 *            the key
	 * @return the object stored under key, or the key itself if there is none
	 */
	public Object getObject(String key) {
		Object value = lookup(key);
		return value == null ? key : value;
	}

	private Object lookup(String key) {
		if (key == null) {
			return null;
		}
		Object value = lookup(bundle, key);
		if (value == null) {
			value = lookup(fallback, key);
		}
		return value;
	}

	private static Object lookup(ResourceBundle source, String key) {
		if (source == null) {
			return null;
		}
		try {
			return source.getObject(key);
		} catch (MissingResourceException ex) {
			return null;
		}
	}

	private static String appendArgs(String text, Object[] args) {
		if (args == null || args.length == 0) {
			// A null key here reads as the text "null". This differs from get(key), which returns
			// null.
			return String.valueOf(text);
		}
		StringBuffer out = new StringBuffer(String.valueOf(text)).append(" [");
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				out.append(", ");
			}
			out.append(args[i]);
		}
		return out.append(']').toString();
	}

	private static ResourceBundle loadBundle(String baseName, Locale locale) {
		try {
			ResourceBundle loaded = ResourceBundle.getBundle(baseName, locale,
					Resource.class.getClassLoader());
			// getBundle may fall back to the default locale's bundle; only the wanted language is
			// accepted here.
			if (locale.getLanguage().equals(loaded.getLocale().getLanguage())) {
				return loaded;
			}
			return null;
		} catch (RuntimeException ex) {
			return null;
		} catch (LinkageError ex) {
			// A bundle class that fails to load counts as missing.
			return null;
		}
	}
}
