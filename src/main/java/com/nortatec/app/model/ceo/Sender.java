/*
 * Carries one user's profile as thirty-five String properties, from contact details and social
 * accounts to company, skills and bookkeeping fields such as creation time and a delete flag.
 * CeoMineInformation holds one of these as the sender of a message. Every accessor just reads or
 * replaces its field with no checks, so null, empty or badly formatted values pass through
 * unchanged. toString prints every field but masks the password.
 */
package com.nortatec.app.model.ceo;

import com.nortatec.core.model.BaseModel;

/**
 * 用户对象
 * 
 * 
 */
public class Sender extends BaseModel
{
	/**
	 * Version stamp that Java serialization compares when a serialized Sender is read back;
	 * changing it makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String need; // 需求
	private String resources; // 拥有的资源
	/**
	 * Birthday, validtime and createtime are all raw text; nothing in this class parses or
	 * validates a date format.
	 */
	private String birthday; // 生日
	private String phone; // 固话
	private String constellation; // 星座
	private String sex; // 性别
	private String education; // 学历
	private String net; // 网址
	/**
	 * Held as given; getPassword returns the raw value, and only toString hides it.
	 */
	private String password; // 密码
	private String validtime; // 验证时间
	private String city; // 城市
	private String createtime; // 创建时间
	private String classiccase; // 精彩案例
	/**
	 * Level is text too, so any ordering or numeric meaning has to be handled by callers.
	 */
	private String level; // 用户等级
	private String wxnickname; // 微信昵称
	/**
	 * Spelled orgnizeid here but organizeid in CeoMineInformation, so the accessor names differ
	 * between the two classes.
	 */
	private String orgnizeid; // 组织机构id
	private String name; // 姓名
	private String province; // 省
	private String experience; // 工作经验
	private String industry; // 从事行业
	private String sysid; // 用户id
	/**
	 * Contact fields such as qq, phone and mobile are unvalidated strings; any format check has to
	 * happen outside this class.
	 */
	private String qq; // QQ号
	/**
	 * head_url and logo share the same description but are separate fields with separate
	 * accessors; setting one does not change the other.
	 */
	private String head_url; // 头像
	private String logo; // 头像
	private String hometown; // 家乡
	private String post; // 所属部门/职务
	private String wxusername; // 微信用户名
	private String wxhao; // 微信号
	private String companyname; // 公司名称
	private String intro; // 简介
	private String skill; // 运营/相关技能
	private String address; // 地址
	private String email; // 邮箱
	/**
	 * Text flag, not boolean; this class does not filter or act on it.
	 */
	private String delflag; // 删除标志
	private String mobile; // 电话

	public String getAddress()
	{
		return address;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public String getCity()
	{
		return city;
	}

	public String getClassiccase()
	{
		return classiccase;
	}

	public String getCompanyname()
	{
		return companyname;
	}

	public String getConstellation()
	{
		return constellation;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getDelflag()
	{
		return delflag;
	}

	public String getEducation()
	{
		return education;
	}

	public String getEmail()
	{
		return email;
	}

	public String getExperience()
	{
		return experience;
	}

	public String getHead_url()
	{
		return head_url;
	}

	public String getHometown()
	{
		return hometown;
	}

	public String getIndustry()
	{
		return industry;
	}

	public String getIntro()
	{
		return intro;
	}

	public String getLevel()
	{
		return level;
	}

	public String getLogo()
	{
		return logo;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getName()
	{
		return name;
	}

	public String getNeed()
	{
		return need;
	}

	public String getNet()
	{
		return net;
	}

	public String getOrgnizeid()
	{
		return orgnizeid;
	}

	/**
	 * Returns the stored password unmasked, unlike toString.
	 */
	public String getPassword()
	{
		return password;
	}

	public String getPhone()
	{
		return phone;
	}

	public String getPost()
	{
		return post;
	}

	public String getProvince()
	{
		return province;
	}

	public String getQq()
	{
		return qq;
	}

	public String getResources()
	{
		return resources;
	}

	public String getSex()
	{
		return sex;
	}

	public String getSkill()
	{
		return skill;
	}

	public String getSysid()
	{
		return sysid;
	}

	public String getValidtime()
	{
		return validtime;
	}

	public String getWxhao()
	{
		return wxhao;
	}

	public String getWxnickname()
	{
		return wxnickname;
	}

	public String getWxusername()
	{
		return wxusername;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setClassiccase(String classiccase)
	{
		this.classiccase = classiccase;
	}

	public void setCompanyname(String companyname)
	{
		this.companyname = companyname;
	}

	public void setConstellation(String constellation)
	{
		this.constellation = constellation;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setDelflag(String delflag)
	{
		this.delflag = delflag;
	}

	public void setEducation(String education)
	{
		this.education = education;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setExperience(String experience)
	{
		this.experience = experience;
	}

	public void setHead_url(String head_url)
	{
		this.head_url = head_url;
	}

	public void setHometown(String hometown)
	{
		this.hometown = hometown;
	}

	public void setIndustry(String industry)
	{
		this.industry = industry;
	}

	public void setIntro(String intro)
	{
		this.intro = intro;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	/**
	 * Stores mobile separately from phone; toString prints both.
	 */
	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setNeed(String need)
	{
		this.need = need;
	}

	public void setNet(String net)
	{
		this.net = net;
	}

	public void setOrgnizeid(String orgnizeid)
	{
		this.orgnizeid = orgnizeid;
	}

	/**
	 * Replaces the stored value as is; no hashing or length check happens here.
	 */
	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public void setPost(String post)
	{
		this.post = post;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}

	public void setResources(String resources)
	{
		this.resources = resources;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public void setSkill(String skill)
	{
		this.skill = skill;
	}

	public void setSysid(String sysid)
	{
		this.sysid = sysid;
	}

	public void setValidtime(String validtime)
	{
		this.validtime = validtime;
	}

	public void setWxhao(String wxhao)
	{
		this.wxhao = wxhao;
	}

	public void setWxnickname(String wxnickname)
	{
		this.wxnickname = wxnickname;
	}

	/**
	 * wxusername, wxnickname and wxhao are three independent fields, so setting one leaves the
	 * others unchanged.
	 */
	public void setWxusername(String wxusername)
	{
		this.wxusername = wxusername;
	}

	@Override
	public String toString()
	{
		// Builds one line listing every field in declaration order; the password shows as ******
		// when set and as null when not, so a password of "abc" prints password=******. Other null
		// fields print as the text null.
		return "Sender [need=" + need + ", resources=" + resources + ", birthday=" + birthday + ", phone=" + phone + ", constellation=" + constellation + ", sex=" + sex + ", education=" + education + ", net=" + net + ", password=" + (password == null ? null : "******") + ", validtime=" + validtime + ", city=" + city + ", createtime=" + createtime + ", classiccase=" + classiccase + ", level=" + level + ", wxnickname=" + wxnickname + ", orgnizeid=" + orgnizeid + ", name=" + name + ", province=" + province + ", experience=" + experience + ", industry=" + industry + ", sysid=" + sysid + ", qq=" + qq + ", head_url=" + head_url + ", logo=" + logo + ", hometown=" + hometown + ", post=" + post + ", wxusername=" + wxusername + ", wxhao=" + wxhao + ", companyname=" + companyname + ", intro=" + intro + ", skill=" + skill + ", address=" + address + ", email=" + email + ", delflag=" + delflag + ", mobile=" + mobile + "]";
	}
}
