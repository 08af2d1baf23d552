/*
 * Keeps the session state of one online user: identity strings, login, quit and activity
 * timestamps and session ids for two separate channels (plain and pda_-prefixed fields), a few
 * flags, and three maps. Most members are plain accessors. The userId constructor stamps
 * createTime. setNewMailFlag reads the current userId to clear that user's cached mail reminders,
 * so userId must be set before it is called. The phonecheck and chaxun setters wrap their argument
 * under a fixed key in a map created on first use instead of replacing the field.
 */
package staticobject;

import common.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 在线用户信息
 */
public class UserStateOne implements Serializable {

	/**
	 * String fields start as "" so their getters return an empty string until a setter stores
	 * something else.
	 */
	private String userId = "";
	
	private String stfId = "";
	
	private String nam = "";
	
	private String pwd = "";
	
	private long createTime;
	
	private String c_recmsglbl = "";
	
	private long loginTime;
	
	private long quitTime;
	
	private long userIdLatestActivity;

	private String onlineState = "";
	
	private String sesid = "";
	
	private String sesid_1 = "";
	
	private long pda_loginTime;
	
	private long pda_quitTime;
	
	private long pda_userIdLatestActivity;
	
	private String pda_onlineState = "";
	
	private String pda_sesid = "";

	/**
	 * Both flags start as "N" rather than "".
	 */
	private String guideflag = "N";

	private String individualmailboxflag = "N";

	private String usrMail = "";

	private String newMailflag = "";

	private long latestReadingmailTime; // 最后一次阅读邮件时间

	/**
	 * Only setReceiveTimeActivity changes this, and it always stores the current time, so 0 means
	 * the setter was never called.
	 */
	private long receiveTimeActivity = 0;
	
	private String tenantID = "";
	
	private int logincount = 0;
	
	private long loginaltime; 
	
	/**
	 * The three maps start as null, and their getters return null until the matching setter runs.
	 */
	private HashMap phonecheck;

	private HashMap chaxun;		//查询数据
	
	private HashMap instockrandomnum; //随机单号
	
	/**
	 * Leaves userId as "" and createTime as 0.
	 */
	public UserStateOne() {
	}

	public UserStateOne(String strUserId) {
		createUser(strUserId);
	}

	/**
	 * createTime is the wall-clock time in milliseconds at construction.
	 */
	private void createUser(String strUserId) {
		userId = strUserId;		
		createTime = System.currentTimeMillis();
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getloginaltime() {
		return loginaltime;
	}

	public void setloginaltime(long loginaltime) {
		this.loginaltime = loginaltime;
	}

	public int getlogincount() {
		return logincount;
	}
	
	public HashMap getInstockrandomnum() {
		return instockrandomnum;
	}

	/**
	 * Unlike setPhonecheck and setChaxun, this stores the given map itself as the field value.
	 */
	public void setInstockrandomnum(HashMap instockrandomnum) {
		this.instockrandomnum = instockrandomnum;
	}

	public void setlogincount(int logincount) {
		this.logincount = logincount;
	}
	
	public String getStfId() {
		return stfId;
	}

	public void setStfId(String stfId) {
		this.stfId = stfId;
	}
	
	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}
	
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public String getC_recmsglbl() {
		return c_recmsglbl;
	}

	public void setC_recmsglbl(String c_recmsglbl) {
		this.c_recmsglbl = c_recmsglbl;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	
	public long getQuitTime() {
		return quitTime;
	}

	public void setQuitTime(long quitTime) {
		this.quitTime = quitTime;
	}
	
	public long getUserIdLatestActivity() {
		return userIdLatestActivity;
	}

	public void setUserIdLatestActivity(long userIdLatestActivity) {
		this.userIdLatestActivity = userIdLatestActivity;
	}
	
	public String getOnlineState() {
		return onlineState;
	}

	public void setOnlineState(String onlineState) {
		this.onlineState = onlineState;
	}

	public String getSesid() {
		return sesid;
	}

	public void setSesid(String sesid) {
		this.sesid = sesid;
	}

	public long getPda_loginTime() {
		return pda_loginTime;
	}

	public void setPda_loginTime(long pda_loginTime) {
		this.pda_loginTime = pda_loginTime;
	}
	
	public long getPda_quitTime() {
		return pda_quitTime;
	}

	public void setPda_quitTime(long pda_quitTime) {
		this.pda_quitTime = pda_quitTime;
	}
	
	public long getPda_userIdLatestActivity() {
		return pda_userIdLatestActivity;
	}

	public void setPda_userIdLatestActivity(long pda_userIdLatestActivity) {
		this.pda_userIdLatestActivity = pda_userIdLatestActivity;
	}
	
	public String getPda_onlineState() {
		return pda_onlineState;
	}

	public void setPda_onlineState(String pda_onlineState) {
		this.pda_onlineState = pda_onlineState;
	}

	public String getPda_sesid() {
		return pda_sesid;
	}

	public void setPda_sesid(String pda_sesid) {
		this.pda_sesid = pda_sesid;
	}

	public String getGuideflag() {
		return guideflag;
	}

	public void setGuideflag(String guideflag) {
		this.guideflag = guideflag;
	}

	public String getIndividualmailboxflag() {
		return individualmailboxflag;
	}

	public void setIndividualmailboxflag(String individualmailboxflag) {
		this.individualmailboxflag = individualmailboxflag;
	}

	public String getUsrMail() {
		return usrMail;
	}

	public void setUsrMail(String usrMail) {
		this.usrMail = usrMail;
	}

	public String getNewMailFlag() {
		return newMailflag;
	}

	public void setNewMailFlag(String newMailflag) {
		// The input passes through Utils.nullToSpace before it is stored and compared.
		newMailflag = Utils.nullToSpace(newMailflag);
		this.newMailflag = newMailflag;
		// Any value other than "1" clears reminders for this.userId. For example,
		// setNewMailFlag("1") leaves them in place, while setNewMailFlag("0") or
		// setNewMailFlag(null) removes them. If userId is still "", the call runs with that empty
		// id.
		if (!"1".equals(newMailflag)) {
			NewMailRemindCache newMailRemindCache = new NewMailRemindCache();
			newMailRemindCache.removeMailsByUserId(this.userId);
		}
	}
	
	public long getLatestReadingmailTime() {
		return latestReadingmailTime;
	}

	/**
	 * Takes no argument and always records the moment of the call, so no earlier or restored time
	 * can be set through it.
	 */
	public void setLatestReadingmailTime() {
		this.latestReadingmailTime = System.currentTimeMillis();
	}
	
	public long getReceiveTimeActivity() {
		return receiveTimeActivity;
	}

	public void setReceiveTimeActivity() {
		this.receiveTimeActivity = System.currentTimeMillis();
	}

	public String getSesid_1() {
		return sesid_1;
	}

	public void setSesid_1(String sesid_1) {
		this.sesid_1 = sesid_1;
	}

	public String getTenantID() {
		return tenantID;
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}
	
	public HashMap getPhonecheck() {
		return phonecheck;
	}

	/**
	 * The argument is not stored as phonecheck. It is put under the key "subordinate" in a map
	 * created on the first call, and each later call overwrites that one entry. getPhonecheck
	 * therefore returns the wrapper map.
	 */
	public void setPhonecheck(HashMap subordinate) {
		if(phonecheck == null){
			phonecheck = new HashMap();
		}
		this.phonecheck.put("subordinate", subordinate);
	}

	public HashMap getChaxun() {
		return chaxun;
	}

	/**
	 * Works like setPhonecheck: queryCriteria is stored under the key "queryCriteria" in a lazily
	 * created chaxun map, and repeated calls replace that entry.
	 */
	public void setChaxun(HashMap queryCriteria) {
		if(chaxun == null){
			chaxun = new HashMap();
		}
		this.chaxun.put("queryCriteria", queryCriteria);
	}

}
