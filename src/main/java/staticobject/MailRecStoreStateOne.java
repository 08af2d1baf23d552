/*
 * Wraps one MailRecStore connection for a mailbox, together with its creation and connection
 * times. The id constructor connects at once, and getMailRecStoreToConnect connects again only
 * while no store is held. getMailRecStore returns the held store without retrying.
 */
package staticobject;

import common.mail.MailRecStore;

public class MailRecStoreStateOne {
	private String mailboxId="";
	private long createTime;
	private long connectedTime;
	private MailRecStore mailRecStore;

	/**
	 * This constructor leaves mailboxId as "" with no store, so getMailRecStoreToConnect would
	 * connect using an empty id.
	 */
	public MailRecStoreStateOne(){
		
	}
	
	/**
	 * 构造邮件状态
	 */
	public MailRecStoreStateOne(String strMailboxId){
		createOneMailRecStoreState(strMailboxId);
	}
	
	/**
	 * 根据邮箱id，创建邮箱长连接
	 * @param strMailboxId  邮箱id
	 */
	private void createOneMailRecStoreState(String strMailboxId){
		this.mailboxId=strMailboxId;
		this.createTime=System.currentTimeMillis();
		MailRecStore mailRecStore= null;
    	try{
			mailRecStore=new MailRecStore(this.mailboxId);
			mailRecStore.connect();  // 正常创建
			this.mailRecStore=mailRecStore;  //正式连接成功后才将mailRecStore指向刚创建的mailRecStore
			// connectedTime stays 0 until a connect succeeds, and a failed retry does not clear
			// it.
			this.connectedTime=System.currentTimeMillis(); 
    	}catch(Exception ee){  	
    		System.out.println(" Error!!!!!! MailRecStoreStateOne-->createOneMailRecStoreState()方法catch Exception:邮箱 "+strMailboxId+" getMessage:"+ee.getMessage());
    		if (mailRecStore!=null){
    			// A store that was built but failed to connect is disconnected before it is
    			// dropped.
    			mailRecStore.disConnect();
    		}
    		this.mailRecStore=null;  // 防止下次调用时取到未建立的连接
    	}
	}
	
	/**
	 * Returns null when the retry also fails.
	 */
	public MailRecStore getMailRecStoreToConnect(){
		if (this.mailRecStore==null){
			this.createOneMailRecStoreState(this.mailboxId);
		}
		return this.mailRecStore;
	}
	
	public MailRecStore getMailRecStore(){
		return this.mailRecStore;
	}
	
	public long getConnectedTime(){
		return this.connectedTime;
	}
	
}
