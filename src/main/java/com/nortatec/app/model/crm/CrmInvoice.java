/*
 * Holds one CRM invoice as a plain mutable data object extending BaseModel, with a getter and
 * setter for each field and no validation anywhere. Every field is a String except the amount,
 * which is a double. toString joins all thirteen instance fields into one line.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * CRM开票对象
 */
public class CrmInvoice extends BaseModel {
    /**
     * Fixed at 1L so that field changes do not change the declared serialization version.
     */
    private static final long serialVersionUID = 1L;
    private String agreementid;// 合同ID
    private String code;// 发票号
    private String content;// 开票内容
    private String createtime;// 创建时间
    private String date;// 开票日期
    private String handler_ids;// 经办人
    /**
     * The only numeric field. It defaults to 0.0, so an invoice whose amount was never set cannot
     * be told apart from one set to zero.
     */
    private double money;// 开票金额
    private String payflag;// 回款标记
    private String remark;// 备注
    private String sysid;// 记录ID
    private String term;// 付款期次
    private String type;// 发票类型
    private String updatetime;// 更新时间
    public String getAgreementid() {
        return agreementid;
    }
    public String getCode() {
        return code;
    }
    public String getContent() {
        return content;
    }
    public String getCreatetime() {
        return createtime;
    }
    public String getDate() {
        return date;
    }
    public String getHandler_ids() {
        return handler_ids;
    }
    public double getMoney() {
        return money;
    }
    public String getPayflag() {
        return payflag;
    }
    public String getRemark() {
        return remark;
    }
    public String getSysid() {
        return sysid;
    }
    public String getTerm() {
        return term;
    }
    public String getType() {
        return type;
    }
    public String getUpdatetime() {
        return updatetime;
    }
    /**
     * Setters store their arguments as given; a null or empty value is kept and returned by the
     * matching getter.
     */
    public void setAgreementid(String agreementid) {
        this.agreementid = agreementid;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setHandler_ids(String handler_ids) {
        this.handler_ids = handler_ids;
    }
    public void setMoney(double money) {
        this.money = money;
    }
    public void setPayflag(String payflag) {
        this.payflag = payflag;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }
    public void setTerm(String term) {
        this.term = term;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
    /**
     * money prints with Double's default formatting, so an amount of 1200 appears as 1200.0. The
     * fields follow their own order, not declaration order, and an unset String prints as null.
     */
    @Override
    public String toString() {
		return "CrmInvoice [updatetime=" + updatetime + ", remark=" + remark
				+ ", agreementid=" + agreementid + ", code=" + code + ", date="
				+ date + ", type=" + type + ", createtime=" + createtime
				+ ", content=" + content + ", term=" + term + ", handler_ids="
				+ handler_ids + ", money=" + money + ", payflag=" + payflag
				+ ", sysid=" + sysid + "]";
	}
}
