/*
 * Checks the mail queues and caches held in memory after ServerStart.start(). These cover the
 * mass-send list per mailbox, per-message send state, POP3 stores opened from mailbox settings,
 * previous/next navigation, new-mail uids and new-mail reminders. Fresh instances of each class
 * see data written through another instance or through the EJB lookup, so the state is shared. The
 * atOnce blocks add entries from four threads, then count them to show that none was lost.
 */
package staticobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static staticobject.TestSupport.atOnce;
import static staticobject.TestSupport.sql;

import common.mail.MailRecStore;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailQueueTest {

	@BeforeClass
	public static void start() throws Exception {
		// H1 and H2 belong to uh; R1 and R2 share the login r1 but differ in password. Of H1's
		// sends, only s1–s3 are status 0 and type L, which are the ones the list expects, and they
		// are inserted out of date order.
		sql("usr", "insert into tb_mailparam(c_id,c_usrid,c_usr,c_psw,c_pop,c_popport) values('H1','uh','h1@localhost','pw','localhost','3110')",
				"insert into tb_mailparam(c_id,c_usrid,c_usr,c_psw,c_pop,c_popport) values('H2','uh','h2@localhost','pw','localhost','3110')",
				"insert into tb_mailparam(c_id,c_usrid,c_usr,c_psw,c_pop,c_popport) values('R1','ur','r1','right','localhost','3110')",
				"insert into tb_mailparam(c_id,c_usrid,c_usr,c_psw,c_pop,c_popport) values('R2','ur','r1','wrong','localhost','3110')",
				"insert into tb_mailsend values('s3','H1','L','0','2026-03-01')", "insert into tb_mailsend values('s1','H1','L','0','2026-01-01')",
				"insert into tb_mailsend values('s2','H1','L','0','2026-02-01')", "insert into tb_mailsend values('s4','H1','L','2','2025-01-01')",
				"insert into tb_mailsend values('s5','H1','S','0','2025-01-01')");
		sql("enter", "insert into ts_usr(c_id,c_typ,c_nam) values('uh','U','丁')");
		// Loads the mailbox and send tables into memory, so the inserts above must come first.
		ServerStart.start();
	}

	@Test
	public void massMailQueueLoadsThroughTheContainer() throws Exception {
		MailMassList mailMassList = new MailMassList();
		ArrayList al = mailMassList.getMailMasslist("H1");
		assertEquals(3, al.size());
		// s1 has the earliest date, so it heads the queue even though it was inserted second.
		assertEquals("s1", mailMassList.getMailMassOne("H1").get("id"));
		// The list returned earlier holds the same maps, so the status change shows in its second
		// entry, s2.
		mailMassList.setSendStatus("H1", "s2", "2");
		assertEquals("2", ((HashMap) al.get(1)).get("c_sendstatus"));
		mailMassList.delMailMassById("H1", "s1");
		assertEquals("s2", mailMassList.getMailMassOne("H1").get("id"));
		assertEquals(2, mailMassList.getMailMasslist("H1").size());

		// H2 has nothing queued; asking for it pushes its send time more than four minutes ahead
		// and gives no head entry.
		assertEquals(0, mailMassList.getMailMasslist("H2").size());
		assertTrue(new MailboxState().getOneMailbox("H2").getOneMailboxSendTimeE() > System.currentTimeMillis() + 4 * 60 * 1000);
		assertNull(mailMassList.getMailMassOne("H2"));
	}

	@Test
	public void sendStateKeepsStatusAndRemarkById() throws Exception {
		MailSendState mailSendState = new MailSendState();
		mailSendState.createMailSendState("ms1");
		assertEquals("1", mailSendState.getMailSendStateById("ms1"));
		mailSendState.setMailSendStateById("ms1", "3");
		// The id is trimmed, so " ms1 " writes to ms1, and a fresh instance reads both values
		// back. Setting an unknown id stores nothing, and reading it gives "".
		mailSendState.setMailSendRemarkById(" ms1 ", "smtp refused");
		assertEquals("3", new MailSendState().getMailSendStateById("ms1"));
		assertEquals("smtp refused", new MailSendState().getMailSendRemarkById("ms1"));
		mailSendState.setMailSendStateById("none", "2");
		assertEquals("", mailSendState.getMailSendStateById("none"));
	}

	@Test
	public void mailRecStoreConnectsWithTheMailboxPassword() throws Exception {
		// A POP3 server on port 3110, matching c_popport. r1 accepts only "right", so R2's wrong
		// password gives null, and so does an unknown id.
		GreenMail greenMail = new GreenMail(new ServerSetup(3110, "127.0.0.1", ServerSetup.PROTOCOL_POP3));
		greenMail.start();
		try {
			greenMail.setUser("r1@localhost", "r1", "right");
			MailRecStore mailRecStore = new MailRecStoreState().getOneMailRecStore("R1");
			assertNotNull(mailRecStore);
			mailRecStore.disConnect();
			assertNull(new MailRecStoreState().getOneMailRecStore("R2"));
			assertNull(new MailRecStoreState().getOneMailRecStore("none"));
		} finally {
			greenMail.stop();
		}
	}

	@Test
	public void previousAndNextMailStayWithinTheList() throws Exception {
		ArrayList alMail = new ArrayList();
		for (String cid : new String[] { "c1", "c2", "c3" }) {
			HashMap hm = new HashMap();
			hm.put("cid", cid);
			alMail.add(hm);
		}
		MailUpDn mailUpDn = new MailUpDn();
		mailUpDn.addMailUpDn("u1", "INBOX", alMail);
		// Direction is case-insensitive. Going up from the first mail or dn from the last stays
		// put, "sf" returns the mail itself, and an unknown cid gives null.
		assertEquals("c1", mailUpDn.getOneMailUpDn("u1", "INBOX", "c2", "UP").get("cid"));
		assertEquals("c1", mailUpDn.getOneMailUpDn("u1", "INBOX", "c1", "up").get("cid"));
		assertEquals("c3", mailUpDn.getOneMailUpDn("u1", "INBOX", "c2", "dn").get("cid"));
		assertEquals("c3", mailUpDn.getOneMailUpDn("u1", "INBOX", "c3", "dn").get("cid"));
		assertEquals("c2", mailUpDn.getOneMailUpDn("u1", "INBOX", "c2", "sf").get("cid"));
		assertNull(mailUpDn.getOneMailUpDn("u1", "INBOX", "c9", "up"));
		mailUpDn.delMailUpDnByType("u1", "INBOX");
		assertNull(mailUpDn.getOneMailUpDn("u1", "INBOX", "c2", "sf"));

		// Four threads each add 20000 keys. Index i maps to p(i%4)-(i/4), so i = 6 gives p2-1, and
		// all 80000 keys must be found.
		atOnce(4, k -> {
			for (int i = 0; i < 20000; i++) {
				new MailUpDn().addMailUpDn("p" + k + "-" + i, "INBOX", alMail);
			}
		});
		for (int i = 0; i < 80000; i++) {
			assertNotNull(mailUpDn.getOneMailUpDn("p" + i % 4 + "-" + i / 4, "INBOX", "c2", "sf"));
		}
	}

	@Test
	public void newMailUidsAreKeptOncePerMailbox() throws Exception {
		NewMailCacheLocal newMailCacheLocal = (NewMailCacheLocal) Utils.getEjbProp().lookup("NewMailCache/remote");
		newMailCacheLocal.addOneUid("H1", "uid1");
		// The padded id counts as H1, so uid1 is kept once and the uids stay in insertion order.
		newMailCacheLocal.addOneUid(" H1 ", "uid1");
		newMailCacheLocal.addOneUid("H1", "uid2");
		assertEquals("[uid1, uid2]", new NewMailCache().getUidsByMailboxId("H1").toString());
		newMailCacheLocal.removeUidsByMailboxId("H1");
		assertEquals(0, new NewMailCache().getUidsByMailboxId("H1").size());

		// Each of the 4 threads adds 3000 unique uids split by i%2, so H1 gets 4 × 1500 = 6000.
		atOnce(4, k -> {
			for (int i = 0; i < 3000; i++) {
				new NewMailCache().addOneUid("H" + i % 2, k + "-" + i);
			}
		});
		assertEquals(6000, new NewMailCache().getUidsByMailboxId("H1").size());
	}

	@Test
	public void newMailRemindersClearWithTheUserFlag() throws Exception {
		NewMailRemindCacheLocal remindLocal = (NewMailRemindCacheLocal) Utils.getEjbProp().lookup("NewMailRemindCache/remote");
		remindLocal.addOneMail("uh", "H1", "c1", "uid1", "a@x", "first", "body", "");
		remindLocal.addOneMail("uh", "H1", "c2", "uid2", "b@x", "second", "body", "");
		NewMailRemindCache newMailRemindCache = new NewMailRemindCache();
		assertEquals(2, newMailRemindCache.getNewMailNumByUserId("uh"));
		assertEquals("second", newMailRemindCache.getLastNewMailByUserId("uh").get("subject"));
		UserStateLocal userStateLocal = (UserStateLocal) Utils.getEjbProp().lookup("UserState/remote");
		// Flag "1" keeps the two reminders; flag "0" clears them.
		userStateLocal.setUserStateOneNewFlag("uh", "1");
		assertEquals("1", userStateLocal.getUserStateOneNewFlag("uh"));
		assertEquals(2, newMailRemindCache.getNewMailNumByUserId("uh"));
		userStateLocal.setUserStateOneNewFlag("uh", "0");
		assertEquals(0, newMailRemindCache.getNewMailNumByUserId("uh"));

		// 4 × 20000 = 80000 reminders spread over r0–r29 must all be counted.
		atOnce(4, k -> {
			for (int i = 0; i < 20000; i++) {
				new NewMailRemindCache().addOneMail("r" + i % 30, "H1", "c" + k, "uid" + i, "a@x", "s", "b", "");
			}
		});
		int sum = 0;
		for (int i = 0; i < 30; i++) {
			sum += newMailRemindCache.getNewMailNumByUserId("r" + i);
		}
		assertEquals(80000, sum);
	}
}
