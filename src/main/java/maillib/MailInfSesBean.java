/*
 * Fetches pending outgoing mail ids for one mailbox and type from tb_mailsend, oldest c_credat
 * first, capped at strCount entries.
 */
package maillib;

import common.db.DBManipulation1;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class MailInfSesBean {

	//发件箱中该邮箱待发送（c_sendstatus='0'）的strType类邮件，最早的在前，最多strCount封
	public ArrayList getEmailsFromSendBox(String tenantID, String strType, String strCount, String mailboxId) throws Exception {
		ArrayList al = new ArrayList();
		// strCount must parse as an integer; a non-number throws before any connection is opened.
		int iCount = Integer.parseInt(strCount);
		DBManipulation1 dbManipulation1 = new DBManipulation1("usr", tenantID);
		try {
			ResultSet rs = dbManipulation1.execSQL("select c_id, c_sendstatus from tb_mailsend where c_typ = '"
					+ strType.replace("'", "''") + "' and c_sendstatus = '0' and c_mailboxid = '"
					+ mailboxId.replace("'", "''") + "' order by c_credat");
			// rs.next() runs before the size check, so once the cap is reached one further row is
			// advanced past but not added.
			while (rs.next() && al.size() < iCount) {
				HashMap hm = new HashMap();
				hm.put("id", rs.getString("c_id"));
				hm.put("c_sendstatus", rs.getString("c_sendstatus"));
				al.add(hm);
			}
		} finally {
			dbManipulation1.disConnect();
		}
		return al;
	}
}
