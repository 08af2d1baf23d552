/*
 * Records a state label and a last-activity time for one worker id. The time starts at
 * construction, is refreshed by setThreadStateOne, and can be read as milliseconds or as a
 * year-month-day string.
 */
package staticobject;

import common.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class OnedayOnceThreadStateOne {

	String threadId = "";
	String threadState = "";
	long threadLatestActivity;

	public OnedayOnceThreadStateOne(String strThreadId) {

		createOnedayOnceThreadStateOne(strThreadId);

	}

	public String getThreadState() {

		return Utils.nullToSpace(threadState);

	}

	public long getThreadLatestActivityForlong() {

		return threadLatestActivity;
	}

	
	/**
	 * Formats in the JVM default time zone without padding, then pads month and day, so 3 and 7
	 * become "03" and "07".
	 */
	public String getThreadLatestActivityForDate() {
		
		String ymd="";
		
    	String y="";
    	String m="";
    	String d="";
    	
		long lLatestActivity = getThreadLatestActivityForlong();
		
        DateFormat dt = new SimpleDateFormat("yyyy-M-d");    
        ymd= dt.format(lLatestActivity); 

        String [] ymds = ymd.split("-");
     
        y = ymds[0];
        m = ymds[1];
        if(m.length()<2){
        	
        	m="0"+m;
        	
        }
        d = ymds[2];
        if(d.length()<2){
        	
        	d="0"+d;
        	
        }
        ymd=y+"-"+m+"-"+d;
      
        return ymd;
        
	}
	
	private void createOnedayOnceThreadStateOne(String strThreadId) {

		threadId = strThreadId;
		threadState = "";
		threadLatestActivity = System.currentTimeMillis();

	}

	public void setThreadStateOne(String strThreadState) {

		strThreadState = Utils.nullToSpace(strThreadState);

		threadState=strThreadState;
		
		threadLatestActivity = System.currentTimeMillis();

	}

}
