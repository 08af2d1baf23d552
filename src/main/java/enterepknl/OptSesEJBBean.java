/*
 * Two lookups that swallow errors. getOptVal reads one ts_opt value by name and returns null when
 * it is absent or on any failure. getMailAddrByUsrid joins a user's tb_mailparam addresses in c_id
 * order. Both print the exception and release the connection in finally.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.util.ArrayList;

public class OptSesEJBBean {

	//系统选项值，未设置时为null
	public String getOptVal(String tenantID, String strName) {
		DBManipulation1 dbManipulation1 = null;
		try {
			dbManipulation1 = new DBManipulation1("enter", tenantID);
			ArrayList al = dbManipulation1.execSQL("select c_val from ts_opt where c_nam = '" + strName.replace("'", "''") + "'", 1);
			if (al.size() > 0) {
				Object o = ((ArrayList) al.get(0)).get(0);
				return o == null ? null : o.toString();
			}
		} catch (Exception e) {
			System.out.println("OptSesEJBBean-->getOptVal-->error =" + e.getMessage());
		} finally {
			try {
				// If the constructor threw, dbManipulation1 is still null; the exception raised
				// here is caught and ignored.
				dbManipulation1.disConnect();
			} catch (Exception e) {
			}
		}
		return null;
	}

	//用户的邮箱地址，逗号分隔
	public String getMailAddrByUsrid(String tenantID, String usrid) {
		String emls = "";
		DBManipulation1 dbManipulation1 = null;
		try {
			dbManipulation1 = new DBManipulation1("usr", tenantID);
			ArrayList al = dbManipulation1.execSQL("select c_usr from tb_mailparam where c_usrid = '" + usrid.replace("'", "''") + "' order by c_id", 1);
			for (int i = 0; i < al.size(); i++) {
				// A comma goes before every address after the first, giving "a@x,b@y"; no rows
				// give "".
				emls += (i > 0 ? "," : "") + ((ArrayList) al.get(i)).get(0);
			}
		} catch (Exception e) {
			System.out.println("OptSesEJBBean-->getMailAddrByUsrid-->error =" + e.getMessage());
		} finally {
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
			}
		}
		return emls;
	}
}
