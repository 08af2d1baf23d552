/*
 * Declares a remote EJB interface whose one method takes a single mail's user, mailbox, message
 * and content fields.
 */
package staticobject;

import javax.ejb.Remote;

@Remote
public interface NewMailRemindCacheLocal {
	
	public abstract void addOneMail(String strUserId, String strMailboxId, String strCid, String strMailUid, String strFrom, String strSubject, String strBody, String strGesnam);

}
