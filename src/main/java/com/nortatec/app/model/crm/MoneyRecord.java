/*
 * Holds one money record as a mutable bean: an amount as a double plus text fields for dates,
 * term, paytype, areinvoiced, imageurl, billnum, agreementid and responsible ids. Accessors store
 * and return values unchanged, with no validation. toString lists all thirteen instance fields in
 * a fixed order.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

public class MoneyRecord extends BaseModel {
	/**
	 * Fixed serialization id, used only if BaseModel makes this class serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String createtime;
    private String updatetime;
    private String backmoneydate;
    private String term;
    private String remark;
    private String agreementid;
    private String paytype;
    /**
     * Defaults to 0.0, so an unset amount cannot be told from a zero payment. Decimal amounts are
     * held only approximately in binary floating point.
     */
    private double money;
    /**
     * Kept as a String rather than a boolean, so any text, including null, can be stored. Callers
     * decide which values mean invoiced.
     */
    private String areinvoiced;
    private String sysid;
    private String responsible_ids;
    /**
     * Stored as given; nothing here checks that it forms a valid URL.
     */
    private String imageurl;
    private String billnum;//账单号

    public String getAgreementid() {
        return agreementid;
    }

    public String getAreinvoiced() {
        return areinvoiced;
    }

    public String getBackmoneydate() {
        return backmoneydate;
    }
    
	public String getBillnum() {
		return billnum;
	}

    public String getCreatetime() {
        return createtime;
    }

    public String getImageurl() {
        return imageurl;
    }

    public double getMoney() {
        return money;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getRemark() {
        return remark;
    }

    public String getResponsible_ids() {
        return responsible_ids;
    }

    public String getSysid() {
        return sysid;
    }

    public String getTerm() {
        return term;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setAgreementid(String agreementid) {
        this.agreementid = agreementid;
    }

    public void setAreinvoiced(String areinvoiced) {
        this.areinvoiced = areinvoiced;
    }

    public void setBackmoneydate(String backmoneydate) {
        this.backmoneydate = backmoneydate;
    }

	public void setBillnum(String billnum) {
		this.billnum = billnum;
	}

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResponsible_ids(String responsible_ids) {
        this.responsible_ids = responsible_ids;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

	/**
	 * money prints through Double.toString, so 1500 shows as 1500.0 and 10000000 as 1.0E7. Parse
	 * it with Double.parseDouble, not as plain digits. Null text fields print as null.
	 */
	@Override
	public String toString() {
		return "MoneyRecord [createtime=" + createtime + ", updatetime="
				+ updatetime + ", backmoneydate=" + backmoneydate + ", term="
				+ term + ", remark=" + remark + ", agreementid=" + agreementid
				+ ", paytype=" + paytype + ", money=" + money
				+ ", areinvoiced=" + areinvoiced + ", sysid=" + sysid
				+ ", responsible_ids=" + responsible_ids + ", imageurl="
				+ imageurl + ", billnum=" + billnum + "]";
	}


}
