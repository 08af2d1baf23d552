/*
 * Opens a receiving mail store for one mailbox: connect() reads that mailbox's settings from
 * MailboxState and logs in, and disConnect() closes the store if one was opened. disConnect does
 * nothing until connect has set the store, and errors on close are printed, not thrown.
 */
package common.mail;

import java.util.Properties;

import javax.mail.Session;
import javax.mail.Store;

import staticobject.MailboxState;
import staticobject.MailboxStateOne;

/**
 * 邮箱的接收连接（pop3或imap）
 */
public class MailRecStore {

	private String mailboxId = "";
	private Store store;

	public MailRecStore(String mailboxId) {
		this.mailboxId = mailboxId;
	}

	//按邮箱对象的接收类型、服务器、端口、SSL标识、帐号与密码连接
	public void connect() throws Exception {
		MailboxStateOne mailboxStateOne = new MailboxState().getOneMailbox(mailboxId);
		if (mailboxStateOne == null) {
			throw new Exception("邮箱 " + mailboxId + " 不存在");
		}
		String protocol = mailboxStateOne.getOneMailboxResvType();
		// A "Y" SSL flag appends "s", so a receive type of "pop3" becomes "pop3s", the JavaMail
		// protocol name for its SSL variant.
		if ("Y".equals(mailboxStateOne.getOneMailboxIsPopSSL())) {
			protocol = protocol + "s";
		}
		Session session = Session.getInstance(new Properties());
		store = session.getStore(protocol);
		store.connect(mailboxStateOne.getOneMailboxPop(), Integer.parseInt(mailboxStateOne.getOneMailboxPopPort()),
				mailboxStateOne.getOneMailboxUsr(), mailboxStateOne.getOneMailboxPsw());
	}

	public void disConnect() {
		try {
			if (store != null) {
				store.close();
			}
		} catch (Exception e) {
			System.out.println("MailRecStore-->disConnect-->error =" + e.getMessage());
		}
	}
}
