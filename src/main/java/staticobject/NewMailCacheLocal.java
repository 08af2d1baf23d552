/*
 * Remote business interface exposing NewMailCache's add and clear operations, but not its UID
 * lookup.
 */
package staticobject;

import javax.ejb.Remote;

@Remote
public interface NewMailCacheLocal { 
	public void addOneUid(String strMailboxId, String strMailUid);
	public void removeUidsByMailboxId(String strMailboxId);
}
