/*
 * Opens one JDBC connection to a tenant's logical database and runs SQL over it. Queries come back
 * either as an open ResultSet or as a list of rows. Updates run one at a time with auto-commit, or
 * as a batch in one transaction. The connection lives in the conn field from construction until
 * disConnect(), which the caller must call.
 */
package common.db;

import enterbean.EntSys;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 数据库操作：按设置的url连接租户的逻辑数据库（enter、usr、enterentsoft）
 */
public class DBManipulation1 {

	/**
	 * Opened by the constructor and used by every method; nothing reopens it after disConnect().
	 */
	private Connection conn;

	public DBManipulation1(String db) throws SQLException {
		this(db, "");
	}

	public DBManipulation1(String db, String tenantID) throws SQLException {
		//非在线版只有一个租户：null、空串或DBA
		if (tenantID == null || tenantID.trim().equals("")) {
			tenantID = "DBA";
		}
		// Both {db} and {tenant} in the url property are filled in; for example, db "usr" with a
		// blank tenant gives the url for tenant DBA.
		String url = EntSys.getProperty("url").replace("{db}", db).replace("{tenant}", tenantID.trim());
		conn = DriverManager.getConnection(url, EntSys.getProperty("dbuser"), EntSys.getProperty("dbpassword"));
	}

	//查询，结果集在disConnect()前保持打开
	public ResultSet execSQL(String sql) throws SQLException {
		return conn.createStatement().executeQuery(sql);
	}

	//查询，每行为其各列值的ArrayList
	public ArrayList execSQL(String sql, int n) throws SQLException {
		ArrayList al = new ArrayList();
		Statement stmt = conn.createStatement();
		ResultSet rs = stmt.executeQuery(sql);
		// JDBC columns are 1-based, so a 3-column query gives rows of 3 values read at indexes 1
		// to 3.
		int cols = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			ArrayList row = new ArrayList();
			for (int i = 1; i <= cols; i++) {
				row.add(rs.getObject(i));
			}
			al.add(row);
		}
		stmt.close();
		return al;
	}

	public int execUpdate(String sql) throws SQLException {
		Statement stmt = conn.createStatement();
		int i = stmt.executeUpdate(sql);
		stmt.close();
		return i;
	}

	//在一个事务中执行，全部成功返回true，否则回滚返回false
	public boolean execUpdate(ArrayList sqls) {
		try {
			// Auto-commit is turned off so all statements commit together, and the finally block
			// turns it back on so later single updates commit at once. An empty list commits
			// nothing and returns true.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			for (int i = 0; i < sqls.size(); i++) {
				stmt.executeUpdate(sqls.get(i).toString());
			}
			stmt.close();
			conn.commit();
			return true;
		} catch (SQLException e) {
			System.out.println("DBManipulation1-->execUpdate-->error =" + e.getMessage());
			try {
				conn.rollback();
			} catch (SQLException ex) {
			}
			return false;
		} finally {
			try {
				conn.setAutoCommit(true);
			} catch (SQLException ex) {
			}
		}
	}

	public void disConnect() throws SQLException {
		if (conn != null) {
			conn.close();
		}
	}
}
