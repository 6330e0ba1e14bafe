/*
 * Pairs one Identity with one Community so both travel as a single object; the getters return
 * exactly the references the setters stored, and both are null until set.
 */
package com.nortatec.app.model.personal;

import com.nortatec.app.model.community.Community;
import com.nortatec.core.model.BaseModel;

/**
 * 
* @ClassName: IdentityList
* @Description: 聚合 针对服务器返回json字段：identity social
 */
public class IdentityList extends BaseModel {

	private static final long serialVersionUID = 1L;
	private Identity  identity;
	private Community social;
	public Identity getIdentity() {
		return identity;
	}
	public Community getSocial() {
		return social;
	}
	public void setIdentity(Identity identity) {
		this.identity = identity;
	}
	public void setSocial(Community social) {
		this.social = social;
	}
	
}
