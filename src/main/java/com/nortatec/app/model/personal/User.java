/*
 * Holds one stored account under @Table(name = "User"): an int @Id, an account number, a password
 * and two boolean flags, each field carrying an @Column name. toString masks the password instead
 * of printing it.
 */
package com.nortatec.app.model.personal;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.core.model.BaseModel;

/**
 * 
 * @ClassName: User
 * @Description:用户 *
 */
@Table(name = "User")
public class User extends BaseModel {

    private static final long serialVersionUID = -7398789881263965977L;

    @Id
    @Column(name = "id")
    private int id;

    @Column(name = "account_Number")
    private String account_Number;

    @Column(name = "password")
    private String password;
    
    /**
     * For these boolean fields the accessors follow the JavaBeans is/set pattern, so bean tools
     * see properties loginUser and firstLogin; both default to false.
     */
    @Column(name = "is_login_user")
    private boolean isLoginUser;
    
    @Column(name = "is_first_login")
    private boolean isFirstLogin;



    public String getAccount_Number() {
	return account_Number;
    }

    public int getId() {
	return id;
    }

    public String getPassword() {
	return password;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public boolean isLoginUser() {
        return isLoginUser;
    }

    public void setAccount_Number(String account_Number) {
	this.account_Number = account_Number;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }


    public void setId(int id) {
	this.id = id;
    }


    public void setLoginUser(boolean isLoginUser) {
        this.isLoginUser = isLoginUser;
    }


    public void setPassword(String password) {
	this.password = password;
    }

    @Override
    public String toString() {
	// A non-null password prints as ****, so a password of "abc" gives password=****, while a null
	// one prints as null.
	return "User [id=" + id + ", account_Number=" + account_Number + ", password=" + (password == null ? null : "****") + ", isLoginUser=" + isLoginUser + ", isFirstLogin=" + isFirstLogin + "]";
    }

}
