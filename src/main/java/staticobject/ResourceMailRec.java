/*
 * Counts mail-polling events in hourly buckets. Each add method finds or creates the
 * ResourceMailRecOne for the current hour in a static map and bumps one of four counters: total,
 * idle, receive or timeout. Keys are fixed-width yyyyMMddHH strings, so string order matches time
 * order. Creating a bucket triggers pruning of old buckets. getInstance must run before any add
 * method, since those use the map without a null check.
 */
package staticobject;

import common.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ResourceMailRec {
	
	/**
	 * Static, so shared by all instances, while iRetainDays is per instance.
	 */
	private static HashMap hmResourceMailRec;

	private int iRetainDays=3;
	
	public static void getInstance(){

		if(hmResourceMailRec==null){

			hmResourceMailRec = new HashMap();

		}

	}
	
	/**
	 * Pruning runs only when a new bucket is added.
	 */
	private void createResourceMailRecOne(String strPointId){
		
		strPointId=Utils.nullToSpace(strPointId);
		
		ResourceMailRecOne resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
		
		if(resourceMailRecOne==null){
			
			resourceMailRecOne=new ResourceMailRecOne(strPointId);
			
			hmResourceMailRec.put(strPointId, resourceMailRecOne);
			
			delResourceMailRecOne(iRetainDays);

		}
		
	}
	
	private void createResourceMailRecOne(long millis){
		
		String strPointId=getDateStrH(millis);
		
		createResourceMailRecOne(strPointId);
		
	}
	
	private void delResourceMailRecOne(int idays){

		ResourceMailRecOne resourceMailRecOne=null;
		String strPointId="";
		
		// The cutoff is the hour idays days ago; for 3 days the int product is 259,200,000 ms,
		// which is within int range.
		String strPointId_b=getDateStrH(System.currentTimeMillis()-idays*24*60*60*1000);

		// Nothing is removed until more than idays*24 buckets exist (72 for 3 days). Then each
		// bucket whose point id sorts before the cutoff is removed by that id.
		if(hmResourceMailRec.size()>idays*24){
			
			Set<Map.Entry<String,ResourceMailRecOne>> resourceMailRecList=hmResourceMailRec.entrySet();

			// iterate over a copy so entries can be removed from the map inside the loop
			for (Map.Entry<String,ResourceMailRecOne> entry : new ArrayList<Map.Entry<String,ResourceMailRecOne>>(resourceMailRecList)) {

				resourceMailRecOne=entry.getValue();
					
				strPointId =resourceMailRecOne.getOneResourceMailRecPointId()==null?"":resourceMailRecOne.getOneResourceMailRecPointId().trim();
				
				if(strPointId.compareTo(strPointId_b)<0){
					
					hmResourceMailRec.remove(strPointId);
					
				}
				
			}  

		}
		
	}
	
	/**
	 * Builds one row per bucket: the point id, then the total, idle, receive and timeout counts.
	 * Rows come in HashMap order, not time order, and a null map gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public List getResourceMailRecList(){

		ResourceMailRecOne resourceMailRecOne = null;
		
		String strPointId="";
		
		int totalFrequency=0;
		int idleFrequency=0;
		int receiveFrequency=0;
		int timeoutFrequency=0;

		List list=new ArrayList();

		if(hmResourceMailRec!=null){ 

			Set set= hmResourceMailRec.entrySet();

			Iterator it = set.iterator();
	
			while (it.hasNext()) {

				Map.Entry en = (Map.Entry) it.next(); 
				
				resourceMailRecOne=(ResourceMailRecOne)en.getValue(); 

				strPointId=resourceMailRecOne.getOneResourceMailRecPointId();
				
				totalFrequency=resourceMailRecOne.getOneResourceMailRecTotalFrequency();

				idleFrequency=resourceMailRecOne.getOneResourceMailRecIdleFrequency();
				
				receiveFrequency=resourceMailRecOne.getOneResourceMailRecReceiveFrequency();

				timeoutFrequency=resourceMailRecOne.getOneResourceMailRecTimeoutFrequency();

				List l=new ArrayList();
				l.add(strPointId);
				l.add(totalFrequency);
				l.add(idleFrequency);
				l.add(receiveFrequency);
				l.add(timeoutFrequency);

				list.add(l);

			}

			return list;

			
		}else{
			
			return list;
			
		}

	}

	public void addRsMailRecOneTotalFrequency(){
		
		long millis=System.currentTimeMillis();
		String strPointId=getDateStrH(millis);
		ResourceMailRecOne resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
		if(resourceMailRecOne==null){
			
			// The key is derived from the same millis, so the second get finds the new bucket.
			createResourceMailRecOne(millis);
			resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
			
		}
		resourceMailRecOne.addOneResourceMailRecTotalFrequency();
		
	}
	
	public void addRsMailRecOneIdleFrequency(){
		
		long millis=System.currentTimeMillis();
		String strPointId=getDateStrH(millis);
		ResourceMailRecOne resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
		if(resourceMailRecOne==null){
			
			createResourceMailRecOne(millis);
			resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
			
		}
		resourceMailRecOne.addOneResourceMailRecIdleFrequency();
		
	}
	
	public void addRsMailRecOneReceiveFrequency(){
		
		long millis=System.currentTimeMillis();
		String strPointId=getDateStrH(millis);
		ResourceMailRecOne resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
		if(resourceMailRecOne==null){
			
			createResourceMailRecOne(millis);
			resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
			
		}
		resourceMailRecOne.addOneResourceMailRecReceiveFrequency();
		
	}
	
	public void addRsMailRecOneTimeoutFrequency(){
	
		long millis=System.currentTimeMillis();
		String strPointId=getDateStrH(millis);
		ResourceMailRecOne resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
		if(resourceMailRecOne==null){
			
			createResourceMailRecOne(millis);
			resourceMailRecOne=(ResourceMailRecOne)hmResourceMailRec.get(strPointId);
			
		}
		resourceMailRecOne.addOneResourceMailRecTimeoutFrequency();
		
	}
	
	/**
	 * Formats yyyyMMdd followed by HH:MM:SS in the default time zone, then keeps ten characters,
	 * so 14:05:33 gives yyyyMMdd14.
	 */
	private String getDateStrH(long millis){
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);

		Formatter ft = new Formatter(Locale.CHINA);   
		String ss = ft.format("%1$tY%1$tm%1$td%1$tT",cal).toString();
		ss = ss.substring(0, 10);
		return ss;
		
	}
	
	/**
	 * Prints the hour key from three days ago, the same cutoff used for the default retention.
	 */
	public static void main(String[] args) {

		try {

			ResourceMailRec resourceMailRec=new ResourceMailRec();
			
			String datestr=resourceMailRec.getDateStrH(System.currentTimeMillis()-(3*24*60*60*1000));
			
			System.out.println(datestr);
			
		} catch (Exception e) {
			
			System.out.println("Exception "+e.getMessage());
			
		}
		
	}

}
