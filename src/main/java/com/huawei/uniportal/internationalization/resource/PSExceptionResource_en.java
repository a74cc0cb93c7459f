/*
 * Supplies English texts for exception message keys as a ListResourceBundle, so ResourceBundle
 * lookups under an English locale resolve keys such as port.already.in.use to these strings.
 * getContents serves the static key/value table to the bundle machinery, and getResouceContent
 * exposes the same table through ResouceBundleProvider. Texts use {0}, {1} and {2} placeholders in
 * java.text.MessageFormat style; nothing in this class fills them in.
 */
package com.huawei.uniportal.internationalization.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the _en suffix after its base name, so the class
 * name must keep that base-name-plus-locale form for English lookups to pick it.
 */
public class PSExceptionResource_en extends ListResourceBundle implements
		ResouceBundleProvider {

	/**
	 * ListResourceBundle calls this once, on first lookup, and copies every row into its own map.
	 * If a key is repeated, the later row wins. A null key or value makes that load throw
	 * NullPointerException.
	 */
	protected Object[][] getContents() {
		// Returns the static array itself, not a copy.
		return CONTENTS;

	}

	/**
	 * Each row is {key, text}, and row order does not affect lookup. For example, formatting
	 * send.message.large with the arguments MM7, 500 and 300 yields "MM7 : sendToMMSC. The message
	 * is too large: message size( 500 ) > maxMsgSize(300)". Rows such as http.request.error and
	 * proxy.mm7.create.fail end in a colon and have no placeholder, so formatting them inserts
	 * nothing. Keys must match what callers ask for character for character, in the spelling
	 * written here, e.g. invalid.config.passowrd and authenication.provider.error.
	 */
	private static final Object[][] CONTENTS = {
		{"8189", "{0}: Device with the same name already present" },
		{"invalid.config.passowrd", "Only one password should be configured but was {0}"},

		{"invalid.config.systemid", "Only one system_id should be configured but was {0}"},

		{ "port.already.in.use", "port {0} is already being used by some other device" },

		{"invalid.config.sharedsecret",
			"Only one shared_Secret should be configured but was {0}"},

		{"invalid.config.sourceaddr",
			"Only one source_Addr should be configured but was {0}"},

		{"invalid.src_secret",
			"Number of SourceAddresses and SharedSecrets are not matching"},
		{
			"device.notExist.inDeviceList.toAddListener",
			"Device: {0} does not exits in DeviceList to add deviceListener" },

		{
			"device.notExist.inDeviceList.toRemoveListener",
			"Device: {0} does not exits in DeviceList to remove deviceListener" },

		{
			"device.notExist.inDeviceList.toGetDeviceParams",
			"Device: {0} does not exits in DeviceList to getDeviceParams" },

		{ "deviceXml.delete.failed", "Failed to delete device XML file: {0}" },

		{ "illegal.url", "Illegal URL: {0}" },
		{ "unknown.request.method", "Connection is reset. (The other side intermit the connection)" },
		{ "http.request.error", "HTTP request error : "},

		{ "decode.exception", "decode exception:" },

		{
			"mandatory.fields.notset.inchinamobile",
			"{0} Error: All the mandatory fields are not set According to China Mobile Specidfication" },
		{
			"mandatory.field.is.notset.inchinamobile",
			"{0} Error: {1} mandatory field is not set According to China Mobile Specidfication" },

		{
			"mandatory.fields.notset.in.chinatelcom",
			"{0} Error: All the mandatory fields are not set According to China Telecom Specidfication" },

		{
			"mandatory.field.is.notset.in.chinatelcom",
			"{0} Error: {1} mandatory field is not set According to China Telecom Specidfication" },
		{
			"mandatory.fields.notset.in.standard",
			"{0} Error: All the mandatory fields are not set According to Standard Specidfication" },
		{
			"mandatory.field.is.notset.in.standard",
			"{0} Error: {1} mandatory field is not set According to Standard Specidfication" },

		{
			"send.message.large",
			"{0} : sendToMMSC. The message is too large: message size( {1} ) > maxMsgSize({2})" },

		{ "field.length.not.same", "{0} {1} and {2} length are not same" },

		{ "client.devices.notfound.error","No Client Devices are Configured"},
		{ "device.home.error", "DeviceHome is null, Unable to read smsc-proxycontainer configuration"},
		{ "parsing.smsc.container", "Parsing of smsc-proxycontainer-conf failed"},
		{ "authenication.provider.error", "Authentication Provider is null or empty in smsc-proxycontainer-conf.xml"},
		{"authenication.provider.instantiation", "Error while instantiating Authentication Provider Class. Reason:"},
		{"smscproxycontainer.start.error", "SMSCProxyContainer is already Started" },
        {"smscproxycontainer.stop.error", "SMSCProxyContainer is already in stop state" },
		{"container.clientdevice.duplicate","SMSCProxyContainer Error : Client DeviceName is duplicated Across Container : "},
		{"serverdevice.duplicate","SMSCProxyContainer Error : ServerDeviceName is duplicated : "},
		{"proxy.duplicate","SMSCProxyContainer Error : Client {0} is duplicated Inside Proxy : "},
		{ "proxy.mm7.create.fail", "Failed to create MM7Proxy, reason: "},
        {"abstract.create.channel.error", "Error in creating Channel "},
        { "invalid.schema.name", "Expected schema names are {0} but was {1}"},
        {"mm7.invalid.input.param","Expected {0} input param are {1} but was {2}"},
        {"invalid.localserverport","Invalid localServerPort value or localServerPort already in use [Port: {0}]."},

        {"wappush.invalid.pushid" , "push-id attribute cannot be NULL or empty for {0} Element" }  ,
        {"wappush.invalid.code" ,"code attribute field should be either 1000 or 2000 but was {0}"}  ,
        {"wappush.invalid.address" , "destination_Address should not be null or empty"} ,
        {"wappush.messagemap.null" , "WAPPushPAPResultNotificationResponseMessage_Error:default message Mapping == null, can't setting default parameter" },
        {"message.state.null", "{0} message state should not be null or empty."},
        {"invalid.message.state", "{0} invalid message state."},
        {"invalid.code", "{0} invalid value for code."},
        {"code.null", "{0} code should not be null or empty."},
        {"wappush.requestmessage.null" , "Request message should not be null"},
        {"productname.empty" , "productName should not be empty"} ,
        {"field.null.or.empty", "{0} should not be Null or Empty "},
        {"authentication.fail" , "{0} Authentication fails because of invalid passoword or username"},
        {"cannot.create.server.socket","Cannot create server socket."}


	};

	/**
	 * Gives ResouceBundleProvider callers the same array that backs the bundle, reached through
	 * getContents so that both paths share one table.
	 */
	public Object[][] getResouceContent() {
		return getContents();
	}

}
