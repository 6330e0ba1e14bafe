/*
 * Holds 18 String fields of a registration record, with plain accessors and a toString that prints
 * all 18 in declaration order. OrgInfo holds one of these. Nothing parses dates or amounts or
 * checks any field, so unset values stay null and print as "null".
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 登记信息
 *
 */
public class RegisterInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private String qymc; // 企业名称
	private String qylx; // 企业类型
	/**
	 * clsj and hzrq are Strings, so comparing or sorting them as dates means parsing them first,
	 * because text order differs from date order for values that are not zero-padded.
	 */
	private String clsj; // 成立时间
	/**
	 * zczb and zcbz are separate fields that nothing here pairs, so code that formats them
	 * together must read both.
	 */
	private String zczb; // 注册资本
	private String zcbz; // 注册币种
	/**
	 * tzr, jyz, fzr, sxdb and zxswhhr are independent; the class does not choose which one
	 * applies, so any or all of them may be null.
	 */
	private String tzr; // 投资人
	private String jyz; // 经营者
	private String fzr; // 负责人
	private String fr;  // 法人
	private String sxdb; // 商行代表
	private String zxswhhr; // 执行事务合伙人
	private String pcjgmc; // 破产机构名称
	private String gsh; // 公司号
	/**
	 * jyqx is a single String; no start or end is split out of it.
	 */
	private String jyqx; // 经营期限
	private String zcjg; // 注册机关
	private String hzrq; // 核准日期
	private String qyzt; // 企业状态
	private String jyfw; // 经营范围
	
	public String getClsj() {
		return clsj;
	}
	public String getFr() {
		return fr;
	}
	public String getFzr() {
		return fzr;
	}
	public String getGsh() {
		return gsh;
	}
	public String getHzrq() {
		return hzrq;
	}
	public String getJyfw() {
		return jyfw;
	}
	public String getJyqx() {
		return jyqx;
	}
	public String getJyz() {
		return jyz;
	}
	public String getPcjgmc() {
		return pcjgmc;
	}
	public String getQylx() {
		return qylx;
	}
	public String getQymc() {
		return qymc;
	}
	public String getQyzt() {
		return qyzt;
	}
	public String getSxdb() {
		return sxdb;
	}
	public String getTzr() {
		return tzr;
	}
	public String getZcbz() {
		return zcbz;
	}
	public String getZcjg() {
		return zcjg;
	}
	public String getZczb() {
		return zczb;
	}
	public String getZxswhhr() {
		return zxswhhr;
	}
	public void setClsj(String clsj) {
		this.clsj = clsj;
	}
	public void setFr(String fr) {
		this.fr = fr;
	}
	public void setFzr(String fzr) {
		this.fzr = fzr;
	}
	public void setGsh(String gsh) {
		this.gsh = gsh;
	}
	public void setHzrq(String hzrq) {
		this.hzrq = hzrq;
	}
	public void setJyfw(String jyfw) {
		this.jyfw = jyfw;
	}
	public void setJyqx(String jyqx) {
		this.jyqx = jyqx;
	}
	public void setJyz(String jyz) {
		this.jyz = jyz;
	}
	public void setPcjgmc(String pcjgmc) {
		this.pcjgmc = pcjgmc;
	}
	public void setQylx(String qylx) {
		this.qylx = qylx;
	}
	public void setQymc(String qymc) {
		this.qymc = qymc;
	}
	public void setQyzt(String qyzt) {
		this.qyzt = qyzt;
	}
	public void setSxdb(String sxdb) {
		this.sxdb = sxdb;
	}
	public void setTzr(String tzr) {
		this.tzr = tzr;
	}
	public void setZcbz(String zcbz) {
		this.zcbz = zcbz;
	}
	public void setZcjg(String zcjg) {
		this.zcjg = zcjg;
	}
	public void setZczb(String zczb) {
		this.zczb = zczb;
	}
	public void setZxswhhr(String zxswhhr) {
		this.zxswhhr = zxswhhr;
	}
	
	@Override
	public String toString() {
		// A new field has to be added to this string by hand, because it names each field
		// explicitly.
		return "RegisterInfo [qymc=" + qymc + ", qylx=" + qylx + ", clsj="
				+ clsj + ", zczb=" + zczb + ", zcbz=" + zcbz + ", tzr=" + tzr
				+ ", jyz=" + jyz + ", fzr=" + fzr + ", fr=" + fr + ", sxdb="
				+ sxdb + ", zxswhhr=" + zxswhhr + ", pcjgmc=" + pcjgmc
				+ ", gsh=" + gsh + ", jyqx=" + jyqx + ", zcjg=" + zcjg
				+ ", hzrq=" + hzrq + ", qyzt=" + qyzt + ", jyfw=" + jyfw + "]";
	}
	
	
	
	

}
