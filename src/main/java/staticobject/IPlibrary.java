/*
 * Loads maintenance data from text files in the working directory into database tables, and
 * resolves a dotted IPv4 string to a country through the ts_ip table. Each public no-argument
 * entry point hands off to one private loader. A loader opens its own DBManipulation1, turns the
 * file into SQL strings, runs them in one execUpdate call, deletes the file when that call reports
 * success, and disconnects in finally. The purchase routine copies template rows with datasource
 * 'M' into new 'StockInOrder' rows through addOneDocumentTemplet and addOneDocumentTemplet1, which
 * number each new row as the current maximum plus one.
 */
package staticobject;

import common.db.DBManipulation1;

import document.DocumentSesBean;

import enterbean.EntSys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

import org.apache.commons.io.FileUtils;

import salmng.ExceptionHandle;

/**
 * ts_ip.txt（用户修改ip 地址库）对其信息进行更新
 *
 */
public class IPlibrary {
	
	/**
	 * Replaced with a new empty list each time setIPlist runs.
	 */
	private static ArrayList IPlist;

	/**
	 * Resolved against user.dir when the class loads, so the file must sit in the process working
	 * directory; read by setIPlist.
	 */
	private static String ippath = System.getProperty("user.dir")+ File.separator +"tsip.txt";
	
	/**
	 * Read by setQuyuList; each line maps a time zone to region names.
	 */
	private static String shiquPath = System.getProperty("user.dir") + File.separator +"shiqu.txt";
	
	/**
	 * Read by usrsql; each line is one SQL statement.
	 */
	private static String usrPath = System.getProperty("user.dir") + File.separator +"usr.txt";
	
	/**
	 * Only the existence of this file is checked; its presence triggers the template copy in
	 * setPurchaseList.
	 */
	private static String copyPurchasePath = System.getProperty("user.dir") + File.separator +"purchaseSql.txt";
	
	/**
	 * Only the existence of this file is checked; its presence triggers toAddCustomer.
	 */
	private static String addcustomerPath = System.getProperty("user.dir") + File.separator +"addcustomer.txt";
	
	/**
	 * A static void method, not a constructor; calling it runs the ts_ip import.
	 */
	public static void IPlibrary(){
		setIPlist();
	}
	
	public static void Quyulibrary(){
		setQuyuList();
	}
	
	public static void dosql(){
		usrsql();
	}
	
	public static void Purchaselibrary(){
		setPurchaseList();
	}
	
	public static void Addcustomer(){
		toAddCustomer();
	}
	
	/**
	 * Runs usr.txt as a single batch and deletes the file only when execUpdate returns true, so a
	 * failed batch is tried again on the next call.
	 */
	private static void usrsql(){
		DBManipulation1 dbManipulation1 = null;
		ArrayList arrayList = new ArrayList();
		try {
			String sql = "";
			File usrsql = new File(usrPath);
			// The connection is opened before the file check, so it is created and closed even
			// when usr.txt is absent.
			dbManipulation1 = new DBManipulation1("usr");
			if(usrsql.isFile() && usrsql.exists()){
				System.out.println("usr:语句开始执行");
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(usrsql),"GBK");
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				boolean result = false;
				// Every line is kept verbatim, blank lines included, and becomes its own
				// statement.
				while((lineTxt = bufferedReader.readLine()) != null){
					sql = lineTxt;
					arrayList.add(sql);
				}
				bufferedReader.close();
				read.close();
				result = dbManipulation1.execUpdate(arrayList);
				if(result){
					result = usrsql.delete();
					System.out.println("usr:语句开始成功");
				}else{
					System.out.println("usr:语句执行失败");
				}
			}
		} catch (Exception e) {
			 
			e.printStackTrace();			
		}finally{
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				 
				e.printStackTrace();
			}
		}
	}
	/*
	 *  读取"ts_ip.txt"文件内容 : 如下
	 *  1580398592,1580401151,上海,上海
	 *  把各字段写入到ts_ip表中
	 */
	private static void setIPlist(){
		// The connection target depends on EntSys.getSysOnline(): "enterentsoft"/"tentsoft" when
		// online, "enter" otherwise.
		IPlist = new ArrayList();
		ArrayList arrayList = new ArrayList();
		File tsipFile = new File( ippath );
		DBManipulation1 dbManipulation1 = null;
		try {                                       
			long start = System.currentTimeMillis();
			String lineTxt = null;
			String encoding="GBK"; 
			String[] ips = null;
			boolean result = false;
			if(EntSys.getSysOnline()){
				dbManipulation1 = new DBManipulation1("enterentsoft","tentsoft");
			}else{
				dbManipulation1 = new DBManipulation1("enter");
			}
			
			if(tsipFile.isFile() && tsipFile.exists()){ 
				System.out.println("开始更新ts_ip表...");
				// The delete is queued ahead of the inserts in the same batch, so the table is
				// replaced by the file's content rather than appended to.
				arrayList.add("delete from ts_ip");
				InputStreamReader read = new InputStreamReader(
				new FileInputStream(tsipFile),encoding);				 
				BufferedReader bufferedReader = new BufferedReader(read);
				while((lineTxt = bufferedReader.readLine()) != null){
					String info = "";
					String sql = "insert into ts_ip(c_ip1,c_ip2,c_country,c_city) values(";
					// Single quotes are removed from each field, not doubled; for the sample line
					// the values become '1580398592','1580401151','上海','上海'.
					ips = lineTxt.split(",");
					for(int i = 0;i < ips.length;i ++){
						info += "'"+ips[i].replaceAll("'", "")+"',";
					}
					// Drops the trailing comma left by the loop.
					info = info.substring(0,info.lastIndexOf(","));
					sql += info +")";
		
					arrayList.add(sql);
				}
				bufferedReader.close();
				read.close();
				result = dbManipulation1.execUpdate(arrayList);
				// tsip.txt is deleted only after a successful batch; otherwise it stays for the
				// next run.
				if(result){
					result = tsipFile.delete();
				}
				System.out.println("ts_ip表更新完成");
			}
		}catch (Exception e) {
			System.out.println("读取\"ts_ip.txt\"文件内容出错");
			e.printStackTrace();
		}finally{
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each line has the form zone:region1;region2, read as gb2312; "UTC+8:A;B" yields two updates
	 * setting c_time_zone to UTC+8 for regions A and B.
	 */
	private static void setQuyuList(){
		DBManipulation1 dbManipulation1 = null;
		BufferedReader bufferedReader = null;
		InputStreamReader read = null;
		File shiquFile = null;
		String sql = "";
		try {
			dbManipulation1 = new DBManipulation1("usr");
			shiquFile = new File(shiquPath);
			if(shiquFile.exists() && shiquFile.isFile()){
				System.out.println("开始更新ta_regset表...");
				 String lineTxt = null;
				 read = new InputStreamReader(
					new FileInputStream(shiquFile),"gb2312");				 
				 bufferedReader = new BufferedReader(read);
				 String[] timeZone = null;
				 String[] reg;
				 ArrayList list = new ArrayList();
				 while((lineTxt = bufferedReader.readLine()) != null){
					 timeZone = lineTxt.split(":");
					 if(timeZone.length < 2) continue; //空行或没有冒号的行
					 reg = timeZone[1].split(";");
					 for(int i = 0;i < reg.length;i++){
						 
						 // quoteText doubles embedded quotes so names containing an apostrophe
						 // stay inside the literal.
						 sql = "update ta_regset set c_time_zone='"+quoteText(timeZone[0])+"' where c_regnam='"+quoteText(reg[i])+"'";
						 list.add(sql);
					 }
					 
				 }
				 // All updates run as one batch; shiqu.txt is deleted only if it reports success.
				 boolean result = dbManipulation1.execUpdate(list);
				 if(bufferedReader != null){
					 bufferedReader.close();
				 }
				 if(read != null){
					 read.close();
				 }
				 if(result){
					 shiquFile.delete();
				 }
				System.out.println("ta_regset表更新完成");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				// Closes the reader again for the exception path; closing an already closed
				// BufferedReader has no effect.
				if(bufferedReader != null) bufferedReader.close();
				dbManipulation1.disConnect();
			} catch (Exception e) {
				System.out.println("IPlibrary->setQuyuList():设置区域异常"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Copies purchase-order preview templates to stock-in templates once, guarded by the marker
	 * file and by whether StockInOrder templates already exist.
	 */
	@SuppressWarnings("unchecked")
	private static void setPurchaseList(){
		DBManipulation1 dbManipulation1 = null;
		File copyPurchaseFile = null;
		String sql = "";
		Properties prop = new Properties();
		String entsoftpath = prop.getProperty("entsoftpath");
		entsoftpath = ((entsoftpath!=null && !"".equals(entsoftpath)) ? entsoftpath : "D:/"); //Entsoft在系统盘下的路径
		String docpath = "Entsoft/enterdoc.war/EntDocument/"; // Entsoft下的各种单据路径
		// prop is newly created and nothing is loaded into it, so entsoftpath falls back to D:/
		// and newFileUrl becomes D:/Entsoft/enterdoc.war/EntDocument/.
		String newFileUrl = entsoftpath + docpath;
		try {
			dbManipulation1 = new DBManipulation1("usr");
			
			copyPurchaseFile = new File(copyPurchasePath);
			sql = "select count(*) from tbt_docmenttemplet where c_datasource ='StockInOrder' and" +
			"(c_modtype = 'E' or c_modtype = 'C' or c_modtype = 'P' or c_modtype = 'R')";
			ResultSet rs1 = dbManipulation1.execSQL(sql);
			// When any StockInOrder template of type E, C, P or R already exists, the copy counts
			// as done and only the marker file is removed.
			if(rs1.next() && rs1.getInt(1) > 0){ //如果sql语句中出现新加的源单为StockInOrder并且模板类型为报关单和出库单则不进行下面的操作
				if(copyPurchaseFile.exists() && copyPurchaseFile.isFile()){
					copyPurchaseFile.delete();
				}
			}else{
				if(copyPurchaseFile.exists() && copyPurchaseFile.isFile()){ 
					 System.out.println("开始拷贝采购订单的预览文件到采购入库单中");
					 DocumentSesBean documentSes = null;
					 documentSes = new DocumentSesBean("");
					 String documentname = "";
					 String documentnum = "";
					 String datasource = "";
					 String url = "";
					 String modtype = "";
					 sql = "select * from tbt_docmenttemplet where c_datasource ='M' and" +
					 		"(c_modtype = 'E' or c_modtype = 'C' or c_modtype = 'P' or c_modtype = 'R')";
					 ResultSet rs = dbManipulation1.execSQL(sql);
					 while(rs.next()){
						 documentnum = rs.getString("c_documentnum") == null ? "" : rs.getString("c_documentnum").trim();
						 documentname = rs.getString("c_documentname") == null ? "" : rs.getString("c_documentname").trim();
						 datasource = rs.getString("c_datasource") == null ? "" : rs.getString("c_datasource").trim();
						 modtype = rs.getString("c_modtype") == null ? "" : rs.getString("c_modtype").trim();
						 url = rs.getString("c_url") == null ? "" : rs.getString("c_url").trim();
						 // Type R rows are duplicated purely in SQL, with no file copied.
						 if( "R".equals(modtype)){
							 addOneDocumentTemplet1(documentnum,"StockInOrder");
						 }else{
							 String houzui = "";
							 if ("C".equals(modtype)){ //如果模板类型为出库单，那么文件的后缀为.tab
								 houzui = ".tab";
							 } else { //否则文件的后缀为.xls
								 houzui = ".xls";
							 }
							 // For documentnum 05 of type C this gives
							 // D:/Entsoft/enterdoc.war/EntDocument/05/05.tab.
							 String oldUrl = newFileUrl + documentnum + "/"
								+ documentnum + houzui;
							 File tmp1 = new File(oldUrl); //采购订单的预览文件
							 if ( tmp1.exists() ){ //如果该文件存在的话,得到一个最大的预览文件号num
								// A new template number is allocated only when the source preview
								// file exists.
								String num = addOneDocumentTemplet(documentname, "StockInOrder", modtype);
								String newUrl = newFileUrl + num + "/"
								+ num + houzui;
								File tmp2 = new File(newUrl); 
								// An existing target file is left as it is and never overwritten.
								if ( ! tmp2.exists() ){ //在其目录下新建一个.xls或.tab文件
									FileUtils.copyFile( tmp1 ,tmp2); //把老文件的内容拷贝到新文件当中
								}
							 }
						 }
					}
					// Reached only when no exception was thrown, so a failure part way leaves the
					// marker for a retry, and rows already inserted are not undone.
					copyPurchaseFile.delete();
					System.out.println("拷贝采购订单的预览文件到采购入库单完成");
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				System.out.println("IPlibrary->setPurchaseList():拷贝采购订单的预览文件到采购入库单文件异常"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Allocates the next template number, inserts a deletable row (c_delable 'Y') pointing at
	 * EntDocument/<number>, and returns that number. Failures are turned into EJBException through
	 * ExceptionHandle with code 3.
	 */
	public static String addOneDocumentTemplet(String strdocumentname,String datasource, String modtype) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Iterator it;
		String strSql = "";
		String documentname = "";
		String documentnum = "";
		String error = "";
		String url = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			if (strdocumentname == null)
				documentname = "";
			else
				documentname = strdocumentname.trim();

			// CONVERT to int makes the maximum numeric, so "10" ranks above "9".
			strSql="select max(CONVERT(int,c_documentnum)) from tbt_docmenttemplet";
			// The result is a list of row lists; the value needed is the first column of the first
			// row.
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if (al_Tmp2.get(0) == null)
					documentnum = "0";
				else
					documentnum = al_Tmp2.get(0).toString().trim();
				if ("".equals(documentnum)) {
					documentnum = "0";
				}
			}else{
				documentnum = "0";
			}	
			Integer indocumentnum = Integer.valueOf(documentnum);	        

			int i = indocumentnum.intValue();

			// Numbering examples: maximum 8 gives "09", maximum 9 gives "10", and a null or absent
			// maximum gives "01".
			i++;
			if (i < 10) {
				documentnum = "0" + String.valueOf(i);
			} else {
				documentnum = String.valueOf(i);
			}

			url = "EntDocument/"+documentnum;
			java.sql.Timestamp oprTim = new java.sql.Timestamp(
			System.currentTimeMillis());

			// oprTim is written in Timestamp's string form, yyyy-mm-dd hh:mm:ss.fffffffff.
			strSql="insert into tbt_docmenttemplet (c_documentnum,"
				+ "c_documentname,c_moddate,c_delable,c_datasource,c_modtype,c_url)values("
				+ "'"+documentnum+"','"+quoteText(documentname)+"'"
				+ ",'" + oprTim+ "','Y','" + quoteText(datasource)+ "','" + quoteText(modtype) + "','" + url + "')";

			dbManipulation.execUpdate(strSql);

			return documentnum;
		}
		catch(Exception ex){
			System.out.println("IPlibrary-->addOneDocumentTemplet-->strSql="+strSql);
			error = ExceptionHandle.exceptionHandle(3,ex.getMessage());	   
			throw new	EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Uses the same max-plus-one numbering as addOneDocumentTemplet, then clones the datasource M,
	 * type R row numbered documentnum1 under the new number, moddate and datasource.
	 */
	public static String addOneDocumentTemplet1(String documentnum1,String datasource) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Iterator it;
		String strSql = "";
		String documentnum = "";
		String error = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			strSql="select max(CONVERT(int,c_documentnum)) from tbt_docmenttemplet";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if (al_Tmp2.get(0) == null)
					documentnum = "0";
				else
					documentnum = al_Tmp2.get(0).toString().trim();
				if ("".equals(documentnum)) {
					documentnum = "0";
				}
			}else{
				documentnum = "0";
			}
			Integer indocumentnum = Integer.valueOf(documentnum);

			int i = indocumentnum.intValue();

			i++;
			if (i < 10) {
				documentnum = "0" + String.valueOf(i);
			} else {
				documentnum = String.valueOf(i);
			}
			java.sql.Timestamp oprTim = new java.sql.Timestamp(
			System.currentTimeMillis());

			// The insert gives no column list, so the select list has to follow the table's column
			// order. When no source row matches, nothing is inserted, but the new number is still
			// returned.
			strSql="insert into tbt_docmenttemplet  "   		     	
				+"select '"+documentnum+"',c_documentname,"	   									
				+"'"+oprTim+"',c_docnum,c_delable,'"+quoteText(datasource)+"',c_url,c_modtype,c_firstname from tbt_docmenttemplet "	   			     	
				+"where c_datasource in( 'M') and c_modtype = 'R' and c_documentnum = '"+quoteText(documentnum1)+"'";

			dbManipulation.execUpdate(strSql);

			return documentnum;
		}
		catch(Exception ex){
			System.out.println("IPlibrary-->addOneDocumentTemplet1-->strSql="+strSql);
			error = ExceptionHandle.exceptionHandle(3,ex.getMessage());	   
			throw new	EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据ip 查询所属国家
	 * @param tenantID	租户id，非在线版为空时使用DBA
	 * @param strip	ip 地址
	 * @return 国家，查不到时为空串
	 */
	@SuppressWarnings("unused")
	public static String getCountryByIp(String tenantID, String strip){
		// Returns an empty string when no range matches or when any exception occurs; the error is
		// only printed.
		DBManipulation1 dbManipulation1 = null;
		ResultSet rs = null;
		String sql = "";
		String c_country = "";
		// The DBA default applies only in the offline system; online, the tenant ID is passed
		// through unchanged.
		if(!EntSys.getSysOnline() && (tenantID==null || tenantID.equals(""))){
			tenantID = "DBA";
		}
		try {
			dbManipulation1 = new DBManipulation1("enter",tenantID);
			long longIp = inet_aton(strip);
			// Both bounds are inclusive, so an address equal to c_ip1 or c_ip2 matches.
			sql = "select* from ts_ip where "+longIp+">= c_ip1 and "+longIp+"<= c_ip2";
			rs = dbManipulation1.execSQL(sql);
			if(rs.next()){
				c_country = rs.getString("c_country") == null ? "" : rs.getString("c_country").trim();
			}
		}catch (Exception e) {
			System.out.println("IPlibrary-->getCountryByIp-->error ="+e.getMessage());
		}finally{
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return c_country;
	}
	
	/**
	 * Doubles single quotes for SQL literals, so O'Neil becomes O''Neil; null is returned
	 * unchanged.
	 */
	private static String quoteText(String value) {
		return value == null ? value : value.replace("'", "''");
	}

	private static long inet_aton(String ip) {  
		//  a.否有数字之外的字符  
		long ipVal = 0;  
		String reSpaceCheck = "(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})";  
		Pattern pt = Pattern.compile(reSpaceCheck);  
		Matcher mt = pt.matcher(ip);  
		if(mt.find()) {  
			int j = mt.groupCount();  
			// This pattern always has four groups, so the j == 4 test holds whenever a match was
			// found.
			for(int i = 1;i <= j && j == 4 ;i++){  
				//  b.分别解析数字字串的值  
				Long temp = Long.parseLong(mt.group(i));  
				//  c.每个值必须在0 - 0xFF之间  
				if(temp <= 255 && temp >= 0){  
					int l = 4 - i;  
					for(int k = 0 ;k < l ; k++){  
						//  d.左移生成结果  
						temp = temp << 8; 
					}  
					ipVal += temp;  
				}  
			}  
		}  
		return ipVal;  
	}


	/**
	 * Grants module A0312 add rights (c_add 'T') to every ts_usr entry of type U or G. Existing
	 * A0312 rows are deleted first, so if there are no users the grant is simply cleared.
	 */
	@SuppressWarnings("unused")
	public static void toAddCustomer(){
		DBManipulation1 dbmanipulation = null;
		DBManipulation1 dbmanipulation1 = null;
		File addcustomerFile = null;
		String sql = "";
		String id = "";
		ArrayList al_Tmp = new ArrayList();
		try {
			addcustomerFile = new File(addcustomerPath);
			if(addcustomerFile.exists() && addcustomerFile.isFile()){ 
				System.out.println("开始更新tb_modprm表...");
				dbmanipulation = new DBManipulation1("enter","DBA");
				sql = "SELECT c_id FROM ts_usr where c_typ in ('U','G')";
				al_Tmp = dbmanipulation.execSQL(sql, 1);
				
				dbmanipulation1 = new DBManipulation1("usr","DBA");
				sql = "delete from tb_modprm where c_modid = 'A0312'";
				// The delete runs on its own before the insert batch.
				dbmanipulation1.execUpdate(sql);
				
				ArrayList alSql = new ArrayList();
				if(al_Tmp.size() > 0){
					for(int i = 0;i < al_Tmp.size();i++){
						id = ((ArrayList)al_Tmp.get(i)).get(0).toString().trim();
						sql = "insert into tb_modprm(c_usrid,c_modid,c_add) values('"+quoteText(id)+"','A0312','T')";
						alSql.add(sql);
					}
					dbmanipulation1.execUpdate(alSql);
				}
				// The marker is deleted whenever no exception was thrown; the result of execUpdate
				// is not checked.
				addcustomerFile.delete();
			}
		} catch (Exception ex) {
			System.out.println("IPlibrary-->toAddCustomer-->error ="+ex.getMessage());
		}finally{
			try {
				// Each connection is checked for null because both are created only when the
				// marker file exists.
				if(dbmanipulation != null) dbmanipulation.disConnect();
				if(dbmanipulation1 != null) dbmanipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
