/*
 * Each database helper opens its own DBManipulation1 with the default tenant, does its work and
 * closes the connection in finally, so tests hold no connection between calls. atOnce runs a body
 * on n threads and rethrows any failure after all threads have joined.
 */
package staticobject;

import common.db.DBManipulation1;

import java.io.File;
import java.util.ArrayList;
import java.util.function.IntConsumer;

import org.apache.commons.io.FileUtils;

/** Test helpers: SQL on a logical database of the one tenant, update files in the working directory, n threads at once. */
class TestSupport {

	static void sql(String db, String... sqls) throws Exception {
		DBManipulation1 dbManipulation1 = new DBManipulation1(db);
		try {
			for (String s : sqls) {
				// Statements run one at a time with auto-commit, so earlier ones stay applied if a
				// later one throws.
				dbManipulation1.execUpdate(s);
			}
		} finally {
			dbManipulation1.disConnect();
		}
	}

	static ArrayList rows(String db, String sql) throws Exception {
		DBManipulation1 dbManipulation1 = new DBManipulation1(db);
		try {
			return dbManipulation1.execSQL(sql, 1);
		} finally {
			dbManipulation1.disConnect();
		}
	}

	static Object one(String db, String sql) throws Exception {
		// Throws when the query returns no rows.
		return ((ArrayList) rows(db, sql).get(0)).get(0);
	}

	static File file(String name, String charset, String text) throws Exception {
		// Overwrites any existing file of that name.
		File f = new File(System.getProperty("user.dir"), name);
		FileUtils.writeStringToFile(f, text, charset);
		return f;
	}

	static void atOnce(int n, IntConsumer body) throws Exception {
		Thread[] threads = new Thread[n];
		// Holds one failure; if several threads fail, only the last write is kept.
		Throwable[] failed = new Throwable[1];
		for (int k = 0; k < n; k++) {
			final int i = k;
			threads[k] = new Thread(() -> {
				try {
					body.accept(i);
				} catch (Throwable e) {
					failed[0] = e;
				}
			});
			threads[k].start();
		}
		for (Thread t : threads) {
			t.join();
		}
		if (failed[0] != null) {
			throw new AssertionError(failed[0]);
		}
	}
}
