/*
 * Tracks a thread state and latest activity for each id, in one map shared by every instance of
 * the class. The constructor creates that map on first use. The update method creates or refreshes
 * an entry. The getters read it back, falling back to an empty string or zero when the id has no
 * entry.
 */
package staticobject;

import common.utils.Utils;

import java.util.HashMap;

public class OnedayOnceThreadState {

	/**
	 * Static, so all instances share one map keyed by the normalized id; it stays null until some
	 * constructor runs.
	 */
	private static HashMap operateState;
	
	/**
	 * Scratch reference overwritten by every lookup, so it only holds the entry from the latest
	 * call on this instance.
	 */
	OnedayOnceThreadStateOne onedayOnceThreadStateOne;

	public OnedayOnceThreadState() {

		if (operateState == null) {

			operateState = new HashMap();

		}

	}
	
	public OnedayOnceThreadStateOne getonedayOnceThreadStateForObject(String sid) {
		
		// Ids pass through the same Utils.nullToSpace step as in the update method, so a lookup
		// finds what an update stored.
		sid = Utils.nullToSpace(sid);
		
		onedayOnceThreadStateOne = (OnedayOnceThreadStateOne) operateState.get(sid);
		
		return onedayOnceThreadStateOne;
	}

	public String getonedayOnceThreadStateForString(String sid) {
		
		String sstate = "";

		sid = Utils.nullToSpace(sid);

		onedayOnceThreadStateOne = (OnedayOnceThreadStateOne) operateState.get(sid);

		if (onedayOnceThreadStateOne != null) {

			sstate = onedayOnceThreadStateOne.getThreadState();

		}

		return sstate;
	}

	public long getonedayOnceThreadLatestActivityForLong(String sid) {

		long lLatestActivity = 0l;

		sid = Utils.nullToSpace(sid);

		onedayOnceThreadStateOne = (OnedayOnceThreadStateOne) operateState.get(sid);

		if (onedayOnceThreadStateOne != null) {

			lLatestActivity = onedayOnceThreadStateOne.getThreadLatestActivityForlong();

		}

		return lLatestActivity;

	}

	public String getonedayOnceThreadLatestActivityForDate(String sid) {
		
		String sLatestActivity = "";

		sid = Utils.nullToSpace(sid);

		onedayOnceThreadStateOne = (OnedayOnceThreadStateOne) operateState.get(sid);

		if (onedayOnceThreadStateOne != null) {

			sLatestActivity = onedayOnceThreadStateOne.getThreadLatestActivityForDate();

		}

		return sLatestActivity;

	}

	public void updonedayOnceThreadLatestActivity(String sid, String sState) {

		sid = Utils.nullToSpace(sid);

		sState = Utils.nullToSpace(sState);

		onedayOnceThreadStateOne = (OnedayOnceThreadStateOne) operateState.get(sid);

		// An unknown id gets a new entry carrying the state; a known id only has its state
		// replaced.
		if (onedayOnceThreadStateOne == null) {

			onedayOnceThreadStateOne = new OnedayOnceThreadStateOne(sid);

			onedayOnceThreadStateOne.setThreadStateOne(sState);

			operateState.put(sid, onedayOnceThreadStateOne);
		} else {

			onedayOnceThreadStateOne.setThreadStateOne(sState);

		}

	}

	public static void main(String[] args) {

	}

}
