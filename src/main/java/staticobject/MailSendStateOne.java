/*
 * Holds the state of one mailSend record: its id, creation time, status code and failure remark.
 * The id constructor starts the record at state "1" with an empty remark. The setters pass their
 * values through Utils.nullToSpace before storing them.
 */
package staticobject;

import common.utils.Utils;

public class MailSendStateOne {
	private String mailSendId;
	private long createTime;
	private String mailSendState;  //邮件发送的情况(失败、完成、处理中)
	private String mailSendRemark; //邮件发送结束时，有故障的备注
	/**
	 * This constructor leaves every field unset, so the state and remark getters return null and
	 * getCreateTime returns 0.
	 */
	public MailSendStateOne(){
		
	}
	
	/**
	 * 构造邮件状态
	 */
	public MailSendStateOne(String strMailSendId){
		createOneMailSendState(strMailSendId);
	}
	
	/**
	 * 根据mailSendId，初始化邮件发送状态
	 * @param strMailSendId  对应mailSend表的id
	 */
	private void createOneMailSendState(String strMailSendId){
		this.mailSendId=strMailSendId;
		// Set once at creation; no method shown changes it afterwards.
		this.createTime=System.currentTimeMillis();
		this.mailSendState="1";  //1:处理中 2：处理完成 3:失败
		this.mailSendRemark="";    //邮件发送结束时，有故障的备注 
	}
		
	public long getCreateTime(){
		return this.createTime;
	}
	
	public void setMailSendState(String strMailSendState){
		strMailSendState=Utils.nullToSpace(strMailSendState);
		this.mailSendState=strMailSendState;
	}
	
	public String getMailSendState(){
		return mailSendState;
	}
	
	public void setMailSendRemark(String strMailSendRemark){
		strMailSendRemark=Utils.nullToSpace(strMailSendRemark);
		this.mailSendRemark=strMailSendRemark;
	}
	
	public String getMailSendRemark(){
		return mailSendRemark;
	}
}
