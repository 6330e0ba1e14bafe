package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * CRM销售机会 - 员工
 */
public class CrmChanceSub extends BaseModel{
	private static final long serialVersionUID = 1L;
	private String chancecount;
	/**
	 * chancemoney is a double defaulting to 0.0 but chancecount is a string, so only the amount
	 * can be summed without parsing.
	 */
	private double chancemoney;
	/**
	 * daynum is a string as well and is never parsed here.
	 */
	private String daynum;
	private String ids;
	private Member user;
	/**
	 * @return chancecount
	 */
	public String getChancecount() {
		return chancecount;
	}
	/**
	 * @return chancemoney
	 */
	public double getChancemoney() {
		return chancemoney;
	}
	/**
	 * @return daynum
	 */
	public String getDaynum() {
		return daynum;
	}
	/**
	 * @return ids
	 */
	public String getIds() {
		return ids;
	}
	/**
	 * @return user
	 */
	public Member getUser() {
		return user;
	}
	/**
	 * @param chancecount 要设置的 chancecount
	 */
	public void setChancecount(String chancecount) {
		this.chancecount = chancecount;
	}
	/**
	 * @param chancemoney 要设置的 chancemoney
	 */
	public void setChancemoney(double chancemoney) {
		this.chancemoney = chancemoney;
	}
	/**
	 * @param daynum 要设置的 daynum
	 */
	public void setDaynum(String daynum) {
		this.daynum = daynum;
	}
	/**
	 * @param ids 要设置的 ids
	 */
	public void setIds(String ids) {
		this.ids = ids;
	}
	/**
	 * @param user 要设置的 user
	 */
	public void setUser(Member user) {
		this.user = user;
	}
	/**
	 * user is printed through Member.toString, and a null user prints as "null".
	 */
	@Override
	public String toString() {
		return "CrmChanceSub [chancemoney=" + chancemoney + ", chancecount="
				+ chancecount + ", daynum=" + daynum + ", user=" + user
				+ ", ids=" + ids + "]";
	}
	
	
}
