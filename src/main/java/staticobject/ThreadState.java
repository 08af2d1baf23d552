/*
 * Registers worker threads in a static ConcurrentHashMap keyed by a normalized session id. Each
 * entry is a ThreadStateOne holding the Thread, an attached object and timestamps. Callers add a
 * thread, refresh its activity time, and read back the record, its Thread.State name or its
 * last-activity millis.
 */
package staticobject;

import common.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadState {
	
	private static Map threadStateList = new ConcurrentHashMap();

	/**
	 * Scratch reference that each lookup method overwrites with the record it last fetched.
	 */
	ThreadStateOne threadStateOne;
	
	public ThreadState() {

		if (threadStateList == null) {

			threadStateList = new ConcurrentHashMap();
		}

	}
	
	public ThreadStateOne getOneThreadStateObject(String sid){
		
		sid=Utils.nullToSpace(sid);
				
		return (ThreadStateOne)(threadStateList.get(sid));
		
	}
	
	/**
	 * Yields a Thread.State name such as RUNNABLE, or an empty string when there is no record or
	 * no Thread.
	 */
	private String getOneThreadStateForString(String sid) {

		
		String sstate = "";

		Thread threadObject = null;

		sid = Utils.nullToSpace(sid);

		threadStateOne = (ThreadStateOne) (threadStateList.get(sid));

		if (threadStateOne != null) {

			threadObject = threadStateOne.getThreadObject();

		}

		if (threadObject != null) {

			sstate = threadObject.getState().toString();

		}

		return sstate;
		
	}

	/**
	 * Returns 0 when the id has no record.
	 */
	public long getOneThreadLatestActivityForlong(String sid) {

		long lLatestActivity = 0l;

		sid = Utils.nullToSpace(sid);

		threadStateOne = (ThreadStateOne) (threadStateList.get(sid));

		if (threadStateOne != null) {

			lLatestActivity = threadStateOne.getThreadLatestActivityForlong();

		}

		return lLatestActivity;

	}

	/**
	 * An existing record is removed and the call repeats, now storing a fresh ThreadStateOne, so
	 * re-adding resets its times.
	 */
	public void addOneThread(String sid, Thread t_thread, Object o_object) {
		
		sid = Utils.nullToSpace(sid);

		threadStateOne = (ThreadStateOne) (threadStateList.get(sid));
		

		if (threadStateOne == null) {
			
			threadStateOne = new ThreadStateOne(sid, t_thread, o_object);

			threadStateList.put(sid, threadStateOne);

		} else {

			threadStateOne = null;
			
			threadStateList.remove(sid);

			addOneThread(sid, t_thread, o_object);

		}

	}

	public void updOneThreadLatestActivity(String sid) {

		sid = Utils.nullToSpace(sid);

		threadStateOne = (ThreadStateOne) (threadStateList.get(sid));

		if (threadStateOne != null) {
			
			threadStateOne.setThreadLatestActivity();

		}

	}
	
	private void updOneThreadState(String sid, String sState) {

		sid = Utils.nullToSpace(sid);

		sState = Utils.nullToSpace(sState);

		threadStateOne = (ThreadStateOne) (threadStateList.get(sid));


	}

	public static void main(String[] args) {

		new ThreadState();
		
	}

}
