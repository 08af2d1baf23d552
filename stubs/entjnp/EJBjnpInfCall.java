package entjnp;

/**
 * Stand-in for Entsoft's separate mail-receiving server, reached over JNDI/JNP in the product.
 * That server can't be had here: this plain stand-in only reports the state it is handed.
 */
public class EJBjnpInfCall {

	public void setMailboxOnlineState(String strUserid, String strOnlineState) {
		System.out.println("EJBjnpInfCall(stand-in)-->setMailboxOnlineState " + strUserid + " " + strOnlineState);
	}
}
