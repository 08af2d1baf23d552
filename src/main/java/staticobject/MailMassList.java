/*
 * Caches, in one static map shared by every MailMassList instance, the pending bulk-send records
 * of each mailbox, keyed by mailbox id. Each record is a HashMap holding "id" and "c_sendstatus".
 * getMailMasslist reloads a mailbox's list through MailInfSesBean whenever the cached list is
 * missing or empty, and moves that mailbox's send time on its MailboxStateOne. getMailMassOne
 * reads the head record without removing it; delMailMassById removes a record by id, and
 * setSendStatus changes one in place. When deletions empty a list, the next getMailMassOne drops
 * the key and the next getMailMasslist reloads it.
 */
package staticobject;

import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import maillib.MailInfSesBean;

public class MailMassList {
	private static HashMap hmMailMassList=null;  // 保存所有邮箱中所有等待发送邮件的id

	/**
	 * 构造邮件状态
	 */
	public MailMassList(){
		/**
		 * 如果待群发的邮件信息HashMap为null，则实例化 hmMailMassList 对象
		 * hmMailMassList 对象：每个邮箱中所有待群发邮件的信息
		 * 结构：HashMap：key:邮箱地址  value：ArrayList
		 * ArrayList:每个邮箱待群发的邮件信息
		 * element：HashMap
		 * HashMap: 每个待发送邮件的信息
		 * key=String   id            待群发邮件的id
		 * key=String   c_sendstatus  待群发邮件的发送状态
		 */
		if (hmMailMassList==null){
			hmMailMassList= new HashMap();
		}
	}
	
	/**
	 * 将邮箱中所有等待发送邮件载入hmMailMassList对象
	 * @param mailboxId  邮箱id
	 * @param al  待群发邮件列表
	 */
	public void addMailMass(String mailboxId, ArrayList al){
		mailboxId=Utils.nullToSpace(mailboxId);
		// A null or empty list, or a blank mailbox id, is ignored, so this method never stores an
		// empty list.
		if (al==null||al.size()==0||mailboxId.equals("")){
			return;
		}
		// Replaces any list already cached for the mailbox with the new one.
		hmMailMassList.remove(mailboxId);
		hmMailMassList.put(mailboxId, al);		
	}
	
	/**
	 * 取邮箱中所有等待发送邮件的id
	 * @param mailboxId  邮箱id
	 * @return
	 */
	public ArrayList getMailMasslist(String mailboxId) throws NamingException{
		mailboxId=Utils.nullToSpace(mailboxId);
		if (mailboxId.equals("")){
			return null;
		}
		InitialContext ctx = Utils.getEjbProp();
		MailInfSesBean mailInfSesLocal=null;
		// The lookup runs outside the try block, so a naming failure reaches the caller as
		// NamingException instead of being logged.
		MailboxStateLocal mailboxState=(MailboxStateLocal)ctx.lookup("MailboxState/remote");
		ArrayList al=(ArrayList)this.hmMailMassList.get(mailboxId);
		// al为null或者size()==0 说明要重新载入
		try{
			// A non-empty cached list is returned as it stands, without reloading and without
			// touching the mailbox send time.
			if (al==null||al.size()==0){
				this.hmMailMassList.remove(mailboxId);  //首先删除该邮箱的待群发数据
				mailInfSesLocal=new MailInfSesBean();
				MailboxStateOne mailboxStateOne=mailboxState.getOneMailbox(mailboxId);
				al=mailInfSesLocal.getEmailsFromSendBox(mailboxStateOne.getOneMailboxTenantID(),"L","20",mailboxId);
				if (al!=null&&al.size()!=0){
					// 群发线程持续记录正在进行群发的邮箱
					mailboxStateOne.setOneMailboxSendTimeE(System.currentTimeMillis());
					this.addMailMass(mailboxId,al);
					System.out.println("群发线程载入 "+mailboxId+" 邮箱 "+al.size()+"条待群发邮件！");
				}else {
					// 在群发时间段内，载入待群发邮件时，无数据，则该邮箱冻结5分钟
					System.out.println("群发线程在载入 "+mailboxId+" 待群发邮件时，无数据，该邮箱冻结5分钟！");
					// 如果该邮箱没有待群发邮件，则下次在5分钟后才去取
					mailboxStateOne.setOneMailboxSendTimeE(System.currentTimeMillis()+5*60*1000);
				}
			}
		}catch(Exception ee){
			// Any failure during the reload is only logged, and whatever al holds at that moment
			// is returned, possibly null.
			System.err.println("Error!!!!!! MailMassList getMailMasslist() occur error:"+ee.getMessage());
		}
		return al;
	}
	
	/**
	 * 取出邮箱中第一封等待发送邮件
	 * @param mailboxId  邮箱id
	 * @return HashMap 邮箱中第一封等待发送邮件的信息
	 *                 如果邮箱没有找到或者找到的邮箱中无待发送邮件，则返回null
	 */
	public HashMap getMailMassOne(String mailboxId){
		mailboxId=Utils.nullToSpace(mailboxId);
		if (mailboxId.equals("")){
			return null;
		}
		// The head record is not removed here, so repeated calls return the same record until
		// delMailMassById removes it.
		ArrayList al=(ArrayList)this.hmMailMassList.get(mailboxId);
		if (al==null||al.size()==0){
			this.hmMailMassList.remove(mailboxId);  // 删除该邮箱，表示该邮箱的群发邮件处理完毕
			return null;
		}
		// 待群发数据的记录
		HashMap hm=(HashMap)al.get(0);
		return hm;
	}
	
	/**
	 * 根据c_id删除邮箱中等待发送邮件
	 * @param mailboxId  邮箱id
	 * @param c_id
	 */
	public void delMailMassById(String mailboxId, String c_id){
		mailboxId=Utils.nullToSpace(mailboxId);
		c_id=Utils.nullToSpace(c_id);
		if (mailboxId.equals("")||c_id.equals("")){
			return;
		}
		ArrayList al=(ArrayList)this.hmMailMassList.get(mailboxId);
		if (al==null||al.size()==0){
			return;
		}
		String sid="";
		for (int i=0;i<al.size();i++){
			HashMap hm=(HashMap)al.get(i);
			// A null element ends the search outright, so records after it are never matched.
			if (hm==null){
				return;
			}
			// A missing "id" is read as an empty string, which never matches, because blank c_id
			// values were rejected above.
			sid=(hm.get("id")==null)?"":hm.get("id").toString().trim();
			if (c_id.equals(sid)){
				al.remove(hm);
				break;
			}
		}
	}
	
	/**
	 * 设置群发邮件的发送状态
	 * @param mailboxId
	 * @param c_id
	 * @param c_sendstatus
	 */
	public void setSendStatus(String mailboxId, String c_id,String c_sendstatus){
		mailboxId=Utils.nullToSpace(mailboxId);
		c_id=Utils.nullToSpace(c_id);
		c_sendstatus=Utils.nullToSpace(c_sendstatus);
		
		// Unlike delMailMassById, there is no blank check here; a blank mailboxId or c_id simply
		// finds nothing to update.
		ArrayList al=(ArrayList)this.hmMailMassList.get(mailboxId);
		if (al==null||al.size()==0){
			return;
		}
		String sid="";
		for (int i=0;i<al.size();i++){
			HashMap hm=(HashMap)al.get(i);
			if (hm==null){
				return;
			}
			sid=(hm.get("id")==null)?"":hm.get("id").toString().trim();
			if (c_id.equals(sid)){
				// The record map is changed in place, so a map obtained earlier from
				// getMailMassOne shows the new status.
				hm.put("c_sendstatus", c_sendstatus);
				break;
			}
		}
	}
	
}
