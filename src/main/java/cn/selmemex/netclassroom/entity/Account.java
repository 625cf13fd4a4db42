/*
 * Keeps a login name and password in serializable form. The plain password is transient, so only
 * account and passwordencode, the copy produced by Base64.encodeBytes, survive serialization.
 * getPasswords decodes that copy back into a String.
 */
package cn.selmemex.netclassroom.entity;

import cn.selmemex.netclassroom.utils.Base64;

import java.io.Serializable;

/**
 * Userpersonal informationpersistentclass
 */

public class Account implements Serializable{
	private static final long serialVersionUID = 1L;
	public String account;
    private transient String password;
    public String passwordencode;

    public Account(){}
	public Account(String account, String password) {
		this.account = account;
		this.password = password;
        this.setPasswordsencode();
	}

    public String getPasswords(){
        try {
            return new String(Base64.decode(this.passwordencode));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	public void setPasswordsencode(){
        // On any exception, such as a null password, the stack trace is printed and passwordencode
        // keeps its previous value.
        try{
            this.passwordencode = Base64.encodeBytes(this.password.getBytes("UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPassword(String pwd){
        this.password = pwd;
        this.setPasswordsencode();
    }
}
