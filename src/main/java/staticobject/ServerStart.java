/*
 * Runs startup in a fixed order: the JNDI context, the IPlibrary jobs, then mailbox and user state
 * loading. main then polls user online status every five seconds.
 */
package staticobject;

import common.utils.Utils;

import javax.naming.InitialContext;

/**
 * 后台启动：启动EJB容器，执行更新文件，载入邮箱与用户对象，定时检查用户是否在线
 */
public class ServerStart {

	public static void start() throws Exception {
		InitialContext ctx = Utils.getEjbProp(); //启动EJB容器

		IPlibrary.IPlibrary();
		IPlibrary.Quyulibrary();
		IPlibrary.dosql();
		IPlibrary.Purchaselibrary();
		IPlibrary.Addcustomer();

		ResourceMailRec.getInstance();
		MailboxState.getInstance();
		// massInstance is called on the bean bound at "MailboxState/remote" in the context opened
		// above.
		MailboxStateLocal mailboxState = (MailboxStateLocal) ctx.lookup("MailboxState/remote");
		mailboxState.massInstance();
		UserState.init();
		System.out.println("载入用户对象结束！共载入 " + UserState.getInstance().getAllUsers().size() + " 个用户对象！");
	}

	public static void main(String[] args) throws Exception {
		start();
		while (true) {
			// The five-second sleep sets the polling interval; the loop ends only if an exception
			// escapes.
			Thread.sleep(5000);
			UserState.getInstance().isUserOnline();
		}
	}
}
