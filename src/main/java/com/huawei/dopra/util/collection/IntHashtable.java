package com.huawei.dopra.util.collection;

/**
 * A hash table from primitive int keys to Object values, without boxing the keys. Like
 * java.util.Hashtable, every method is synchronized and null values are not allowed.
 */
public class IntHashtable {

	/**
	 * Doubling happens once count reaches buckets * 0.75; e.g. 11 buckets allow 8 keys before the
	 * next new key grows the table.
	 */
	private static final float LOAD_FACTOR = 0.75f;

	/**
	 * Buckets of singly linked entries.
	 */
	private Entry[] table;

	private int count;

	/**
	 * The size at which the table is doubled.
	 */
	private int threshold;

	/**
	 * @param initialCapacity
	 *            the initial number of buckets; values below 1 are raised to 1
	 */
	public IntHashtable(int initialCapacity) {
		int capacity = initialCapacity < 1 ? 1 : initialCapacity;
		table = new Entry[capacity];
		// With one bucket the threshold is 0, so the first put grows the table to 3 buckets,
		// threshold 2.
		threshold = (int) (capacity * LOAD_FACTOR);
	}

	/**
	 * Stores a value, replacing the value of the same key.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value, not null
	 * @return the value previously stored under key, or null
	 */
	public synchronized Object put(int key, Object value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		int index = indexFor(key, table.length);
		for (Entry e = table[index]; e != null; e = e.next) {
			if (e.key == key) {
				Object old = e.value;
				e.value = value;
				return old;
			}
		}
		// Growth happens only for a key not yet present, so replacing a value never rehashes.
		if (count >= threshold) {
			rehash();
			// The bucket count has changed, so the index found before the rehash is stale.
			index = indexFor(key, table.length);
		}
		// New entries go to the head of their chain.
		table[index] = new Entry(key, value, table[index]);
		count++;
		return null;
	}

	/**
	 * @param key
	 *            the key
	 * @return the value stored under key, or null
	 */
	public synchronized Object get(int key) {
		for (Entry e = table[indexFor(key, table.length)]; e != null; e = e.next) {
			if (e.key == key) {
				return e.value;
			}
		}
		return null;
	}

	/**
	 * @param key
	 *            the key
	 * @return the value that was stored under key, or null
	 */
	public synchronized Object remove(int key) {
		int index = indexFor(key, table.length);
		Entry prev = null;
		for (Entry e = table[index]; e != null; prev = e, e = e.next) {
			if (e.key == key) {
				if (prev == null) {
					table[index] = e.next;
				} else {
					prev.next = e.next;
				}
				count--;
				return e.value;
			}
		}
		return null;
	}

	/**
	 * @return the number of keys
	 */
	public synchronized int size() {
		return count;
	}

	/**
	 * Removes every entry.
	 */
	public synchronized void clear() {
		for (int i = 0; i < table.length; i++) {
			table[i] = null;
		}
		count = 0;
	}

	/**
	 * Returns the keys present at the time of the call. The enumeration works on a copy, so the
	 * table may be changed while it is used.
	 * 
	 * @return an enumeration of the keys
	 */
	public synchronized KeyEnumerator keys() {
		// Sized by count, which must equal the number of linked entries, or the copy overflows.
		int[] keys = new int[count];
		int n = 0;
		for (int i = 0; i < table.length; i++) {
			for (Entry e = table[i]; e != null; e = e.next) {
				keys[n++] = e.key;
			}
		}
		return new KeyEnumerator(keys);
	}

	private void rehash() {
		Entry[] oldTable = table;
		// Grows to 2n+1 buckets, e.g. 11 to 23, keeping the length odd.
		Entry[] newTable = new Entry[oldTable.length * 2 + 1];
		for (int i = 0; i < oldTable.length; i++) {
			Entry e = oldTable[i];
			while (e != null) {
				Entry next = e.next;
				int index = indexFor(e.key, newTable.length);
				e.next = newTable[index];
				newTable[index] = e;
				e = next;
			}
		}
		table = newTable;
		threshold = (int) (newTable.length * LOAD_FACTOR);
	}

	private static int indexFor(int key, int length) {
		// Clearing the sign bit keeps the index non-negative for negative keys; e.g. -1 becomes
		// 0x7FFFFFFF before the modulo.
		return (key & 0x7FFFFFFF) % length;
	}

	private static final class Entry {
		final int key;

		Object value;

		Entry next;

		Entry(int key, Object value, Entry next) {
			this.key = key;
			this.value = value;
			this.next = next;
		}
	}

	/**
	 * Enumerates int keys without boxing them.
	 */
	public static final class KeyEnumerator {
		private final int[] keys;

		private int position;

		KeyEnumerator(int[] keys) {
			this.keys = keys;
		}

		/**
		 * @return true if {@link #nextElement()} has another key
		 */
		public boolean hasMoreElements() {
			return position < keys.length;
		}

		/**
		 * @return the next key
		 * @throws java.util.NoSuchElementException
		 *             if there are no more keys
		 */
		public int nextElement() {
			if (position >= keys.length) {
				throw new java.util.NoSuchElementException();
			}
			return keys[position++];
		}
	}
}
