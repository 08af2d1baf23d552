package com.gexin.rp.sdk.base.uitls;

/**
 * Stand-in for the Getui SDK's StringUtils (not on Maven Central): hands on to commons-lang3.
 */
public class StringUtils {

	public static boolean isBlank(String str) {
		return org.apache.commons.lang3.StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return org.apache.commons.lang3.StringUtils.isNotBlank(str);
	}
}
