/*
 * Exercises the in-memory mailbox registry loaded by ServerStart.start(). The tests cover reading
 * and editing mailboxes, claiming one for receiving by idle time, the hourly "911" case and body
 * receiving. They also cover picking a mailbox for mass sending, following a user's online state,
 * and hourly receive statistics. Each test works on its own mailbox letters, so claims in the
 * shared registry do not mix between tests.
 */
package staticobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static staticobject.TestSupport.atOnce;
import static staticobject.TestSupport.sql;

import common.utils.Utils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class MailboxStateTest {

	/**
	 * One instance shared by all tests; the static pick methods act on the same data.
	 */
	private static MailboxState mailboxState = new MailboxState();

	@BeforeClass
	public static void start() throws Exception {
		// Pairs of mailbox id and owner. Every row is primary, type N and port 995, with password
		// "pw" plus the id.
		String[] boxes = { "A1,ua", "A2,ua", "B1,ub", "B2,ub", "B3,ub", "C1,uc", "D1,ud", "E1,ue", "E2,ue", "E3,ue", "F1,uf", "F2,uo", "G1,ug" };
		for (String b : boxes) {
			String[] s = b.split(",");
			sql("usr", "insert into tb_mailparam(c_id,c_usrid,c_usr,c_psw,c_pop,c_popport,c_isprm,c_typ) values('" + s[0] + "','" + s[1]
					+ "','" + s[0] + "@entsoft.test','pw" + s[0] + "','pop.entsoft.test','995','1','N')");
		}
		// E1 and E2 each have a queued type L mail with status 0. E3 has only a status 1 L mail
		// and a type S one, so only E1 and E2 get the mass flag.
		sql("usr", "insert into tb_mailsend values('m1','E1','L','0','2026-01-01')", "insert into tb_mailsend values('m2','E2','L','0','2026-01-01')",
				"insert into tb_mailsend values('m3','E3','L','1','2026-01-01')", "insert into tb_mailsend values('m4','E3','S','0','2026-01-01')");
		sql("enter", "insert into ts_usr(c_id,c_typ,c_nam) values('ub','U','乙')", "insert into ts_opt values('MAILRECINTERVAL','60')",
				"insert into ts_opt values('MAILBRODERTIMESET','200-100')");
		ServerStart.start();
	}

	@Test
	public void mailboxesLoadFromTheMailboxTable() throws Exception {
		MailboxStateOne one = mailboxState.getOneMailbox("A1");
		assertEquals("ua", one.getOneMailboxUserid());
		assertEquals("pwA1", one.getOneMailboxPsw());
		// The receive type defaults to lower-case "pop3" when the column is unset.
		assertEquals("pop3", one.getOneMailboxResvType());
		// The padded id is trimmed; an unknown id gives null rather than JSON.
		JSONObject json = new JSONObject(mailboxState.getOneMailboxForJson(" A1 "));
		assertEquals("A1@entsoft.test", json.getString("usr"));
		assertEquals("995", json.getString("popPort"));
		assertEquals("0", json.getString("mailtimelimit"));
		assertNull(mailboxState.getOneMailboxForJson("none"));
	}

	@Test
	public void setOneMailboxAddsUpdatesAndDeletes() throws Exception {
		// The masked password keeps the stored one, and IMAP is lower-cased. isPrmFlg makes A2 the
		// user's only primary box, clearing A1 but not B1, which belongs to another user.
		mailboxState.setOneMailbox("A2", "{usr:'ua',mailusr:'new@entsoft.test',maipwd:'******',isPrmFlg:true,type:'U',resvType:'IMAP'}");
		MailboxStateOne a2 = mailboxState.getOneMailbox("A2");
		assertEquals("new@entsoft.test", a2.getOneMailboxUsr());
		assertEquals("pwA2", a2.getOneMailboxPsw());
		assertEquals("imap", a2.getOneMailboxResvType());
		assertEquals("1", a2.getOneMailboxIsprm());
		assertEquals("0", mailboxState.getOneMailbox("A1").getOneMailboxIsprm());
		assertEquals("1", mailboxState.getOneMailbox("B1").getOneMailboxIsprm());

		// A new box given no primary flag gets "0" and leaves A2 primary.
		mailboxState.setOneMailbox("A9", "{usr:'ua',maipwd:'secret'}");
		assertEquals("secret", mailboxState.getOneMailbox("A9").getOneMailboxPsw());
		assertEquals("0", mailboxState.getOneMailbox("A9").getOneMailboxIsprm());
		assertEquals("1", mailboxState.getOneMailbox("A2").getOneMailboxIsprm());
		mailboxState.delOneMailbox("A9");
		assertNull(mailboxState.getOneMailbox("A9"));

		mailboxState.setOneMailbox("A8", "{usr:'ux'}");
		// One thread adds and removes mailboxes while the other toggles ux's online state and must
		// read each value back from A8 at once.
		atOnce(2, k -> {
			for (int i = 0; i < 20000; i++) {
				if (k == 0) {
					mailboxState.setOneMailbox("Z" + i, "{usr:'uz'}");
					mailboxState.delOneMailbox("Z" + i);
				} else {
					mailboxState.setMailboxOnlineState("ux", i % 2 == 0 ? "Y" : "N");
					assertEquals(i % 2 == 0 ? "Y" : "N", mailboxState.getOneMailbox("A8").getOneMailboxUseridOnlineState());
				}
			}
		});
	}

	@Test
	public void idlePickingTakesNeverReceivedThenLongestIdle() throws Exception {
		long now = System.currentTimeMillis();
		// B3 has never received, B1 has been idle 200 s and B2 100 s. So picks go B3, then B1,
		// then B2, then null once all three are claimed.
		mailboxState.getOneMailbox("B1").setOneMailboxReceiveTimeE(now - 200000);
		mailboxState.getOneMailbox("B2").setOneMailboxReceiveTimeE(now - 100000);
		ThreadStateOne thread = pickThread("t1");
		assertEquals("B3", MailboxState.getOneMailboxForIdle("ub", "", "N", "t1").getOneMailboxId());
		// The claim records the mailbox on thread t1, updates the user's receive activity and sets
		// the receive state to "1".
		assertEquals("B3", thread.getMailboxId());
		assertTrue(UserState.getInstance().getReceiveTimeActivityByUserId("ub") > 0);
		assertEquals("1", mailboxState.getOneMailboxReceiveState("B3"));
		assertEquals("B1", new JSONObject(mailboxState.getOneMailboxForIdleForjson("ub", "", "N", "t1")).getString("mailboxId"));
		assertEquals("B2", mailboxState.getOneMailboxForIdleImpl("ub", "", "N", "t1").getOneMailboxId());
		assertNull(MailboxState.getOneMailboxForIdle("ub", "", "N", "t1"));

		// Releasing B1 through t1 clears that thread's mailbox id. Even so, a new request for ub
		// with an empty thread id still gets nothing.
		mailboxState.setOneMailboxReceiveState("B1", "0", "t1");
		assertEquals("", thread.getMailboxId());
		assertNull(MailboxState.getOneMailboxForIdle("ub", "", "N", ""));

		// Resets every mailbox's receive state to "0".
		mailboxState.setAllMailboxReceiveState();
		assertEquals("0", mailboxState.getOneMailboxReceiveState("B2"));
	}

	private ThreadStateOne pickThread(String id) {
		// Registers the current thread under the id so that pick calls can record their mailbox on
		// it.
		new ThreadState().addOneThread(id, Thread.currentThread(), null);
		return new ThreadState().getOneThreadStateObject(id);
	}

	@Test
	public void mailbox911IsHourlyAndAStuckOneIsTakenBack() throws Exception {
		MailboxStateOne c1 = mailboxState.getOneMailbox("C1");
		// Type "911" takes a mailbox only after more than an hour: 30 minutes gives null, 61
		// minutes gives C1, then null while it is claimed. Moving the private receiveTimeActivity
		// back 61 minutes lets the stuck claim be taken again.
		c1.setOneMailboxReceiveTimeE(System.currentTimeMillis() - 30 * 60 * 1000);
		assertNull(MailboxState.getOneMailboxForIdle("uc", "", "911", ""));
		c1.setOneMailboxReceiveTimeE(System.currentTimeMillis() - 61 * 60 * 1000);
		assertSame(c1, MailboxState.getOneMailboxForIdle("uc", "", "911", ""));
		assertNull(MailboxState.getOneMailboxForIdle("uc", "", "911", ""));

		Field f = MailboxStateOne.class.getDeclaredField("receiveTimeActivity");
		f.setAccessible(true);
		f.setLong(c1, System.currentTimeMillis() - 61 * 60 * 1000);
		assertSame(c1, MailboxState.getOneMailboxForIdle("uc", "", "911", ""));
	}

	@Test
	public void bodyReceivingIsClaimedOnce() throws Exception {
		assertEquals("0", mailboxState.getOneMailboxReceiveState("D1"));
		// Claiming for body receiving sets the receive state to "1", so a second claim fails until
		// setOneMailboxReceiveBState resets it. An unknown id's state is null.
		assertNotNull(MailboxState.getOneMailboxB("D1"));
		assertEquals("1", mailboxState.getOneMailboxReceiveState("D1"));
		assertNull(MailboxState.getOneMailboxB("D1"));
		mailboxState.setOneMailboxReceiveBState("D1", "0");
		assertNotNull(MailboxState.getOneMailboxB("D1"));
		assertNull(mailboxState.getOneMailboxReceiveState("none"));
	}

	@Test
	public void massSendingPicksTheLongestIdleFlaggedMailbox() throws Exception {
		((MailboxStateLocal) Utils.getEjbProp().lookup("MailboxState/remote")).massInstance();
		assertEquals("1", mailboxState.getOneMailbox("E1").getOneMailboxMassflg());
		assertEquals("1", mailboxState.getOneMailbox("E2").getOneMailboxMassflg());
		assertEquals("0", mailboxState.getOneMailbox("E3").getOneMailboxMassflg());
		long now = System.currentTimeMillis();
		// E1, idle 500 s, beats E2 at 300 s. Once both are busy, the pick gives a mailbox with an
		// empty id, not null.
		mailboxState.getOneMailbox("E1").setOneMailboxSendTimeE(now - 500000);
		mailboxState.getOneMailbox("E2").setOneMailboxSendTimeE(now - 300000);
		assertEquals("E1", mailboxState.getOneMailboxForSendIdleImpl().getOneMailboxId());
		assertEquals("1", mailboxState.getOneMailbox("E1").getOneMailboxSendState());
		assertEquals("E2", MailboxState.getOneMailboxForSendIdle().getOneMailboxId());
		assertEquals("", MailboxState.getOneMailboxForSendIdle().getOneMailboxId());

		mailboxState.setOneMailboxSendState("E1", "0");
		// After release, 90 s of idle is not enough to pick E1 again, but 201 s is. With no
		// flagged mailbox left, the pick gives null.
		mailboxState.getOneMailbox("E1").setOneMailboxSendTimeE(System.currentTimeMillis() - 90000);
		assertEquals("", MailboxState.getOneMailboxForSendIdle().getOneMailboxId());
		mailboxState.getOneMailbox("E1").setOneMailboxSendTimeE(System.currentTimeMillis() - 201000);
		assertEquals("E1", MailboxState.getOneMailboxForSendIdle().getOneMailboxId());

		mailboxState.setOneMailboxMassflg("E1", "0");
		mailboxState.setOneMailboxMassflg("E2", "0");
		assertNull(MailboxState.getOneMailboxForSendIdle());
	}

	@Test
	public void mailboxOnlineStateFollowsItsUser() throws Exception {
		mailboxState.setMailboxOnlineState("uf", "Y");
		// F2 belongs to uo, so setting uf online leaves F2's state at "".
		assertEquals("Y", mailboxState.getOneMailbox("F1").getOneMailboxUseridOnlineState());
		assertEquals("", mailboxState.getOneMailbox("F2").getOneMailboxUseridOnlineState());
	}

	@Test
	public void receiveStatisticsAreCountedPerHour() throws Exception {
		mailboxState.setMailboxOnlineState("ug", "Y");
		assertEquals("G1", MailboxState.getOneMailboxForIdle("ug", "", "Y", "").getOneMailboxId());
		assertNull(MailboxState.getOneMailboxForIdle("ug", "", "Y", ""));
		// Columns 1 to 4 of each hourly row are summed over all rows.
		int[] sum = new int[4];
		for (Object o : new ResourceMailRec().getResourceMailRecList()) {
			List l = (List) o;
			for (int i = 0; i < 4; i++) {
				sum[i] += (Integer) l.get(i + 1);
			}
		}
		assertEquals("[2, 1, 1, 0]", java.util.Arrays.toString(sum));
	}
}
