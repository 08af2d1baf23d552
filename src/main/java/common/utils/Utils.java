/*
 * Static helpers: nullToSpace turns null into "" and trims any other string, pasteStr delegates to
 * it, and getEjbProp builds a JNDI InitialContext from the default environment.
 */
package common.utils;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class Utils {

	//null转为空串，否则去掉首尾空格
	public static String nullToSpace(String str) {
		return str == null ? "" : str.trim();
	}

	public static String pasteStr(String str) {
		return nullToSpace(str);
	}

	//EJB容器的命名上下文（jndi.properties）
	public static InitialContext getEjbProp() throws NamingException {
		return new InitialContext();
	}
}
