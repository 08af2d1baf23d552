/*
 * Reads every row of tb_mailparam and turns each one into a HashMap keyed by short names, so
 * callers use keys such as "pop" or "smtpPort" instead of column names. Values are the raw column
 * strings and may be null.
 */
package entCrm;

import common.db.DBManipulation1;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class MailParam {

	//所有邮箱的参数，每个邮箱一个HashMap
	public ArrayList getMailParamList(String tenantID) throws Exception {
		ArrayList al = new ArrayList();
		DBManipulation1 dbManipulation1 = new DBManipulation1("usr", tenantID);
		try {
			// This execSQL call returns a ResultSet rather than row lists, so all rows are read
			// inside the try, before disConnect runs in finally.
			ResultSet rs = dbManipulation1.execSQL("select * from tb_mailparam");
			while (rs.next()) {
				HashMap hm = new HashMap();
				hm.put("mailboxId", rs.getString("c_id"));
				hm.put("userid", rs.getString("c_usrid"));
				hm.put("usr", rs.getString("c_usr"));
				hm.put("psw", rs.getString("c_psw"));
				hm.put("sendUsr", rs.getString("c_sendusr"));
				hm.put("pop", rs.getString("c_pop"));
				hm.put("popPort", rs.getString("c_popport"));
				hm.put("isPopSSL", rs.getString("c_popssl"));
				hm.put("smtp", rs.getString("c_smtp"));
				hm.put("smtpPort", rs.getString("c_smtpport"));
				hm.put("isSmtpSSL", rs.getString("c_smtpssl"));
				hm.put("maildelflg", rs.getString("c_delflg"));
				hm.put("maildeldat", rs.getString("c_deldat"));
				hm.put("isprm", rs.getString("c_isprm"));
				hm.put("type", rs.getString("c_typ"));
				hm.put("resvType", rs.getString("c_resvtyp"));
				hm.put("rechead", rs.getString("c_rechead"));
				hm.put("mailsentbox", rs.getString("c_sentbox"));
				hm.put("mailjunkbox", rs.getString("c_junkbox"));
				hm.put("mailtimelimit", rs.getString("c_timelimit"));
				al.add(hm);
			}
		} finally {
			dbManipulation1.disConnect();
		}
		return al;
	}
}
