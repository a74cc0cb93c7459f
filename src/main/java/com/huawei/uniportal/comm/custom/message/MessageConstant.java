/*
 * Data type names for configured fields. CustomMessage and FieldConfigObject compare these
 * case-insensitively to choose widths: byte 1, short 2, int 4, long 8.
 */
package com.huawei.uniportal.comm.custom.message;

public class MessageConstant {

	public static final String DATATYPE_BYTE = "byte";
	public static final String DATATYPE_SHORT = "short";
	public static final String DATATYPE_INT = "int";
	public static final String DATATYPE_LONG = "long";
	public static final String DATATYPE_STRING = "String";
	public static final String DATATYPE_COCTETSTRING = "COctetString";
	public static final String DATATYPE_BYTEARRAY = "byte[]";

}
