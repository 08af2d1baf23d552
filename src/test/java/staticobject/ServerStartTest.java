/*
 * Runs ServerStart.main as the server would and waits for it to load users. It then checks that
 * main applied the IP update file and loaded mailboxes, and later logged out an idle user.
 */
package staticobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static staticobject.TestSupport.file;
import static staticobject.TestSupport.one;
import static staticobject.TestSupport.sql;

import java.io.File;

import org.junit.Test;

public class ServerStartTest {

	@Test
	public void startAppliesUpdatesLoadsStateAndChecksIdleUsers() throws Exception {
		sql("enter", "insert into ts_usr(c_id,c_typ,c_nam) values('u1','U','张三')");
		sql("usr", "insert into tb_mailparam(c_id,c_usrid) values('M1','u1')");
		File tsip = file("tsip.txt", "GBK", "1580398592,1580401151,上海,上海\n");
		// main runs on a daemon thread so the JVM can exit after the test even if main never
		// returns.
		Thread main = new Thread() {
			public void run() {
				try {
					ServerStart.main(new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		main.setDaemon(true);
		main.start();
		long end = System.currentTimeMillis() + 60000;
		// Polls for up to 60 s until user u1 appears, which shows that startup has loaded state.
		while (UserState.getInstance().getUserStateOne("u1") == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertFalse(tsip.exists());
		assertEquals("上海", one("enter", "select c_country from ts_ip"));
		assertEquals("u1", new MailboxState().getOneMailbox("M1").getOneMailboxUserid());

		// Marks u1 online with its last activity 31 s ago; the loop waits up to 15 s for the
		// server's own idle check to drop it.
		UserState.getInstance().setUserState("u1", "s1", 0, System.currentTimeMillis() - 31000);
		end = System.currentTimeMillis() + 15000;
		while (UserState.getInstance().getOnlineUserStateOne("u1") != null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertNull(UserState.getInstance().getOnlineUserStateOne("u1"));
	}
}
