/*
 * Loads entsoft.properties from the classpath root on first use and answers lookups from it; a
 * missing key comes back as "".
 */
package enterbean;

import java.io.InputStream;
import java.util.Properties;

/**
 * 系统设置，读取entsoft.properties
 */
public class EntSys {

	private static Properties prop;

	public static String getProperty(String strName) {
		if (prop == null) {
			Properties p = new Properties();
			try {
				InputStream in = EntSys.class.getResourceAsStream("/entsoft.properties");
				p.load(in);
				in.close();
			} catch (Exception e) {
				System.out.println("EntSys-->getProperty-->error =" + e.getMessage());
			}
			prop = p;
		}
		String str = prop.getProperty(strName);
		return str == null ? "" : str.trim();
	}

	//是否在线版（SaaS）
	public static boolean getSysOnline() {
		return "Y".equals(getProperty("sysOnline"));
	}

	//B或N：有单独接收邮件服务器
	public static String getCacheserver() {
		return getProperty("cacheserver");
	}

	//HR或HRS：本服务器接收邮件并统计接收频次
	public static String getServerRole() {
		return getProperty("serverRole");
	}
}
