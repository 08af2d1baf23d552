/*
 * Looks up the staff numbers of one department in tb_stfdoc, using the tenant's "usr" database,
 * and returns them as trimmed strings; the connection is closed in finally whether or not the
 * query succeeds.
 */
package codset;

import common.db.DBManipulation1;

import java.util.ArrayList;

public class CodSetSesBean {

	//部门的员工编号
	public ArrayList getStfcodByDptCod(String tenantID, String dptcod) throws Exception {
		ArrayList alStfcod = new ArrayList();
		DBManipulation1 dbManipulation1 = new DBManipulation1("usr", tenantID);
		try {
			ArrayList al = dbManipulation1.execSQL("select c_stfnum from tb_stfdoc where c_dptcod = '" + dptcod.replace("'", "''") + "'", 1);
			for (int i = 0; i < al.size(); i++) {
				alStfcod.add(((ArrayList) al.get(i)).get(0).toString().trim());
			}
		} finally {
			dbManipulation1.disConnect();
		}
		return alStfcod;
	}
}
