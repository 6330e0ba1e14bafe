/*
 * Bundles eleven String contact fields with plain accessors and a toString that prints all eleven
 * in declaration order. Nothing validates, formats or combines the fields, and any field that is
 * not set stays null.
 */
package com.nortatec.app.model.company;

import com.nortatec.core.model.BaseModel;

/**
 * 联系信息
 * 
 */
public class ContactInfos extends BaseModel {

	/**
	 * Uses the same fixed serialization version as the other models here; changing it stops older
	 * serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	
	private String yx; // 邮箱
	private String dz; // 地址
	private String yzbm; //  邮政编码
	private String gjdh; // 国际电话
	/**
	 * dhqh and dh are stored apart and never joined here, so a caller building a full number must
	 * combine them itself.
	 */
	private String dhqh; // 电话区号
	private String dh; // 电话
	private String sj; // 手机
	private String cz; // 传真
	private String yscz; // 原始传真
	/**
	 * bsnd and qtxx have no label and no behaviour beyond get, set and printing.
	 */
	private String bsnd;
	private String qtxx;
	
	public String getBsnd() {
		return bsnd;
	}
	public String getCz() {
		return cz;
	}
	public String getDh() {
		return dh;
	}
	public String getDhqh() {
		return dhqh;
	}
	public String getDz() {
		return dz;
	}
	public String getGjdh() {
		return gjdh;
	}
	public String getQtxx() {
		return qtxx;
	}
	public String getSj() {
		return sj;
	}
	public String getYscz() {
		return yscz;
	}
	public String getYx() {
		return yx;
	}
	public String getYzbm() {
		return yzbm;
	}
	public void setBsnd(String bsnd) {
		this.bsnd = bsnd;
	}
	public void setCz(String cz) {
		this.cz = cz;
	}
	public void setDh(String dh) {
		this.dh = dh;
	}
	public void setDhqh(String dhqh) {
		this.dhqh = dhqh;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public void setGjdh(String gjdh) {
		this.gjdh = gjdh;
	}
	public void setQtxx(String qtxx) {
		this.qtxx = qtxx;
	}
	public void setSj(String sj) {
		this.sj = sj;
	}
	public void setYscz(String yscz) {
		this.yscz = yscz;
	}
	public void setYx(String yx) {
		this.yx = yx;
	}
	public void setYzbm(String yzbm) {
		this.yzbm = yzbm;
	}
	
	@Override
	public String toString() {
		// A field that was never set appears as "null" in this output.
		return "ContactInfos [yx=" + yx + ", dz=" + dz + ", yzbm=" + yzbm
				+ ", gjdh=" + gjdh + ", dhqh=" + dhqh + ", dh=" + dh + ", sj="
				+ sj + ", cz=" + cz + ", yscz=" + yscz + ", bsnd=" + bsnd
				+ ", qtxx=" + qtxx + "]";
	}
	
	
	
}
