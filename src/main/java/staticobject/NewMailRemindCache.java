/*
 * Keeps an in-memory list of pending new-mail notices for each user, in one static map shared by
 * every bean instance in the JVM. addOneMail appends a seven-key map for one mail to the user's
 * list. The getters read the list's size or its newest element, and removeMailsByUserId drops the
 * whole list. User ids pass through Utils.nullToSpace before each lookup.
 */
package staticobject;

import common.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.Stateless;

@Stateless
public class NewMailRemindCache implements Serializable,NewMailRemindCacheLocal{
	
	/**
	 * Maps a normalized user id to an ArrayList of HashMaps, oldest first; the two writers lock on
	 * this map object.
	 */
	private static HashMap hmNewMailRemindCache = new HashMap();
	
	public NewMailRemindCache(){
		if(hmNewMailRemindCache==null){
			
			hmNewMailRemindCache=new HashMap();
			
		}
	}
	
	/**
	 * Returns the stored list itself, or a fresh empty list when the user has none or the lookup
	 * throws.
	 */
	private ArrayList getNewMailListByUserId(String strUserId){
		
		strUserId=Utils.nullToSpace(strUserId);
		
		ArrayList al=new ArrayList();
		
		try{
			
			if(hmNewMailRemindCache!=null){
				
				al=(ArrayList)hmNewMailRemindCache.get(strUserId);

				if(al==null){
					
					al=new ArrayList();
					
				}
				
			}
			
		}catch(Exception e){
			
			System.out.println("Error!!!!!! NewMailRemindCache-->getNewMailListByUserId() catch Exception: "+e.getMessage());
			
		}
		
		
		return al;
		
	}
	
	/**
	 * Returns 0 when the user has no entry, and also when the lookup throws, because the exception
	 * is only printed.
	 */
	public int getNewMailNumByUserId(String strUserId){
		
		strUserId=Utils.nullToSpace(strUserId);
		
		int i=0;
		
		ArrayList al=new ArrayList();
		
		try{
			
			if(hmNewMailRemindCache!=null){
				
				al=(ArrayList)hmNewMailRemindCache.get(strUserId);

				if(al==null){
					
					al=new ArrayList();
					
				}
				
				i=al.size();
				
			}
			
		}catch(Exception e){
			
			System.out.println("Error!!!!!! NewMailRemindCache-->getNewMailNumByUserId() catch Exception: "+e.getMessage());
			
		}
		
		
		return i;
		
	}
	
	/**
	 * addOneMail appends, so index size-1 holds the newest notice; with three entries, index 2 is
	 * returned. An empty map means there is no notice.
	 */
	public HashMap getLastNewMailByUserId(String strUserId){
		
		strUserId=Utils.nullToSpace(strUserId);
		
		ArrayList al=new ArrayList();
		
		HashMap hm=new HashMap();
		
		try{
			
			if(hmNewMailRemindCache!=null){
				
				al=(ArrayList)hmNewMailRemindCache.get(strUserId);

				if(al==null){
					
					al=new ArrayList();
					
				}
				
				if(al.size()>0){
					
					hm=(HashMap)al.get(al.size()-1);
					
				}
				
			}
			
		}catch(Exception e){
			
			System.out.println("Error!!!!!! NewMailRemindCache-->getLastNewMailByUserId() catch Exception: "+e.getMessage());
			
		}
		
		
		return hm;
		
	}
	
	/**
	 * Every argument is normalized first, before it goes into the notice map.
	 */
	public void addOneMail(String strUserId, String strMailboxId, String strCid, String strMailUid, String strFrom, String strSubject, String strBody, String strGesnam){
		
		strUserId=Utils.nullToSpace(strUserId);
		strMailboxId=Utils.nullToSpace(strMailboxId);
		strCid=Utils.nullToSpace(strCid);
		
		strMailUid=Utils.nullToSpace(strMailUid);
		strFrom=Utils.nullToSpace(strFrom);
		strSubject=Utils.nullToSpace(strSubject);
		strBody=Utils.nullToSpace(strBody);
		strGesnam=Utils.nullToSpace(strGesnam);
		
		try{
			
			if(hmNewMailRemindCache!=null) synchronized (hmNewMailRemindCache) {
				
				ArrayList al=(ArrayList)hmNewMailRemindCache.get(strUserId);
				
				HashMap hm=new HashMap();
				
				hm.put("mailboxId", strMailboxId);
				hm.put("c_id", strCid);
				hm.put("uid", strMailUid);
				hm.put("from", strFrom);
				hm.put("subject", strSubject);
				hm.put("body", strBody);
				hm.put("gesnam", strGesnam);

				// In the first branch the put stores the same list reference that is already
				// mapped.
				if(al!=null){
					
					al.add(hm);
					
					hmNewMailRemindCache.put(strUserId, al);
	
				}else{
					
					al=new ArrayList();
					
					al.add(hm);
					
					hmNewMailRemindCache.put(strUserId, al);
					
				}
				
			}
			
		}catch(Exception e){
			
			System.out.println("Error!!!!!! NewMailRemindCache-->addOneMail() catch Exception: "+e.getMessage());
			
		}
		
	}
	
	/**
	 * Drops all notices for the user at once, so a later count returns 0.
	 */
	public void removeMailsByUserId(String strUserId){
		
		strUserId=Utils.nullToSpace(strUserId);
		
		try{
			
			if(hmNewMailRemindCache!=null) synchronized (hmNewMailRemindCache) {
				
				hmNewMailRemindCache.remove(strUserId);
				
			}
			
		}catch(Exception e){
			
			System.out.println("Error!!!!!! NewMailRemindCache-->removeMailsByUserId() catch Exception: "+e.getMessage());
			
		}
		
	}
	
}
