/*
 * Holds one product record as string-valued fields plus a boolean selection flag that starts
 * false. Each getter and setter only reads or writes its own field, with no parsing, trimming or
 * validation, so callers must convert values such as price themselves. toString joins every field,
 * the selection flag included, into one line.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

/**
 * Description:产品
 */
public class Product extends BaseModel{
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Times are kept as raw strings, so any ordering or comparison of them is left to the caller.
	 */
	private String createtime;//	 string	创建时间

	private String delflag;  //string	是否删除

	/**
	 * Both ids and sysid are stored side by side and neither setter touches the other, so setting
	 * one does not fill in the other.
	 */
	private String ids; //string	产品id
    private String imageurl; //string	图片路径
	private String   listid; //string	所属企业
	private String  name; //string	产品名称
	/**
	 * Like price, the quantity is text; an empty or non-numeric value is stored as is and only
	 * fails where a caller parses it.
	 */
	private String  num;
	private String  price; //string	产品单价
	private String remark; //string	产品备注
	private String sysid; //	string	产品系统id
	private String type; //	string	产品类型
	private String unit;
	private String updatetime; //	string	更新时间
	public String getCreatetime() {
		return createtime;
	}
	public String getDelflag() {
		return delflag;
	}
	public String getIds() {
		return ids;
	}
	public String getImageurl() {
		return imageurl;
	}
	/**
	 * Reads the thumbnail field declared near the end of the class; Java lets methods use fields
	 * declared after them.
	 */
	public String getImageurl_w100_h100() {
		return imageurl_w100_h100;
	}
	public String getListid() {
		return listid;
	}
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public String getPrice() {
		return price;
	}
	public String getRemark() {
		return remark;
	}
	public String getSysid() {
		return sysid;
	}
	public String getType() {
		return type;
	}
	public String getUnit() {
		return unit;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	/**
	 * The getter is isSelect and the setter is setSelect, so bean-style tools see a property named
	 * "select", not "isSelect".
	 */
	public boolean isSelect() {
		return isSelect;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public void setImageurl_w100_h100(String imageurl_w100_h100) {
		this.imageurl_w100_h100 = imageurl_w100_h100;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public void setSysid(String sysid) {
		this.sysid = sysid;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	@Override
	public String toString() {
		// Field values are joined with string concatenation, so a null field prints as the text
		// "null" rather than throwing.
		return "Product [createtime=" + createtime + ", unit=" + unit
				+ ", price=" + price + ", updatetime=" + updatetime
				+ ", remark=" + remark + ", ids=" + ids + ", name=" + name
				+ ", listid=" + listid + ", type=" + type + ", imageurl="
				+ imageurl + ", sysid=" + sysid + ", delflag=" + delflag
				+ ", num=" + num + ", imageurl_w100_h100="
				+ imageurl_w100_h100 + ", isSelect=" + isSelect + "]";
	}
	private String  imageurl_w100_h100; //	string	产品图片缩略图路径（宽高100*100）


	/**
	 * Starts false, so a new product reads as unselected until setSelect(true) is called.
	 */
	private boolean isSelect=false;  //是否选中商品

	
	
}
