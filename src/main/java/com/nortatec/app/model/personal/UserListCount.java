/*
 * Holds a set of integer counters, plus the int fields ids and listid, as a plain mutable bean:
 * each setter stores its argument unchanged and each getter returns it, with no validation and no
 * derived values.
 */
package com.nortatec.app.model.personal;

import com.nortatec.core.model.BaseModel;

/** 个人中心的各项数量统计 */
public class UserListCount extends BaseModel {
	private static final long serialVersionUID = 607713956035316288L;
	/**
	 * Every field is a primitive int, so a count that was never set reads as 0 and cannot be told
	 * apart from a real zero; negative values are accepted as given.
	 */
	private int albumnum;
	private int articlenum;
	private int collectnum;
	private int eventcount;
	private int followednum;
	private int follownum;
	/**
	 * ids and listid are ints here, while the beans with fields of the same names hold Strings, so
	 * values must fit an int.
	 */
	private int ids;
	private int listid;
	private int pointnum;
	public int getAlbumnum() {
		return albumnum;
	}
	public int getArticlenum() {
		return articlenum;
	}
	public int getCollectnum() {
		return collectnum;
	}
	public int getEventcount() {
		return eventcount;
	}
	public int getFollowednum() {
		return followednum;
	}
	public int getFollownum() {
		return follownum;
	}
	public int getIds() {
		return ids;
	}
	public int getListid() {
		return listid;
	}
	public int getPointnum() {
		return pointnum;
	}
	public void setAlbumnum(int albumnum) {
		this.albumnum = albumnum;
	}
	public void setArticlenum(int articlenum) {
		this.articlenum = articlenum;
	}
	public void setCollectnum(int collectnum) {
		this.collectnum = collectnum;
	}
	public void setEventcount(int eventcount) {
		this.eventcount = eventcount;
	}
	public void setFollowednum(int followednum) {
		this.followednum = followednum;
	}
	public void setFollownum(int follownum) {
		this.follownum = follownum;
	}
	public void setIds(int ids) {
		this.ids = ids;
	}
	public void setListid(int listid) {
		this.listid = listid;
	}
	public void setPointnum(int pointnum) {
		this.pointnum = pointnum;
	}
	
	
	
	
}
