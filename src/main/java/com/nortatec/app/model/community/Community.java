/*
 * Describes one community as a table-mapped record: annotations from the imported ORM package map
 * the class to a table named Community and each field to a column of the same name, with the int
 * id as the primary key. Apart from id, every column is a String, including counts, capacities and
 * flag-like settings, so callers convert values themselves. Accessors read or replace fields with
 * no checks, and toString joins field values into one line for logging.
 */
package com.nortatec.app.model.community;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.nortatec.core.model.BaseModel;

/**
 * 社区
 * 
 */
@Table(name = "Community")
public class Community extends BaseModel
{
	/**
	 * Fixed version stamp for Java serialization, also exposed through getSerialversionuid.
	 */
	private static final long serialVersionUID = 3998444867887144780L;
	@Column(name = "position")
	private String position; // 主页位置
	/**
	 * Counts such as msgcount, spacecapacity and usercount are stored as text, so arithmetic needs
	 * parsing first, e.g. "12" must become 12 before adding one.
	 */
	@Column(name = "msgcount")
	private String msgcount; // 消息
	@Column(name = "spacecapacity")
	private String spacecapacity; // 空间容量
	@Column(name = "telphone")
	private String telphone; // 手机号
	@Column(name = "version")
	private String version; // 版本
	@Column(name = "createtime")
	private String createtime; // 创建时间
	@Column(name = "level")
	private String level; // 等级
	@Column(name = "domain")
	private String domain; // 域名
	/**
	 * user_id keeps its underscore in both field and column, so its accessors are getUser_id and
	 * setUser_id.
	 */
	@Column(name = "user_id")
	private String user_id; // 用户的id
	/**
	 * sysid and listid carry the same description, yet they are separate columns and nothing here
	 * keeps them equal.
	 */
	@Column(name = "sysid")
	private String sysid; // 社区id
	@Column(name = "jointype")
	private String jointype; // 加入社区的方式
	@Column(name = "icon")
	private String icon; // 头像
	@Column(name = "usercount")
	private String usercount; // 当前用户数
	@Column(name = "askpermission")
	private String askpermission; // 用户加入是否需要审核
	@Column(name = "useraudit")
	private String useraudit; // 用户审核
	@Column(name = "space_company")
	private String space_company; // 公司
	@Column(name = "emaillist")
	private String emaillist; // 消息提醒
	/**
	 * listname is stored as given; no uniqueness or emptiness check is made in this class.
	 */
	@Column(name = "listname")
	private String listname; // 社区名称
	@Column(name = "address")
	private String address; // 地址
	@Column(name = "listtype")
	private String listtype; // 列表类型
	/**
	 * The delete flag is only stored; nothing here hides or filters records by it.
	 */
	@Column(name = "delflag")
	private String delflag; // 删除标志
	@Column(name = "listmark")
	private String listmark; // 管家
	@Column(name = "listid")
	private String listid; // 社区id
	@Column(name = "listicon")
	private String listicon; // 社区列表的icon
	@Column(name = "listcode")
	private String listcode; // 社区代码
	/**
	 * iscrm through forcemonitor are settings held as strings; this class gives their values no
	 * meaning and accepts any text.
	 */
	@Column(name = "iscrm")
	private String iscrm; // 客户管理
	@Column(name = "setleader")
	private String setleader; // 删除成员或设置领导
	@Column(name = "isauthentication")
	private String isauthentication; // 身份认证
	@Column(name = "noticerange")
	private String noticerange; // 通知范围
	@Column(name = "noticeleader")
	private String noticeleader; // 通知领导
	@Column(name = "forcemonitor")
	private String forcemonitor; // 屏蔽特殊用户
	/**
	 * Primary key of the mapped table; as an int it reads 0 until set or loaded and can never be
	 * null.
	 */
	@Id
	@Column(name = "id")
	private int id;

	/**
	 * Static accessor for the serialization constant; it is not a column and carries no per-object
	 * data.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getAddress()
	{
		return address;
	}

	public String getAskpermission()
	{
		return askpermission;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getDelflag()
	{
		return delflag;
	}

	public String getDomain()
	{
		return domain;
	}

	public String getEmaillist()
	{
		return emaillist;
	}

	public String getForcemonitor()
	{
		return forcemonitor;
	}

	public String getIcon()
	{
		return icon;
	}

	/**
	 * Returns the primary key, which is 0 on a fresh object.
	 */
	public int getId()
	{
		return id;
	}

	public String getIsauthentication()
	{
		return isauthentication;
	}

	public String getIscrm()
	{
		return iscrm;
	}

	public String getJointype()
	{
		return jointype;
	}

	public String getLevel()
	{
		return level;
	}

	public String getListcode()
	{
		return listcode;
	}

	public String getListicon()
	{
		return listicon;
	}

	public String getListid()
	{
		return listid;
	}

	public String getListmark()
	{
		return listmark;
	}

	public String getListname()
	{
		return listname;
	}

	public String getListtype()
	{
		return listtype;
	}

	public String getMsgcount()
	{
		return msgcount;
	}

	public String getNoticeleader()
	{
		return noticeleader;
	}

	public String getNoticerange()
	{
		return noticerange;
	}

	public String getPosition()
	{
		return position;
	}

	public String getSetleader()
	{
		return setleader;
	}

	public String getSpace_company()
	{
		return space_company;
	}

	public String getSpacecapacity()
	{
		return spacecapacity;
	}

	public String getSysid()
	{
		return sysid;
	}

	/**
	 * The field keeps the spelling telphone in its column and accessor names.
	 */
	public String getTelphone()
	{
		return telphone;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public String getUseraudit()
	{
		return useraudit;
	}

	public String getUsercount()
	{
		return usercount;
	}

	public String getVersion()
	{
		return version;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAskpermission(String askpermission)
	{
		this.askpermission = askpermission;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setDelflag(String delflag)
	{
		this.delflag = delflag;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	public void setEmaillist(String emaillist)
	{
		this.emaillist = emaillist;
	}

	public void setForcemonitor(String forcemonitor)
	{
		this.forcemonitor = forcemonitor;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	/**
	 * Sets the primary key value; no range or uniqueness check is made here.
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	public void setIsauthentication(String isauthentication)
	{
		this.isauthentication = isauthentication;
	}

	public void setIscrm(String iscrm)
	{
		this.iscrm = iscrm;
	}

	public void setJointype(String jointype)
	{
		this.jointype = jointype;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setListcode(String listcode)
	{
		this.listcode = listcode;
	}

	public void setListicon(String listicon)
	{
		this.listicon = listicon;
	}

	public void setListid(String listid)
	{
		this.listid = listid;
	}

	public void setListmark(String listmark)
	{
		this.listmark = listmark;
	}

	public void setListname(String listname)
	{
		this.listname = listname;
	}

	public void setListtype(String listtype)
	{
		this.listtype = listtype;
	}

	/**
	 * Accepts any string, including non-numeric text, even though it holds a count.
	 */
	public void setMsgcount(String msgcount)
	{
		this.msgcount = msgcount;
	}

	public void setNoticeleader(String noticeleader)
	{
		this.noticeleader = noticeleader;
	}

	public void setNoticerange(String noticerange)
	{
		this.noticerange = noticerange;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public void setSetleader(String setleader)
	{
		this.setleader = setleader;
	}

	public void setSpace_company(String space_company)
	{
		this.space_company = space_company;
	}

	public void setSpacecapacity(String spacecapacity)
	{
		this.spacecapacity = spacecapacity;
	}

	public void setSysid(String sysid)
	{
		this.sysid = sysid;
	}

	public void setTelphone(String telphone)
	{
		this.telphone = telphone;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public void setUseraudit(String useraudit)
	{
		this.useraudit = useraudit;
	}

	/**
	 * Updates nothing else; usercount is not derived from other fields.
	 */
	public void setUsercount(String usercount)
	{
		this.usercount = usercount;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	@Override
	public String toString()
	{
		// Prints id first, then the other fields in declaration order up to noticeleader; a fresh
		// object gives "Community [id=0, position=null, msgcount=null, ..." because the int
		// defaults to 0 and each unset String concatenates as null.
		return "Community [id=" + id + ", position=" + position + ", msgcount=" + msgcount + ", spacecapacity=" + spacecapacity + ", telphone=" + telphone + ", version=" + version + ", createtime=" + createtime + ", level=" + level + ", domain=" + domain + ", user_id=" + user_id + ", sysid=" + sysid + ", jointype=" + jointype + ", icon=" + icon + ", usercount=" + usercount + ", askpermission=" + askpermission + ", useraudit=" + useraudit + ", space_company=" + space_company + ", emaillist=" + emaillist + ", listname=" + listname + ", address=" + address + ", listtype=" + listtype + ", delflag=" + delflag + ", listmark=" + listmark + ", listid=" + listid + ", listicon=" + listicon + ", iscrm=" + iscrm + ", setleader=" + setleader + ", isauthentication=" + isauthentication + ", noticerange=" + noticerange + ", noticeleader=" + noticeleader + "]";
	}
}
