/*
 * Lists the distinct mailbox ids that still have tb_mailsend rows of type 'L' with send status
 * '0', reading the tenant's "usr" database and disconnecting in finally.
 */
package entCrm;

import common.db.DBManipulation1;

import java.util.ArrayList;

public class MailDao {

	//有待群发邮件（c_typ='L'，c_sendstatus='0'）的邮箱id
	public ArrayList getMassList(String tenantID) throws Exception {
		ArrayList al = new ArrayList();
		DBManipulation1 dbManipulation1 = new DBManipulation1("usr", tenantID);
		try {
			ArrayList rows = dbManipulation1.execSQL("select distinct c_mailboxid from tb_mailsend where c_typ = 'L' and c_sendstatus = '0'", 1);
			for (int i = 0; i < rows.size(); i++) {
				al.add(((ArrayList) rows.get(i)).get(0));
			}
		} finally {
			dbManipulation1.disConnect();
		}
		return al;
	}
}
