/*
 * Holds only the tenant id passed to its constructor and has no other behavior.
 */
package document;

public class DocumentSesBean {

	private String tenantID = "";

	public DocumentSesBean(String tenantID) {
		this.tenantID = tenantID;
	}
}
