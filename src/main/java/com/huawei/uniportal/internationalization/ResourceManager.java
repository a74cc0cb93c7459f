package com.huawei.uniportal.internationalization;

import java.util.Locale;

/**
 * Gives the shared log and exception message resources. The language follows the default locale
 * when the instance is created: Chinese locales get the Chinese texts, all others English.
 */
public final class ResourceManager {

	private static final String LOG_BUNDLE =
			"com.huawei.uniportal.internationalization.resource.PSLogResource";

	private static final String EXCEPTION_BUNDLE =
			"com.huawei.uniportal.internationalization.resource.PSExceptionResource";

	/**
	 * The single instance is built at class initialization, so the default locale is read once. A
	 * later Locale.setDefault does not change the texts.
	 */
	private static final ResourceManager INSTANCE = new ResourceManager();

	private final Resource systemLogResource;

	private final Resource systemExceptionResource;

	private ResourceManager() {
		Locale locale = Locale.getDefault();
		systemLogResource = new Resource(LOG_BUNDLE, locale);
		systemExceptionResource = new Resource(EXCEPTION_BUNDLE, locale);
	}

	/**
	 * @return the single instance
	 */
	public static ResourceManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the texts of log messages
	 */
	public Resource getSystemLogResource() {
		return systemLogResource;
	}

	/**
	 * @return the texts of exception messages
	 */
	public Resource getSystemExceptionResource() {
		return systemExceptionResource;
	}
}
