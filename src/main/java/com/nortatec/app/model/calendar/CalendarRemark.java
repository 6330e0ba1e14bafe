/*
 * Carries one calendar remark or task: timing, repeat and alert settings, customer and duty
 * details, status flags, attachments and the owning member. Every instance field except pictures
 * and user is a string, flags included. Code must therefore compare flags with equals against
 * values such as "0" or "1", not as numbers or booleans. Setters store values untouched and
 * getters return them as stored, and nothing checks that related fields agree. toString lists
 * every field on one line.
 */
package com.nortatec.app.model.calendar;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.app.model.crm.CrmAttachment;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 日程备注类
 * 
 * @ClassName: CalendarRemark
 */
public class CalendarRemark extends BaseModel
{
	private static final long serialVersionUID = 1L;
	private String address;//消息接收地址
	private String agreementname;
	private String alerttype;// 提醒类型
	/**
	 * Separate from alerttype: setting one does not update the other, so both need setting when
	 * the alert changes.
	 */
	private String alerttypedesc;// 提醒类型
	private String appid;
	private String apptypeid;
	private String comfrom;//备忘信息来源
	private String createtime;
	private String customerid;
	/**
	 * Stored next to customerid but not looked up from it, so the two can disagree if only one is
	 * set.
	 */
	private String customername;
	private String duty_partner;
	private String duty_title;
	private String dutydesc;
	private String dutytime;
	/**
	 * Stored as a string like starttime, with no check that it falls after starttime.
	 */
	private String endtime;
	/**
	 * Carried as is, with no parsing in this class.
	 */
	private String extradata;
	/**
	 * Like ids and responsibility_ids, a single string; any list it encodes is neither split nor
	 * checked here.
	 */
	private String finish_ids;
	private String finishtime;//完成时间
	private String ids;
	/**
	 * Independent of finishtime: marking a remark done here does not stamp a time, and clearing it
	 * does not erase one.
	 */
	private String isfinish;//0:未完成；1：完成
	private String isfirst;
	/**
	 * A string, so test it with "1".equals(...) rather than parsing it; null is neither of the
	 * listed states.
	 */
	private String ismyself;//1：自己创建的；0：系统自动创建的
	/**
	 * A stored flag, not computed from endtime or the current time; it changes only when a caller
	 * sets it.
	 */
	private String isoutofdate;// 备注是否过期， 若过期状态为 1
	private String isvisible;// 是否可见 0 不可见 1 可见
	private String level;
	private String listid;
	/**
	 * Changes only through setNotice_status; nothing in this class flips it.
	 */
	private String notice_status;//0:未推送；1:已推送
	/**
	 * Kept as the list object passed in, without copying; a null list stays null, so readers must
	 * check before iterating.
	 */
	private List<CrmAttachment> pictures;
	private String progress;
	/**
	 * A free string; repeatdesc is a separate field and is not derived from this value.
	 */
	private String repeat;// 每年 每月 每日 每周 自定义
	private String repeatdesc;
	private String responsibility_ids;
	private String scheduletitle;
	private String score;
	private String starttime;
	private String sysid;
	private String title;
	private String type;
	/**
	 * By the rule beside it, any value other than "0" counts as a task, null and empty included.
	 * "00" is also not "0" under string equals.
	 */
	private String typeid;// 其他值为任务 ， 0为提醒
	private String updatetime;
	/**
	 * Member object held alongside the plain userid string; the two are set separately, and
	 * nothing here checks that they name the same person.
	 */
	private Member user;
	private String userid;
	private String weekday;
	/**
	 * Only a stored string; the codes in the note beside it are not checked, so any value can be
	 * set.
	 */
	private String wholeday;// 1 为 0 全天日程 2 为会议 忽略

	public String getAddress()
	{
		return address;
	}

	public String getAgreementname()
	{
		return agreementname;
	}

	public String getAlerttype()
	{
		return alerttype;
	}

	public String getAlerttypedesc()
	{
		return alerttypedesc;
	}

	public String getAppid()
	{
		return appid;
	}
	
	public String getApptypeid()
	{
		return apptypeid;
	}
	
	public String getComfrom()
	{
		return comfrom;
	}

	public String getCreatetime()
	{
		return createtime;
	}

	public String getCustomerid()
	{
		return customerid;
	}

	public String getCustomername()
	{
		return customername;
	}

	public String getDuty_partner()
	{
		return duty_partner;
	}

	public String getDuty_title()
	{
		return duty_title;
	}

	public String getDutydesc()
	{
		return dutydesc;
	}

	public String getDutytime()
	{
		return dutytime;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public String getExtradata()
	{
		return extradata;
	}
	public String getFinish_ids()
	{
		return finish_ids;
	}

	public String getFinishtime()
	{
		return finishtime;
	}

	public String getIds()
	{
		return ids;
	}

	public String getIsfinish()
	{
		return isfinish;
	}
	
	
	public String getIsfirst()
	{
		return isfirst;
	}

	public String getIsmyself()
	{
		return ismyself;
	}
	
	public String getIsoutofdate()
	{
		return isoutofdate;
	}

	public String getIsvisible()
	{
		return isvisible;
	}

	public String getLevel()
	{
		return level;
	}

	public String getListid()
	{
		return listid;
	}

	public String getNotice_status()
	{
		return notice_status;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this remark.
	 */
	public List<CrmAttachment> getPictures()
	{
		return pictures;
	}

	public String getProgress()
	{
		return progress;
	}

	public String getRepeat()
	{
		return repeat;
	}

	public String getRepeatdesc()
	{
		return repeatdesc;
	}

	public String getResponsibility_ids()
	{
		return responsibility_ids;
	}
	
	
	
	public String getScheduletitle()
	{
		return scheduletitle;
	}

	public String getScore()
	{
		return score;
	}

	public String getStarttime()
	{
		return starttime;
	}

	public String getSysid()
	{
		return sysid;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	public String getTypeid()
	{
		return typeid;
	}

	public String getUpdatetime()
	{
		return updatetime;
	}

	public Member getUser()
	{
		return user;
	}

	public String getUserid()
	{
		return userid;
	}

	public String getWeekday()
	{
		return weekday;
	}

	public String getWholeday()
	{
		return wholeday;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setAgreementname(String agreementname)
	{
		this.agreementname = agreementname;
	}

	public void setAlerttype(String alerttype)
	{
		this.alerttype = alerttype;
	}

	public void setAlerttypedesc(String alerttypedesc)
	{
		this.alerttypedesc = alerttypedesc;
	}

	public void setAppid(String appid)
	{
		this.appid = appid;
	}
	
	public void setApptypeid(String apptypeid)
	{
		this.apptypeid = apptypeid;
	}
	
	public void setComfrom(String comfrom)
	{
		this.comfrom = comfrom;
	}

	public void setCreatetime(String createtime)
	{
		this.createtime = createtime;
	}

	public void setCustomerid(String customerid)
	{
		this.customerid = customerid;
	}

	public void setCustomername(String customername)
	{
		this.customername = customername;
	}

	public void setDuty_partner(String duty_partner)
	{
		this.duty_partner = duty_partner;
	}

	public void setDuty_title(String duty_title)
	{
		this.duty_title = duty_title;
	}

	public void setDutydesc(String dutydesc)
	{
		this.dutydesc = dutydesc;
	}

	public void setDutytime(String dutytime)
	{
		this.dutytime = dutytime;
	}

	public void setEndtime(String endtime)
	{
		this.endtime = endtime;
	}

	public void setExtradata(String extradata)
	{
		this.extradata = extradata;
	}
	public void setFinish_ids(String finish_ids)
	{
		this.finish_ids = finish_ids;
	}

	public void setFinishtime(String finishtime)
	{
		this.finishtime = finishtime;
	}
	public void setIds(String ids)
	{
		this.ids = ids;
	}

	public void setIsfinish(String isfinish)
	{
		this.isfinish = isfinish;
	}
	
	
	public void setIsfirst(String isfirst)
	{
		this.isfirst = isfirst;
	}

	public void setIsmyself(String ismyself)
	{
		this.ismyself = ismyself;
	}

	public void setIsoutofdate(String isoutofdate)
	{
		this.isoutofdate = isoutofdate;
	}

	public void setIsvisible(String isvisible)
	{
		this.isvisible = isvisible;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setListid(String listid)
	{
		this.listid = listid;
	}

	public void setNotice_status(String notice_status)
	{
		this.notice_status = notice_status;
	}

	public void setPictures(List<CrmAttachment> pictures)
	{
		this.pictures = pictures;
	}

	public void setProgress(String progress)
	{
		this.progress = progress;
	}

	public void setRepeat(String repeat)
	{
		this.repeat = repeat;
	}

	public void setRepeatdesc(String repeatdesc)
	{
		this.repeatdesc = repeatdesc;
	}

	public void setResponsibility_ids(String responsibility_ids)
	{
		this.responsibility_ids = responsibility_ids;
	}
	
	
	
	public void setScheduletitle(String scheduletitle)
	{
		this.scheduletitle = scheduletitle;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setStarttime(String starttime)
	{
		this.starttime = starttime;
	}

	public void setSysid(String sysid)
	{
		this.sysid = sysid;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setTypeid(String typeid)
	{
		this.typeid = typeid;
	}

	public void setUpdatetime(String updatetime)
	{
		this.updatetime = updatetime;
	}

	public void setUser(Member user)
	{
		this.user = user;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public void setWeekday(String weekday)
	{
		this.weekday = weekday;
	}

	public void setWholeday(String wholeday)
	{
		this.wholeday = wholeday;
	}

	@Override
	public String toString()
	{
		// Every field appears, in an order unlike the declarations, and nulls print as "null".
		// pictures prints through List.toString and each attachment's own toString, and user
		// prints through Member's toString, so the line grows long with many attachments.
		return "CalendarRemark [alerttype=" + alerttype + ", alerttypedesc=" + alerttypedesc
				+ ", isoutofdate=" + isoutofdate + ", repeat=" + repeat + ", repeatdesc="
				+ repeatdesc + ", type=" + type + ", isvisible=" + isvisible + ", dutytime="
				+ dutytime + ", dutydesc=" + dutydesc + ", customerid=" + customerid + ", isfinish="
				+ isfinish + ", address=" + address + ", duty_title=" + duty_title + ", extradata="
				+ extradata + ", listid=" + listid + ", customername=" + customername
				+ ", progress=" + progress + ", endtime=" + endtime + ", notice_status="
				+ notice_status + ", isfirst="+isfirst+", updatetime=" + updatetime + ", score=" + score
				+ ", userid=" + userid + ", pictures=" + pictures + ", appid=" + appid+ ", apptypeid=" + apptypeid
				+ ", createtime=" + createtime + ", level=" + level + ", duty_partner="
				+ duty_partner + ", typeid=" + typeid + ", agreementname=" + agreementname + ", scheduletitle=" + scheduletitle
				+ ", title=" + title + ", sysid=" + sysid + ", starttime=" + starttime
				+ ", responsibility_ids=" + responsibility_ids + ", ids=" + ids + ", comfrom=" + comfrom+ ", finishtime=" + finishtime 
				+ ", finish_ids=" + finish_ids+ ", ismyself=" + ismyself+", weekday=" + weekday + ", wholeday=" + wholeday + ", user="
				+ user + "]";
	}
}
