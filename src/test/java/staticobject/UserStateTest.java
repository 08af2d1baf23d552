/*
 * Checks the in-memory user registry loaded from the user, staff, mailbox and log tables. It
 * covers PC and PDA logins, idle timeouts that write logout logs, and the login report with paging
 * and admin-mode filtering. All tests share one registry and act on different users, except u1,
 * which two tests use.
 */
package staticobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static staticobject.TestSupport.rows;
import static staticobject.TestSupport.sql;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserStateTest {

	/**
	 * Both dates are fixed once per class; yesterday is 86400000 ms, or 24 hours, back.
	 */
	private static String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private static String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
	private static UserState userState;
	private static MailboxState mailboxState = new MailboxState();

	@BeforeClass
	public static void start() throws Exception {
		// u4 is inactive and g1 is a group, so neither is loaded. u1 logged in at 00:00:10 and out
		// at 00:00:40 today, and u2 only logged in. u3 and u7 logged in yesterday, u3 from an
		// address inside the ts_ip range and u7 with a null address.
		sql("enter", "insert into ts_usr(c_id,c_typ,c_nam,c_stf_id) values('u1','U','张三','S1')",
				"insert into ts_usr(c_id,c_typ,c_nam,c_stf_id) values('u2','U','李四','S2')",
				"insert into ts_usr(c_id,c_typ,c_nam,c_stf_id) values('u3','U','王五','S3')",
				"insert into ts_usr(c_id,c_typ,c_nam,c_stf_id,c_actflg) values('u4','U','钱七','S4','N')",
				"insert into ts_usr(c_id,c_typ,c_nam) values('u5','U','赵六')", "insert into ts_usr(c_id,c_typ,c_nam) values('u6','U','孙八')",
				"insert into ts_usr(c_id,c_typ,c_nam) values('g1','G','组')",
				"insert into ts_usr(c_id,c_typ,c_nam,c_stf_id) values('u7','U','周九','S7')",
				"insert into ts_ip values(1580398592,1580401151,'上海','上海')",
				"insert into ts_log values('" + today + " 00:00:10','u1','','进入系统','G','1.2.3.4')",
				"insert into ts_log values('" + today + " 00:00:40','u1','','退出系统','G','')",
				"insert into ts_log values('" + today + " 00:00:05','u2','','进入系统','G','')",
				"insert into ts_log values('" + yesterday + " 12:00:00','u3','','进入系统','G','94.50.250.1')",
				"insert into ts_log values('" + yesterday + " 13:00:00','u3','','退出系统','G','')",
				"insert into ts_log values('" + yesterday + " 09:00:00','u7','','进入系统','G',NULL)");
		// Staff S4 is inactive; D1 holds S1 and S2 and lists 张三. u1 owns mailboxes K1 and K2.
		sql("usr", "insert into tb_stfdoc values('S1','张三','D1','Y')", "insert into tb_stfdoc values('S2','李四','D1','Y')",
				"insert into tb_stfdoc values('S3','王五','D2','Y')", "insert into tb_stfdoc values('S4','钱七','D2','N')",
				"insert into tb_stfdoc values('S7','周九','D2','Y')",
				"insert into ta_dpt values('D1','销售部','张三')",
				"insert into tb_mailparam(c_id,c_usrid,c_usr) values('K1','u1','k1@entsoft.test')",
				"insert into tb_mailparam(c_id,c_usrid,c_usr) values('K2','u1','k2@entsoft.test')");
		ServerStart.start();
		userState = UserState.getInstance();
	}

	@Test
	public void usersLogInAndOutOnPcAndPda() throws Exception {
		TreeMap ids = new TreeMap();
		for (UserStateOne one : userState.getAllUsers()) {
			ids.put(one.getUserId(), one.getNam());
		}
		assertEquals("{u1=张三, u2=李四, u3=王五, u5=赵六, u6=孙八, u7=周九}", ids.toString());
		// The addresses of all of u1's mailboxes are joined with commas.
		assertEquals("k1@entsoft.test,k2@entsoft.test", userState.getUserStateOneById("u1").getUsrMail());

		int online = userState.getOnlineUserCount();
		// A PC login counts once as online and sets the user's mailboxes online. Clearing reverses
		// this and moves the user to the offline list with a quit time.
		userState.setUserState("u1", "sess1");
		assertEquals(online + 1, userState.getOnlineUserCount());
		assertEquals("sess1", userState.getOnlineUserStateOne("u1").getSesid());
		assertEquals("Y", mailboxState.getOneMailbox("K2").getOneMailboxUseridOnlineState());
		userState.clearUserState("u1");
		assertEquals("N", mailboxState.getOneMailbox("K2").getOneMailboxUseridOnlineState());
		assertTrue(userState.getOfflineUsers().contains(userState.getUserStateOne("u1")));
		assertTrue(userState.getUserStateOne("u1").getQuitTime() > 0);

		// With both a PDA session and a PC session, clearing the PC one keeps u1 online and the
		// mailboxes at Y. Only clearing the PDA one as well sets them to N.
		userState.setUserState("u1", "pda1", "PDA", 1000L, System.currentTimeMillis());
		userState.setUserState("u1", "sess1", 0);
		assertNotNull(userState.getPDAOnlineUserStateOne("u1"));
		userState.clearUserState("u1");
		assertEquals("Y", mailboxState.getOneMailbox("K1").getOneMailboxUseridOnlineState());
		assertNotNull(userState.getOnlineUserStateOne("u1"));
		userState.clearUserState("u1", "PDA");
		assertEquals("N", mailboxState.getOneMailbox("K1").getOneMailboxUseridOnlineState());
		assertNull(userState.getPDAOnlineUserStateOne("u1"));
		assertEquals(online, userState.getOnlineUserCount());
	}

	@Test
	public void idleUsersTimeOut() throws Exception {
		long now = System.currentTimeMillis();
		// u5's PC session is 31 s old and times out. u6 and u3 have PDA sessions 121 s old that
		// drop, while u6's fresh PC session stays. u2 is fresh, so its PDA quit time stays 0.
		userState.setUserState("u5", "s5", 0, now - 31000);
		userState.setUserState("u6", "s6", 0, now);
		userState.setUserState("u6", "p6", "PDA", 0, now - 121000);
		userState.setUserState("u3", "p3", "PDA", 0, now - 121000);
		userState.setUserState("u2", "s2", 0, now);
		userState.isUserOnline();
		assertNull(userState.getPDAOnlineUserStateOne("u3"));
		assertEquals(0, userState.getUserStateOne("u2").getPda_quitTime());
		assertNull(userState.getOnlineUserStateOne("u5"));
		assertEquals("Y", userState.getUserStateOne("u6").getOnlineState());
		assertNull(userState.getPDAOnlineUserStateOne("u6"));
		// The PC timeout writes one logout row of type G for u5; dropping u6's PDA session writes
		// none.
		assertEquals(1, rows("enter", "select * from ts_log where c_usrid = 'u5' and c_oprcnt = '退出系统' and c_typ = 'G'").size());
		assertEquals(0, rows("enter", "select * from ts_log where c_usrid = 'u6'").size());
		userState.clearUserState("u6");
		userState.clearUserState("u2");
	}

	@Test
	public void todaysLoginReport() throws Exception {
		HashMap param = new HashMap();
		param.put("usrId", "u1");
		param.put("stfnam", "张三");
		param.put("stfcod", "S1");
		param.put("pageIndex", "1");
		param.put("pageCount", "10");
		sql("enter", "insert into ts_usr(c_id,c_typ,c_nam,c_stf_id) values('u8','U','吴十','S8')");
		sql("usr", "insert into tb_stfdoc values('S8','吴十','D2','Y')");
		// Five users are counted: u1, u2, u3, u7 and the added u8. u4 is inactive, and u5 and u6
		// have no staff id.
		HashMap result = userState.compUsrLoginInfo(param);
		assertEquals(5, result.get("count"));
		TreeMap byUser = new TreeMap();
		for (Object o : (ArrayList) result.get("list")) {
			HashMap hm = (HashMap) o;
			byUser.put(hm.get("usr_id"), hm);
		}
		HashMap u1 = (HashMap) byUser.get("u1");
		assertEquals(today + " 00:00:10", u1.get("lastOnlineDate"));
		// 00:00:10 to 00:00:40 is 30 s, shown as 0 hours 0 minutes 30 seconds.
		assertEquals("0小时0分30秒", u1.get("onLineTimeToday"));
		assertEquals("1.2.3.4", u1.get("fromIp"));
		HashMap u2 = (HashMap) byUser.get("u2");
		assertEquals(today + " 00:00:05", u2.get("lastOnlineDate"));
		// u2 has no logout row, so its time keeps running and only the unit is checked.
		assertTrue(u2.get("onLineTimeToday").toString().endsWith("秒"));
		HashMap u3 = (HashMap) byUser.get("u3");
		assertEquals(yesterday + " 12:00:00", u3.get("lastOnlineDate"));
		assertEquals("", u3.get("onLineTimeToday"));
		// u3 logged in yesterday, so it has no time today; its address falls in the ts_ip range
		// and gets the region appended.
		assertEquals("94.50.250.1(上海)", u3.get("fromIp"));
		assertEquals("王五", u3.get("usrName"));
		assertEquals(yesterday + " 09:00:00", ((HashMap) byUser.get("u7")).get("lastOnlineDate"));
		assertEquals("", ((HashMap) byUser.get("u8")).get("usrName"));

		// Page 2 with two entries per page starts at the third entry, u3; the count still covers
		// all five.
		param.put("pageIndex", "2");
		param.put("pageCount", "2");
		result = userState.compUsrLoginInfo(param);
		assertEquals(5, result.get("count"));
		assertEquals("u3", ((HashMap) ((ArrayList) result.get("list")).get(0)).get("usr_id"));

		param.put("pageIndex", "1");
		param.put("pageCount", "10");
		sql("enter", "insert into ts_opt values('PURADMINMODE','M')");
		// With PURADMINMODE set to M, the count drops to 2; adding u1 to the watalltrk group
		// brings back all 5.
		assertEquals(2, userState.compUsrLoginInfo(param).get("count"));
		sql("enter", "insert into ts_prmgrpdtl values('watalltrk','u1','U')");
		assertEquals(5, userState.compUsrLoginInfo(param).get("count"));

		HashMap hm = new HashMap();
		hm.put("tenantID", "");
		hm.put("c_usr_id", "u1");
		// u1 has two log rows today, a login and a logout.
		assertEquals(2, ((ArrayList) userState.getUsrLoginInfoDetail(hm).get("list")).size());
	}
}
