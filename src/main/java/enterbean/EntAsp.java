/*
 * Splits the comma-separated "tenantIds" property into trimmed ids and skips blanks, so "a, ,b"
 * yields a and b.
 */
package enterbean;

import java.util.ArrayList;
import java.util.Iterator;

public class EntAsp {

	//在线版的所有租户id
	public static Iterator getAllTenantIdList() {
		ArrayList al = new ArrayList();
		String[] ids = EntSys.getProperty("tenantIds").split(",");
		for (int i = 0; i < ids.length; i++) {
			if (!ids[i].trim().equals("")) {
				al.add(ids[i].trim());
			}
		}
		return al.iterator();
	}
}
