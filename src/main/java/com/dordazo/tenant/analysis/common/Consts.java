/*
 * Defines the file-format signatures, a shared prefix followed by 1, 2 or 3, and the two encoding
 * signature tags.
 */
package com.dordazo.tenant.analysis.common;

public class Consts {

	private static final String FILE_FORMAT_SIGNATURE = "CHICKEN";

	public static final String FILE_FORMAT_SIGNATURE_v1 = FILE_FORMAT_SIGNATURE.concat("1");
	public static final String FILE_FORMAT_SIGNATURE_v2 = FILE_FORMAT_SIGNATURE.concat("2");
	public static final String FILE_FORMAT_SIGNATURE_v3 = FILE_FORMAT_SIGNATURE.concat("3");

	public static final String FILE_ENCODING_SIGNATURE_UTF8 = "UT8";
	public static final String FILE_ENCODING_SIGNATURE_WINDOWS = "WIN";

}
