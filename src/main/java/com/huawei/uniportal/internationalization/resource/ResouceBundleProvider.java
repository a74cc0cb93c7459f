package com.huawei.uniportal.internationalization.resource;

/**
 * Implemented by the message bundles so that callers can read all of their key/text rows at
 * once, without looking each key up. (The name is spelled as the bundles use it.)
 */
public interface ResouceBundleProvider {

	/**
	 * @return the rows of the bundle, each {key, text}
	 */
	Object[][] getResouceContent();
}
