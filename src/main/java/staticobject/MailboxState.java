/*
 * Keeps an in-memory registry of mail accounts, keyed by mailbox id, that receive and mass-send
 * worker threads use to pick an idle mailbox, mark it busy and later mark it done. getInstance
 * loads account settings for each tenant into one static ConcurrentHashMap, or loads them from the
 * single DBA source when the system is not online, and setOneMailbox and delOneMailbox keep that
 * map current afterwards. getOneMailboxForIdle, getOneMailboxB and getOneMailboxForSendIdle are
 * static synchronized, so choosing a mailbox and flagging it busy both happen under the class
 * lock. The matching setters, when called with a state other than "1", release the mailbox and
 * stamp the end times that later selections compare. massInstance marks which mailboxes take part
 * in mass sending, and setAllMailboxReceiveState clears every busy flag and timestamp. Only
 * getInstance(String) creates the map, so it must run before any other method touches it.
 */
package staticobject;

import common.utils.Utils;

import entCrm.MailDao;
import entCrm.MailParam;

import enterbean.EntAsp;
import enterbean.EntSys;

import enterepknl.OptSesEJBBean;

import entjnp.EJBjnpInfCall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ejb.Stateless;

import org.json.JSONObject;

/**
 * Stateless session bean whose state lives entirely in the static map. Every instance therefore
 * reads and changes the same mailboxes, including the instances this class creates with new just
 * to call its own instance methods.
 */
@Stateless
public class MailboxState  implements Serializable,MailboxStateLocal{

	/**
	 * Maps each mailbox id to its MailboxStateOne for every loaded account. It stays null until
	 * getInstance(String) first runs, and the other methods use it without a null check. The
	 * values are the live objects handed out to callers, so setting a field on a returned
	 * MailboxStateOne changes the shared state.
	 */
	private static Map mailboxActivityState ;
	
	
	/**
	 * Exceptions inside one tenant are caught by getInstance(String), so only a failure of the
	 * tenant list itself ends this loop early; such a failure is printed and not rethrown.
	 */
	public static void getInstance() {
		try{
			System.out.print("开始载入邮箱对象！");
			

			if (EntSys.getSysOnline())
			{
				Iterator itList = EntAsp.getAllTenantIdList();			
				
				while (itList.hasNext())
				{	
					String tenantID = (String) itList.next();
					getInstance(tenantID);
				}	
			}
			else
			{
				getInstance("");
			}			
			System.out.print("载入邮箱对象结束！");
		}catch (Exception ex) {
			System.out.println("Error!!!!!! MailboxState-->getInstance() catch Exception： " + ex.getMessage());
	    }			
	}
	/**
	 * Merges one tenant's mailbox settings into the map. Each row from MailParam is read with
	 * per-field defaults, then the existing entry for that id is reused or a new one is created,
	 * and only its configuration fields are overwritten. Receive and send state already on an
	 * entry therefore survive a reload. The tenantID passed in is what gets stored on each entry,
	 * even when the rows come from DBA.
	 */
	public static void getInstance(String tenantID) {

		// This is the only place the map is created, so any other method called before this one
		// fails with a NullPointerException.
		if (mailboxActivityState==null) {
			mailboxActivityState = new ConcurrentHashMap();	//收发线程遍历时允许增删邮箱
		}
		// These initial values repeat the per-field defaults used when a column is missing: POP
		// port "110", SMTP port "25", both SSL flags "N", maildelflg "N" and maildeldat "7". Every
		// one of them is reassigned for each row, so no value carries over from the previous
		// mailbox.
		String mailboxId = "";
		String userid = "";
		String usr = "";
		String psw = "";
		String sendUsr = "";
		String pop = "";
		String popPort = "110";
		String isPopSSL = "N";
		String smtp = "";
		String smtpPort = "25";
		String isSmtpSSL = "N";
		String maildelflg = "N";
		String maildeldat = "7";
		String isprm = "";
		String type = "";
		String resvType = "";
		String rechead = "";
		String mailsentbox = "";
		String mailjunkbox = "";
		String receiveState = "";
		String receiveRemark = "";
		long sendTimeB = 0;
		long sendTimeActivity = 0;
		long sendTimeE = 0;
		String sendState = "";
		String sendRemark = "";
		String massflg = ""; 
		String mailtimelimit = "";
		MailboxStateOne mailboxStateOne = new MailboxStateOne();
		try{
			System.out.print("开始载入" + tenantID + "邮箱对象！");

			// This instance exists only so this static method can call createMailboxStateOne; it
			// shares the static map like any other instance.
			MailboxState mailboxState = new MailboxState();
			
			MailParam mailParam = new MailParam();
			ArrayList al = new ArrayList();
			// Online systems read the tenant's own parameters; otherwise every mailbox comes from
			// the DBA source, whatever tenantID was passed in.
			if (EntSys.getSysOnline())
			{
				al = mailParam.getMailParamList(tenantID);
			}
			else
			{
				al = mailParam.getMailParamList("DBA");
			}

			HashMap hm = new HashMap();
			// Null rows are skipped, but the count printed at the end is al.size(), so it includes
			// them.
			for (int i=0;i<al.size();i++) {
				hm = (HashMap)al.get(i);
				if (hm!=null) {
					// Each field is trimmed when present and falls back to its default when the
					// key is absent or maps to null. A row without mailboxId is passed on with an
					// empty id.
					if (hm.get("mailboxId")==null) {
						mailboxId = "";
					}else{
						mailboxId = hm.get("mailboxId").toString().trim();
					}
					if (hm.get("userid")==null) {
						userid = "";
					}else{
						userid = hm.get("userid").toString().trim();
					}
					
					if (hm.get("usr")==null) {
						usr = "";
					}else{
						usr = hm.get("usr").toString().trim();
					}
					if (hm.get("psw")==null) {
						psw = "";
					}else{
						psw = hm.get("psw").toString().trim();
					}					
					if (hm.get("sendUsr")==null) {
						sendUsr = "";
					}else{
						sendUsr = hm.get("sendUsr").toString().trim();
					}	
					if (hm.get("pop")==null) {
						pop = "";
					}else{
						pop = hm.get("pop").toString().trim();
					}				
					if (hm.get("popPort")==null) {
						popPort = "110";
					}else{
						popPort = hm.get("popPort").toString().trim();
					}					
					if (hm.get("isPopSSL")==null) {
						isPopSSL = "N";
					}else{
						isPopSSL = hm.get("isPopSSL").toString().trim();
					}						
					if (hm.get("smtp")==null) {
						smtp = "";
					}else{
						smtp = hm.get("smtp").toString().trim();
					}							
					if (hm.get("smtpPort")==null) {
						smtpPort = "25";
					}else{
						smtpPort = hm.get("smtpPort").toString().trim();
					}							
					if (hm.get("isSmtpSSL")==null) {
						isSmtpSSL = "N";
					}else{
						isSmtpSSL = hm.get("isSmtpSSL").toString().trim();
					}								
					if (hm.get("maildelflg")==null) {
						maildelflg = "N";
					}else{
						maildelflg = hm.get("maildelflg").toString().trim();
					}						
					if (hm.get("maildeldat")==null) {
						maildeldat = "7";
					}else{
						maildeldat = hm.get("maildeldat").toString().trim();
					}					
					if (hm.get("isprm")==null) {
						isprm = "";
					}else{
						isprm = hm.get("isprm").toString().trim();
					}					
					if (hm.get("type")==null) {
						type = "";
					}else{
						type = hm.get("type").toString().trim();
					}					
					if (hm.get("resvType")==null) {
						resvType = "";
					}else{
						resvType = hm.get("resvType").toString().trim();
					}
					if (hm.get("rechead")==null) {
						rechead = "";
					}else{
						rechead = hm.get("rechead").toString().trim();
					}	
					mailsentbox = (hm.get("mailsentbox")==null)?"":hm.get("mailsentbox").toString().trim();
					mailjunkbox = (hm.get("mailjunkbox")==null)?"":hm.get("mailjunkbox").toString().trim();
					// mailtimelimit defaults to "0", unlike the other text fields that default to
					// empty.
					mailtimelimit = (hm.get("mailtimelimit")==null)?"0":hm.get("mailtimelimit").toString().trim();
					
					// createMailboxStateOne adds an entry only when the id is new, so the get that
					// follows finds it and an existing mailbox keeps its runtime fields.
					mailboxState.createMailboxStateOne(mailboxId);										
					mailboxStateOne = (MailboxStateOne)mailboxActivityState.get(mailboxId);	
					mailboxStateOne.setOneMailboxId(mailboxId);
					mailboxStateOne.setOneMailboxTenantID(tenantID);
					mailboxStateOne.setOneMailboxUserid(userid);
					mailboxStateOne.setOneMailboxUsr(usr);
					mailboxStateOne.setOneMailboxPsw( psw);
					mailboxStateOne.setOneMailboxSendUsr(sendUsr);
					mailboxStateOne.setOneMailboxPop(pop);
					mailboxStateOne.setOneMailboxPopPort(popPort);
					mailboxStateOne.setOneMailboxIsPopSSL(isPopSSL);
					mailboxStateOne.setOneMailboxSmtp(smtp);
					mailboxStateOne.setOneMailboxSmtpPort(smtpPort);
					mailboxStateOne.setOneMailboxIsSmtpSSL(isSmtpSSL);
					mailboxStateOne.setOneMailboxDelflg(maildelflg);
					mailboxStateOne.setOneMailboxDeldat(maildeldat);
					mailboxStateOne.setOneMailboxIsprm(isprm);
					mailboxStateOne.setOneMailboxType(type);
					mailboxStateOne.setOneMailboxResvType(resvType);
					mailboxStateOne.setOneMailboxRechead(rechead);
					mailboxStateOne.setMailsentbox(mailsentbox);
					mailboxStateOne.setMailjunkbox(mailjunkbox);
					mailboxStateOne.setMailtimelimit(mailtimelimit);
				}
	        }
			System.out.print("载入" + tenantID + "邮箱对象结束！共载入 " + al.size() + " 个邮箱对象！");
		}catch (Exception ex) {
			System.out.println("Error!!!!!! MailboxState-->getInstance() catch Exception： " + ex.getMessage());
	    }			
	}	
	
	
	/**
	 * Rebuilds the mass-sending flags. Every loaded mailbox is first set to massflg "0", and any
	 * send claim older than 30 minutes is released. Then the ids returned by MailDao.getMassList
	 * are set to "1". setOneMailboxMassflg ignores ids that are not in the map, so getInstance
	 * must have loaded those mailboxes first.
	 */
	@Override
	public void massInstance() {

		String mailboxId = "";
		String sendState = "";
		long sendTimeB = 0;
		long nowtime = System.currentTimeMillis();
		
		try{
			System.out.print("开始载入群发邮箱对象！");

	
			//获取邮箱列表
			ArrayList al1 = new ArrayList();
			// Empty filters make getMailboxIdList return every mailbox in the map.
			al1 = getMailboxIdList("","","");
			MailboxStateOne mailboxStateOne = new MailboxStateOne();
			
			//清除已有邮箱的邮件发送状态信息
			for (int i=0;i<al1.size();i++) {
				if (al1.get(i)!=null) {
					mailboxStateOne = (MailboxStateOne)al1.get(i);
					sendState = mailboxStateOne.getOneMailboxSendState();
					sendTimeB = mailboxStateOne.getOneMailboxSendTimeB();
	
					//发送状态有效时间30分钟
					if (sendState.equals("1") && (nowtime - sendTimeB) > (1000*60*30)) {  
						// The limit is 1000*60*30 = 1,800,000 ms. A mailbox flagged as sending
						// since 31 minutes ago is reset here so getOneMailboxForSendIdle can pick
						// it again, while one flagged 29 minutes ago stays busy.
						mailboxStateOne.setOneMailboxSendState("0");
					}
					
					//标识已有邮箱不属于群发邮箱
					mailboxStateOne.setOneMailboxMassflg("0");
				}
			}
			
			//开始载入群发邮箱
			MailDao mailDao = new MailDao();
			ArrayList al = new ArrayList();
			// Offline, the mass list comes from DBA once; online it is fetched per tenant. Either
			// way the flags are set on the shared map.
			if (!EntSys.getSysOnline())
			{
				al = mailDao.getMassList("DBA");
				for (int i=0;i<al.size();i++) {
					if (al.get(i)!=null) {
						mailboxId = al.get(i).toString();
					}
					setOneMailboxMassflg( mailboxId,"1");
				}
				System.out.print("载入群发邮箱对象结束！共载入 " + al.size() + " 个群发邮箱对象！");
		        
			}
			else
			{
				Iterator itList = EntAsp.getAllTenantIdList();						
				while (itList.hasNext())
				{	
					String tenantID = (String) itList.next();

					al = mailDao.getMassList(tenantID);
					for (int i=0;i<al.size();i++) {
						if (al.get(i)!=null) {
							mailboxId = al.get(i).toString();
						}
						setOneMailboxMassflg( mailboxId,"1");
					}					
					System.out.print(tenantID + "载入群发邮箱对象结束！共载入 " + al.size() + " 个群发邮箱对象！");
				}
			}
		}catch (Exception ex) {
			System.out.println("Error!!!!!! MailboxState-->massInstance() catch Exception： " + ex.getMessage());
	    }			
	}	 	
	
	/**
	 * Creates an empty MailboxStateOne for the id only when none exists, so calling it on a loaded
	 * mailbox changes nothing. The id goes through Utils.nullToSpace first, as it does in every
	 * lookup below, so the stored key matches later gets.
	 */
	public void createMailboxStateOne(String mailboxId) {
			
		mailboxId = Utils.nullToSpace(mailboxId);
		
		MailboxStateOne mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.get(mailboxId);
		if (mailboxStateOne1==null) {
			
			mailboxStateOne1 = new MailboxStateOne(mailboxId);
			mailboxActivityState.put(mailboxId,mailboxStateOne1);	
		}
	}
	
	/**
	 * Returns the live MailboxStateOne objects that match all non-empty filters; an empty filter
	 * matches anything. For example, ("u1", "", "Y") returns u1's mailboxes whose online state is
	 * Y, and ("", "", "") returns every mailbox. The nested branches cover one case per
	 * combination of empty and non-empty filters. If an exception occurs, the scan stops and the
	 * mailboxes gathered so far are returned.
	 */
	private ArrayList getMailboxIdList(String strUserid,String strType,String 
			strOnlineState) {
		
		MailboxStateOne mailboxStateOne1 = new MailboxStateOne();
		ArrayList al = new ArrayList();
		String userid = "";
		String type = "";
		String onlineState = "";
		try{
			strUserid = Utils.nullToSpace(strUserid);
			strType = Utils.nullToSpace(strType);	
			strOnlineState = Utils.nullToSpace(strOnlineState);
			Set<Map.Entry<String, MailboxStateOne>> MailboxList1 =mailboxActivityState.entrySet();
			
			for (Map.Entry<String, MailboxStateOne> entry : MailboxList1) {
				
				mailboxStateOne1 = entry.getValue();
				
				userid = (mailboxStateOne1.getOneMailboxUserid()==null)?"":
					mailboxStateOne1.getOneMailboxUserid().trim();
				
				type = (mailboxStateOne1.getOneMailboxType()==null)?"":
					mailboxStateOne1.getOneMailboxType().trim();
				
				onlineState = (mailboxStateOne1.getOneMailboxUseridOnlineState()==null)
						?"":mailboxStateOne1.getOneMailboxUseridOnlineState().trim();
				
				// A mailbox with no online state counts as "N", so a filter of "N" also matches
				// mailboxes that were never given a state.
				if (onlineState.equals("")) {
					onlineState = "N";
				}
				if (strOnlineState.equals("")) {
					
					if (strUserid.equals("")) {
						
						if (strType.equals("")) {
							al.add(mailboxStateOne1);
						}else if (type.equals(strType)) {
							al.add(mailboxStateOne1);
						}
					}else {
						if (strType.equals("")) {
							if (userid.equals(strUserid)) {			
								al.add(mailboxStateOne1);
							}							
						}else if (type.equals(strType) &&
								userid.equals(strUserid)) {
							al.add(mailboxStateOne1);
						}
					}
				}else {
					if (strUserid.equals("")) {	
						if (strType.equals("")) {
							if (onlineState.equals(strOnlineState)) {			
								al.add(mailboxStateOne1);
							}							
						}else if (onlineState.equals(strOnlineState) && 
								type.equals(strType)) {
							al.add(mailboxStateOne1);
						}
					}else {
						if (strType.equals("")) {
							if (onlineState.equals(strOnlineState) && 
									userid.equals(strUserid)) {
								al.add(mailboxStateOne1);
							}
						}else if (onlineState.equals(strOnlineState) && 
								type.equals(strType) &&
								userid.equals(strUserid)) {
							al.add(mailboxStateOne1);
						}
					}
				}
            }			
		}catch (Exception e) {
			System.out.println("Error!!!!!! MailboxState-->getMailboxIdList() catch Exception： " + e.getMessage());
	    }			
		return al;
	}
	
	/**
	 * Serializes one mailbox's configuration, including the stored password, to a JSON string. It
	 * returns null for an unknown id or when building the JSON fails. Runtime fields such as
	 * receive and send state are not included.
	 */
	public String getOneMailboxForJson(String strMailboxId){
		
		strMailboxId = Utils.nullToSpace(strMailboxId);
		JSONObject json =  new JSONObject();
		
		try {
			
			MailboxStateOne mailboxStateOne = getOneMailbox(strMailboxId);
			if (mailboxStateOne==null) {
				return null;
			}
			json.put("mailboxId", mailboxStateOne.getOneMailboxId());	
			json.put("userid", mailboxStateOne.getOneMailboxUserid());
			json.put("usr", mailboxStateOne.getOneMailboxUsr());
			json.put("psw", mailboxStateOne.getOneMailboxPsw());
			json.put("sendUsr", mailboxStateOne.getOneMailboxSendUsr());
			json.put("pop", mailboxStateOne.getOneMailboxPop());
			json.put("popPort", mailboxStateOne.getOneMailboxPopPort());
			json.put("isPopSSL", mailboxStateOne.getOneMailboxIsPopSSL());
			json.put("smtp", mailboxStateOne.getOneMailboxSmtp());
			json.put("smtpPort", mailboxStateOne.getOneMailboxSmtpPort());
			json.put("isSmtpSSL", mailboxStateOne.getOneMailboxIsSmtpSSL());
			json.put("maildelflg", mailboxStateOne.getOneMailboxDelflg());
			json.put("maildeldat", mailboxStateOne.getOneMailboxDeldat());
			json.put("isprm", mailboxStateOne.getOneMailboxIsprm());
			json.put("type", mailboxStateOne.getOneMailboxType());
			json.put("resvType", mailboxStateOne.getOneMailboxResvType());
			json.put("rechead",mailboxStateOne.getOneMailboxRechead());
			json.put("mailsentbox", mailboxStateOne.getMailsentbox());
			json.put("mailjunkbox", mailboxStateOne.getMailjunkbox());
			json.put("mailtimelimit", mailboxStateOne.getMailtimelimit());
			
			return json.toString();		
		} catch (Exception e) {
			System.out.println("Error!!!!!! MailboxState-->getOneMailboxForJson() catch Exception： " + e.getMessage());
			return null;
		}
	}
	
	//根据邮箱ID返回邮箱对象
	@Override
	public MailboxStateOne getOneMailbox(String strMailboxId){
		
		strMailboxId = Utils.nullToSpace(strMailboxId);
		
		MailboxStateOne mailboxStateOne = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);
		return mailboxStateOne;
	}	
	
	/**
	 * Claims a mailbox for body receiving. It returns null when the id is unknown or when the body
	 * state is already "1" or "2"; otherwise it sets the body state to "1" with a start time and
	 * returns the mailbox. Because the method is static synchronized, the check and the set cannot
	 * interleave with other callers of the class's static synchronized selectors.
	 * setOneMailboxReceiveBState with any value other than "1" releases the claim.
	 */
	public static synchronized MailboxStateOne getOneMailboxB(String strMailboxId){
		
		strMailboxId = Utils.nullToSpace(strMailboxId);
		
		MailboxStateOne mailboxStateOne = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);
		
		long strReceiveBTimeB = 0;
		long strReceiveBTimeE = 0;
		String strReceiveBState = "";
		
		if (mailboxStateOne!=null) {
			strReceiveBState = mailboxStateOne.getOneMailboxReceiveBState();
		
			if (strReceiveBState.equals("1") || strReceiveBState.equals("2")){
				
				System.out.println("邮箱 "+ strMailboxId + "  正在接受正文！请等待......");
				return null;
			}
		}
		
		MailboxState mailboxState = new MailboxState();
		if (mailboxStateOne!=null) {
			mailboxState.setOneMailboxReceiveBState(
					mailboxStateOne.getOneMailboxId(),"1");
		}
		
		return mailboxStateOne;
	}	

	
	
	//查询一个空闲的邮箱对象，返回其Json
	//有从未接收过的邮箱，立即返回
	//否则按接收结束时间返回最久的一个
	//返回的邮箱设置开始接收标识与开始接收时间
	public String getOneMailboxForIdleForjson(String strUserid,
			String strType ,String strOnlineState ,String strThreadId){
		// Selection and claiming are delegated to getOneMailboxForIdle. When it finds no mailbox,
		// its null result makes the first getter throw and the catch returns null. Callers
		// therefore see null both when nothing is idle and when something fails. mailtimelimit is
		// not part of this JSON.
		try {
			MailboxStateOne mailboxStateOne = 
					getOneMailboxForIdleImpl(strUserid, strType, strOnlineState, strThreadId);
			JSONObject json =  new JSONObject();
			json.put("mailboxId", mailboxStateOne.getOneMailboxId());		
			json.put("userid", mailboxStateOne.getOneMailboxUserid());
			json.put("usr", mailboxStateOne.getOneMailboxUsr());
			json.put("psw", mailboxStateOne.getOneMailboxPsw());
			json.put("sendUsr", mailboxStateOne.getOneMailboxSendUsr());
			json.put("pop", mailboxStateOne.getOneMailboxPop());
			json.put("popPort", mailboxStateOne.getOneMailboxPopPort());
			json.put("isPopSSL", mailboxStateOne.getOneMailboxIsPopSSL());
			json.put("smtp", mailboxStateOne.getOneMailboxSmtp());
			json.put("smtpPort", mailboxStateOne.getOneMailboxSmtpPort());
			json.put("isSmtpSSL", mailboxStateOne.getOneMailboxIsSmtpSSL());
			json.put("maildelflg", mailboxStateOne.getOneMailboxDelflg());
			json.put("maildeldat", mailboxStateOne.getOneMailboxDeldat());
			json.put("isprm", mailboxStateOne.getOneMailboxIsprm());
			json.put("type", mailboxStateOne.getOneMailboxType());
			json.put("resvType", mailboxStateOne.getOneMailboxResvType());
			json.put("rechead",mailboxStateOne.getOneMailboxRechead());
			json.put("mailsentbox", mailboxStateOne.getMailsentbox());
			json.put("mailjunkbox", mailboxStateOne.getMailjunkbox());
			return json.toString();		
		}catch (Exception e) {
			System.out.println("Error!!!!!! MailboxState-->getOneMailboxForIdleForjson() catch Exception： " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Instance entry point for the local interface; all the work happens in the static
	 * synchronized getOneMailboxForIdle.
	 */
	@Override
	public MailboxStateOne getOneMailboxForIdleImpl(
			String strUserid,String strType,String strOnlineState ,
			String strThreadId){
		
		return MailboxState.getOneMailboxForIdle(
				 strUserid, strType, strOnlineState ,strThreadId); 
	}
	
	/**
	 * Chooses and claims the next mailbox to receive for the given filters. A mailbox busy for
	 * more than an hour is reclaimed at once, and so is one that has never finished a receive (end
	 * time 0). Otherwise the method picks the mailbox with the oldest receive end time whose wait
	 * exceeds the interval. The chosen mailbox is marked as receiving under strThreadId, and null
	 * is returned when none qualifies.
	 */
	public static synchronized MailboxStateOne getOneMailboxForIdle(
			String strUserid,String strType,String strOnlineState ,
			String strThreadId){
		
		MailboxStateOne mailboxStateOne = new MailboxStateOne();
		MailboxState mailboxState = new MailboxState();
		MailboxStateOne mailboxStateOneOld = null;
		String receiveState = "";
		long receiveTimeE = 0;
		long receiveTimeEOld = 0;
		long nowtime = System.currentTimeMillis();
		ArrayList al = new ArrayList();
		String timeoutFrequencyflg = "";
		
		// Mode "911" lists mailboxes without an online-state filter and waits an hour between
		// receives. "Y" and "N" filter on the state and use the configured interval. Any other
		// value, including empty, is used as the filter and the oldest mailbox is picked with no
		// interval.
		if (strOnlineState.equals("911")) {
			al = mailboxState.getMailboxIdList(strUserid,strType,"");
		}else{
			al = mailboxState.getMailboxIdList(strUserid,strType,strOnlineState);
		}
		
		
		//获取配置的邮件接收时间间隔（秒）
		OptSesEJBBean optSesEJBBean = new OptSesEJBBean();
        String Tmptim=null;
		// The interval is read from MAILRECINTERVAL only when the system is not online; online
		// systems always use the 300-second default. A non-numeric setting makes Integer.parseInt
		// throw out of this method.
		if (!EntSys.getSysOnline())
		{
			Tmptim = optSesEJBBean.getOptVal("DBA", "MAILRECINTERVAL");		
		}
		if (Tmptim == null||Tmptim.trim().equals("")) { //若空默认为5分钟
			Tmptim = "300";
		}
        int tim = Integer.parseInt(Tmptim);       
		
		if (al!=null) {
			
			for (int i=0;i<al.size();i++) {
				
				mailboxStateOne = (MailboxStateOne)al.get(i);			
				if (mailboxStateOne!=null) {
					
					// getOneMailboxReceiveState also reports "1" while a body is being received,
					// so those mailboxes take this busy branch too.
					receiveState = mailboxState.getOneMailboxReceiveState(
							(mailboxStateOne.getOneMailboxId()));			
					if (receiveState.equals("1")) {
						
						long receiveTimeActivity = mailboxStateOne.getOneMailboxReceiveTimeActivity();
						
						// The limit is 1000*60*60 = 3,600,000 ms since the last receive activity.
						// Past it, the stuck mailbox is taken over by this thread and returned at
						// once, ahead of any older idle mailbox.
						if ((nowtime - receiveTimeActivity)> (1000*60*60)) {
							System.out.println(strThreadId + " 警告！邮箱：" + mailboxStateOne.getOneMailboxId() +
									"接收邮件超过1小时，系统将对其强行进行终止，并重新启动邮件接收！");
							
							ResourceMailRec resourceMailRec = new ResourceMailRec();
							// On this path only the receive counter is bumped, and only in "Y"
							// mode, without the server-role check used elsewhere.
							if (strOnlineState.equals("Y"))
							{
								resourceMailRec.addRsMailRecOneReceiveFrequency();
							}

			            	//修改邮箱对象接收状态
			            	mailboxState.setOneMailboxReceiveState(mailboxStateOne.getOneMailboxId(),"1",strThreadId);                
			            	return mailboxStateOne;			
						}
						
						
						continue;
					}
					
					receiveTimeE = mailboxStateOne.getOneMailboxReceiveTimeE();					
					// An end time of 0 means the mailbox has not finished a receive since it was
					// loaded or since setAllMailboxReceiveState ran. It is claimed and returned
					// immediately, before the remaining mailboxes are examined.
					if (receiveTimeE == 0) {		
						//当前在线邮箱统计循环总次数
						if (strOnlineState.equals("Y") && (EntSys.getServerRole().equals("HRS") || 
								EntSys.getServerRole().equals("HR"))) {
							
							ResourceMailRec resourceMailRec = new ResourceMailRec();
							resourceMailRec.addRsMailRecOneTotalFrequency();
							resourceMailRec.addRsMailRecOneReceiveFrequency();
						}
						
										
		            	//修改邮箱对象接收状态
		            	mailboxState.setOneMailboxReceiveState(
		            			mailboxStateOne.getOneMailboxId(),"1",strThreadId);                
		            	return mailboxStateOne;
	            	}
					// receiveTimeEOld stays 0 until a candidate has been chosen, because mailboxes
					// with a 0 end time have already returned above. The first branch therefore
					// takes the first eligible mailbox, and the second replaces it only with an
					// older eligible one.
					if (mailboxStateOneOld!=null) {
						receiveTimeEOld = mailboxStateOneOld.getOneMailboxReceiveTimeE();
					}
					// Example with tim = 300: a mailbox that finished 400 s ago passes (400,000 >
					// 300,000 ms), and one that finished 200 s ago does not.
					if (receiveTimeEOld == 0 ) {
						if (strOnlineState.equals("N")) {	
							//按配置的时间间隔接收非在线用户邮箱邮件
							if ((nowtime - receiveTimeE) > (tim*1000)) {
								mailboxStateOneOld = mailboxStateOne;
							}	                    
		                      
		                } else if (strOnlineState.equals("Y")) {	
		                	//按配置的时间间隔接收在线用户邮箱邮件
		                	if ((nowtime - receiveTimeE) > (tim*1000)) {
		                        mailboxStateOneOld = mailboxStateOne;
		                        //超时频次标识
			    				if ((nowtime - receiveTimeE) > ((tim+1)*1000)) {
			    					// This is reached only past (tim+1)*1000 ms, which is 301,000
			    					// ms for the default, and it raises the timeout count recorded
			    					// after the loop.
			    					timeoutFrequencyflg = "1";
			    				}		                        
		                    }		                    
		                    
		                } else if (strOnlineState.equals("911")) {	
		                	
		                	//系统发送邮件邮箱每隔1小时接收一次
		                    if ((nowtime - receiveTimeE) > (1000*60*60)) {
		                        mailboxStateOneOld = mailboxStateOne;
		                    }
		                    
		                }else {
		               
		                    // Modes other than N, Y and 911 take the first mailbox with no
		                    // interval check; the matching else branch below keeps whichever has
		                    // the oldest end time.
		                    mailboxStateOneOld = mailboxStateOne;
		                }
					}else{
						if (strOnlineState.equals("N")){	
							// Example with tim = 300: candidate A ended 400 s ago and B ended 900
							// s ago. B has the smaller end time and is past the interval, so B
							// replaces A.
							if ((receiveTimeE < receiveTimeEOld) && 
									((nowtime - receiveTimeE) > (tim*1000))) {
								mailboxStateOneOld = mailboxStateOne;
							}	
							
		                } else if (strOnlineState.equals("Y")) {	
		                	if ((receiveTimeE < receiveTimeEOld) && 
		                    		((nowtime - receiveTimeE) > (tim*1000))) {
		                        mailboxStateOneOld = mailboxStateOne;
		                        //超时频次标识
			    				if ((nowtime - receiveTimeE) > ((tim+1)*1000)) {
			    					timeoutFrequencyflg = "1";
			    				}		                        
		                    }		                    
		                    
		                } else if (strOnlineState.equals("911")) {	
		                    if ((receiveTimeE < receiveTimeEOld) && 
		                    		((nowtime - receiveTimeE) > (1000*60*60))) {
		                        mailboxStateOneOld = mailboxStateOne;
		                    }
		                    
		                }else {
		                
		                    if (receiveTimeE < receiveTimeEOld) {
		                        mailboxStateOneOld = mailboxStateOne;
		                    }
		                }
					}
					
				}
			}
		}
		
		//当前在线邮箱统计循环总次数、空闲次数、接收次数与超时次数
		if (strOnlineState.equals("Y") && (EntSys.getServerRole().equals("HRS") || 
				EntSys.getServerRole().equals("HR"))) {
			
			// Statistics are recorded only in "Y" mode on servers whose role is HRS or HR. Each
			// call adds one to the total, then either an idle count or a receive count depending
			// on whether a mailbox was chosen, plus a timeout count when the flag was set.
			ResourceMailRec resourceMailRec = new ResourceMailRec();
			resourceMailRec.addRsMailRecOneTotalFrequency();
			
			if (mailboxStateOneOld == null) {
				resourceMailRec.addRsMailRecOneIdleFrequency();
			}else {
				resourceMailRec.addRsMailRecOneReceiveFrequency();
			}
			
			if (timeoutFrequencyflg.equals("1")) {
				resourceMailRec.addRsMailRecOneTimeoutFrequency();
			}
		}
		
		// The claim is made while still holding the class lock, so the next caller of this method
		// sees the mailbox as receiving and skips it.
		if (mailboxStateOneOld!=null) {			
			
			//修改邮箱对象接收状态
			mailboxState.setOneMailboxReceiveState(
					mailboxStateOneOld.getOneMailboxId(),"1",strThreadId);	
		}

		return mailboxStateOneOld;
	}	
	
	
	//根据邮箱ID返回邮箱接收状态
	//1-正在接收或正在接收正文，0-没有正在接收，邮箱不存在返回null
	public String getOneMailboxReceiveState(String strMailboxId){
		
		// Null or missing states count as not receiving. Either a receive state of "1" or a body
		// state of "1" or "2" makes the mailbox busy; for example, receive state "0" with body
		// state "2" returns "1".
		strMailboxId = Utils.nullToSpace(strMailboxId);
		
		MailboxStateOne mailboxStateOne = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);
		if (mailboxStateOne == null) {
			return null;
		}
		
		String strReceiveState = mailboxStateOne.getOneMailboxReceiveState();
		strReceiveState = Utils.nullToSpace(strReceiveState);
		String strReceiveBState = mailboxStateOne.getOneMailboxReceiveBState();
		strReceiveBState = Utils.nullToSpace(strReceiveBState);
		
		
		if (strReceiveState.equals("1")){
			
			return "1";
		}else if (strReceiveBState.equals("1") || strReceiveBState.equals("2")){
			
			return "1";
		}else{
		
			return "0";
		}
	}


	/**
	 * 获取群发邮箱列表
	 */
	private ArrayList getMailboxForMassIdList() {
		
		// Returns the live mailboxes whose trimmed massflg is "1", the flag that massInstance
		// sets. An exception ends the scan and the mailboxes found so far are returned.
		MailboxStateOne mailboxStateOne1 = new MailboxStateOne();
		ArrayList al = new ArrayList();
		String massflg = "";
		try{
			Set<Map.Entry<String, MailboxStateOne>> MailboxList1 =mailboxActivityState.entrySet();
			
			for (Map.Entry<String, MailboxStateOne> entry : MailboxList1) {
				mailboxStateOne1 = entry.getValue();
				
				//群发标识为1
				massflg = (mailboxStateOne1.getOneMailboxMassflg()==null)?"":
					mailboxStateOne1.getOneMailboxMassflg().trim();

				if (massflg.equals("1")) {
					al.add(mailboxStateOne1);
				}			
            }			
		}catch (Exception e) {
			System.out.println("Error!!!!!! MailboxState-->getMailboxForMassIdList() catch Exception： " + e.getMessage());
	    }			
		return al;
	}	
	
	/**
	 * 获取一个最久没有发送的空闲群发邮箱对象，并将其发送状态【sendState】设置为1
	 * 发送时间间隔由配置MAILBRODERTIMESET决定，配置为“下限-上限”时在两者之间随机取值（秒）
	 * 没有群发邮箱时返回null
	 */	
	@Override
	public MailboxStateOne getOneMailboxForSendIdleImpl() {
		// Instance entry point for the local interface; the work happens in the static
		// synchronized method below.
		return MailboxState.getOneMailboxForSendIdle(); 
	}
	/**
	 * Chooses and claims a mass-sending mailbox. A mailbox already flagged as sending is skipped,
	 * and one that has never finished a send (end time 0) is taken at once. Otherwise the method
	 * picks the mailbox with the oldest send end time whose wait exceeds the interval. It returns
	 * null only when there are no mass mailboxes at all. When none is eligible, it returns a new
	 * MailboxStateOne that is not in the map.
	 */
	public static synchronized MailboxStateOne getOneMailboxForSendIdle() {
		MailboxStateOne mailboxStateOne = new MailboxStateOne();
		MailboxState mailboxState = new MailboxState();
		MailboxStateOne mailboxStateOneOld = null;
		
		String sendState = "";
		long sendTimeE = 0;
		long sendTimeEOld = 0;
		long nowtime = System.currentTimeMillis();
		
		ArrayList al = new ArrayList();
		
		int iMailSendMassInterval = 60;
		OptSesEJBBean optSesEJB = null;
		String sMailSendMassInterval="";
		String sLower = "";
		String sUpper = "";			
		try
		{
			optSesEJB = new OptSesEJBBean();
			// The offline system reads MAILBRODERTIMESET with an empty tenant id; online systems
			// always use the range 30-120 seconds.
			if (!EntSys.getSysOnline())
			{		
				//群发邮件轮询时间间隔或下限-上限时间间隔
				sMailSendMassInterval = optSesEJB.getOptVal("", "MAILBRODERTIMESET");
			}
			else
			{
				sMailSendMassInterval ="30-120";
			}
			if(sMailSendMassInterval ==null || sMailSendMassInterval.equals("") ){
				sMailSendMassInterval ="60";
			}
			// A value containing "-" is a lower-upper range. Each side defaults to 60 when empty,
			// any fractional part is cut at ".", and reversed bounds are swapped. The result is
			// lower + (int)((upper-lower) * Math.random()), and Math.random() is always below 1.
			// So "30-120" gives 30 to 119 seconds, and equal bounds give that bound.
			if (sMailSendMassInterval.contains("-"))
			{
				//下限
				sLower = sMailSendMassInterval.substring(0, sMailSendMassInterval.indexOf("-"));
				sLower =Utils.nullToSpace(sLower);
				if(sLower.equals("") )
				{
					sLower="60";
				}	
				if (sLower.indexOf(".") !=-1)
				{
					sLower = sLower.substring(0, sLower.indexOf("."));
				}				
				int iLower = Integer.parseInt(sLower);

				
				//上限：俩者之间随机产生时间间隔秒
				sUpper = sMailSendMassInterval.substring(sMailSendMassInterval.indexOf("-")+1);
				sUpper =Utils.nullToSpace(sUpper);
				if(sUpper.equals("") )
				{
					sUpper="60";
				}	
				if (sUpper.indexOf(".") !=-1)
				{
					sUpper = sUpper.substring(0, sUpper.indexOf("."));
				}					
				int iUpper = Integer.parseInt(sUpper);
				
				if(iLower>iUpper){
					iLower = Integer.parseInt(sUpper);
					iUpper = Integer.parseInt(sLower);
				}
				iMailSendMassInterval = iLower + (int)((iUpper-iLower) * Math.random());
			}
			else
			{
				// A single value is truncated the same way, so "45.8" becomes 45 seconds.
				if (sMailSendMassInterval.indexOf(".") !=-1)
				{
					sMailSendMassInterval = sMailSendMassInterval.substring(0, sMailSendMassInterval.indexOf("."));
				}	
				
				iMailSendMassInterval = Integer.parseInt(sMailSendMassInterval);
			}
		}
		catch (Exception ee) {
				// Any parse failure falls back to 60 seconds instead of stopping the selection.
				iMailSendMassInterval = 60;
				System.err.println("Error!!!!!! MailboxState getOneMailboxForSendIdle() occur error:"+ee.getMessage() );
		}		
		
		al = mailboxState.getMailboxForMassIdList();
		
		// This is the only path that returns null: no mailbox currently has massflg "1".
		if (al == null || al.size() == 0) {
			return null;
		}
		
		System.out.println("群发线程获取到" + al.size()+"个待群发邮箱!");
		for (int i=0;i<al.size();i++) {
			mailboxStateOne = (MailboxStateOne)al.get(i);
			
			if (mailboxStateOne!=null) {
				
				//群发邮箱邮件发送状态：0-没有正在发送；1-正在发送
				sendState = mailboxStateOne.getOneMailboxSendState();	
				if (sendState.equals("1")) {
					
					continue;
				}else{
					// An end time of 0 means the mailbox has not finished a send since it was
					// loaded or reset, so it is claimed and returned at once.
					sendTimeE = mailboxStateOne.getOneMailboxSendTimeE();

					//0-邮箱未有发送过邮件
					if (sendTimeE == 0) {
						
	            		//修改邮箱对象已被一个群发线程使用
						//1-正在被使用
	            		mailboxState.setOneMailboxSendState(mailboxStateOne.getOneMailboxId(),"1");
		                return mailboxStateOne;
		                
	            	}
					
					if (mailboxStateOneOld!=null) {
						sendTimeEOld = mailboxStateOneOld.getOneMailboxSendTimeE();
					}		                
					// sendTimeEOld stays 0 until a candidate exists, because mailboxes with a 0
					// end time have already returned. Example with a 60 s interval: a mailbox that
					// finished 90 s ago is eligible, one that finished 30 s ago is not, and among
					// eligible mailboxes the smaller end time wins.
					if (sendTimeEOld == 0) {
						
						//当前邮箱轮询发送时间间隔成熟
		                if ((nowtime - sendTimeE) > (1000*iMailSendMassInterval)) {
		                	mailboxStateOneOld = mailboxStateOne;
		                }	                    
	                      
	                } else {
	               
	                	//时间间隔成熟并且比其他等待邮箱的上次发送时间久远
	                    if ((sendTimeE < sendTimeEOld) && 
	                    		((nowtime - sendTimeE) > ((1000*iMailSendMassInterval)))) {
	                        mailboxStateOneOld = mailboxStateOne;
	                    }
	                }
				}
			}
		}
		
		// The claim is made inside the class lock, so later calls skip this mailbox until
		// setOneMailboxSendState releases it with "0".
		if (mailboxStateOneOld!=null) {		
			//修改邮箱对象已被一个群发线程使用	
			//1:正在被使用
			mailboxState.setOneMailboxSendState(
					mailboxStateOneOld.getOneMailboxId(),"1");
		}
		
		// When no mailbox was eligible, the method substitutes a new MailboxStateOne that is not
		// registered in the map. Both the log line below and the caller therefore receive an
		// object rather than null.
		if (mailboxStateOneOld == null) {
			mailboxStateOneOld = new MailboxStateOne();
		}
		
		System.out.println("群发线程获取到最久邮箱" + mailboxStateOneOld.getOneMailboxId());
		return mailboxStateOneOld;
	}		
	
	
	//对一个邮箱对象进行增加与更新
	public void setOneMailbox(String strMailboxId,String strJson){
		
		// Adds or updates one mailbox from a JSON string whose keys differ from the loader's:
		// "usr" is the owning user id and "mailusr" is the login name. All fields are parsed
		// before the map is touched, so invalid JSON only prints an error. mailsentbox and
		// mailjunkbox are not set here, so an update keeps their loaded values.
		strMailboxId = Utils.nullToSpace(strMailboxId);
		
		try {
			JSONObject jo = new JSONObject(strJson);
			
			String mailusr = jo.optString("mailusr")==null?"":jo.optString("mailusr").trim();
			String userid = jo.optString("usr")==null?"":jo.optString("usr").trim();
			String maipwd = jo.optString("maipwd")==null?"":jo.optString("maipwd").trim();
			String mailsenduser = jo.optString("mailsenduser")==null?"":
					jo.optString("mailsenduser").trim();
			String maipopadd = jo.optString("maipopadd")==null?"":
					jo.optString("maipopadd").trim();
			String mailpopport = jo.optString("mailpopport")==null?"":
					jo.optString("mailpopport").trim();
			String mailpopsslflg = jo.optString("mailpopsslflg")==null?"":
					jo.optString("mailpopsslflg").trim();
			
			String maismtadd = jo.optString("maismtadd")==null?"":
					jo.optString("maismtadd").trim();
			String mailsmtpport = jo.optString("mailsmtpport")==null?"":
					jo.optString("mailsmtpport").trim();
			String mailsmtpsslflg = jo.optString("mailsmtpsslflg")==null?"":
					jo.optString("mailsmtpsslflg").trim();
			
			String delflg = jo.optString("delflg")==null?"":
					jo.optString("delflg").trim();
			String deldat = jo.optString("deldat")==null?"":
					jo.optString("deldat").trim();
			String mailtimelimit = jo.optString("mailtimelimit")==null?"":
					jo.optString("mailtimelimit").trim();
			
			
			// optBoolean treats a missing key as false, so isprm becomes "0" unless the JSON says
			// otherwise.
			boolean isPrmFlg = jo.optBoolean("isPrmFlg");
			String isprm = "";
			if (isPrmFlg) {
				isprm = "1";
			}else {
				isprm = "0";
			}
			
			String type = jo.optString("type")==null?"":
				jo.optString("type").trim();
			String resvType = jo.optString("resvType")==null?"":
					jo.optString("resvType").trim();
			String rechead = jo.optString("rechead")==null?"":
					jo.optString("rechead").trim();	
			String tenantID = "";
			// Without a tenantID key, the entry's tenant id is overwritten with an empty string
			// rather than left unchanged.
			if (jo.has("tenantID"))
			{
				tenantID = jo.optString("tenantID")==null?"":jo.optString("tenantID").trim();
			}
			
			MailboxStateOne mailboxStateOne1 = (MailboxStateOne)mailboxActivityState
				.get(strMailboxId);
	        if (mailboxStateOne1==null) {
	        	
	        	MailboxState  mailboxState = new MailboxState();
	        	mailboxState.createMailboxStateOne(strMailboxId);
				mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
					get(strMailboxId);	
				
			}
	        
	        // Making this mailbox primary first clears isprm on every mailbox currently stored for
	        // the same user, including this one; the later set to "1" restores it. If "usr" is
	        // empty, the filter matches every mailbox, so every mailbox is cleared.
	        if (isPrmFlg) {
	        	ArrayList al = getMailboxIdList(userid,"","");
		       
		        for (int i=0;i<al.size();i++) {
		        	
		        	MailboxStateOne mailboxStateOne2 = (MailboxStateOne)al.get(i);
		        	
		        	if (mailboxStateOne2!=null) {
		        		
		        		mailboxStateOne2.setOneMailboxIsprm("0");
		        	}
		        }
	        }				

        	mailboxStateOne1.setOneMailboxId(strMailboxId);
			mailboxStateOne1.setOneMailboxUserid(userid);
			// Type "U" marks the mailbox online ("Y") at once. Any other type sets "N", which
			// getOneMailboxForIdle polls in its "N" mode on the configured interval.
			if (type.equals("U")) {
				mailboxStateOne1.setOneMailboxUseridOnlineState("Y");			
			}else {
				mailboxStateOne1.setOneMailboxUseridOnlineState("N");
			}

			mailboxStateOne1.setOneMailboxUsr(mailusr);
			
			//邮箱密码标识
			if (!"******".equals(maipwd)) {
				mailboxStateOne1.setOneMailboxPsw(maipwd);
			}
			
			mailboxStateOne1.setOneMailboxSendUsr(mailsenduser);
			mailboxStateOne1.setOneMailboxPop(maipopadd);
			mailboxStateOne1.setOneMailboxPopPort(mailpopport);
			mailboxStateOne1.setOneMailboxIsPopSSL(mailpopsslflg);
			mailboxStateOne1.setOneMailboxSmtp(maismtadd);
			mailboxStateOne1.setOneMailboxSmtpPort(mailsmtpport);
			mailboxStateOne1.setOneMailboxIsSmtpSSL(mailsmtpsslflg);
			mailboxStateOne1.setOneMailboxDelflg(delflg);
			mailboxStateOne1.setOneMailboxDeldat(deldat);
			mailboxStateOne1.setMailtimelimit(mailtimelimit);
			
			
	        mailboxStateOne1.setOneMailboxIsprm(isprm);
	        mailboxStateOne1.setOneMailboxType(type);
	        mailboxStateOne1.setOneMailboxResvType(resvType);
	        mailboxStateOne1.setOneMailboxRechead(rechead);
	        mailboxStateOne1.setOneMailboxTenantID(tenantID);
		}catch (Exception e) {
			System.out.println("Error!!!!!! MailboxState-->setOneMailbox() catch Exception： " + e.getMessage());
	    }			
		
	}
	
	//修改邮箱对象接收正文状态
	public void setOneMailboxReceiveBState(String strMailboxId,String strReceiveBState){
		
		
		// Unknown ids get a new entry before the state is written. "1" starts a body receive and
		// stamps a start time; any other value, including empty, ends it with "0" and an end time.
		// Both paths also call setOneMailboxReceiveTimeActivity.
		strMailboxId = Utils.nullToSpace(strMailboxId);
		strReceiveBState = Utils.nullToSpace(strReceiveBState);
		
		MailboxStateOne mailboxStateOne1 = new MailboxStateOne();
		mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);	
        if (mailboxStateOne1==null) {
        	
        	MailboxState  mailboxState = new MailboxState();
        	mailboxState.createMailboxStateOne(strMailboxId);
    		mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
    			get(strMailboxId);	
			
		}	  

        if (strReceiveBState.equals("1")) {
        	
        	mailboxStateOne1.setOneMailboxReceiveBState("1"); //接收邮件正文开始/1
        	mailboxStateOne1.setOneMailboxReceiveBTimeB(); 
        	mailboxStateOne1.setOneMailboxReceiveTimeActivity();//赋值接收邮箱时间图表
        }else {
        	
        	mailboxStateOne1.setOneMailboxReceiveBState("0");
			mailboxStateOne1.setOneMailboxReceiveBTimeE();      
			mailboxStateOne1.setOneMailboxReceiveTimeActivity();//赋值接收邮箱时间图表
        }
	}	
	
	/**
	 * Returns every mailbox to idle: receive and send states become "", their start and end times
	 * become 0, and massflg becomes "". With the end times at 0, the next getOneMailboxForIdle and
	 * getOneMailboxForSendIdle calls take mailboxes immediately. No mailbox counts as a mass
	 * sender until massInstance runs again. The body receive state is left unchanged.
	 */
	@Override
	public void setAllMailboxReceiveState() {
		System.out.println("重置所有邮箱的接收发送状态为空闲开始！！！");
		MailboxStateOne mailboxStateOne1 = new MailboxStateOne();
		String mailboxid="";	
		
		try{		
			Set<Map.Entry<String, MailboxStateOne>> MailboxList1 =mailboxActivityState.entrySet();
			for (Map.Entry<String, MailboxStateOne> entry : MailboxList1) {
				mailboxStateOne1 = entry.getValue();
				if (mailboxStateOne1 != null){
					mailboxStateOne1.setOneMailboxReceiveState("");
					mailboxStateOne1.setOneMailboxReceiveTimeB(0);
					mailboxStateOne1.setOneMailboxReceiveTimeE(0);
					
		        	//修改邮箱对象邮箱邮件发送状态
					mailboxStateOne1.setOneMailboxSendState("");
					//群发邮件发送开始时间
					mailboxStateOne1.setOneMailboxSendTimeB(0);
					//群发邮件发送结束时间
					mailboxStateOne1.setOneMailboxSendTimeE(0);	
					//群发标识
					mailboxStateOne1.setOneMailboxMassflg("");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
	    }
		System.out.println("重置所有邮箱的接收发送状态为空闲结束！！！");
	}
	
	/**
	 * Unknown ids get a new entry. "1" marks the mailbox as receiving with a start time and
	 * records it on the calling thread's ThreadStateOne. Any other value marks it "0" and stamps
	 * the end time that the idle selection ranks by, then clears the thread's mailbox.
	 */
	@Override
	public void setOneMailboxReceiveState(String strMailboxId, String strReceiveState, String strThreadId) {
		strMailboxId = Utils.nullToSpace(strMailboxId);
		strReceiveState = Utils.nullToSpace(strReceiveState);
		strThreadId = Utils.nullToSpace(strThreadId);

		MailboxStateOne mailboxStateOne1 =  new MailboxStateOne();
		mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);	
        if (mailboxStateOne1==null) {
        	
        	MailboxState  mailboxState = new MailboxState();
        	mailboxState.createMailboxStateOne(strMailboxId);
    		mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
    			get(strMailboxId);	
			
		}	  
        ThreadState threadState = new ThreadState();
       
        ThreadStateOne threadStateOne = null;
        // An empty thread id skips the thread lookup, so a call without a thread changes only the
        // mailbox and the user's activity time.
        if (!strThreadId.equals("")) {
        	threadStateOne = threadState.getOneThreadStateObject(strThreadId);
        }
        if (strReceiveState.equals("1")) {
        	mailboxStateOne1.setOneMailboxReceiveState("1");
			mailboxStateOne1.setOneMailboxReceiveTimeB();
			mailboxStateOne1.setOneMailboxReceiveRemark("开始接收邮件！");
			if (threadStateOne!=null) {
				threadStateOne.setMailboxId(strMailboxId);
			}
        }else {
        	mailboxStateOne1.setOneMailboxReceiveState("0");
			mailboxStateOne1.setOneMailboxReceiveTimeE();
			mailboxStateOne1.setOneMailboxReceiveRemark("邮件接收结束！");
			if (threadStateOne!=null) {
				threadStateOne.setMailboxId("");
			}
        }
        
        // The owning user's UserStateOne, if one is found, has its receive activity refreshed on
        // both the start and the end path.
        UserState userState = new UserState();
        UserStateOne userStateOne = userState.getUserStateOne(mailboxStateOne1.getOneMailboxUserid());
        if (userStateOne!=null) {
        	userStateOne.setReceiveTimeActivity();
        }
		
	}
	
	/**
	 * When the cache server setting is "B" or "N", the change is sent through EJBjnpInfCall and
	 * the method returns. If that remote call throws, the method falls through and updates the
	 * local map instead. Locally, every mailbox of the user gets the new state, and an empty user
	 * id matches every mailbox in the map.
	 */
	public void setMailboxOnlineState(String strUserid,String strOnlineState) {
		//如果有单独接收邮件服务器
		if (EntSys.getCacheserver().equals("B") || EntSys.getCacheserver().equals("N"))
		{	
			try
			{	
				EJBjnpInfCall ejbjnpInfCall  = new EJBjnpInfCall();
				ejbjnpInfCall.setMailboxOnlineState(strUserid,strOnlineState);
				return;
			}
			catch (Exception e) {
				System.err.println("Error!!!!!! MailInfSesBean-->manualReceive()方法在调用远程接口时catch Exception "+e.getMessage());
				e.printStackTrace();
		    }		
		}

		strUserid = Utils.nullToSpace(strUserid);
		strOnlineState = Utils.nullToSpace(strOnlineState);	
		
		MailboxState mailboxState = new MailboxState();
		ArrayList al = new ArrayList();
		al = mailboxState.getMailboxIdList(strUserid,"","");

		if (al!=null) {
			for (int i=0;i<al.size();i++) {
				MailboxStateOne mailboxStateOne = (MailboxStateOne)al.get(i);
				if (mailboxStateOne!=null) {
					mailboxStateOne.setOneMailboxUseridOnlineState(strOnlineState);
				}
			}
		}
	}	

	@Override
	public void delOneMailbox(String strMailboxId)
	{
		// Removing an absent id does nothing. A later setOneMailboxReceiveState or
		// setOneMailboxReceiveBState call for a removed id creates a new, empty entry for it.
		strMailboxId = Utils.nullToSpace(strMailboxId);

		mailboxActivityState.remove(strMailboxId);
	}

	@Override
	public void setOneMailboxSendState(String strMailboxId,String strSendState) {
		// Unlike the receive setters, this one ignores an unknown id. "1" marks the mailbox as
		// sending and stamps the start time; any other value marks "0" and stamps the end time
		// that getOneMailboxForSendIdle ranks by. Each timestamp only moves forward: it is
		// overwritten with the current time only when it is smaller.
		strMailboxId = Utils.nullToSpace(strMailboxId);
		strSendState = Utils.nullToSpace(strSendState);
		
		MailboxStateOne mailboxStateOne1 =  new MailboxStateOne();
		mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);	
        if (mailboxStateOne1==null) {
        	return;
		}	 
        
        if (strSendState.equals("1")) {
        	
        	//1：正在发送；0：没有正在发送
        	mailboxStateOne1.setOneMailboxSendState("1");
        	if (mailboxStateOne1.getOneMailboxSendTimeB()< System.currentTimeMillis()) {
        		mailboxStateOne1.setOneMailboxSendTimeB(System.currentTimeMillis());
        	}
        	//发送时间
        	if (mailboxStateOne1.getOneMailboxSendTimeActivity()<
					System.currentTimeMillis()) {
				mailboxStateOne1.setOneMailboxSendTimeActivity(System.currentTimeMillis());
			}        	
        }else {
        	
        	mailboxStateOne1.setOneMailboxSendState("0");
        	if (mailboxStateOne1.getOneMailboxSendTimeE() < System.currentTimeMillis()) {
				mailboxStateOne1.setOneMailboxSendTimeE(System.currentTimeMillis()); 
			}
        	//发送时间
        	if (mailboxStateOne1.getOneMailboxSendTimeActivity()<
					System.currentTimeMillis()) {
				mailboxStateOne1.setOneMailboxSendTimeActivity(System.currentTimeMillis());
			}
        }	
		
	}

	@Override
	public void setOneMailboxMassflg(String strMailboxId, String strMassflg) {

		// Only existing mailboxes change; an id missing from the map, such as a mass-list id that
		// getInstance did not load, is ignored.
		strMailboxId = Utils.nullToSpace(strMailboxId);
		strMassflg = Utils.nullToSpace(strMassflg);
		
		MailboxStateOne mailboxStateOne1 =  new MailboxStateOne();
		mailboxStateOne1 = (MailboxStateOne)mailboxActivityState.
			get(strMailboxId);	

		if (mailboxStateOne1!=null) {	
        	mailboxStateOne1.setOneMailboxMassflg(strMassflg);
        }		
	}		
	
	//供测试使用
	public static void main(String[] args) {
		// A new object is never null, so this prints the second line.
		MailboxStateOne  mailboxStateOne =  new MailboxStateOne();
		if (mailboxStateOne == null ) {
			System.out.println("1111111111111");
		}else{
			System.out.println("22222222222");
		}
	}
}
