/*
 * Holds one demand posted in the CEO circle: who posted it, their contact and company details, the
 * demand text, type and labels, and the poster as a CEOMember. Values pass through setters and
 * getters unchanged, all as strings except member. The poster appears both as ids and as the
 * member object, and nothing here keeps them matched. toString prints every field, with member in
 * its own masked form.
 */
package com.nortatec.app.model.ceo;

import com.nortatec.core.model.BaseModel;

public class CEODemand extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String city;// 发单人所在城市
	private String companyname;// 公司
	private String createtime;
	private String creatorid;// 创建人id
	/**
	 * Stored on the demand itself; setting delflag on the CEOMember does not change this field.
	 */
	private String delflag;// 标识创建人有没有被删除
	/**
	 * Held by reference, so edits made to this CEOMember elsewhere show up when this demand is
	 * read or printed.
	 */
	private CEOMember member;
	private String industry;// 战友行业
	private String ismanage;// 需求的管理
	/**
	 * One string; whether it packs several labels, and how, is not handled here.
	 */
	private String labels;// 标签
	private String mail;// 邮箱
	private String memberid;
	private String mobile;// 手机号
	private String name;// 战友姓名
	private String organizeid;
	private String phone;
	/**
	 * A single string, unlike CalendarRemark.pictures, which is a list; nothing here splits it
	 * into images.
	 */
	private String pics;// 缩略图
	private String post;// 发单人职位
	private String resource;// 需求描述
	/**
	 * Set independently of sysid. The note beside it says the two match, but no setter enforces
	 * that, so both must be set.
	 */
	private String resourceids;// 就是需求的sysid
	private String sysid;// 该需求标识
	/**
	 * Stored as given; values outside the kinds listed beside it are accepted.
	 */
	private String type;// 类型，如融资、营销、品牌、基础、职位
	private String updatetime;// 最新更新时间

	public String getCity() {
		return city;
	}

	public String getCompanyname() {
		return companyname;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCreatorid() {
		return creatorid;
	}

	public String getDelflag() {
		return delflag;
	}

	public String getIndustry() {
		return industry;
	}

	public String getIsmanage() {
		return ismanage;
	}

	public String getLabels() {
		return labels;
	}

	public String getMail() {
		return mail;
	}

	public CEOMember getMember() {
		return member;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getOrganizeid() {
		return organizeid;
	}

	public String getPhone() {
		return phone;
	}

	public String getPics() {
		return pics;
	}

	public String getPost() {
		return post;
	}

	public String getResource() {
		return resource;
	}

	public String getResourceids() {
		return resourceids;
	}

	public String getSysid() {
		return sysid;
	}

	public String getType() {
		return type;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCreatorid(String creatorid) {
		this.creatorid = creatorid;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setIsmanage(String ismanage) {
		this.ismanage = ismanage;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMember(CEOMember member) {
		this.member = member;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrganizeid(String organizeid) {
		this.organizeid = organizeid;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public void setResourceids(String resourceids) {
		this.resourceids = resourceids;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	@Override
	public String toString() {
		// Fields print out of declaration order. A null member prints as "null"; otherwise
		// CEOMember.toString runs, so the poster's password shows only as asterisks or null.
		return "CEODemand [mail=" + mail + ", phone=" + phone + ", post="
				+ post + ", updatetime=" + updatetime + ", memberid="
				+ memberid + ", labels=" + labels + ", resource=" + resource
				+ ", type=" + type + ", companyname=" + companyname + ", city="
				+ city + ", resourceids=" + resourceids + ", createtime="
				+ createtime + ", pics=" + pics + ", ismanage=" + ismanage
				+ ", creatorid=" + creatorid + ", name=" + name
				+ ", organizeid=" + organizeid + ", industry=" + industry
				+ ", sysid=" + sysid + ", delflag=" + delflag + ", mobile="
				+ mobile + ", member=" + member + "]";
	}

}
