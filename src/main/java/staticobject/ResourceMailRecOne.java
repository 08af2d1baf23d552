/*
 * Holds one point id with four int counters (total, idle, receive and timeout), each set directly
 * or raised by one. Nothing ties the counters together: callers choose which to bump, and the
 * getters report the current values.
 */
package staticobject;

import common.utils.Utils;

public class ResourceMailRecOne {
	
	private String pointId="";
	private int totalFrequency=0;
	private int idleFrequency=0;
	private int receiveFrequency=0;
	private int timeoutFrequency=0;
	
	/**
	 * Leaves the id empty and every counter at zero, from the field initializers.
	 */
	public ResourceMailRecOne(){
		
	}
	
	public ResourceMailRecOne(String strPointId){
		
		// Stores the id exactly as passed, skipping the Utils.nullToSpace step that the id setter
		// applies.
		createOneResourceMailRec(strPointId);
		
	}
	
	private void createOneResourceMailRec(String strPointId){
		
		// Zeroes all four counters, so the object starts as a fresh record for this id.
		pointId=strPointId;
		totalFrequency=0;
		idleFrequency=0;
		receiveFrequency=0;
		timeoutFrequency=0;
		
	}
	
	public void setOneResourceMailRecPointId(String strPointId){
		
		strPointId=Utils.nullToSpace(strPointId);
		pointId=strPointId;
		
	}
	
	public void setOneResourceMailRecTotalFrequency(int iTotalFrequency){
		
		totalFrequency=iTotalFrequency;

	}
	
	public void addOneResourceMailRecTotalFrequency(){
		
		totalFrequency=totalFrequency+1;

	}
	
	public void setOneResourceMailRecIdleFrequency(int iIdleFrequency){
		
		idleFrequency=iIdleFrequency;

	}
	
	public void addOneResourceMailRecIdleFrequency(){
		
		idleFrequency=idleFrequency+1;

	}
	
	public void setOneResourceMailRecReceiveFrequency(int iReceiveFrequency){
		
		receiveFrequency=iReceiveFrequency;

	}
	
	public void addOneResourceMailRecReceiveFrequency(){
		
		receiveFrequency=receiveFrequency+1;

	}

	public void setOneResourceMailRecTimeoutFrequency(int iTimeoutFrequency){
		
		timeoutFrequency=iTimeoutFrequency;

	}
	
	public void addOneResourceMailRecTimeoutFrequency(){
		
		timeoutFrequency=timeoutFrequency+1;

	}
	
	public String getOneResourceMailRecPointId(){
		
		return pointId;
		
	}
	
	public int getOneResourceMailRecTotalFrequency(){
		
		return totalFrequency;
		
	}
	
	public int getOneResourceMailRecIdleFrequency(){
		
		return idleFrequency;
		
	}
	
	public int getOneResourceMailRecReceiveFrequency(){
		
		return receiveFrequency;
		
	}
	
	
	public int getOneResourceMailRecTimeoutFrequency(){
		
		return timeoutFrequency;
		
	}
	
	public static void main(String[] args) {

	}

}
