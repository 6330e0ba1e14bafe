/*
 * Holds one money plan as a mutable bean: an amount as a double and text fields for agreementid,
 * alert type, dates, theme, status, term, responsible ids and remark. Every accessor just stores
 * or returns its value, with no validation or date handling. No toString is declared here, so the
 * string form comes from BaseModel or Object.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

public class MoneyPlan extends BaseModel{
    /**
     * Fixed serialization id, read by Java serialization if BaseModel makes this class
     * serializable.
     */
    private static final long serialVersionUID = 1L;

    private String agreementid;
    private String alerttype;
    private String createtime;
    /**
     * Dates are Strings with no parsing. Comparing plandate or noticetime values as text orders
     * them correctly only if all share one fixed-width format.
     */
    private String noticetime;
    private String plandate;
    private String theme;
    private String status;
    private String term;
    /**
     * Kept as one String; this class defines no format for splitting it into separate ids.
     */
    private String responsible_ids;
    private String remark;
    private String sysid;
    private String updatetime;
    /**
     * A primitive double that defaults to 0.0, so an unset amount reads as zero. Binary floating
     * point holds decimal amounts such as 0.1 only approximately.
     */
    private double money;

    public String getAgreementid() {
        return agreementid;
    }

    public String getAlerttype() {
        return alerttype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public double getMoney() {
        return money;
    }

    public String getNoticetime() {
        return noticetime;
    }

    public String getPlandate() {
        return plandate;
    }

    public String getRemark() {
        return remark;
    }

    public String getResponsible_ids() {
        return responsible_ids;
    }

    public String getStatus() {
        return status;
    }

    public String getSysid() {
        return sysid;
    }

    public String getTerm() {
        return term;
    }

    public String getTheme() {
        return theme;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setAgreementid(String agreementid) {
        this.agreementid = agreementid;
    }

    public void setAlerttype(String alerttype) {
        this.alerttype = alerttype;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Stores the amount as given; negative values and NaN are accepted without checks.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setNoticetime(String noticetime) {
        this.noticetime = noticetime;
    }

    public void setPlandate(String plandate) {
        this.plandate = plandate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResponsible_ids(String responsible_ids) {
        this.responsible_ids = responsible_ids;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
