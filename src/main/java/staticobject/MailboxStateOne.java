/*
 * Holds the configuration and runtime status of one mailbox as a serializable object. This covers
 * account and server settings (POP and SMTP hosts, ports, SSL flags), mail-deletion and time-limit
 * settings, and begin/end/activity timestamps for receiving, for a second receive track whose
 * fields carry a B, and for sending. String setters pass input through Utils.nullToSpace before
 * storing. Several getters normalize what was stored instead of returning it raw, so a state flag
 * comes back as "0" unless it is exactly "1" (or "2" for the B state). The receive-side time and
 * state setters also stamp receiveTimeActivity with the current time, while the send-side setters
 * store only the value given.
 */
package staticobject;

import common.utils.Utils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class MailboxStateOne implements Serializable{
	private String mailboxId = "";
	private String threadId = "";
	private long    createTime = 0;
	private String tenantID = "";
	private String userid = "";
	private String useridOnlineState = "";
	private String usr = "";
	private String psw = "";
	private String sendUsr = "";
	private String pop = "";
	/**
	 * Default 110 is the standard POP3 port; createOneMailbox restores the same value.
	 */
	private String popPort = "110";
	private String isPopSSL = "N";
	private String smtp = "";
	/**
	 * Default 25 is the standard SMTP port.
	 */
	private String smtpPort = "25";
	private String isSmtpSSL = "N";
	private String maildelflg = "N";
	/**
	 * Kept as a string; getOneMailboxDeldatForint parses it and falls back to "7" when it is
	 * empty.
	 */
	private String maildeldat = "7";
	private String isprm = "";
	private String type = "";
	private String resvType = "";                                              /* 改邮箱用户接收邮箱的邮箱服务器类型 */
	private String rechead = "";
	private String mailsentbox = "";
	private String mailjunkbox = "";
	private long   receiveTimeB = 0;
	/**
	 * Refreshed to the current clock by every receive-time setter and by
	 * setOneMailboxReceiveState, so it records when receive-side status last changed rather than a
	 * caller-supplied value.
	 */
	private long   receiveTimeActivity = 0;
	private long   receiveTimeE = 0;
	private String receiveState = "";
	private String receiveRemark = "";
	private long   receiveBTimeB = 0;
	private long   receiveBTimeE = 0;
	private String receiveBState = "";
	private String receiveBUID = "";
	private long   sendTimeB = 0;
	private long   sendTimeActivity = 0;
	private long   sendTimeE = 0;
	private String sendState = "";
	private String sendRemark = "";
	private String massflg = "";
	/**
	 * Empty when built by the no-arg constructor but "365" when built with a mailbox id, so the
	 * two constructors do not yield the same defaults.
	 */
	private String mailtimelimit = "";
	
	/**
	 * Leaves every field at its declaration default, so createTime stays 0 and mailtimelimit stays
	 * empty.
	 */
	public MailboxStateOne(){}
    public MailboxStateOne(String strMailboxId){
    	this.createOneMailbox(strMailboxId);
    }
    /**
     * Resets every field except threadId to its default and stamps createTime with the current
     * clock; threadId keeps its declared empty value because this runs only from the constructor.
     */
    private void createOneMailbox(String strMailboxId){
    	this.mailboxId = strMailboxId;
    	this.createTime = System.currentTimeMillis();
    	this.tenantID = "";
    	this.userid = "";
    	this.useridOnlineState = "";
    	this.usr = "";
    	this.psw = "";
    	this.sendUsr = "";
    	this.pop = "";
    	this.popPort = "110";
    	this.isPopSSL = "N";
    	this.smtp = "";
    	this.smtpPort = "25";
    	this.isSmtpSSL = "N";
    	this.maildelflg = "N";
    	this.maildeldat = "7";
    	this.isprm = "";
    	this.type = "";
    	this.resvType = "";
    	this.rechead = "";
    	this.mailsentbox = "";
    	this.mailjunkbox = "";
    	this.receiveTimeB = 0;
    	this.receiveTimeActivity = 0;
    	this.receiveTimeE = 0;
    	this.receiveState = "";
    	this.receiveRemark = "";
    	this.receiveBTimeB = 0;
    	this.receiveBTimeE = 0;
    	this.receiveBState = "";
    	this.receiveBUID = "";
    	this.sendTimeB = 0;
    	this.sendTimeActivity = 0;
    	this.sendTimeE = 0;
    	this.sendState = "";
    	this.sendRemark = "";
    	this.massflg = "";
    	this.mailtimelimit = "365";
    }
	/**
	 * Like the other String setters here, stores whatever Utils.nullToSpace returns for the input,
	 * so getters see that result rather than the raw argument.
	 */
	public void setOneMailboxId(String strMailboxId){
		strMailboxId = Utils.nullToSpace(strMailboxId);
		this.mailboxId = strMailboxId;
	}
	public void setThreadId(String strThreadId){
		strThreadId = Utils.nullToSpace(strThreadId);
		this.threadId = strThreadId;
	}
	public void setOneMailboxTenantID(String strTenantID){
		strTenantID = Utils.nullToSpace(strTenantID);
		this.tenantID = strTenantID;
	}
	public void setOneMailboxUserid(String strUserid){
		strUserid = Utils.nullToSpace(strUserid);
		this.userid = strUserid;
	}
	public void setOneMailboxUseridOnlineState(String strUseridOnlineState){
		strUseridOnlineState = Utils.nullToSpace(strUseridOnlineState);
		this.useridOnlineState = strUseridOnlineState;
	}
	public void setOneMailboxUsr(String strUsr){
		strUsr = Utils.nullToSpace(strUsr);
		this.usr = strUsr;
	}
	public void setOneMailboxPsw(String strPsw){
		strPsw = Utils.nullToSpace(strPsw);
		this.psw = strPsw;
	}
	public void setOneMailboxSendUsr(String strSendUsr){
		strSendUsr = Utils.nullToSpace(strSendUsr);
		this.sendUsr = strSendUsr;
	}
	public void setOneMailboxPop(String strPop){
		strPop = Utils.nullToSpace(strPop);
		this.pop = strPop;
	}
	public void setOneMailboxPopPort(String strPopPort){
		strPopPort = Utils.nullToSpace(strPopPort);
		this.popPort = strPopPort;
	}
	public void setOneMailboxIsPopSSL(String strIsPopSSL){
		strIsPopSSL = Utils.nullToSpace(strIsPopSSL);
		this.isPopSSL = strIsPopSSL;
	}
	public void setOneMailboxSmtp(String strSmtp){
		strSmtp = Utils.nullToSpace(strSmtp);
		this.smtp = strSmtp;
	}
	public void setOneMailboxSmtpPort(String strSmtpPort){
		strSmtpPort = Utils.nullToSpace(strSmtpPort);
		this.smtpPort = strSmtpPort;
	}
	public void setOneMailboxIsSmtpSSL(String strIsSmtpSSL){
		strIsSmtpSSL = Utils.nullToSpace(strIsSmtpSSL);
		this.isSmtpSSL = strIsSmtpSSL;
	}
	public void setOneMailboxDelflg(String strMaildelflg){
		strMaildelflg = Utils.nullToSpace(strMaildelflg);
		this.maildelflg = strMaildelflg;
	}
	public void setOneMailboxDeldat(String strMaildeldat){
		strMaildeldat = Utils.nullToSpace(strMaildeldat);
		this.maildeldat = strMaildeldat;
	}
	public void setOneMailboxIsprm(String strIsprm){
		strIsprm = Utils.nullToSpace(strIsprm);
		this.isprm = strIsprm;
	}
	public void setOneMailboxType(String strType){
		strType = Utils.nullToSpace(strType);
		this.type = strType;
	}
	public void setOneMailboxResvType(String strResvType){
		strResvType = Utils.nullToSpace(strResvType);
		this.resvType = strResvType;
	}
	public void setOneMailboxRechead(String strRechead){
		strRechead = Utils.nullToSpace(strRechead);
		this.rechead = strRechead;
	}
	public void setMailsentbox(String strMailsentbox){
		strMailsentbox = Utils.nullToSpace(strMailsentbox);
		this.mailsentbox = strMailsentbox;
	}
	public void setMailjunkbox(String strMailjunkbox){
		strMailjunkbox = Utils.nullToSpace(strMailjunkbox);
		this.mailjunkbox = strMailjunkbox;
	}
	/**
	 * The no-arg overload records the current time, the long overload a caller-supplied one; both
	 * also refresh receiveTimeActivity to now, so activity can be later than receiveTimeB.
	 */
	public void setOneMailboxReceiveTimeB(){
		this.receiveTimeB = System.currentTimeMillis();
		this.setOneMailboxReceiveTimeActivity();
	}
	public void setOneMailboxReceiveTimeB(long data){
		this.receiveTimeB = data;
		this.setOneMailboxReceiveTimeActivity();
	}
	public void setOneMailboxReceiveTimeActivity(){
		this.receiveTimeActivity = System.currentTimeMillis();
	}
	public void setOneMailboxReceiveTimeE(){
		this.receiveTimeE = System.currentTimeMillis();
		this.setOneMailboxReceiveTimeActivity();
	}
	public void setOneMailboxReceiveTimeE(long data){
		this.receiveTimeE = data;
		this.setOneMailboxReceiveTimeActivity();
	}
	/**
	 * Changing the receive state counts as activity, whereas setting the remark below does not
	 * refresh receiveTimeActivity.
	 */
	public void setOneMailboxReceiveState(String strReceiveState){
		strReceiveState = Utils.nullToSpace(strReceiveState);
		this.receiveState = strReceiveState;
		this.setOneMailboxReceiveTimeActivity();
	}
	public void setOneMailboxReceiveRemark(String strReceiveRemark){
		strReceiveRemark = Utils.nullToSpace(strReceiveRemark);
		this.receiveRemark = strReceiveRemark;
	}
	/**
	 * The B-track timestamps are independent of receiveTimeActivity and always use the current
	 * clock.
	 */
	public void setOneMailboxReceiveBTimeB(){
		this.receiveBTimeB = System.currentTimeMillis();
	}
	public void setOneMailboxReceiveBTimeE(){
		this.receiveBTimeE = System.currentTimeMillis();
	}
	public void setOneMailboxReceiveBState(String strReceiveBState){
		strReceiveBState = Utils.nullToSpace(strReceiveBState);
		this.receiveBState = strReceiveBState;
	}
	public void setOneMailboxReceiveBUID(String strReceiveBUID){
		strReceiveBUID = Utils.nullToSpace(strReceiveBUID);
		this.receiveBUID = strReceiveBUID;
	}
	/**
	 * Send-side times are stored exactly as given; unlike the receive side, nothing refreshes
	 * sendTimeActivity automatically, so the caller must set it.
	 */
	public void setOneMailboxSendTimeB(long lsendTimeB){
		this.sendTimeB = lsendTimeB;
	}
	public void setOneMailboxSendTimeActivity(long lsendTimeActivity){
		this.sendTimeActivity = lsendTimeActivity;
	}
	public void setOneMailboxSendTimeE(long lsendTimeE){
		this.sendTimeE = lsendTimeE;
	}
	public void setOneMailboxSendState(String strSendState){
		strSendState = Utils.nullToSpace(strSendState);
		this.sendState = strSendState;
	}
	public void setOneMailboxSendRemark(String strSendRemark){
		strSendRemark = Utils.nullToSpace(strSendRemark);
		this.sendRemark = strSendRemark;
	}
	public void setOneMailboxMassflg(String strMassflg){
		strMassflg = Utils.nullToSpace(strMassflg);
		this.massflg = strMassflg;
	}
	public String getOneMailboxId(){
		return this.mailboxId;
	}
	public String getThreadId(){
		return this.threadId;
	}
	public String getOneMailboxTenantID(){
		return this.tenantID;
	}
	public String getOneMailboxUserid(){
		return this.userid;
	}
	public String getOneMailboxUseridOnlineState(){
		return this.useridOnlineState;
	}
	public String getOneMailboxUsr(){
		return this.usr;
	}
	public String getOneMailboxPsw(){
		return this.psw;
	}
	public String getOneMailboxSendUsr(){
		return this.sendUsr;
	}
	public String getOneMailboxPop(){
		return this.pop;
	}
	public String getOneMailboxPopPort(){
		return this.popPort;
	}
	public String getOneMailboxIsPopSSL(){
		return this.isPopSSL;
	}
	public String getOneMailboxSmtp(){
		return this.smtp;
	}
	public String getOneMailboxSmtpPort(){
		return this.smtpPort;
	}
	public String getOneMailboxIsSmtpSSL(){
		return this.isSmtpSSL;
	}
	public String getOneMailboxDelflg(){
		return this.maildelflg;
	}
	public String getOneMailboxDeldat(){
		return this.maildeldat;
	}
	/**
	 * An empty maildeldat is replaced with "7" and written back to the field before parsing. Any
	 * other non-numeric text makes Integer.parseInt throw NumberFormatException to the caller.
	 */
	public int getOneMailboxDeldatForint(){
		if(this.maildeldat.equals("")){
			this.maildeldat = "7";
		}
		int imaildeldat = Integer.parseInt(this.maildeldat);
		return imaildeldat;
	}
	public String getOneMailboxIsprm(){
		return this.isprm;
	}
	public String getOneMailboxType(){
		return this.type;
	}
	public String getOneMailboxResvType(){
		// The result is derived on each call and never written back to resvType. When resvType is
		// empty, the type is guessed from the POP host name. Otherwise only "pop3" or "imap" (any
		// case) are accepted.
		String strResvType = this.resvType;
		if(strResvType.equals("")){
			strResvType = this.getOneMailboxPop();
			strResvType = strResvType.toLowerCase();
			// "pop" is tested before "imap", so a host name containing both yields "pop3"; a host
			// containing neither also defaults to "pop3".
			if(strResvType.contains("pop")){
				strResvType = "pop3";
			}else if(strResvType.contains("imap")){
				strResvType = "imap";
			}else{
				strResvType = "pop3";
			}
		}else{
			strResvType = strResvType.toLowerCase();
			if(strResvType.equals("pop3")){
				strResvType = "pop3";
			}else if(strResvType.equals("imap")){
				strResvType = "imap";
			}else{
				// A stored type such as "SMTP" lowercases to "smtp", matches neither branch, logs
				// this message and returns an empty string.
				System.out.println("Error!!!!!! MailboxStateOne getOneMailboxResvType() !strResvType.equals('') 系统检测到未知邮箱接收类型！系统返回 空");
				strResvType = "";
			}
		}
		return strResvType;
	}
	public String getOneMailboxRechead(){
		String strRechead = this.rechead;
		// Trimming first means a value of only spaces is treated as empty and reported as "N".
		strRechead = (strRechead == null)?"":strRechead.trim();
		if(strRechead.equals("")){
			strRechead = "N";
		}
		return strRechead;
	}
	public String getMailsentbox(){
		return this.mailsentbox;
	}
	public String getMailjunkbox(){
		return this.mailjunkbox;
	}
	public long getOneMailboxReceiveTimeB(){
		return this.receiveTimeB;
	}
	public long getOneMailboxReceiveTimeActivity(){
		return this.receiveTimeActivity;
	}
	public long getOneMailboxReceiveTimeE(){
		return this.receiveTimeE;
	}
	/**
	 * Formats receiveTimeE with getDateStr; an unset time of 0 renders as the epoch instant in the
	 * local time zone.
	 */
	public String getOneMailboxReceiveTimeEForDate(){
		return this.getDateStr(this.getOneMailboxReceiveTimeE());
	}
	/**
	 * Any stored value other than exactly "1", including an empty string, is reported as "0".
	 */
	public String getOneMailboxReceiveState(){
		if(this.receiveState.equals("1")){
			return "1";
		}else{
			return "0";
		}
	}
	public String getOneMailboxReceiveRemark(){
		return this.receiveRemark;
	}
	public long getOneMailboxReceiveBTimeB(){
		return this.receiveBTimeB;
	}
	public long getOneMailboxReceiveBTimeE(){
		return this.receiveBTimeE;
	}
	public String getOneMailboxReceiveBTimeEForDate(){
		return this.getDateStr(this.getOneMailboxReceiveBTimeE());
	}
	/**
	 * The B state has three outcomes: "1" and "2" pass through, and anything else becomes "0".
	 */
	public String getOneMailboxReceiveBState(){
		if(this.receiveBState.equals("1")){
			return "1";
		}else if(this.receiveBState.equals("2")){
			return "2";
		}else{
			return "0";
		}
	}
	public String getOneMailboxReceiveBUID(){
		return this.receiveBUID;
	}
	public long getOneMailboxSendTimeB(){
		return this.sendTimeB;
	}
	public long getOneMailboxSendTimeActivity(){
		return this.sendTimeActivity;
	}
	public long getOneMailboxSendTimeE(){
		return this.sendTimeE;
	}
	public String getOneMailboxSendState(){
		if(this.sendState.equals("1")){
			return "1";
		}else{
			return "0";
		}
	}
	public String getOneMailboxSendRemark(){
		return this.sendRemark;
	}
	/**
	 * Normalized the same way as the receive and send states: only "1" survives, everything else
	 * reads as "0".
	 */
	public String getOneMailboxMassflg(){
		if(this.massflg.equals("1")){
			return "1";
		}else{
			return "0";
		}
	}
    public String getMailtimelimit() {
  		return mailtimelimit;
    }
    public void setMailtimelimit(String mailtimelimit) {
		mailtimelimit = Utils.nullToSpace(mailtimelimit);
		this.mailtimelimit = mailtimelimit;
    }
	/**
	 * Renders millis in the default time zone as year-month-day followed by %tT
	 * (hours:minutes:seconds, 24-hour). The China locale does not change these all-numeric fields.
	 */
	private String getDateStr(long millis){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);
		String ss= ft.format("%1$tY-%1$tm-%1$td %1$tT", cal).toString();
		return ss;
	}
	/**
	 * Prints the current time as formatted by getDateStr, showing the output shape of the two
	 * ...ForDate getters.
	 */
	public static void main(String[] args){
		try{
			MailboxStateOne mailboxStateOne = new MailboxStateOne();
			String datestr = mailboxStateOne.getDateStr(System.currentTimeMillis());
			System.out.println(datestr);
		}catch(Exception e){
			System.out.println("Exception "+ e.getMessage());
		}
	}
}
