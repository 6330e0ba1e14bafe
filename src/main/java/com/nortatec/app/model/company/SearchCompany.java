/*
 * Holds one row of a company search result as 23 String fields, with plain accessors and a
 * toString that prints all 23 in declaration order. Unlike OrgInfo, which nests typed lists, every
 * value here is flat text, so any field holding several values must pack them into one String.
 * Nothing validates, derives or links fields, and unset values stay null.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 搜索到的企业列表对象
 * 
 */
public class SearchCompany extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private String cpmc; // 产品名称
	private String djcs;// 登记场所
	private String fddbr;// 法定代表人
	private String fzjg;// 发证机关
	private String gd;//股东
	/**
	 * gszch, jgdm and tyxydm are stored separately; none is derived from another, and setting one
	 * leaves the others unchanged.
	 */
	private String gszch;//公司注册号
	/**
	 * gxsj has no label; like the other fields it is only stored and printed.
	 */
	private String gxsj;
	private String id;
	private String jgdm;//机构代码
	private String jglx;//机构类型
	private String jyfw;//经营范围
	private String jyzt;//经营条件
	/**
	 * mbid has no label; it is only stored and printed.
	 */
	private String mbid;
	/**
	 * mc, qymc and titlemc are independent Strings; setting one does not update the others, so a
	 * display must pick which one to show.
	 */
	private String mc;//名称
	private String qydm;//区域代码
	private String qymc;//企业名称
	private String sbmc;//设备名称
	private String titlemc;//title名称
	private String tyxydm;//统一信用代码
	/**
	 * wz and wzmc are likewise stored apart and never reconciled.
	 */
	private String wz;//位置
	private String wzmc;//位置名称
	private String xxdz;//详细地址
	private String zyglry;//主要管理人员
	
	/**
	 * Getters return the stored value unchanged, or null if it was never set, and setters assign
	 * without checks.
	 */
	public String getCpmc() {
		return cpmc;
	}
	public String getDjcs() {
		return djcs;
	}
	public String getFddbr() {
		return fddbr;
	}
	public String getFzjg() {
		return fzjg;
	}
	public String getGd() {
		return gd;
	}
	public String getGszch() {
		return gszch;
	}
	public String getGxsj() {
		return gxsj;
	}
	public String getId() {
		return id;
	}
	public String getJgdm() {
		return jgdm;
	}
	public String getJglx() {
		return jglx;
	}
	public String getJyfw() {
		return jyfw;
	}
	public String getJyzt() {
		return jyzt;
	}
	public String getMbid() {
		return mbid;
	}
	public String getMc() {
		return mc;
	}
	public String getQydm() {
		return qydm;
	}
	public String getQymc() {
		return qymc;
	}
	public String getSbmc() {
		return sbmc;
	}
	public String getTitlemc() {
		return titlemc;
	}
	public String getTyxydm() {
		return tyxydm;
	}
	public String getWz() {
		return wz;
	}
	public String getWzmc() {
		return wzmc;
	}
	public String getXxdz() {
		return xxdz;
	}
	public String getZyglry() {
		return zyglry;
	}
	public void setCpmc(String cpmc) {
		this.cpmc = cpmc;
	}
	public void setDjcs(String djcs) {
		this.djcs = djcs;
	}
	public void setFddbr(String fddbr) {
		this.fddbr = fddbr;
	}
	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}
	public void setGd(String gd) {
		this.gd = gd;
	}
	public void setGszch(String gszch) {
		this.gszch = gszch;
	}
	public void setGxsj(String gxsj) {
		this.gxsj = gxsj;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setJgdm(String jgdm) {
		this.jgdm = jgdm;
	}
	public void setJglx(String jglx) {
		this.jglx = jglx;
	}
	public void setJyfw(String jyfw) {
		this.jyfw = jyfw;
	}
	public void setJyzt(String jyzt) {
		this.jyzt = jyzt;
	}
	public void setMbid(String mbid) {
		this.mbid = mbid;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public void setQydm(String qydm) {
		this.qydm = qydm;
	}
	public void setQymc(String qymc) {
		this.qymc = qymc;
	}
	public void setSbmc(String sbmc) {
		this.sbmc = sbmc;
	}
	public void setTitlemc(String titlemc) {
		this.titlemc = titlemc;
	}
	public void setTyxydm(String tyxydm) {
		this.tyxydm = tyxydm;
	}
	public void setWz(String wz) {
		this.wz = wz;
	}
	public void setWzmc(String wzmc) {
		this.wzmc = wzmc;
	}
	public void setXxdz(String xxdz) {
		this.xxdz = xxdz;
	}
	public void setZyglry(String zyglry) {
		this.zyglry = zyglry;
	}
	
	
	@Override
	public String toString() {
		// A field that was never set prints as "null". For example, with only setQymc("X") called,
		// the output contains "qymc=X" while every other field reads "=null".
		return "SearchCompany [cpmc=" + cpmc + ", djcs=" + djcs + ", fddbr="
				+ fddbr + ", fzjg=" + fzjg + ", gd=" + gd + ", gszch=" + gszch
				+ ", gxsj=" + gxsj + ", id=" + id + ", jgdm=" + jgdm
				+ ", jglx=" + jglx + ", jyfw=" + jyfw + ", jyzt=" + jyzt
				+ ", mbid=" + mbid + ", mc=" + mc + ", qydm=" + qydm
				+ ", qymc=" + qymc + ", sbmc=" + sbmc + ", titlemc=" + titlemc
				+ ", tyxydm=" + tyxydm + ", wz=" + wz + ", wzmc=" + wzmc
				+ ", xxdz=" + xxdz + ", zyglry=" + zyglry + "]";
	}
	
	
	

}
