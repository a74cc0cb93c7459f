package com.huawei.uniportal.internationalization.resource;

import java.util.ListResourceBundle;

/**
 * The _zh suffix lets ResourceBundle.getBundle select this class for any locale whose language is
 * zh, whatever the country. A locale such as zh_CN first looks for a zh_CN class and then falls
 * back to this one.
 */
public class PSExceptionResource_zh extends ListResourceBundle implements
		ResouceBundleProvider {

	/**
	 * ListResourceBundle reads this on first lookup and builds its own map from the rows. A
	 * repeated key lets the later row win, and a null key or value throws NullPointerException
	 * during that load.
	 */
	protected Object[][] getContents() {
		// Returns the static array itself, not a copy.
		return CONTENTS;

	}

	/**
	 * Rows are {key, text}, and keys must equal those that callers and the English bundle use. Row
	 * order differs from the English table and does not affect lookup. The table has 48 rows and
	 * no row for wappush.requestmessage.null, productname.empty or field.null.or.empty, which the
	 * English table has. getString for those goes on to this bundle's parent if one is loaded, and
	 * otherwise throws MissingResourceException. Every placeholder keeps the number used in the
	 * English text, so one argument array fits either locale; send.message.large, for example,
	 * still takes {0}, {1} and {2}.
	 */
	private static final Object[][] CONTENTS = {
		{"8189", "{0}: \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u540c\u951f\u65a4\u62f7\u951f\u501f\u5907"},

		{"proxy.mm7.create.fail","\u951f\u65a4\u62f7\u951f\u65a4\u62f7MM7Proxy\u5931\u951f\u65a4\u62f7, \u539f\u951f\u65a4\u62f7: "},
		{"invalid.config.passowrd", "\u53ea\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e00\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8beb\uff0c\u951f\u65a4\u62f7\u951f\u65a4\u62f7{0}"},

		{"invalid.config.systemid", "\u53ea\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e00\u951f\u65a4\u62f7system_id\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7{0}"},

		{"invalid.config.sharedsecret",
			"\u53ea\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e00\u951f\u65a4\u62f7shared_Secret\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7{0}"},

		{"invalid.config.sourceaddr",
			"\u53ea\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e00\u951f\u65a4\u62f7source_Addr\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7{0}"},

		{"invalid.src_secret",	"SourceAddress\u951f\u65a4\u62f7Shared_Secret\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u76ee\u951f\u65a4\u62f7\u5339\u951f\u65a4\u62f7"},
		{
			"device.notExist.inDeviceList.toAddListener",
			"\u951f\u501f\u5907: {0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8282\uff4f\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u749e\u9769\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7" },

		{
			"device.notExist.inDeviceList.toRemoveListener",
			"\u951f\u501f\u5907: {0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8282\uff4f\u62f7\u951f\u65a4\u62f7\u5220\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7"},

		{
			"device.notExist.inDeviceList.toGetDeviceParams",
			"\u951f\u501f\u5907: {0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u8282\uff4f\u62f7\u951f\u8282\u4f19\u62f7\u53d6\u951f\u501f\u5907\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7"},

		{ "deviceXml.delete.failed", "\u5220\u951f\u65a4\u62f7\u951f\u501f\u5907\u951f\u4fa5\u7877\u62f7\u5931\u951f\u65a4\u62f7: {0}" },

		{ "illegal.url", "\u951f\u89d2\u51e4\u62f7\u951f\u65a4\u62f7URL\u951f\u65a4\u62f7\u5740: {0}" },
		{ "unknown.request.method", "l\u951f\u63a5\u618b\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u2605\u62f7(\u951f\u7686\u8bb9\u62f7\u951f\u53eb\u8bb9\u62f7\u951f\u527f\u9769\u62f7l\u951f\u65a4\u62f7)" },
		{ "http.request.error", "HTTP\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd"},

		{ "decode.exception", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u5c4a\u5e38\u951f\u65a4\u62f7" },

		{
			"mandatory.fields.notset.inchinamobile",
			"{0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5168\u951f\u65a4\u62f7\u951f\u4fa5\u5fc5\u618b\u62f7\u951f\u8857\u8bb9\u62f7\u6ca1\u951f\u53eb\u5e2e\u62f7\u951f\u65a4\u62f7\u951f\u53eb\u7678\u62f7\u951f\u72e1\u8bb9\u62f7\u951f\u4fa5\u89c4\u83034\u951f\u65a4\u62f7\u951f\u65a4\u62f7" },
		{
			"mandatory.field.is.notset.inchinamobile",
			"{0} \u9519\u8bef: {1} \u4e0d\u662f\u5f3a\u5236\u7684\u57df \u201c+\u201d \u8bbe\u5b9a\u6309\u7167\u4e2d\u56fd\u79fb\u52a8\u89c4\u8303 \u201c" },

		{
			"mandatory.fields.notset.in.chinatelcom",
			"{0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5168\u951f\u65a4\u62f7\u951f\u4fa5\u5fc5\u618b\u62f7\u951f\u8857\u8bb9\u62f7\u6ca1\u951f\u53eb\u5e2e\u62f7\u951f\u65a4\u62f7\u951f\u53eb\u7678\u62f7\u951f\u65a4\u62f7\u951f\u811a\u7684\u89c4\u83034\u951f\u65a4\u62f7\u951f\u65a4\u62f7" },

		{
			"mandatory.field.is.notset.in.chinatelcom",
			"{0} \u9519\u8bef: {1} \u4e0d\u662f\u5f3a\u5236\u7684\u57df \u201c+\u201d \u8bbe\u5b9a\u6309\u7167\u4e2d\u56fd\u7535\u4fe1\u89c4\u8303 \u201c" },
		{
			"mandatory.fields.notset.in.standard",
			"{0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5168\u951f\u65a4\u62f7\u951f\u4fa5\u5fc5\u618b\u62f7\u951f\u8857\u8bb9\u62f7\u6ca1\u951f\u53eb\u5e2e\u62f7\u951f\u79f8\u618b\u62f7\u51c6\u951f\u65a4\u62f73GPP\u951f\u82a5\u83034\u951f\u65a4\u62f7\u951f\u65a4\u62f7" },
		{
			"mandatory.field.is.notset.in.standard",
			"{0} \u9519\u8bef: {1} \u4e0d\u662f\u5f3a\u5236\u7684\u57df \u201c+\u201d \u8bbe\u5b9a\u6309\u7167\u6807\u51c6\u89c4\u8303 \u201c" },

		{
			"send.message.large",
			"{0}\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u9175\u7889\u62f7MMSC\u951f\u65a4\u62f7 \u951f\u65a4\u62f7\u606f\u592a\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u606f\u951f\u65a4\u62f7\u951f\u65a4\u62f7( {1} ) > \u951f\u65a4\u62f7\u87ea\u3056\u951f\ufffd({2})" },

		{ "field.length.not.same", "{0} {1} \u951f\u65a4\u62f7 {2} \u951f\u65a4\u62f7\u951f\u997a\u8be7\u62f7\u951f\u65a4\u62f7\u951f\ufffd" },

		{ "client.devices.notfound.error", "\u6ca1\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u77eb\u5ba2\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u501f\u5907"},
		{ "device.home.error", "DeviceHome\u4e3a\u951f\u79f8\uff4f\u62f7\u951f\u776b\u51e4\u62f7\u951f\u65a4\u62f7\u53d6smsc-proxycontainer\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7"},
		{ "parsing.smsc.container", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7smsc-proxycontainer-conf\u5931\u951f\u65a4\u62f7"},
		{ "authenication.provider.error", "\u951f\u65a4\u62f7smsc-proxycontainer-conf.xml\u951f\u53eb\uff4f\u62f7Authentication Provider\u4e3a\u951f\u65a4\u62f7"},
		{"authenication.provider.instantiation", "\u5b9e\u951f\u65a4\u62f7Authentication Provider\u951f\u65a4\u62f7\u65f6\u951f\u65a4\u62f7\u951f\u8857\u8fbe\u62f7\u951f\u65a4\u62f7\u539f\u951f\u65a4\u62f7"},
		{"smscproxycontainer.start.error", "SMSCProxyContainer is already Started" },
        {"smscproxycontainer.stop.error", "SMSCProxyContainer is already in stop state" },
		{"container.clientdevice.duplicate","SMSCProxyContainer Error : Client DeviceName is duplicated Across Container : "},
		{"serverdevice.duplicate","SMSCProxyContainer Error : ServerDeviceName is duplicated : "},
		{"proxy.duplicate","SMSCProxyContainer Error : Client {0} is duplicated Inside Proxy : "},
        {"port.already.in.use", "port {0} is already being used by some other device"},
		{"abstract.create.channel.error", "Error in creating Channel "},
        {"invalid.schema.name", "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u59c6\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd {0} \u951f\u65a4\u62f7\u5374\u951f\u65a4\u62f7 {1}"},
        {"mm7.invalid.input.param","\u951f\u65a4\u62f7\u951f\u65a4\u62f7 {0} \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\ufffd {1} ,\u951f\u65a4\u62f7\u5374\u951f\u65a4\u62f7 {2}"},
        {"invalid.localserverport","\u951f\u65a4\u62f7\u6548\u951f\u4fa5\u618b\u62f7\u951f\u622a\u51e4\u62f7\u951f\u65a4\u62f7\u4e1d\u8be8\u951f\u65a4\u62f7\u5f11\u951f\u65a4\u62f7\u80e4\u951f\u65a4\u62f7\u951f\u527f\u5321\u62f7\u951f\u7a96\u6485\u62f7\u951f\u65a4\u62f7\u5360\u951f\u77eb\u2605\u62f7\u951f\u527f\u53e3\uff4f\u62f7{0}\u951f\u65a4\u62f7."},
        {"wappush.invalid.pushid"  , "\u951f\u65a4\u62f7\u951f\u65a4\u62f7{0} push-id \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3anull\u951f\u65a4\u62f7\u951f\ufffd"},
        {"wappush.invalid.code" , "code \u951f\u65a4\u62f7\u951f\u7686\u8be7\u62f7\u951f\u65a4\u62f71000\u951f\u65a4\u62f72000, \u951f\u65a4\u62f7\u951f\u65a4\u62f7 {0}" },
        {"wappush.invalid.address", "destination_Address \u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3anull\u951f\u65a4\u62f7\u951f\ufffd" },
        {"wappush.messagemap.null", "WAPPushPAPResultNotificationResponseMessage_Error:default message Mapping == null, can't setting default parameter"},
        {"message.state.null" , "{0}  \u951f\u65a4\u62f7\u606f\u72b6\u6001\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3anull\u951f\u65a4\u62f7\u951f\ufffd."},
        {"invalid.message.state", "{0} \u951f\u65a4\u62f7\u6548\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u606f\u72b6\u6001."},
        {"invalid.code", "{0} \u951f\u65a4\u62f7\u6548\u951f\u65a4\u62f7code\u503c."},
        {"authentication.fail","{0} Authentication fails because of invalid passoword or username"},
        {"code.null", "{0} code \u503c\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3anull\u951f\u65a4\u62f7\u951f\ufffd."},
        {"cannot.create.server.socket", "\u4e0d\u80fd\u521b\u5efaserver socket"}

};

	/**
	 * Hands ResouceBundleProvider callers the very array that getContents returns.
	 * ListResourceBundle copies it into its own map on first lookup, so writes into the array
	 * after that appear here but not in getString results.
	 */
	public Object[][] getResouceContent() {
		// Because the call goes through getContents rather than reading CONTENTS directly, this
		// method stays in step with any subclass that overrides the protected getContents.
		return getContents();
	}

}
