/*
 * Keeps an in-memory, per-user record of desktop and PDA online state for every active user and
 * answers tenant-filtered queries over it. init() fills the static userStateList once at startup
 * through addUserState, one pass per tenant or a single pass otherwise; setUserState and
 * clearUserState then flip the flags as sessions start and end. isUserOnline is the timeout sweep
 * that takes idle users offline. compUsrLoginInfo combines this state with today's operation-log
 * rows to build a paged report of last login, source IP and time online today. Every instance
 * shares the same static map, so the tenantID field only narrows what the list queries return.
 */
package staticobject;

import codset.CodSetSesBean;

import com.alibaba.dingtalk.openapi.service.DingdingService;
import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.utils.Utils;

import enterbean.EntAsp;
import enterbean.EntSys;

import enterepknl.LogManSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.ejb.Stateless;

@Stateless
public class UserState implements Serializable, UserStateLocal {

	/**
	 * Shared instance used by init() and getInstance(); methods that call getInstance() work
	 * against it rather than against the receiving instance.
	 */
	private static UserState userState = new UserState();
	/**
	 * Static map from user id to that user's state, shared by all instances and tenants; a second
	 * user with the same id replaces the first entry.
	 */
	private static HashMap<String, UserStateOne> userStateList = new HashMap<String, UserStateOne>();
	/**
	 * Tenant used to filter list queries when EntSys.getSysOnline() is true, and passed to the log
	 * and option lookups; it stays empty until setTenantID is called.
	 */
	private String tenantID = "";

	public UserState() {
		super();
	}

	public void setTenantID(String tenantID) {
		this.tenantID = tenantID;
	}

	/**
	 * Must run before any lookup, or the map stays empty and every query returns nothing or null.
	 */
	public static void init(){
		// 启动时初始化静态变量
		if (EntSys.getSysOnline()) {
			Iterator iterator = EntAsp.getAllTenantIdList();
			while (iterator.hasNext()) {
				userState.addUserState(iterator.next().toString());
			}
		} else {
			// In single-tenant mode one load is done; addUserState turns the empty id into "DBA",
			// so those users carry tenant "DBA".
			userState.addUserState("");
		}
	}
	public static UserState getInstance() {
		return userState;
	}

	/**
	 * Direct key lookup with no trimming and no tenant filter, unlike the scanning lookups below;
	 * returns null for an unknown id.
	 */
	public UserStateOne getUserStateOne(String usrid) {
		return userStateList.get(usrid);
	}

	/**
	 * Linear scan of the tenant-filtered PDA-online list comparing trimmed ids, so " u1 " matches
	 * "u1"; a null usrid is treated as "" and matches only a blank id.
	 */
	public UserStateOne getPDAOnlineUserStateOne(String usrid) {
		List<UserStateOne> usrLst = getPDAOnlineUsers();

		for (UserStateOne usr : usrLst) {
			if (usr != null) {
				String cid = usr.getUserId();
				if (cid
						.trim()
						.equals(
								(usrid == null ? "" : usrid.trim()))) {
					return usr;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same trimmed scan as above, but over users online on either desktop or PDA.
	 */
	public UserStateOne getOnlineUserStateOne(String usrid) {
		List<UserStateOne> usrLst = getOnlineUsers();

		for (UserStateOne usr : usrLst) {
			if (usr != null) {
				String cid = usr.getUserId();
				if (cid
						.trim()
						.equals(
								(usrid == null ? "" : usrid.trim()))) {
					return usr;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same trimmed scan over every user of the current tenant, whatever their online state;
	 * compUsrLoginInfo uses it to fetch names.
	 */
	public UserStateOne getUserStateOneById (String usrid) {
		List<UserStateOne> usrLst = getAllUsers();

		for (UserStateOne usr : usrLst) {
			if (usr != null) {
				String cid = usr.getUserId();
				if (cid
						.trim()
						.equals(
								(usrid == null ? "" : usrid.trim()))) {
					return usr;
				}
			}
		}
		
		return null;
	}

	/**
	 * Counts users online on either channel within the current tenant filter.
	 */
	public int getOnlineUserCount() {
		return getOnlineUsers().size();
	}

	/**
	 * Collects users whose trimmed PDA flag is "Y"; an exception is logged and whatever was
	 * collected up to that point is returned.
	 */
	public List<UserStateOne> getPDAOnlineUsers() {
		List<UserStateOne> userLst = new ArrayList<UserStateOne>();
		try {
			Set<Map.Entry<String, UserStateOne>> usrLst = userStateList.entrySet();
			
			for (Map.Entry<String, UserStateOne> entry : usrLst) {
				UserStateOne usr = entry.getValue();
				String pdaonlineState = usr.getPda_onlineState() == null ? "" : usr.getPda_onlineState().trim();
					if (usr != null && ("Y".equals(pdaonlineState))) {
						// In multi-tenant mode a user is kept only if their tenant equals this
						// instance's tenantID; otherwise all users qualify.
						if(EntSys.getSysOnline()){
							if(usr.getTenantID().equals(tenantID))
								userLst.add(usr);
						}else{
							userLst.add(usr);
						}
					}
			}
			return userLst;
		} catch (Exception e) {
			System.err
				.println("Error:UserState->getPDAOnlineUsers:"
						+ e.getMessage());
		}
		return userLst;
	}
	/**
	 * Returns every stored user, narrowed to the current tenant when the system runs multi-tenant.
	 */
	public List<UserStateOne> getAllUsers() {
		List<UserStateOne> userLst = new ArrayList<UserStateOne>();
		try {
			Set<Map.Entry<String, UserStateOne>> usrLst = userStateList.entrySet();
			
			for (Map.Entry<String, UserStateOne> entry : usrLst) {
				UserStateOne usr = entry.getValue();
					if (usr != null) {
						if(EntSys.getSysOnline()){
							if(usr.getTenantID().equals(tenantID))
								userLst.add(usr);
						}else{
							userLst.add(usr);
						}
					}
			}
			return userLst;
		} catch (Exception e) {
			System.err
			.println("Error:UserState->getOnlineUsers:"
					+ e.getMessage());
		}
		return userLst;
	}
	
	@Override
	public List<UserStateOne> getOnlineUsers() {
		List<UserStateOne> userLst = new ArrayList<UserStateOne>();
		try {
			Set<Map.Entry<String, UserStateOne>> usrLst = userStateList.entrySet();
			
			for (Map.Entry<String, UserStateOne> entry : usrLst) {
				UserStateOne usr = entry.getValue();
				String onlineState = usr.getOnlineState() == null ? "" : usr
						.getOnlineState().trim();
				String pdaonlineState = usr.getPda_onlineState() == null ? "" : usr.getPda_onlineState().trim();
					// A user counts as online when either the desktop or the PDA flag is "Y" after
					// trimming.
					if (usr != null
							&& ("Y".equals(onlineState) || ("Y"
									.equals(pdaonlineState)))) {
						if(EntSys.getSysOnline()){
							if(usr.getTenantID().equals(tenantID))
								userLst.add(usr);
						}else{
							userLst.add(usr);
						}
					}
			}
			return userLst;
		} catch (Exception e) {
			System.err
			.println("Error:UserState->getOnlineUsers:"
					+ e.getMessage());
		}
		return userLst;
	}

	@Override
	public List<UserStateOne> getOfflineUsers() {
		List<UserStateOne> userLst = new ArrayList<UserStateOne>();
		try {
			Set<Map.Entry<String, UserStateOne>> usrLst = userStateList.entrySet();
			
			for (Map.Entry<String, UserStateOne> entry : usrLst) {
				UserStateOne usr = entry.getValue();
				String onlineState = usr.getOnlineState() == null ? "" : usr
						.getOnlineState().trim();
				String pdaonlineState = usr.getPda_onlineState() == null ? "" : usr.getPda_onlineState().trim();
				if (usr != null
						&& !(("Y".equals(onlineState)) || ("Y".equals(pdaonlineState)))) {
					if(!EntSys.getSysOnline() || usr.getTenantID().equals(tenantID))
						userLst.add(usr);
				}
			}
			return userLst;
		} catch (Exception e) {
			System.err
			.println("Error:UserState->getOfflineUsers:"
					+ e.getMessage());
		}
		return userLst;
	}

	/**
	 * @param strUserId
	 * @return userStateOne Activity
	 */
	public long getReceiveTimeActivityByUserId(String strUserId) {
		strUserId = Utils.nullToSpace(strUserId);
		UserStateOne userStateOne = getUserStateOne(strUserId);
		return userStateOne.getReceiveTimeActivity();
	}

	/**
	 * Inserts or replaces by user id, so reloading a tenant overwrites existing entries for those
	 * ids.
	 */
	public void addUserStateOne(UserStateOne userStateOne) {
		userStateList.put(userStateOne.getUserId(), userStateOne);
	}

	
	/*
	 * 初始化用户登录信息
	 */
	private void addUserState(String tenantID) {
		// A null or blank tenant is mapped to "DBA" before the active-user query runs.
		if(tenantID == null||"".equals(tenantID.trim())){
			tenantID = "DBA";
		}
		try {
			UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
            OptSesEJBBean optSesEJB = new OptSesEJBBean();
            if(tenantID == null||"".equals(tenantID.trim())){
    			tenantID = "DBA";
    		}
			// Each row is a list read by position: 0 id, 1 name, 2 staff number, 4 guide flag, 5
			// personal-mailbox flag, 6 new-mail sound; null cells become "".
			List usrLst = usrPrmSesEJB.getUsrLstActiveNew(tenantID); // 系统有效用户

			for (int i = 0; i < usrLst.size(); i++) {
				List rowLst = (List) usrLst.get(i);
				String c_id = rowLst.get(0) == null ? "" : rowLst.get(0).toString();
				UserStateOne userStateOne = new UserStateOne(c_id); // 创建用户对象
				String c_nam = rowLst.get(1) == null ? "" : rowLst.get(1).toString(); // 用户姓名
				String c_stf_id = rowLst.get(2) == null ? "" : rowLst.get(2).toString(); // 员工编号
				String c_guideflag = rowLst.get(4) == null ? "" : rowLst.get(4).toString(); // 新手引导标识
				String c_individualmailboxflag = rowLst.get(5) == null ? "" : rowLst.get(5).toString(); // 个人邮箱标识
				String c_recmsglbl = rowLst.get(6) == null ? "" : rowLst.get(6).toString(); // 新邮件提示音
				
				// One mail-address query per user, so load time grows with the number of active
				// users.
				String emls = optSesEJB.getMailAddrByUsrid(tenantID, c_id); // 用户邮箱查询接口

				HashMap map = new HashMap();
				userStateOne.setNam(c_nam);
				map.put("nam", c_nam);
				userStateOne.setStfId(c_stf_id);
				map.put("stf_id", c_stf_id);
				// Every user starts offline on both counts; setUserState is what marks them online
				// later.
				userStateOne.setOnlineState("N"); // 离线状态
				map.put("OnlineState", "N");
				userStateOne.setUsrMail(emls); // 用户email地址
				map.put("emls", emls);
				userStateOne.setGuideflag(c_guideflag); // 新手引导标识
				map.put("c_guideflag", c_guideflag);
				userStateOne.setIndividualmailboxflag(c_individualmailboxflag); // 个人邮箱标志
				map.put("c_individualmailboxflag", c_individualmailboxflag);
				userStateOne.setC_recmsglbl(c_recmsglbl); // 新邮件提示音
				map.put("c_recmsglbl", c_recmsglbl);
				userStateOne.setTenantID(tenantID);
				map.put("tenantID",tenantID);
				// The login-time field starts at load time and the login count at zero for each
				// user.
				userStateOne.setloginaltime(System.currentTimeMillis());	
				map.put("loginaltime", "");
				userStateOne.setlogincount(0);
				map.put("logincount", "");
				userState.addUserStateOne(userStateOne); // 保存此用户对象
			}
		} catch (Exception e) {
			// A failure aborts the rest of this tenant's load; users already put into the map stay
			// there.
			System.err.println("Error!!!!!! UsrState->addUserState() catch Exception:" + e.getMessage());
		}
	}

	/**
	 * Defaults to the desktop channel, since any type other than "PDA" is handled as desktop.
	 */
	public void clearUserState(String usr_id) {
		clearUserState(usr_id, "");
	}

	/**
	 * Marks one channel offline and stamps its quit time; unknown ids are ignored.
	 */
	public void clearUserState(String usr_id, String type) {
		UserState userState = getInstance();
		UserStateOne userStateOne = userState.getUserStateOne(usr_id);
		MailboxState mailboxState = new MailboxState();
		String onlineState = "";
		String pda_onlineState = "";
		if (userStateOne != null) { // 假如存在此用户对象
			if ("PDA".equals(type)) {
				userStateOne.setPda_onlineState("N");// 设置此用户对象在线标志 N:离线
				onlineState = userStateOne.getOnlineState();
				// The mailbox goes offline only when the desktop flag is already "N", so it stays
				// online while the desktop session remains.
				if (onlineState.equals("N")) {
					mailboxState.setMailboxOnlineState(usr_id,"N");// 设置邮箱对象在线标志 N:离线
				}
				userStateOne.setPda_sesid("");
				userStateOne.setPda_quitTime(System.currentTimeMillis()); // 设置最后退出时间
			} else {
				userStateOne.setOnlineState("N");// 设置此用户对象在线标志 N:离线
				pda_onlineState = userStateOne.getPda_onlineState();
				// Symmetric rule: the desktop logout leaves the mailbox online while the PDA flag
				// is "Y".
				if (!pda_onlineState.equals("Y")) {
					mailboxState.setMailboxOnlineState(usr_id,"N");// 设置邮箱对象在线标志 N:离线
				}
				userStateOne.setQuitTime(System.currentTimeMillis()); // 设置最后退出时间
			}
		}

	}

	/**
	 * The shorter overloads pass 0 for the times and "" for the type, which means desktop with no
	 * time updates.
	 */
	public void setUserState(String usr_id, String sessid) {
		setUserState(usr_id, sessid, 0);
	}

	public void setUserState(String usr_id, String sessid, long loginTime) {
		setUserState(usr_id, sessid, loginTime, 0);
	}

	public void setUserState(String usr_id, String sessid, long loginTime,
			long actdate) {
		setUserState(usr_id, sessid, "", loginTime, actdate);
	}

	/**
	 * Marks the chosen channel online and sets the mailbox online; unknown ids are ignored and no
	 * entry is created.
	 */
	public void setUserState(String usr_id, String sessid, String type,
			long loginTime, long actdate) {
		UserState userStateLst = getInstance();
		UserStateOne userStateOne = userStateLst.getUserStateOne(usr_id);
		MailboxState mailboxState = new MailboxState();
		if (userStateOne != null) { // 假如存在此用户对象
			if ("PDA".equals(type)) {
				userStateOne.setPda_onlineState("Y"); // 设置此用户对象在线标志 Y:在线
				mailboxState.setMailboxOnlineState(usr_id,"Y");// 设置邮箱对象在线标志 Y:在线
				// A blank session id, or a time of 0, leaves the stored value unchanged, so
				// callers can refresh one field without resetting the others.
				if (sessid != null && !"".equals(sessid.trim())) {
					userStateOne.setPda_sesid(sessid); // 设置此用户PDA在线Sesid
				}
				if (loginTime != 0) { // 登录时间
					userStateOne.setPda_loginTime(loginTime);
				}
				if (actdate != 0) { // 活动时间
					userStateOne.setPda_userIdLatestActivity(actdate);
				}
			} else {
				userStateOne.setOnlineState("Y"); // 设置此用户对象在线标志 Y:在线
				mailboxState.setMailboxOnlineState(usr_id,"Y");// 设置邮箱对象在线标志 Y:在线
				if (sessid != null && !"".equals(sessid.trim())) {
					userStateOne.setSesid(sessid); // 设置此用户在线Sesid
				}
				if (loginTime != 0) { // 登录时间
					userStateOne.setLoginTime(loginTime);
				}
				if (actdate != 0) { // 活动时间
					userStateOne.setUserIdLatestActivity(actdate);
				}
			}
		}
	}

	/*
	 * 检查所有在线用户是否30秒无活动(PDA为2分钟),假如是，则置为离线并在logman里面记录日志。
	 */
	public void isUserOnline() {
		// Timeout sweep run over users online on either channel in the current tenant.
		LogManSesEJBBean logManSesEJBBean =  new LogManSesEJBBean();
		UserState userState = getInstance();
		String usr_id = "";
		long actdate = 0;
		long pdaactdate = 0;
		String onlineState = "";
		try {
			List<UserStateOne> usrLst = userState.getOnlineUsers();// 获取所有在线的用户
			userState.getOfflineUsers();

			for (UserStateOne usr : usrLst) {
				if (usr != null) {
					usr_id = usr.getUserId();
					actdate = usr.getUserIdLatestActivity();
					pdaactdate = usr.getPda_userIdLatestActivity();
					onlineState = usr.getOnlineState();
					// Desktop timeout: more than 30000 ms since the last desktop activity. For
					// example, an activity stamp at t=1,000,000 expires once the clock passes
					// 1,030,000.
					if (onlineState.equals("Y")) {
						if (System.currentTimeMillis() - actdate > 30000) { // 假如现在时间减去最后活动时间大于30秒
							// Order matters: the local state is cleared first, then the external
							// logout notification is sent, and then a "退出系统" operation log row is
							// written for this tenant.
							clearUserState(usr_id);
							new DingdingService().logoutUpdateOnline(usr_id);
							Timestamp tt = new Timestamp(new Date().getTime());
							logManSesEJBBean.logOpr(tenantID, tt, usr_id,
									"", "退出系统", "G", ""); // 记录整个系统日志表
						}
					}
					// PDA timeout is 120000 ms (two minutes); it clears only the PDA channel and
					// writes no log row.
					if ("Y".equals(usr.getPda_onlineState())) {
						if (System.currentTimeMillis() - pdaactdate > 120000) {
							clearUserState(usr_id, "PDA");
							new DingdingService().logoutUpdateOnline(usr_id);
						}
					}
				}
			}
		} catch (Exception e) {
			System.err.println("Error!!!!!! UsrState->isUserOnline() catch Exception:" + e.getMessage());
		}
	}
	
	/**
	 * Builds the day's login report: one row per on-job user with name, last login time, total
	 * time online today and source IP; result holds "list" and "count".
	 */
	public HashMap compUsrLoginInfo(HashMap param) {   // 统计当天的用户登录信息
		LogManSesEJBBean logManSesEJBBean =  new LogManSesEJBBean();
		UserState userState = getInstance();
		IPlibrary iplibrary = new IPlibrary();
		UsrPrmSesEJBBean usrPrmSes = new UsrPrmSesEJBBean();
		OptSesEJBBean optSesEJB = new OptSesEJBBean();
		EntUsrSesBean entUsrSes = new EntUsrSesBean();
		CodSetSesBean codSetSes = new CodSetSesBean();
		HashMap result = new HashMap();
		ArrayList usrLoginInfoList = new ArrayList();
		
		String usrId = (String) param.get("usrId");
		String stfnam = (String) param.get("stfnam");
		String stfcod = (String) param.get("stfcod");
		String pageIndex = (String) param.get("pageIndex");
		String pageCount = (String) param.get("pageCount");
		String usrNameSearch = (String) param.get("usrNameSearch");

		
		try {
			String usr_id = "";
			String usrName = "";
			String onlineState = "";
			String lastOnlineDate = "";  // 最后一次上线时间
			String onLineTimeToday = "";  // 当天累计在线时长
			
			String colName = " sd.c_stfnum ";
			
			HashMap params = new HashMap();
			params.put("tenantID", tenantID);
			params.put("colName", colName);
			params.put("usrNameSearch", usrNameSearch);
			params.put("pageIndex", pageIndex);
			params.put("pageCount", pageCount);
			

			String purflag = "N";
			// purflag becomes "Y" when the requesting usrId appears in the user list granted
			// "watalltrk", and then no department restriction is applied.
			Vector v = (Vector) usrPrmSes.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
            for(int h=0; h<v.size(); h++){
            	if(v.get(h).toString().trim().equals(usrId)){
            		purflag = "Y";
            	}
            }
            ArrayList alDptStfnums = new ArrayList() ;
            String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            String dptModMark = "" ;
            String dptcod = "" ;
            if(purflag.equals("N")){
	            if(dptadminfalg == null){
	            	dptadminfalg = "";
	            }
	            // When PURADMINMODE is "M", the report is limited to the staff of the department
	            // returned by getDptCltMag; the caller's own staff code is always added to that
	            // list.
	            if(dptadminfalg.equals("M")){
	            	dptcod = entUsrSes.getDptCltMag(tenantID, stfnam)	;
	            	dptModMark = optSesEJB.getOptVal(tenantID, "DPTMODMARK");
	            	 if(!"".equals(dptcod)){
	            		 alDptStfnums = codSetSes.getStfcodByDptCod(tenantID, dptcod) ;
	            		 if(alDptStfnums == null){
	            			 alDptStfnums  = new ArrayList() ;
	            			 alDptStfnums.add(stfcod);
	            		 }else if(alDptStfnums.indexOf(stfcod) == -1)
	         				alDptStfnums.add(stfcod);
	            	 }else{
	            		 alDptStfnums.add(stfcod); 
	            	 }
	            }
            }
            params.put("purflag", purflag);
            params.put("alDptStfnums", alDptStfnums);

            HashMap onJobStaffHm = new HashMap();
            
			// The paging values in params go to this query; "count" is the total used for paging,
			// while "list" holds just this page.
			onJobStaffHm = logManSesEJBBean.getOnJobStaff(params);
			ArrayList onJobStaffList = (ArrayList)onJobStaffHm.get("list");

			int onJobStaffCount = (Integer) onJobStaffHm.get("count");
            
			ArrayList logInfoTodayList = logManSesEJBBean.getLogInfoToday(params);
			
			HashMap usrIdNameHm = logManSesEJBBean.getUsrIdNameHm(params);
			
			
			Vector vo = new Vector();
			// vo collects the non-blank usrIdNameHm values for each on-job row; from here on these
			// values are used as user ids.
			for(int i = 0;i < onJobStaffList.size();i++){
				ArrayList staffList = (ArrayList)onJobStaffList.get(i);
				usr_id = (String)staffList.get(0);
				String tt = usrIdNameHm.get(usr_id) == null ?  "" : usrIdNameHm.get(usr_id).toString();
				if(StringUtils.isNotBlank(tt)){
					vo.add(tt);
				}
			}
			
			vo.remove(null);
			
			Vector vl = new Vector();
			Vector v2 = new Vector();
			// vl holds the first column of each of today's log rows, giving the set of users who
			// logged anything today.
			for(int i = 0;i < logInfoTodayList.size();i++){
				ArrayList staffList = (ArrayList)logInfoTodayList.get(i);
				usr_id = (String)staffList.get(0);
				vl.add(usr_id);
			}
			  
			// Midnight of today and the current time as text in the same yyyy-MM-dd HH:mm:ss
			// format, used to close open intervals at either end of the day.
			Calendar cal = Calendar.getInstance();
	        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
	        Date beginOfDate = cal.getTime();  // 今天开始时间
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
	        String beginOfDateStr = df.format(beginOfDate);
	        String nowOfDateStr = df.format(new Date());  // 当天现在时间
						
			ArrayList logInfoList = new ArrayList();
			
			HashMap hm = new HashMap() ;
			hm.put("tenantID",tenantID);
			// Turns the list's text form into a delimiter-joined string: "[u1, u2]" becomes
			// "u1','u2".
			hm.put("c_usr_ids", vo.toString().replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(",","','"));
			
			
			HashMap LogInfoGroupHm = logManSesEJBBean.getLogInfoGroup(hm);
			
			hm.put("c_usr_ids", vl.toString().replaceAll(" ", "").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(",","','"));
			HashMap LogInfoGroupList = logManSesEJBBean.getLogInfoGroupList(hm);
			ArrayList logList = (ArrayList)LogInfoGroupList.get("list");
			LinkedHashMap logCountHm = (LinkedHashMap)LogInfoGroupList.get("count");
			
			String[] LogInfoGroupArr = null;	
			int kk = 0;
			
			// First pass: on-job users with no log row today get an empty time online and only the
			// last login and IP from the grouped lookup.
			for(int i = 0;i< vo.size();i++) { // 所有在职用户循环
				usr_id = (String)(vo.get(i));
				UserStateOne  userStateOne = userState.getUserStateOneById(usr_id);
				usrName = userStateOne == null ? "" : userStateOne.getNam(); // 启动后新增的用户不在用户对象中
				onlineState = userStateOne == null ? "" : userStateOne.getOnlineState();
				
				hm.put("c_usr_id", usr_id);
				
				if(!vl.contains(usr_id)){  // 当天没有日志信息
					lastOnlineDate = "";
					onLineTimeToday = "";
					String fromIp = "";
					String fromIpOri = "";
					
					// The grouped value is expected as "lastLogin;ip"; anything that does not
					// split into exactly two parts leaves both fields empty.
					String LogInfoGroupStr = LogInfoGroupHm.get(usr_id) == null ?  "" : (String)LogInfoGroupHm.get(usr_id) ;
					if(StringUtils.isNotBlank(LogInfoGroupStr)){
						LogInfoGroupArr = LogInfoGroupStr.split(";");
						if(LogInfoGroupArr != null && LogInfoGroupArr.length == 2){
							lastOnlineDate = LogInfoGroupArr[0];
							fromIp = LogInfoGroupArr[1];
							
				        	if(StringUtils.isNotBlank(fromIp)){
				        		fromIpOri = iplibrary.getCountryByIp(tenantID, fromIp);
				        		fromIpOri = StringUtils.isBlank(fromIpOri) ? fromIp : fromIp+"("+fromIpOri+")";
				        	}
							

						}
					}
					
					HashMap usrLoginInfoHm = new HashMap();
					usrLoginInfoHm.put("usr_id", usr_id);
					usrLoginInfoHm.put("usrName", usrName);
					usrLoginInfoHm.put("lastOnlineDate", lastOnlineDate);
					usrLoginInfoHm.put("onLineTimeToday", onLineTimeToday);
					usrLoginInfoHm.put("fromIp", fromIpOri);
					
					usrLoginInfoList.add(usrLoginInfoHm);
					// v2 remembers users already reported, so the second pass does not add them
					// twice.
					v2.add(usr_id);
				}
			}
			
			
			
			// Second pass over users with log rows; logCountHm is a LinkedHashMap, so its key
			// order is expected to match the order of the grouped rows in logList.
			Iterator iter = logCountHm.keySet().iterator();
			while(iter.hasNext()){   // 所有有日志的用户
				Object key = iter.next(); 
				usr_id = (String)key;
				String fromIpOri = "";
				
				int usrCount = (Integer)logCountHm.get(key); 
				
				List list = new ArrayList();
				
				// kk is a running offset into logList. For example, counts {a:3, b:2} give a rows
				// 0..2 and b rows 3..4; the offset advances even for users that are skipped.
				list = logList.subList(kk, kk + usrCount);  // 每个有日志的用户信息，登录退出
				
				kk = kk+usrCount;
				if(vo.contains(key) && (!v2.contains(key))){  // 在职且当天有日志的用户
					lastOnlineDate = "";
					
					ArrayList usrDateList = new ArrayList();
					
					String c_oprcntLastStatus = "";
					// Builds alternating start/end timestamps. For the rows logout 08:00, login
					// 09:00, login 09:05, logout 10:00, login 11:00 this yields [midnight, 08:00,
					// 09:00, 10:00, 11:00, now]: a leading logout is paired with midnight, a
					// repeated status is skipped, and a trailing login is paired with now.
					for(int j = 0; j < list.size() ;j++){  // 每个有日志的用户信息
						ArrayList ttp = new ArrayList();
						ttp = (ArrayList)list.get(j);
						String c_oprcntStatus = (String)ttp.get(2);  	//操作动作内容
						String opetim = (String)ttp.get(1); //操作时间
						
						// lastOnlineDate ends up as the time of the last "进入系统" row in the user's
						// slice.
						if(c_oprcntStatus.equals("进入系统")){
							lastOnlineDate = opetim;   // 最后一次上线时间
						}
						if(j == 0 && c_oprcntStatus.equals("退出系统")){
							usrDateList.add(beginOfDateStr);    //第一条记录为退出时,以当天开始时间为上线时间。相邻两个为一组
						}
						if(c_oprcntLastStatus.equals(c_oprcntStatus)){ //连续多次     
							if(j == list.size()-1 && c_oprcntStatus.equals("进入系统")){
								usrDateList.add(nowOfDateStr);    //没有退出，计算到当前时间的在线时长
							}
							continue;
						}else{
							usrDateList.add(opetim);
							c_oprcntLastStatus = c_oprcntStatus;
							if(j == list.size()-1 && c_oprcntStatus.equals("进入系统")){
								usrDateList.add(nowOfDateStr);    //没有退出，计算到当前时间的在线时长
							}
						}

					}
                    long ll = 0;  // 存时间和
					// Sums each (start, end) pair; this relies on the list holding an even number
					// of entries, one end for each start.
					if(usrDateList.size() > 0){
						for(int k = 0;k < usrDateList.size();k=k+2){
							Date dateBef = df.parse((String)usrDateList.get(k));  // 登录时间
							Date dateAft = df.parse((String)usrDateList.get(k+1));	// 退出时间
							long l = dateAft.getTime() - dateBef.getTime(); 
							ll = ll + l;  // 总毫秒数
						}
					}
					
					onLineTimeToday = computeTime(ll);
					UserStateOne  userStateOne = userState.getUserStateOneById(usr_id);
					usrName = userStateOne == null ? "" : userStateOne.getNam();
					onlineState = userStateOne == null ? "" : userStateOne.getOnlineState();
					
					
					String LogInfoGroupStr = LogInfoGroupHm.get(usr_id)  == null ?  "" : (String)LogInfoGroupHm.get(usr_id) ;
					if(StringUtils.isNotBlank(LogInfoGroupStr)){
						LogInfoGroupArr = LogInfoGroupStr.split(";");
						if(LogInfoGroupArr != null && LogInfoGroupArr.length == 2){
							String fromIp = LogInfoGroupArr[1];
				        	if(StringUtils.isNotBlank(fromIp)){
				        		fromIpOri = iplibrary.getCountryByIp(tenantID, fromIp);
				        		fromIpOri = StringUtils.isBlank(fromIpOri) ? fromIp : fromIp+"("+fromIpOri+")";
				        	}
						}
					}
					
					HashMap usrLoginInfoHm = new HashMap();
					usrLoginInfoHm.put("usr_id", key);
					usrLoginInfoHm.put("usrName", usrName);
					usrLoginInfoHm.put("lastOnlineDate", lastOnlineDate);
					usrLoginInfoHm.put("onLineTimeToday", onLineTimeToday);
					usrLoginInfoHm.put("fromIp", fromIpOri);
					usrLoginInfoList.add(usrLoginInfoHm);
				}

			}
			
			result.put("list", usrLoginInfoList);
		    result.put("count", onJobStaffCount);
			return result;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Formats a millisecond span. For example, 90061000 ms gives day=1, hour=1, min=1, s=1 and
	 * prints "1小时1分1秒"; whole days are subtracted and not printed.
	 */
	public String computeTime(long l) { //计算时间差
		String dateDiff = "";
		try{

	        long day = l / (1000 * 60 * 60 * 24);
	        long hour = (l / (1000 * 60 * 60) - day * 24);
	        long min = (l / (1000 * 60) - day * 24 * 60 - hour * 60);
	        long s = l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
	        dateDiff = hour + "小时" + min + "分" + s + "秒";
		} catch(Exception e){
			e.printStackTrace();
		}

        return dateDiff;
	}	
	
	/**
	 * Delegates to the log bean; on failure the stack trace is printed and an empty map is
	 * returned.
	 */
	public HashMap getUsrLoginInfoDetail(HashMap hm) {
		HashMap result = new HashMap();
		LogManSesEJBBean logManSesEJBBean =  new LogManSesEJBBean();
		try{
			result = logManSesEJBBean.getUsrLoginInfoDetail(hm);
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	/**
	 * Stores the new-mail flag on the shared map entry; unknown ids are ignored.
	 */
	@Override
	public void setUserStateOneNewFlag(String usrid, String newFlag) {
		UserStateOne stateOne = userState.getUserStateOne(usrid);
		if(stateOne!=null){
			stateOne.setNewMailFlag(newFlag);
		}
		
	}
	/**
	 * Returns "" for an unknown id, so callers cannot tell a missing user from an empty flag.
	 */
	@Override
	public String getUserStateOneNewFlag(String usrid) {
		UserStateOne stateOne = userState.getUserStateOne(usrid);
		if(stateOne!=null){
			return stateOne.getNewMailFlag();
		}else{
			return "";
		}
	}
}
