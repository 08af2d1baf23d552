/*
 * Drives the IPlibrary loaders, which read an update file from the working directory, apply it to
 * the database and delete the file. Each test writes its file with TestSupport.file, calls one
 * loader, then checks that the file is gone and asserts the rows it produced. The transaction test
 * also shows that the file is kept when an update fails.
 */
package staticobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static staticobject.TestSupport.file;
import static staticobject.TestSupport.one;
import static staticobject.TestSupport.rows;
import static staticobject.TestSupport.sql;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class IPlibraryTest {

	@Test
	public void tsipReplacesIpTableAndCountryIsLookedUp() throws Exception {
		// Stale row that the load must replace: afterwards the table holds only the file's two
		// ranges.
		sql("enter", "insert into ts_ip values(1,2,'旧','旧')");
		File f = file("tsip.txt", "GBK", "1580398592,1580401151,上海,上海\n1580401152,1580401407,北京,北京\n");
		IPlibrary.IPlibrary();
		assertFalse(f.exists());
		assertEquals(2, rows("enter", "select * from ts_ip").size());
		assertEquals("上海", IPlibrary.getCountryByIp("", "94.50.250.1"));
		assertEquals("北京", IPlibrary.getCountryByIp(null, "94.51.2.0"));
		assertEquals("", IPlibrary.getCountryByIp("DBA", "0.0.0.1"));
	}

	@Test
	public void shiquSetsRegionTimeZones() throws Exception {
		sql("usr", "insert into ta_regset(c_regnam) values('北京')", "insert into ta_regset(c_regnam) values('上海')",
				"insert into ta_regset(c_regnam) values('东京')");
		// The first line is blank; the second gives a zone before the colon and region names split
		// by semicolons, so 东京, which is not named, keeps a null zone.
		File f = file("shiqu.txt", "GB2312", "\n+8:北京;上海\n");
		IPlibrary.Quyulibrary();
		assertFalse(f.exists());
		assertEquals(2, rows("usr", "select * from ta_regset where c_time_zone = '+8'").size());
		assertEquals(null, one("usr", "select c_time_zone from ta_regset where c_regnam = '东京'"));
	}

	@Test
	public void usrSqlRunsInOneTransaction() throws Exception {
		File f = file("usr.txt", "GBK", "insert into ta_regset(c_regnam) values('甲')\ninsert into ta_regset(c_regnam) values('乙')\n");
		IPlibrary.dosql();
		assertFalse(f.exists());
		assertEquals(2, rows("usr", "select * from ta_regset where c_regnam in ('甲','乙')").size());

		// The second statement names a missing table, so the first insert is rolled back and the
		// file stays in place; the test removes it itself.
		file("usr.txt", "GBK", "insert into ta_regset(c_regnam) values('丙')\ninsert into no_such_table values(1)\n");
		IPlibrary.dosql();
		assertTrue(f.exists());
		assertEquals(0, rows("usr", "select * from ta_regset where c_regnam = '丙'").size());
		f.delete();
	}

	@Test
	public void purchaseTemplatesBecomeStockInOrderOnes() throws Exception {
		// Templates 01 and 02 are purchase ones of types R and E; 05 is not. The two new
		// StockInOrder templates get numbers 06 and 07, after the highest existing number, 05.
		sql("usr", "insert into tbt_docmenttemplet values('01','采购单R','2020-01-01','D1','Y','M','EntDocument/01','R','首')",
				"insert into tbt_docmenttemplet values('02','采购单E','2020-01-01','D2','Y','M','EntDocument/02','E','首')",
				"insert into tbt_docmenttemplet values('05','销售单','2020-01-01','D3','Y','S','EntDocument/05','E','首')");
		// Spreadsheet of template 02; the E-type copy must get a file with the same content under
		// its own number's folder.
		File xls = file("D:/Entsoft/enterdoc.war/EntDocument/02/02.xls", "UTF-8", "preview");
		File f = file("purchaseSql.txt", "GBK", "");
		IPlibrary.Purchaselibrary();
		assertFalse(f.exists());
		ArrayList al = rows("usr", "select c_documentnum, c_modtype, c_documentname, c_docnum from tbt_docmenttemplet "
				+ "where c_datasource = 'StockInOrder' order by c_documentnum");
		assertEquals(2, al.size());
		for (Object o : al) {
			ArrayList row = (ArrayList) o;
			if ("R".equals(row.get(1))) {
				assertEquals("D1", row.get(3));
			} else {
				assertEquals("采购单E", row.get(2));
				assertEquals("preview", FileUtils.readFileToString(new File(xls.getParentFile().getParentFile(),
						row.get(0) + "/" + row.get(0) + ".xls"), "UTF-8"));
			}
		}
		assertEquals("06", ((ArrayList) al.get(0)).get(0));
		assertEquals("07", ((ArrayList) al.get(1)).get(0));

		// A second run with a fresh marker file must not add more StockInOrder templates.
		file("purchaseSql.txt", "GBK", "");
		IPlibrary.Purchaselibrary();
		assertFalse(f.exists());
		assertEquals(2, rows("usr", "select * from tbt_docmenttemplet where c_datasource = 'StockInOrder'").size());
	}

	@Test
	public void addcustomerGivesEveryUserAndGroupTheRight() throws Exception {
		// Only the U and G users appear in the result, so the R user gets no right and the seeded
		// 'old' row is not listed.
		sql("enter", "insert into ts_usr(c_id,c_typ) values('a1','U')", "insert into ts_usr(c_id,c_typ) values('g1','G')",
				"insert into ts_usr(c_id,c_typ) values('r1','R')");
		sql("usr", "insert into tb_modprm values('old','A0312','T')");
		File f = file("addcustomer.txt", "GBK", "");
		IPlibrary.Addcustomer();
		assertFalse(f.exists());
		ArrayList al = rows("usr", "select c_usrid from tb_modprm where c_modid = 'A0312' and c_add = 'T' order by c_usrid");
		assertEquals("[[a1], [g1]]", al.toString());
	}
}
