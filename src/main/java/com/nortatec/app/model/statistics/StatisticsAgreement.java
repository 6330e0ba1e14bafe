/*
 * Holds one agreement record for statistics as plain text: all 28 fields, including amounts, dates
 * and ids, are Strings that start as null. Values go in through the setters and come back
 * unchanged through the getters, with no parsing, validation or cross-field check. toString joins
 * every field into one line for logging.
 */
package com.nortatec.app.model.statistics;

import com.nortatec.core.model.BaseModel;

/**
 * The toString below does not call super.toString(), so nothing held by BaseModel appears in its
 * output.
 */
public class StatisticsAgreement extends BaseModel {

	/**
	 * Pinned at 1L: when instances are serialized, keeping it lets data written before a field
	 * change still be read, while changing it makes such data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	// 返款
	private String returnmoney;
	// ID
	private String ids;
	// 状态
	private String status;
	// 更新时间
	private String updatetime;
	// 结束时间
	private String endtime;
	// 初始时间
	private String starttime;
	// 最后维护人
	private String listid;
	// 是否删除
	private String delflag;
	// 付款方式
	private String paytype;
	// 机会金额
	private String chancemoney;
	// 总金额
	private String totalmoney;
	// 创建时间
	private String createtime;
	// 销售机会ID
	private String salechanceid;
	// 签署日期
	private String signatorydate;
	// 我方签署人
	private String mysignatory_ids;
	// 相关人员
	private String participants_ids;
	// 客户签署人
	private String cussignatory;
	// 客户ID
	private String customerid;
	// 备注
	private String remark;
	// 主题
	private String theme;
	// 合同编号
	private String agreementnum;
	// 合同正文
	private String agreementtext;
	// 合同产品
	private String productids;
	// 合同产品数量
	private String productnums;
	// IDS
	private String aid;
	// 类型
	private String type;
	// 最后维护人
	private String listusername;
	// 客户名称
	private String customername;

	/**
	 * Returns null if setAgreementnum was never called; no uniqueness is enforced here.
	 */
	public String getAgreementnum() {
		return agreementnum;
	}

	/**
	 * May hold a whole agreement body, which toString also prints in full.
	 */
	public String getAgreementtext() {
		return agreementtext;
	}

	public String getAid() {
		return aid;
	}

	/**
	 * Amounts come back as text, so "100" and "100.00" are different strings; convert them before
	 * summing or sorting.
	 */
	public String getChancemoney() {
		return chancemoney;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getCussignatory() {
		return cussignatory;
	}

	public String getCustomerid() {
		return customerid;
	}

	public String getCustomername() {
		return customername;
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

	public String getListid() {
		return listid;
	}

	public String getListusername() {
		return listusername;
	}

	/**
	 * Under JavaBeans naming this property is mysignatory_ids, with the underscore, so name-based
	 * mapping must match that exact spelling; the same holds for participants_ids.
	 */
	public String getMysignatory_ids() {
		return mysignatory_ids;
	}

	public String getParticipants_ids() {
		return participants_ids;
	}

	public String getPaytype() {
		return paytype;
	}

	/**
	 * productids and productnums are separate strings, and nothing here checks that their entries
	 * line up.
	 */
	public String getProductids() {
		return productids;
	}

	public String getProductnums() {
		return productnums;
	}

	public String getRemark() {
		return remark;
	}

	public String getReturnmoney() {
		return returnmoney;
	}

	public String getSalechanceid() {
		return salechanceid;
	}

	/**
	 * Date text sorts in time order only if every value uses one fixed-width layout such as
	 * yyyy-MM-dd; mixed layouts sort wrongly.
	 */
	public String getSignatorydate() {
		return signatorydate;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getStatus() {
		return status;
	}

	public String getTheme() {
		return theme;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public String getType() {
		return type;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	/**
	 * Setters keep the given reference as is, so null, empty or untrimmed text is accepted and
	 * replaces any earlier value.
	 */
	public void setAgreementnum(String agreementnum) {
		this.agreementnum = agreementnum;
	}

	public void setAgreementtext(String agreementtext) {
		this.agreementtext = agreementtext;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setChancemoney(String chancemoney) {
		this.chancemoney = chancemoney;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCussignatory(String cussignatory) {
		this.cussignatory = cussignatory;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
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

	public void setListid(String listid) {
		this.listid = listid;
	}

	public void setListusername(String listusername) {
		this.listusername = listusername;
	}

	public void setMysignatory_ids(String mysignatory_ids) {
		this.mysignatory_ids = mysignatory_ids;
	}

	public void setParticipants_ids(String participants_ids) {
		this.participants_ids = participants_ids;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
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
	 * Any text is kept, including negative or non-numeric amounts.
	 */
	public void setReturnmoney(String returnmoney) {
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

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Built by string concatenation, so each unset field prints as the word null instead of being
	 * skipped.
	 */
	@Override
	public String toString() {
		// The field order here differs from the declarations, and a newly added field shows in
		// logs only after it is added to this chain.
		return "StatisticsAgreement [endtime=" + endtime + ", updatetime="
				+ updatetime + ", remark=" + remark + ", aid=" + aid + ", type="
				+ type + ", createtime=" + createtime + ", participants_ids="
				+ participants_ids + ", productnums=" + productnums
				+ ", signatorydate=" + signatorydate + ", returnmoney="
				+ returnmoney + ", paytype=" + paytype + ", chancemoney="
				+ chancemoney + ", listid=" + listid + ", salechanceid="
				+ salechanceid + ", productids=" + productids
				+ ", cussignatory=" + cussignatory + ", customername="
				+ customername + ", totalmoney=" + totalmoney + ", starttime="
				+ starttime + ", agreementnum=" + agreementnum + ", status="
				+ status + ", ids=" + ids + ", theme=" + theme
				+ ", mysignatory_ids=" + mysignatory_ids + ", agreementtext="
				+ agreementtext + ", listusername=" + listusername
				+ ", customerid=" + customerid + ", delflag=" + delflag + "]";
	}

}
