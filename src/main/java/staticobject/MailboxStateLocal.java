package staticobject;

import javax.ejb.Remote;

/**
 * As a remote business interface, arguments and results are passed by value. States, tags and
 * flags are strings, such as tag "1", "2" or "0".
 */
@Remote
public interface MailboxStateLocal {
	/**
	 * 根据邮箱id，取出邮箱状态
	 * reImplMail=1时，邮箱可以实施操作的情况：
	 * 根据TAG判断，如果为idle线程需要的邮箱，且该邮箱不在邮箱长连接队列且邮箱开写状态且邮箱处于非接收中-->处理idle
	 * @param mailboxId  邮箱id
	 * @param tenantId   邮箱租户
	 * @param reImplMail 是否需要重新取邮件，1：重新取  0：不重新取
	 * @param tag    1：邮箱需要处理自定义规则  2：邮箱需要处理idle  0：无效邮箱
	 * @return MailboxStateOne  取邮箱中邮箱长连接状态一条数据 
	 */
	public MailboxStateOne getOneMailboxForIdleImpl(String mailboxId, String tenantId,String reImplMail, String tag);
	
	/**
	 * 根据邮箱id，返回一个邮箱接收状态信息
	 * @param mailboxId
	 * @return
	 */
	public MailboxStateOne getOneMailbox(String mailboxId);
	
	/**
	 * 设置一个邮箱的接收状态
	 * @param mailboxId
	 * @param state
	 * @param tag
	 */
	public void setOneMailboxReceiveState(String mailboxId,String state, String tag);
	
	/**
	 * 全部邮箱状态初始化为1--待接收
	 */
	public void setAllMailboxReceiveState();
	
	/**
	 * 群发实例处理
	 */
	public void massInstance();
	
	/**
	 * 设置邮箱的发送状态
	 * @param mailboxId
	 * @param state
	 */
	public void setOneMailboxSendState(String mailboxId, String state);
	
	/**
	 * 如果是处于群发等待时间则取出最前群发邮箱对象返给curl线程；否则返空值。
	 * @return
	 */
	public MailboxStateOne getOneMailboxForSendIdleImpl();
	
	/**
	 * 设置没有群发邮件的邮箱，名单载入的标志
	 * @param mailboxId
	 * @param massFlag
	 */
	public void setOneMailboxMassflg(String mailboxId,String massFlag);
	
	/**
	 * 删除邮箱
	 * @param mailboxId
	 */
	public void delOneMailbox(String mailboxId);
}
