/*
 * Keeps a static map, created by the first constructor call, from mailbox id to a
 * MailRecStoreStateOne connection holder. The private create method adds a holder only when none
 * is registered. getOneMailRecStore does not consult the map: each call builds a new holder, which
 * connects in its constructor and tries once more if that fails.
 */
package staticobject;

import common.mail.MailRecStore;
import common.utils.Utils;

import java.util.HashMap;

public class MailRecStoreState {
	private static HashMap hmMailRecStoreState=null;
	
	public MailRecStoreState(){
		if (hmMailRecStoreState==null){
			hmMailRecStoreState= new HashMap();
		}
	}
		
	/**
	 * 根据邮箱id，创建邮箱长连接状态（已存在则不创建）
	 * @param mailboxId  邮箱id
	 */
	private void createMailRecStoreStateOne(String mailboxId){
		mailboxId=Utils.nullToSpace(mailboxId);
		MailRecStoreStateOne mailRecStoreStateOne=(MailRecStoreStateOne)hmMailRecStoreState.get(mailboxId);
		if (mailRecStoreStateOne==null) {  // 该邮箱的邮箱长连接状态不存在，则创建
			mailRecStoreStateOne=new MailRecStoreStateOne(mailboxId);
            hmMailRecStoreState.put(mailboxId, mailRecStoreStateOne);
		}
	}
	
	/**
	 * Returns null when no holder is registered for the id.
	 */
	private MailRecStoreStateOne getOneMailRecStoreState(String strMailboxId){
		strMailboxId=Utils.nullToSpace(strMailboxId);
		MailRecStoreStateOne mailRecStoreStateOne=(MailRecStoreStateOne)hmMailRecStoreState.get(strMailboxId);
		return mailRecStoreStateOne;
	}
	
	public MailRecStore getOneMailRecStore(String strMailboxId){
		strMailboxId=Utils.nullToSpace(strMailboxId);
		// A new holder, and so a new connection attempt, is made on every call; nothing is stored
		// in hmMailRecStoreState.
		MailRecStoreStateOne mailRecStoreStateOne=new MailRecStoreStateOne(strMailboxId);
		// mailRecStore==null 时再尝试连接一次
		MailRecStore mailRecStore=mailRecStoreStateOne.getMailRecStoreToConnect();
		return mailRecStore;
	}
	
	public void dealMailRecStoreState(){
		
	}
	
	public static void main(String[] args){
	}
}
