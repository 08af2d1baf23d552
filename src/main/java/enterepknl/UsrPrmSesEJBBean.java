/*
 * Queries the tenant's "enter" database for user and permission-group data; each method opens its
 * own connection and closes it in finally.
 */
package enterepknl;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class UsrPrmSesEJBBean {

	//系统有效用户：[c_id, c_nam, c_stf_id, c_typ, c_guideflag, c_individualmailboxflag, c_recmsglbl]
	public List getUsrLstActiveNew(String tenantID) throws Exception {
		DBManipulation1 dbManipulation1 = new DBManipulation1("enter", tenantID);
		try {
			return dbManipulation1.execSQL("select c_id, c_nam, c_stf_id, c_typ, c_guideflag, c_individualmailboxflag, c_recmsglbl "
					+ "from ts_usr where c_typ = 'U' and c_actflg = 'Y' order by c_id", 1);
		} finally {
			dbManipulation1.disConnect();
		}
	}

	//权限组prmgrp中类型为typ的用户或组id
	public Vector getSubPrmGrpOrUsrDtl(String tenantID, String prmgrp, Character typ) throws Exception {
		// The result holds the first-column values in query order and is empty when the group has
		// no matching members.
		Vector v = new Vector();
		DBManipulation1 dbManipulation1 = new DBManipulation1("enter", tenantID);
		try {
			ArrayList al = dbManipulation1.execSQL("select c_id from ts_prmgrpdtl where c_prmgrp = '" + prmgrp.replace("'", "''")
					+ "' and c_typ = '" + typ + "'", 1);
			// Each row is itself an ArrayList, so only its first element, the id, is copied into
			// the Vector.
			for (int i = 0; i < al.size(); i++) {
				v.add(((ArrayList) al.get(i)).get(0));
			}
		} finally {
			dbManipulation1.disConnect();
		}
		return v;
	}
}
