/*
 * Remote EJB contract for setting and reading a user's new flag and listing online and offline
 * user records.
 */
package staticobject;

import java.util.List;

import javax.ejb.Remote;

@Remote
public interface UserStateLocal {
	
	public abstract void setUserStateOneNewFlag(String strUserId, String strNewFlag);
	public abstract String getUserStateOneNewFlag(String strUserId);
	public abstract List<UserStateOne> getOnlineUsers();
	public abstract List<UserStateOne> getOfflineUsers();

}
