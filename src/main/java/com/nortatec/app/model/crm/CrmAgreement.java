/*
 * Mutable data record for one agreement, made of plain fields, each with a getter and a setter
 * that assigns the argument as given. It holds linked objects (a CrmChance, a Customer, Member
 * signatory and owner, and lists of CrmAttachment and Product) beside string ids and counts that
 * describe the same links. No method keeps the objects and the strings in step. Amounts are
 * doubles that start at 0.0, while counts, dates and flags are strings that nothing here parses.
 * The only method with logic beyond field access is toString.
 */
package com.nortatec.app.model.crm;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 合同
 */
public class CrmAgreement extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String agreementnum;
	private String agreementtext;
	private String attachmentnum;
	/**
	 * The full CrmChance object; salechanceid holds an id string separately, and setting either
	 * one does not update the other.
	 */
	private CrmChance chance;
	private String comefrom;
	private String createtime;
	private String cussignatory;
	/**
	 * Stored apart from customerid; replacing the customer leaves customerid holding its old value
	 * until that is set too.
	 */
	private Customer customer;
	private String customerid;
	private String delflag;
	private String endtime;
	private String ids;
	private String invoicerecordnum;
	private String listid;
	private String mnemoniccode;
	private String moneyplannum;
	private String moneyrecordnum;
	/**
	 * The signing Member object, kept apart from the mysignatory_ids string; neither setter
	 * touches the other field.
	 */
	private Member mysignatory;
	private String mysignatory_ids;
	/**
	 * Defaults to 0.0 and is not derived from totalmoney or returnmoney; each of the three amounts
	 * is filled in separately.
	 */
	private double notreturnmoney;
	private String participants_ids;
	private String paytype;
	/**
	 * Holds CrmAttachment entries; this is the one field that toString leaves out.
	 */
	private List<CrmAttachment> pictures;
	/**
	 * Product objects, kept alongside the productids and productnums strings; the list and the
	 * strings are set by different setters and are not checked against each other.
	 */
	private List<Product> productList;
	private String productids;
	private String productnums;
	private String remark;
	private double returnmoney;
	private String salechanceid;
	private String signatorydate;
	private String starttime;
	/**
	 * Free text; no set of allowed values is checked when it is set.
	 */
	private String status;
	private String sysid;
	private String theme;
	/**
	 * A double, so toString shows a whole amount with a trailing .0; for example, 1500 prints as
	 * totalmoney=1500.0.
	 */
	private double totalmoney;
	private String type;
	private String updatetime;
	private Member user;
	public String getAgreementnum() {
		return agreementnum;
	}
	public String getAgreementtext() {
		return agreementtext;
	}
	public String getAttachmentnum() {
		return attachmentnum;
	}
	public CrmChance getChance() {
		return chance;
	}
	public String getComefrom() {
		return comefrom;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getCussignatory() {
		return cussignatory;
	}
	public Customer getCustomer() {
		return customer;
	}
	public String getCustomerid() {
		return customerid;
	}
	public String getDelflag() {
		return delflag;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getIds() {
		return ids;
	}
	public String getInvoicerecordnum() {
		return invoicerecordnum;
	}
	public String getListid() {
		return listid;
	}
	public String getMnemoniccode() {
		return mnemoniccode;
	}
	public String getMoneyplannum() {
		return moneyplannum;
	}
	public String getMoneyrecordnum() {
		return moneyrecordnum;
	}
	public Member getMysignatory() {
		return mysignatory;
	}
	public String getMysignatory_ids() {
		return mysignatory_ids;
	}
	public double getNotreturnmoney() {
		return notreturnmoney;
	}
	public String getParticipants_ids() {
		return participants_ids;
	}
	public String getPaytype() {
		return paytype;
	}
	public List<CrmAttachment> getPictures() {
		return pictures;
	}
	public List<Product> getProductList() {
		return productList;
	}
	public String getProductids() {
		return productids;
	}
	public String getProductnums() {
		return productnums;
	}
	public String getRemark() {
		return remark;
	}
	public double getReturnmoney() {
		return returnmoney;
	}
	public String getSalechanceid() {
		return salechanceid;
	}
	public String getSignatorydate() {
		return signatorydate;
	}
	public String getStarttime() {
		return starttime;
	}
	public String getStatus() {
		return status;
	}
	public String getSysid() {
		return sysid;
	}
	public String getTheme() {
		return theme;
	}
	public double getTotalmoney() {
		return totalmoney;
	}
	public String getType() {
		return type;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public Member getUser() {
		return user;
	}
	public void setAgreementnum(String agreementnum) {
		this.agreementnum = agreementnum;
	}
	public void setAgreementtext(String agreementtext) {
		this.agreementtext = agreementtext;
	}
	public void setAttachmentnum(String attachmentnum) {
		this.attachmentnum = attachmentnum;
	}
	public void setChance(CrmChance chance) {
		this.chance = chance;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setCussignatory(String cussignatory) {
		this.cussignatory = cussignatory;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setInvoicerecordnum(String invoicerecordnum) {
		this.invoicerecordnum = invoicerecordnum;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setMnemoniccode(String mnemoniccode) {
		this.mnemoniccode = mnemoniccode;
	}
	public void setMoneyplannum(String moneyplannum) {
		this.moneyplannum = moneyplannum;
	}
	public void setMoneyrecordnum(String moneyrecordnum) {
		this.moneyrecordnum = moneyrecordnum;
	}
	public void setMysignatory(Member mysignatory) {
		this.mysignatory = mysignatory;
	}
	public void setMysignatory_ids(String mysignatory_ids) {
		this.mysignatory_ids = mysignatory_ids;
	}
	public void setNotreturnmoney(double notreturnmoney) {
		this.notreturnmoney = notreturnmoney;
	}
	public void setParticipants_ids(String participants_ids) {
		this.participants_ids = participants_ids;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getPictures; null is accepted.
	 */
	public void setPictures(List<CrmAttachment> pictures) {
		this.pictures = pictures;
	}
	/**
	 * Like setPictures, this keeps the list reference as passed, so adding to that list afterwards
	 * changes this agreement's product list.
	 */
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	public void setProductids(String productids) {
		this.productids = productids;
	}
	public void setProductnums(String productnums) {
		this.productnums = productnums;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Only this field changes; notreturnmoney keeps its earlier value and is not recomputed here.
	 */
	public void setReturnmoney(double returnmoney) {
		this.returnmoney = returnmoney;
	}
	public void setSalechanceid(String salechanceid) {
		this.salechanceid = salechanceid;
	}
	public void setSignatorydate(String signatorydate) {
		this.signatorydate = signatorydate;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setUser(Member user) {
		this.user = user;
	}
	@Override
	public String toString() {
		// Lists 37 of the 38 fields, omitting pictures, in an order unlike their declaration.
		// Nested objects such as chance, customer, mysignatory, user and productList print through
		// their own toString, and null ones appear as null. For example, a fresh instance shows
		// totalmoney=0.0, returnmoney=0.0 and notreturnmoney=0.0, with every object and string
		// field null.
		return "CrmAgreement [endtime=" + endtime + ", totalmoney="
				+ totalmoney + ", agreementnum=" + agreementnum
				+ ", starttime=" + starttime + ", updatetime=" + updatetime
				+ ", status=" + status + ", remark=" + remark + ", ids=" + ids
				+ ", theme=" + theme + ", mysignatory_ids=" + mysignatory_ids
				+ ", agreementtext=" + agreementtext + ", type=" + type
				+ ", createtime=" + createtime + ", participants_ids="
				+ participants_ids + ", customerid=" + customerid
				+ ", signatorydate=" + signatorydate + ", paytype=" + paytype
				+ ", listid=" + listid + ", salechanceid=" + salechanceid
				+ ", sysid=" + sysid + ", delflag=" + delflag
				+ ", cussignatory=" + cussignatory + ", moneyplannum="
				+ moneyplannum + ", chance=" + chance + ", customer="
				+ customer + ", attachmentnum=" + attachmentnum
				+ ", mysignatory=" + mysignatory + ", moneyrecordnum="
				+ moneyrecordnum + ", invoicerecordnum=" + invoicerecordnum
				+ ", user=" + user + ", productList=" + productList
				+ ", comefrom=" + comefrom + ", mnemoniccode=" + mnemoniccode
				+ ", productids=" + productids + ", productnums=" + productnums
				+ ", returnmoney=" + returnmoney + ", notreturnmoney="
				+ notreturnmoney + "]";
	}
	

	
}
