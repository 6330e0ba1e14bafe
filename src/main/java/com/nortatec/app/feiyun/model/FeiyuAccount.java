/*
 * Serializable value holder for an account id, password and mobile phone number. It has plain
 * getters and setters, does no validation, and its toString prints all three fields inside braces
 * in single quotes.
 */
package com.nortatec.app.feiyun.model;

import java.io.Serializable;

/**
 * Feiyun's account information.
 * 
 */
public class FeiyuAccount implements Serializable {

	/**
	 * Fixed serialization version. Changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3337623526513695442L;
	private String id;
	private String pwd;
	private String mobilePhone;

	public FeiyuAccount() {
		super();
	}

	public FeiyuAccount(String id, String pwd, String mobilePhone) {
		super();
		this.id = id;
		this.pwd = pwd;
		this.mobilePhone = mobilePhone;
	}

	public String getId() {
		return id;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public String toString() {
		return "{id='" + id + "', pwd='" + pwd + "', mobilePhone='" + mobilePhone + "'}";
	}
}
