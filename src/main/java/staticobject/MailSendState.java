/*
 * Tracks the send state of each mail in a static map from mailSend id to MailSendStateOne, shared
 * by all MailSendState instances. createMailSendState must register an id first: the setters
 * silently ignore ids that are not registered, and the getters return "" for them. A new record
 * starts with state "1" and an empty remark. The instance field mailSendStateOne only holds the
 * result of the latest lookup, and is null after a miss.
 */
package staticobject;

import common.utils.Utils;

import java.util.HashMap;

public class MailSendState {
	private static HashMap hmMailSendState=null;
	/**
	 * Overwritten by every create, set and get call, so it keeps no value between calls.
	 */
	MailSendStateOne mailSendStateOne;

	public MailSendState(){
		if (hmMailSendState==null){
			hmMailSendState= new HashMap();
		}
		// Placeholder only; the first lookup replaces it.
		mailSendStateOne=new MailSendStateOne();
	}
		
	/**
	 * 创建邮件的发送状态记录
	 * @param mailSendId  对应mailSend表的id
	 */
	public void createMailSendState(String mailSendId){
		mailSendId=Utils.nullToSpace(mailSendId);
		// A blank id is not rejected, so the normalized blank value can itself become a key.
		mailSendStateOne=(MailSendStateOne)hmMailSendState.get(mailSendId);
		// An existing record is kept as is, so calling create again does not reset its state or
		// remark.
		if (mailSendStateOne==null) {  // 该mailSendId的状态不存在，则创建
			mailSendStateOne=new MailSendStateOne(mailSendId);
			hmMailSendState.put(mailSendId, mailSendStateOne);
		}
	}
	
	/**
	 * 邮件发送结束时，记录邮件的发送状态
	 * @param strMailSendId  对应mailSend表的id
	 * @param strMailSendState  邮件发送的状态
	 */
	public void setMailSendStateById(String strMailSendId, String strMailSendState){
		strMailSendId=Utils.nullToSpace(strMailSendId);
		strMailSendState=Utils.nullToSpace(strMailSendState);
		mailSendStateOne=(MailSendStateOne)hmMailSendState.get(strMailSendId);
		// Updates for an id that was never created are dropped without any notice.
		if (mailSendStateOne!=null) {
			mailSendStateOne.setMailSendState(strMailSendState);
		}
	}
	
	/**
	 * 根据mailSendId，取出邮件发送的状态
	 * @param strMailSendId  对应mailSend表的id
	 * @return String
	 */
	public String getMailSendStateById(String strMailSendId){
		strMailSendId=Utils.nullToSpace(strMailSendId);
		mailSendStateOne=(MailSendStateOne)hmMailSendState.get(strMailSendId);
		if (mailSendStateOne!=null) {  
			return mailSendStateOne.getMailSendState();			
		}
		// "" means the id is unknown, which a caller can tell apart from the initial state "1".
		return "";
	}
	
	/**
	 * 邮件发送结束时，记录邮件的发送状态，如果发送状态不是1时，记录为什么不能发送
	 * @param strMailSendId  对应mailSend表的id
	 * @param strMailSendRemark  邮件发送结束时，有故障的备注
	 */
	public void setMailSendRemarkById(String strMailSendId, String strMailSendRemark){
		strMailSendId=Utils.nullToSpace(strMailSendId);
		strMailSendRemark=Utils.nullToSpace(strMailSendRemark);
		mailSendStateOne=(MailSendStateOne)hmMailSendState.get(strMailSendId);
		if (mailSendStateOne!=null) {
			// The remark is stored whatever the current state is; nothing here checks that the
			// state differs from "1".
			mailSendStateOne.setMailSendRemark(strMailSendRemark);
		}
	}
	
	/**
	 * 根据mailSendId，取出邮件发送结束时，记录邮件的发送状态时，如果发送状态不是1时，
	 * 其记录为什么不能发送时的备注信息
	 * @param strMailSendId  对应mailSend表的id
	 * @return String
	 */
	public String getMailSendRemarkById(String strMailSendId){
		strMailSendId=Utils.nullToSpace(strMailSendId);
		mailSendStateOne=(MailSendStateOne)hmMailSendState.get(strMailSendId);
		if (mailSendStateOne!=null) {  
			return mailSendStateOne.getMailSendRemark();			
		}
		// "" is returned both for an unknown id and for a known id whose remark was never set.
		return "";
	}
	
}
