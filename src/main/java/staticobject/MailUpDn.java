/*
 * Keeps, per user and per mailbox type, a list of mail entries so that a mail's previous, next or
 * current entry can be looked up for paging through mails one at a time. The single map is static,
 * so every instance reads and writes the same lists. Callers first load a list with addMailUpDn,
 * then call getOneMailUpDn with a cid and a direction, and drop lists by type or by user when
 * done.
 */
package staticobject;

import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MailUpDn {
	/**
	 * Maps a user id to a map from type string to an ArrayList of HashMap entries, each entry
	 * holding at least "cid".
	 */
	private static Map mailUpDnList=new ConcurrentHashMap();  // 保存所有邮件最前和最后的邮件id
	
	// UserHashMap==key(userid);
	//               value=new HashMap();
	//                     key=strType;
	//                     value= alMail;
	// alMail.add(new HashMap());
	// key=cid
	// key=mailto value=收件人
	// key=mailfrom
	// key=subject
	// key=mailsize
	// key=isatt
	// key=seat  value邮件最新到最旧的序号

	/**
	 * 构造邮件上下翻页列表
	 */
	public MailUpDn(){
		// 如果mailUpDnList为null，则实例化
		if (mailUpDnList==null){
			mailUpDnList= new HashMap();
		}
	}
	
	/**
	 * 将用户某类型的邮件列表载入mailUpDnList对象
	 * @param strUserid  用户id
	 * @param strType  类型
	 * @param alMail  邮件列表
	 */
	public void addMailUpDn(String strUserid, String strType, ArrayList alMail){
		strUserid=Utils.nullToSpace(strUserid);
		strType=Utils.nullToSpace(strType);
		
		if (mailUpDnList==null){
			mailUpDnList= new HashMap();
		}
        // An existing user map is reused so lists of other types for this user are kept; a new one
        // is put back under the user id either way.
        HashMap hmUser=(HashMap)mailUpDnList.get(strUserid);
        if (hmUser==null){
        	hmUser=new HashMap();
        }
        hmUser.put(strType, alMail);
        mailUpDnList.put(strUserid,hmUser);
	}
	
	/**
	 * 根据用户id和类型删除邮件列表
	 * @param strUserid  用户id
	 * @param strType  类型
	 */
	public void delMailUpDnByType(String strUserid, String strType){
		strUserid=Utils.nullToSpace(strUserid);
		strType=Utils.nullToSpace(strType);
		if (mailUpDnList==null){
			mailUpDnList= new HashMap();
		}
        HashMap hmUser=(HashMap)mailUpDnList.get(strUserid);
        if (hmUser!=null){
            hmUser.remove(strType);
            mailUpDnList.put(strUserid,hmUser);
        }
	}
	
	/**
	 * 根据用户id删除该用户所有的邮件列表
	 * @param strUserid  用户id
	 */
	public void delMailUpDnByUserid(String strUserid){
		strUserid=Utils.nullToSpace(strUserid);
		if (mailUpDnList==null){
			mailUpDnList= new HashMap();
		}
        mailUpDnList.remove(strUserid);
	}
	
	
	
	/**
	 * 根据cid和方向（up：前一条，dn：后一条，sf：本条），返回对应的邮件
	 * @return
	 */
	public HashMap getOneMailUpDn(String strUserid, String strType,String strCid,String strDirection){
		strUserid=Utils.nullToSpace(strUserid);
		strType=Utils.nullToSpace(strType);
		strCid=Utils.nullToSpace(strCid);
		strDirection=Utils.nullToSpace(strDirection);
		// Lowercasing lets "UP" or "Dn" match; any other direction falls through the checks below.
		strDirection=strDirection.toLowerCase();
		if (mailUpDnList==null){
			mailUpDnList= new HashMap();
		}
        HashMap hmUser=(HashMap)mailUpDnList.get(strUserid);
        if (hmUser==null){
        	hmUser=new HashMap();
        }
        ArrayList alType=(ArrayList)hmUser.get(strType);
        
        HashMap hmOne=null;
        String c_id="";
        String seat="";
        if (alType!=null){   
        	// Linear scan where the first entry whose cid matches decides the result, and a
        	// missing cid compares as an empty string.
        	for (int i=0;i<alType.size();i++){
        		hmOne=(HashMap)alType.get(i);
        		if (hmOne!=null){
	        		c_id=hmOne.get("cid")==null?"":hmOne.get("cid").toString();
	        		if (c_id.equals(strCid)){
	        			seat=hmOne.get("seat")==null?"":hmOne.get("seat").toString();
	        			if (strDirection.equals("up")){
	        				// Clamps at the start: for a match at index 0, "up" returns entry 0
	        				// itself.
	        				if (i>0){
	        					return (HashMap)alType.get(i-1);
	        				}else {
	        					return (HashMap)alType.get(0);
	        				}
	        			}else if (strDirection.equals("dn")){
	        				// Clamps at the end: in a list of 3 with the match at index 2, "dn"
	        				// returns entry 2.
	        				if (i<alType.size()-1){
	        					return (HashMap)alType.get(i+1);
	        				}else {
	        					return (HashMap)alType.get(alType.size()-1);
	        				}
	        			}else if (strDirection.equals("sf")){
	        				return (HashMap)alType.get(i);
	        			}
	        		}
        		}
        	}
    	}
			
        // Reached when the user, type or cid is not found, or the direction is none of up, dn or
        // sf.
        return null;
	}
	
	
	
	public static void main(String[] args){

	}
}
