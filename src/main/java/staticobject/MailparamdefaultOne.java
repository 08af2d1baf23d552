/*
 * Holds one mail domain's default settings as plain strings: the domain name; an address, a port,
 * an SSL-named port and a TLS-named port for each of POP, SMTP and IMAP; and a sent-box value.
 * Callers fill it either through the one-argument constructor, which sets only the domain, or
 * through the setters, each of which passes its argument through Utils.nullToSpace before storing
 * it. The getters hand back exactly what was stored. A small main method constructs a
 * MailboxStateOne and prints the message of any exception it throws.
 */
package staticobject;

import common.utils.Utils;

public class MailparamdefaultOne{
	/**
	 * Every field starts as an empty string, so on a default-constructed instance each getter
	 * returns "" until its setter is called.
	 */
	private String maildomain = "";
	private String mailpopadd = "";
	private String mailpopport = "";
	/**
	 * Port values are kept as strings and nothing here parses or range-checks them, so a value
	 * such as "abc" is stored and returned unchanged.
	 */
	private String mailpopsllport = "";
	private String mailpoptlsport = "";
	private String mailsmtpadd = "";
	private String mailsmtpport = "";
	private String mailsmtpsllport = "";
	private String mailsmtptlsport = "";
	private String mailimapadd = "";
	private String mailimapport = "";
	private String mailimapsllport = "";
	private String mailimaptlsport = "";
	private String mailsentbox = "";
	
	/**
	 * Leaves every field at its empty-string initial value.
	 */
	public MailparamdefaultOne(){}
    /**
     * The domain goes straight into the field without Utils.nullToSpace, unlike setOneMaildomain,
     * so a null argument here is stored as null.
     */
    public MailparamdefaultOne(String strMaildomain){
    	this.createOneMailparamdefault(strMaildomain);
    }
    /**
     * Assigns the given domain and sets each of the other thirteen fields to "", so after
     * construction the domain is the only non-empty setting.
     */
    private void createOneMailparamdefault(String strMaildomain){
    	this.maildomain = strMaildomain;
    	this.mailpopadd = "";
    	this.mailpopport = "";
    	this.mailpopsllport = "";
    	this.mailpoptlsport = "";
    	this.mailsmtpadd = "";
    	this.mailsmtpport = "";
    	this.mailsmtpsllport = "";
    	this.mailsmtptlsport = "";
    	this.mailimapadd = "";
    	this.mailimapport = "";
    	this.mailimapsllport = "";
    	this.mailimaptlsport = "";
    	this.mailsentbox = "";
    }
	/**
	 * Each setter normalises its argument with Utils.nullToSpace first, and the matching getter
	 * returns that normalised value.
	 */
	public void setOneMaildomain(String strMaildomain){
		strMaildomain = Utils.nullToSpace(strMaildomain);
		this.maildomain = strMaildomain;
	}
	public void setOneMailpopadd(String strMailpopadd){
		strMailpopadd = Utils.nullToSpace(strMailpopadd);
		this.mailpopadd = strMailpopadd;
	}
	public void setOneMailpopport(String strMailpopport){
		strMailpopport = Utils.nullToSpace(strMailpopport);
		this.mailpopport = strMailpopport;
	}
	public void setOneMailpopsllport(String strMailpopsllport){
		strMailpopsllport = Utils.nullToSpace(strMailpopsllport);
		this.mailpopsllport = strMailpopsllport;
	}
	public void setOneMailpoptlsport(String strMailpoptlsport){
		strMailpoptlsport = Utils.nullToSpace(strMailpoptlsport);
		this.mailpoptlsport = strMailpoptlsport;
	}
	public void setOneMailsmtpadd(String strMailsmtpadd){
		strMailsmtpadd = Utils.nullToSpace(strMailsmtpadd);
		this.mailsmtpadd = strMailsmtpadd;
	}
	public void setOneMailsmtpport(String strMailsmtpport){
		strMailsmtpport = Utils.nullToSpace(strMailsmtpport);
		this.mailsmtpport = strMailsmtpport;
	}
	public void setOneMailsmtpsllport(String strMailsmtpsllport){
		strMailsmtpsllport = Utils.nullToSpace(strMailsmtpsllport);
		this.mailsmtpsllport = strMailsmtpsllport;
	}
	public void setOneMailsmtptlsport(String strMailsmtptlsport){
		strMailsmtptlsport = Utils.nullToSpace(strMailsmtptlsport);
		this.mailsmtptlsport = strMailsmtptlsport;
	}
	public void setOneMailimapadd(String strMailimapadd){
		strMailimapadd = Utils.nullToSpace(strMailimapadd);
		this.mailimapadd = strMailimapadd;
	}
	public void setOneMailimapport(String strMailimapport){
		strMailimapport = Utils.nullToSpace(strMailimapport);
		this.mailimapport = strMailimapport;
	}
	public void setOneMailimapsllport(String strMailimapsllport){
		strMailimapsllport = Utils.nullToSpace(strMailimapsllport);
		this.mailimapsllport = strMailimapsllport;
	}
	public void setOneMailimaptlsport(String strMailimaptlsport){
		strMailimaptlsport = Utils.nullToSpace(strMailimaptlsport);
		this.mailimaptlsport = strMailimaptlsport;
	}
	public void setOneMailsentbox(String strMailsentbox){
		strMailsentbox = Utils.nullToSpace(strMailsentbox);
		this.mailsentbox = strMailsentbox;
	}
	/**
	 * Getters return the stored value as is, with no trimming or default substitution.
	 */
	public String getOneMaildomain(){
		return this.maildomain;
	}
	public String getOneMailpopadd(){
		return this.mailpopadd;
	}
	public String getOneMailpopport(){
		return this.mailpopport;
	}
	public String getOneMailpopsllport(){
		return this.mailpopsllport;
	}
	public String getOneMailpoptlsport(){
		return this.mailpoptlsport;
	}
	public String getOneMailsmtpadd(){
		return this.mailsmtpadd;
	}
	public String getOneMailsmtpport(){
		return this.mailsmtpport;
	}
	public String getOneMailsmtpsllport(){
		return this.mailsmtpsllport;
	}
	public String getOneMailsmtptlsport(){
		return this.mailsmtptlsport;
	}
	public String getOneMailimapadd(){
		return this.mailimapadd;
	}
	public String getOneMailimapport(){
		return this.mailimapport;
	}
	public String getOneMailimapsllport(){
		return this.mailimapsllport;
	}
	public String getOneMailimaptlsport(){
		return this.mailimaptlsport;
	}
	public String getOneMailsentbox(){
		return this.mailsentbox;
	}

	/**
	 * If the MailboxStateOne constructor throws an exception whose message is null, string
	 * concatenation prints "Exception null".
	 */
	public static void main(String[] args){
		try{
			new MailboxStateOne();
		}catch(Exception e){
			System.out.println("Exception "+ e.getMessage());
		}
	}
}
