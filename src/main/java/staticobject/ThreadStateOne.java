/*
 * Holds one registered worker: its id, its Thread and an associated object, its creation and
 * last-activity times, and a mailbox id. The public setters refresh the activity time.
 */
package staticobject;

import common.utils.Utils;

public class ThreadStateOne {
	
	String threadId="";
	long threadCreateTime;
	long threadLatestActivity;
	Thread threadObject;
	Object oobject;
	String mailboxId="";
	
	public ThreadStateOne(String strThreadId, Thread t_thread, Object o_object){
		
		createThread(strThreadId, t_thread,o_object);
		
	}
	
	private String getThreadState(){
		
		String sThreadState="";
		
		sThreadState=Utils.nullToSpace(sThreadState);
		
		return sThreadState;
		
	}
	
	public long getThreadLatestActivityForlong(){
		
		return threadLatestActivity;
				
	}
	
	public Thread getThreadObject(){
		
		return threadObject;
				
	}
	
	public Object getOneObject(){
		
		return oobject;
		
	}
	
	public String getMailboxId(){
		
		return mailboxId;
		
	}
	
	/**
	 * Creation and activity times come from two separate clock reads, so they can differ by a
	 * millisecond.
	 */
	private void createThread(String strThreadId, Thread t_thread, Object o_object){
		
		threadId=strThreadId;
		
		threadCreateTime=System.currentTimeMillis();
		
		threadLatestActivity=System.currentTimeMillis();
		
		threadObject=t_thread;
		
		oobject=o_object;
		
	}
	
	public void setThreadLatestActivity(){
		
		threadLatestActivity=System.currentTimeMillis();
		
	}
	
	/**
	 * A null thread leaves the thread, the object and the activity time unchanged.
	 */
	private void setThreadObject(Thread t_thread, Object o_object){

		
		if(t_thread!=null){

			threadLatestActivity=System.currentTimeMillis();
			
			threadObject=t_thread;
	
			oobject=o_object;
			
		}
		
	}
	
	private void setThreadState(String strThreadState){
		
		strThreadState=Utils.nullToSpace(strThreadState);
		
		threadLatestActivity=System.currentTimeMillis();
		
	}
	
	/**
	 * Setting the mailbox id also counts as activity and refreshes the timestamp.
	 */
	public void setMailboxId(String StrMailboxId){
				
		mailboxId=StrMailboxId;
		
		threadLatestActivity=System.currentTimeMillis();
		
	}

}
