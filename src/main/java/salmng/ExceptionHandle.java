/*
 * Formats a message as "Error level 2: text" for level 2.
 */
package salmng;

public class ExceptionHandle {

	//异常信息：级别与内容
	public static String exceptionHandle(int level, String message) {
		return "Error level " + level + ": " + message;
	}
}
