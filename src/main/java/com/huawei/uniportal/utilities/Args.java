package com.huawei.uniportal.utilities;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map from String keys to values, with typed getters that return a default for missing keys.
 * The getters do not convert: the stored value is cast to the type of the default, so a value
 * stored as a String and read through the int getter throws ClassCastException. Null values are
 * allowed; a key whose value is null reads as missing, so its getter returns the default.
 */
public class Args implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither this map nor this class synchronizes access.
	 */
	private final HashMap<String, Object> values;

	public Args() {
		values = new HashMap<String, Object>();
	}

	/**
	 * Creates Args holding a copy of the entries of map; later changes to map do not reach this
	 * object.
	 * 
	 * @param map
	 *            the entries to copy, keyed by String; may be null
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Args(Map map) {
		// The copy is shallow: values are shared with map. It is unchecked, so a non-String key is
		// copied as it is and fails only when iterated as a String.
		values = map == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map);
	}

	/**
	 * Stores a value, replacing any value of the same key. Primitive values are boxed, so they are
	 * read back through the getter of the same type.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value, may be null
	 */
	public void set(String key, Object value) {
		// A null value keeps the key listed by iterator(), though the getters treat it as missing.
		values.put(key, value);
	}

	/**
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            returned when the key has no value
	 * @return the stored value, or defaultValue
	 */
	public Object get(String key, Object defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Also chosen for get(key, null).
	 * 
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            returned when the key has no value
	 * @return the stored value cast to String, or defaultValue
	 */
	public String get(String key, String defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : (String) value;
	}

	/**
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            returned when the key has no value
	 * @return the stored value cast to Integer, or defaultValue
	 */
	public int get(String key, int defaultValue) {
		Object value = values.get(key);
		// Values are not converted. set("n", 5L) followed by get("n", 0) throws
		// ClassCastException, because a Long is not an Integer.
		return value == null ? defaultValue : ((Integer) value).intValue();
	}

	/**
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            returned when the key has no value
	 * @return the stored value cast to Long, or defaultValue
	 */
	public long get(String key, long defaultValue) {
		Object value = values.get(key);
		// The default must be a long, such as 0L. get(key, 0) picks the int getter instead.
		return value == null ? defaultValue : ((Long) value).longValue();
	}

	/**
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            returned when the key has no value
	 * @return the stored value cast to Float, or defaultValue
	 */
	public float get(String key, float defaultValue) {
		Object value = values.get(key);
		// The default must be a float, such as 0f. get(key, 0.0) boxes to Double and picks the
		// Object getter.
		return value == null ? defaultValue : ((Float) value).floatValue();
	}

	/**
	 * @param key
	 *            the key
	 * @param defaultValue
	 *            returned when the key has no value
	 * @return the stored value cast to Boolean, or defaultValue
	 */
	public boolean get(String key, boolean defaultValue) {
		Object value = values.get(key);
		return value == null ? defaultValue : ((Boolean) value).booleanValue();
	}

	/**
	 * Copies every entry of other into this object, replacing values of the same key.
	 * 
	 * @param other
	 *            the entries to copy; may be null
	 */
	public void putAll(Args other) {
		if (other != null) {
			// Values are shared, not copied. Keys of other replace those here.
			values.putAll(other.values);
		}
	}

	/**
	 * @param key
	 *            the key
	 * @return the value that was stored, or null
	 */
	public Object remove(String key) {
		return values.remove(key);
	}

	/**
	 * @return an iterator over the keys (Strings); removing through it removes the entry
	 */
	public Iterator<String> iterator() {
		// The order is that of the HashMap and is unspecified.
		return values.keySet().iterator();
	}

	/**
	 * @return the backing map itself, so changes made through it change this object
	 */
	public Map<String, Object> getMap() {
		return values;
	}

	public String toString() {
		return values.toString();
	}
}
