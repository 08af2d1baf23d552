/*
 * Finds the ta_dpt department whose manager name matches and returns only the first match's code,
 * trimmed, or "" when there is none.
 */
package enterepusr;

import common.db.DBManipulation1;

import java.util.ArrayList;

public class EntUsrSesBean {

	//员工所管理部门的编码，没有时为空串
	public String getDptCltMag(String tenantID, String stfnam) throws Exception {
		DBManipulation1 dbManipulation1 = new DBManipulation1("usr", tenantID);
		try {
			ArrayList al = dbManipulation1.execSQL("select c_dptcod from ta_dpt where c_magnam = '"
					+ String.valueOf(stfnam).replace("'", "''") + "'", 1);
			return al.size() > 0 ? ((ArrayList) al.get(0)).get(0).toString().trim() : "";
		} finally {
			dbManipulation1.disConnect();
		}
	}
}
