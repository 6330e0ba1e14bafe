/*
 * Gathers one day's sign-in data: a date String, a dayofweek String, a list of SignList entries
 * and a Member held as user, each stored by reference through plain accessors.
 */
package com.nortatec.app.model.sign;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 签到数据
 * 
 */

public class SigninData extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String date;
	private String dayofweek;
	private List<SignList> list;
	private Member user;

	public String getDate() {
		return date;
	}

	public String getDayofweek() {
		return dayofweek;
	}

	public List<SignList> getList() {
		return list;
	}

	public Member getUser() {
		return user;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDayofweek(String dayofweek) {
		this.dayofweek = dayofweek;
	}

	public void setList(List<SignList> list) {
		this.list = list;
	}

	public void setUser(Member user) {
		this.user = user;
	}

	/**
	 * The list prints through its own toString, which for the standard collections shows each
	 * SignList through its toString; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "SigninData [list=" + list + ", dayofweek=" + dayofweek
				+ ", date=" + date + ", user=" + user + "]";
	}

}
