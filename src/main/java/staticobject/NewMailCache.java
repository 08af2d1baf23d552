/*
 * Keeps a list of new-mail UIDs for each mailbox id in one static HashMap shared by every instance
 * of this stateless bean. UIDs added through one bean instance are therefore visible through any
 * other loaded by the same class loader. Every access locks on the map itself, and each method
 * passes the mailbox id through Utils.pasteStr first, so all three use the same key form.
 * Exceptions are caught and printed rather than propagated, so a failure yields an empty list or a
 * silent no-op.
 */
package staticobject;

import common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.Stateless;

@Stateless
public class NewMailCache implements Serializable, NewMailCacheLocal {
	private static HashMap hmNewMailCache = new HashMap();
	
	public NewMailCache(){
		if(NewMailCache.hmNewMailCache == null){
			NewMailCache.hmNewMailCache = new HashMap();
		}
	}
	/**
	 * Returns a copy of the stored list, or a new empty list when none exists. Callers can change
	 * the result without altering the cache.
	 */
	public ArrayList getUidsByMailboxId(String strMailboxId){
		ArrayList al = null;
		strMailboxId = Utils.pasteStr(strMailboxId);
		al = new ArrayList();
		try{
			if(NewMailCache.hmNewMailCache != null) synchronized (hmNewMailCache) {
				al = (ArrayList)hmNewMailCache.get(strMailboxId);
				if(al == null){
					al = new ArrayList();
				}else{
					al = new ArrayList(al);
				}
			}
		}catch(Exception e){
			System.out.println("Error!!!!!! NewMailCache-->getUidsByMailboxId() catch Exception: "+e.getMessage());
		}
		return al;
	}
	@Override
	public void addOneUid(String strMailboxId, String strMailUid){
		strMailboxId = Utils.pasteStr(strMailboxId);
		try{
			if(NewMailCache.hmNewMailCache != null) synchronized (hmNewMailCache) {
			    ArrayList al = (ArrayList)hmNewMailCache.get(strMailboxId);
			    if(al != null){
			    	// indexOf keeps each UID at most once per mailbox, so a repeated UID is
			    	// ignored.
			    	if(al.indexOf(strMailUid) < 0){
			    		al.add(strMailUid);
			    		NewMailCache.hmNewMailCache.put(strMailboxId, al);
			    	} 
			    }else{
			    	al = new ArrayList();
			    	al.add(strMailUid);
			    	NewMailCache.hmNewMailCache.put(strMailboxId, al);
				}	
			}
	    }catch(Exception e){
	   	    System.out.println("Error!!!!!! NewMailCache-->addOneUid() catch Exception: "+e.getMessage());
	    }
	}
	@Override
	public void removeUidsByMailboxId(String strMailboxId){
		strMailboxId = Utils.pasteStr(strMailboxId);
		try{
			if(NewMailCache.hmNewMailCache != null) synchronized (hmNewMailCache) {
				// Drops the whole UID list for the mailbox; an unknown id changes nothing.
				NewMailCache.hmNewMailCache.remove(strMailboxId);			    
			}
	    }catch(Exception e){
	   	    System.out.println("Error!!!!!! NewMailCache-->removeUidsByMailboxId() catch Exception: "+e.getMessage());
	    }
	}
}
