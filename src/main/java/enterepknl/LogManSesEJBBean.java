/*
 * Reads and writes the ts_log system log and the related user and staff tables, building SQL
 * strings and running each through query, which opens and closes its own DBManipulation1 per call.
 * Text values pass through quoteText, which doubles single quotes. Most methods take a HashMap of
 * parameters (tenantID, c_usr_ids, paging keys) and return rows or a HashMap holding "list" and
 * sometimes "count"; today() and format() fix the date text used in filters and results.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.utils.Utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 系统日志（ts_log）
 */
public class LogManSesEJBBean {

	/**
	 * Appended to queries so that only enter-system and exit-system operations are kept.
	 */
	private static final String LOGIN_OUT = " and c_oprcnt in ('进入系统','退出系统')";

	//记录一条系统日志
	public void logOpr(String tenantID, Timestamp oprTim, String usrid, String modid, String oprcnt, String typ, String ip) throws Exception {
		DBManipulation1 dbManipulation1 = new DBManipulation1("enter", tenantID);
		try {
			// oprTim is concatenated through Timestamp.toString, which gives yyyy-mm-dd
			// hh:mm:ss.fffffffff text.
			dbManipulation1.execUpdate("insert into ts_log(c_tim,c_usrid,c_modid,c_oprcnt,c_typ,c_ip) values('" + oprTim + "','"
					+ quoteText(usrid) + "','" + quoteText(modid) + "','" + quoteText(oprcnt) + "','" + quoteText(typ) + "','" + quoteText(ip) + "')");
		} finally {
			dbManipulation1.disConnect();
		}
	}

	//在职员工：list为当前页（每行首值为员工编号），count为符合条件的总数
	public HashMap getOnJobStaff(HashMap p) throws Exception {
		String sql = "select sd.c_stfnum, sd.c_stfnam, sd.c_dptcod from tb_stfdoc sd where sd.c_onjob = 'Y'";
		String usrNameSearch = Utils.nullToSpace((String) p.get("usrNameSearch"));
		if (!usrNameSearch.equals("")) {
			sql += " and sd.c_stfnam like '%" + quoteText(usrNameSearch) + "%'";
		}
		ArrayList alDptStfnums = (ArrayList) p.get("alDptStfnums");
		// The department filter is skipped when purflag is "Y" or the list is null or empty, so
		// those callers see all on-job staff.
		if (!"Y".equals(p.get("purflag")) && alDptStfnums != null && alDptStfnums.size() > 0) {
			sql += " and sd.c_stfnum in ('" + quoteText(Utils.nullToSpace((String) alDptStfnums.get(0)));
			for (int i = 1; i < alDptStfnums.size(); i++) {
				sql += "','" + quoteText(Utils.nullToSpace((String) alDptStfnums.get(i)));
			}
			sql += "')";
		}
		sql += " order by " + p.get("colName");
		ArrayList al = query((String) p.get("tenantID"), "usr", sql);
		// A missing pageIndex means page 1, and a missing pageCount makes one page hold every row.
		// Example: pageIndex 2, pageCount 10 and 25 rows give indices 10 to 19, while count stays
		// 25.
		int pageIndex = Integer.parseInt(Utils.nullToSpace((String) p.get("pageIndex")).equals("") ? "1" : (String) p.get("pageIndex"));
		String pageCount = Utils.nullToSpace((String) p.get("pageCount"));
		int iPageCount = pageCount.equals("") ? al.size() : Integer.parseInt(pageCount);
		ArrayList list = new ArrayList();
		for (int i = (pageIndex - 1) * iPageCount; i < al.size() && i < pageIndex * iPageCount; i++) {
			list.add(al.get(i));
		}
		HashMap hm = new HashMap();
		hm.put("list", list);
		hm.put("count", Integer.valueOf(al.size()));
		return hm;
	}

	//当天有登录或退出日志的用户，每行首值为用户id
	public ArrayList getLogInfoToday(HashMap p) throws Exception {
		return query((String) p.get("tenantID"), "enter", "select distinct c_usrid from ts_log where c_tim >= '" + today() + "'" + LOGIN_OUT);
	}

	//员工编号对应的用户id
	public HashMap getUsrIdNameHm(HashMap p) throws Exception {
		HashMap hm = new HashMap();
		ArrayList al = query((String) p.get("tenantID"), "enter", "select c_stf_id, c_id from ts_usr where c_typ = 'U' and c_actflg = 'Y'");
		for (int i = 0; i < al.size(); i++) {
			ArrayList row = (ArrayList) al.get(i);
			hm.put(row.get(0), row.get(1));
		}
		return hm;
	}

	//用户id对应其最后一次进入系统的"时间;ip"
	public HashMap getLogInfoGroup(HashMap hm) throws Exception {
		HashMap result = new HashMap();
		ArrayList al = query((String) hm.get("tenantID"), "enter", "select c_usrid, c_tim, c_ip from ts_log where c_oprcnt = '进入系统' and c_usrid in ('"
				+ hm.get("c_usr_ids") + "') order by c_tim");
		for (int i = 0; i < al.size(); i++) {
			ArrayList row = (ArrayList) al.get(i);
			// Rows arrive in ascending time, so later puts overwrite earlier ones and each user
			// keeps only the latest login.
			result.put(row.get(0), format((Timestamp) row.get(1)) + ";" + StringUtils.defaultIfEmpty(Utils.nullToSpace((String) row.get(2)), " ")); //无ip时为空格，仍分为两段
		}
		return result;
	}

	//用户当天的进入、退出系统日志：list按用户分组、按时间排序，行为[用户id, 时间, 内容]；count为各用户的行数
	public HashMap getLogInfoGroupList(HashMap hm) throws Exception {
		LinkedHashMap count = new LinkedHashMap();
		// Ordering by user and then by time keeps each user's rows together, in the same order as
		// the per-user counts built below.
		ArrayList list = query((String) hm.get("tenantID"), "enter", "select c_usrid, c_tim, c_oprcnt from ts_log where c_tim >= '" + today() + "'"
				+ LOGIN_OUT + " and c_usrid in ('" + hm.get("c_usr_ids") + "') order by c_usrid, c_tim");
		for (int j = 0; j < list.size(); j++) {
			ArrayList row = (ArrayList) list.get(j);
			// Timestamps are replaced in place with formatted strings, so callers receive text.
			row.set(1, format((Timestamp) row.get(1)));
			Integer i = (Integer) count.get(row.get(0));
			// The LinkedHashMap keeps users in first-seen order; rows u1, u1, u2 give {u1=2,
			// u2=1}.
			count.put(row.get(0), Integer.valueOf(i == null ? 1 : i.intValue() + 1));
		}
		HashMap result = new HashMap();
		result.put("list", list);
		result.put("count", count);
		return result;
	}

	//一个用户的进入、退出系统日志，行为[时间, 内容, ip]
	public HashMap getUsrLoginInfoDetail(HashMap hm) throws Exception {
		ArrayList list = query((String) hm.get("tenantID"), "enter", "select c_tim, c_oprcnt, c_ip from ts_log where c_usrid = '"
				+ quoteText((String) hm.get("c_usr_id")) + "'" + LOGIN_OUT + " order by c_tim");
		for (int i = 0; i < list.size(); i++) {
			ArrayList row = (ArrayList) list.get(i);
			row.set(0, format((Timestamp) row.get(0)));
			// A null ip becomes "", so every row carries a string.
			row.set(2, Utils.nullToSpace((String) row.get(2)));
		}
		HashMap result = new HashMap();
		result.put("list", list);
		return result;
	}

	private ArrayList query(String tenantID, String db, String sql) throws Exception {
		DBManipulation1 dbManipulation1 = new DBManipulation1(db, tenantID);
		try {
			return dbManipulation1.execSQL(sql, 1);
		} finally {
			dbManipulation1.disConnect();
		}
	}

	private String today() {
		// Midnight of the current local day, used as the lower bound for today's rows.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00";
	}

	private String format(Timestamp t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
	}

	private String quoteText(String value) {
		// Null becomes "", so the concatenated SQL never contains the text null.
		return value == null ? "" : value.replace("'", "''");
	}
}
