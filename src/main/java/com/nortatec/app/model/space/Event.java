package com.nortatec.app.model.space;

import com.nortatec.app.model.approval.ApproRecord;
import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

/**
 * 动态列表实体类
 */
public class Event extends BaseModel{
    
    
    /**
     * Kept at 1 so that serialized instances stay readable. Unlike Dynamic, this class names its
     * people with Member and adds approval, CRM, log and location data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private String sysid;
    
    /**
     * 标题
     */
    private String title;
    
    /**
     * 创建时间
     */
    private String createtime;
    
    /**
     * 内容
     */
    private String content;
    
    /**
     * 图片、语音、视频、文档实体类
     */
    private List<Eventson> eventsonlist;
    
    /**
     * 动态类型
     */
    private String eventtype;
    
    /**
     * 类型id  用于点赞评论
     */
    private String typeid;
    
    /**
     * 来源  标识是谁的事件
     */
    private String comefrom;
    
    /**
     * 是否收藏  赞过
     */
    private String iscolleced;
    
    /**
     * 转发数量
     */
    private String relaynum;
    
    /**
     * 评论数量
     */
    private String discussnum;
    
    /**
     * 收藏数量
     */
    private String collectnum;
    
    /**
     * 赞数量
     */
    private String zannum;
    /**
     * 是否转发
     */
    private String isforward;
    
    /**
     * 关联实体类
     */
    private Event originalevent;
    
    /**
     * 用户
     */
    private Member user;
    
    /**
     * 部门ID
     */
    private int departid;

    /**
     * 1:默认需要审批 2:不用审批
     */
    private int status;
    
    /**
     * 内容精简
     */
    private String contentshort;
    
    /**
     * 结束时间
     */
    private String endtime;
    
    /**
     * 责任人
     */
    private Member dutyuser;
    
    /**
     * 参与人
     */
    private List<Member> userlist;
    
    /**
     * 参与人ID
     */
    private String userids;
    
    /**
     * 审批信息
     */
    private String userdata;
    
    /** 
     * @Fields approvalrecord:审批实体类 
     */ 
    private ApprovalRecord approvalrecord;
    
    /**
     * 申请人实体类
     */
    private Member applyuser;
    
    /**
     * CRM信息
     */
    private CrmHead crmhead;
    
    /**
     * 职位签收
     */
    private String crmlabel;
    
    /**
     * 内容详情信息
     */
    private String contentdata;
    
    /** 
     * @Fields logtype:日志类型
     */ 
    private int logtype;
    
    /**
     * 计划
     */
    private String plan;
    
    /**
     * 计划精简
     */
    private String planshort;
    
    /**
     * 总结
     */
    private String summary;
    
    /**
     * 总结精简
     */
    private String summaryshort;
    
    /**
     * 总结是否点击全文 1:收起 2:展开
     */
    private int shortsummarystatus;
    
    /**
     * 备注
     */
    private String note;
    
    /**
     * 备注精简
     */
    private String noteshort;
    
    /**
     * 备注是否点击全文 1:收起 2:展开
     */
    private int shortnotestatus;
    
    /**
     * 动态是否收缩 1:收起 2:展开
     */
    private int shortstatus;
    
    /**
     * 是否赞过 1:赞过 2:没赞过
     */
    private String iszan;
    
    /**
     * 位置
     */
    private String location;
    
    /**
     * 审批状态描述
     */
    private String crmname;
    
    /**
     * 审批动态
     */
    private String appstring;
    
    /**
     * 赞过的用户
     */
    private String zanuserids;

    /**
     * 客户ID
     */
    private String crmid;
    
    /**
     * 经度
     */
    private String longitude;
    
    /**
     * 分享数量
     */
    private String sharenum;
    
    /**
     * 订单类型
     */
    private String crmtype;
    
    /**
     * 纬度
     */
    private String latitude;
    
    /**
     * 最后一条评论内容
     */
    private String commentcontent;
    
    /**
     * 转发用户的用户ID和评论者的用户ID
     */
    private String markuserid;
    
    /**
     * 最后一条转发和评论来源
     */
    private String commentcomefrom;
    
    
    /**
     * 最后一条评论时间
     */
    private String commentcreatetime;
    
    /** 
     * @Fields commentid:最后一条评论用户ID 
     */ 
    private String commentid;
    
    /**
     * 最后一条评论用户
     */
    private Member commentuser;
    
    /** 
     * @Fields relationuser:转发者用户 
     */ 
    private Member relationuser;
    
    /**
     * 审批用户
     */
    private Member approvaluser;
    
    
    /**
     * 审批记录实体类
     */
    private List<ApproRecord> approvallist;

    /**
     * 标题
     */
    private String eventtitle;
    
    /**
     * 获取标题
     * @return eventtitle
     */
    public String getEventtitle() {
        // eventtitle and title are two independent fields. Setting one never changes the other, so
        // read the one the data source filled.
        return eventtitle;
    }

    /**
     * 获取图片、语音、视频、文档实体类
     * @return eventsonlist
     */
    public List<Eventson> getEventsonlist() {
        // Returns the stored list itself, not a copy, and is null until set. The same holds for
        // userlist and approvallist.
        return eventsonlist;
    }

    /**
     * 获取类型id  用于点赞评论
     * @return typeid
     */
    public String getTypeid() {
        return typeid;
    }

    /**
     * 获取关联实体类
     * @return originalevent
     */
    public Event getOriginalevent() {
        // The linked item is another Event, so links can nest. toString follows each one to the
        // end.
        return originalevent;
    }

    /**
     * 获取用户
     * @return user
     */
    public Member getUser() {
        return user;
    }

    /**
     * 设置标题
     * @param eventtitle the eventtitle to set
     */
    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    /**
     * 设置图片、语音、视频、文档实体类
     * @param eventsonlist the eventsonlist to set
     */
    public void setEventsonlist(List<Eventson> eventsonlist) {
        this.eventsonlist = eventsonlist;
    }

    /**
     * 设置类型id  用于点赞评论
     * @param typeid the typeid to set
     */
    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    /**
     * 设置关联实体类
     * @param originalevent the originalevent to set
     */
    public void setOriginalevent(Event originalevent) {
        // The originalevent chain must end in null. toString walks it, so a link back to this
        // object recurses until the stack overflows.
        this.originalevent = originalevent;
    }

    /**
     * 设置用户
     * @param user the user to set
     */
    public void setUser(Member user) {
        this.user = user;
    }

    /**
     * 获取id
     * @return sysid
     */
    public String getSysid() {
        return sysid;
    }

    /**
     * 标题
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取创建时间
     * @return createtime
     */
    public String getCreatetime() {
        return createtime;
    }

    /**
     * 获取内容
     * @return content
     */
    public String getContent() {
        return content;
    }

    /**
     * 获取动态类型
     * @return eventtype
     */
    public String getEventtype() {
        return eventtype;
    }
    /**
     * 获取来源  标识是谁的事件
     * @return comefrom
     */
    public String getComefrom() {
        return comefrom;
    }

    /**
     * 获取是否收藏  赞过
     * @return iscolleced
     */
    public String getIscolleced() {
        // iscolleced and iszan are separate String flags. Setting one leaves the other unchanged.
        return iscolleced;
    }

    /**
     * 获取转发数量
     * @return relaynum
     */
    public String getRelaynum() {
        // relaynum, discussnum, collectnum, zannum and sharenum are all text, stored as given. Any
        // of them may be null or non-numeric, so parse them before arithmetic.
        return relaynum;
    }

    /**
     * 获取评论数量
     * @return discussnum
     */
    public String getDiscussnum() {
        return discussnum;
    }

    /**
     * 获取收藏数量
     * @return collectnum
     */
    public String getCollectnum() {
        return collectnum;
    }

    /**
     * 设置id
     * @param sysid the sysid to set
     */
    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    /**
     * 设置标题
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置创建时间
     * @param createtime the createtime to set
     */
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * 设置内容
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 设置动态类型
     * @param eventtype the eventtype to set
     */
    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * 设置来源  标识是谁的事件
     * @param comefrom the comefrom to set
     */
    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    /**
     * 设置是否收藏  赞过
     * @param iscolleced the iscolleced to set
     */
    public void setIscolleced(String iscolleced) {
        this.iscolleced = iscolleced;
    }

    /**
     * 设置转发数量
     * @param relaynum the relaynum to set
     */
    public void setRelaynum(String relaynum) {
        this.relaynum = relaynum;
    }

    /**
     * 设置评论数量
     * @param discussnum the discussnum to set
     */
    public void setDiscussnum(String discussnum) {
        this.discussnum = discussnum;
    }

    /**
     * 设置收藏数量
     * @param collectnum the collectnum to set
     */
    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }
    /**
     * 获取部门ID
     * @return departid
     */
    public int getDepartid() {
        // departid is a primitive int, so it reads 0 until set. A missing department cannot be
        // told apart from an ID of 0.
        return departid;
    }

    /**
     * 设置部门ID
     * @param departid the departid to set
     */
    public void setDepartid(int departid) {
        this.departid = departid;
    }

    /**
     * 获取 shortstatus
     * @return shortstatus
     */
    public int getShortstatus() {
        // Documented values are 1 (collapsed) and 2 (expanded). It starts at 0, which matches
        // neither.
        return shortstatus;
    }

    /**
     * 设置 shortstatus
     * @param shortstatus the shortstatus to set
     */
    public void setShortstatus(int shortstatus) {
        this.shortstatus = shortstatus;
    }

    /**
     * 获取 status
     * @return status
     */
    public int getStatus() {
        // Documented values are 1 (needs approval) and 2 (no approval). Before it is set the field
        // is 0, which matches neither, so code that checks only one value treats 0 as the other
        // case.
        return status;
    }

    /**
     * 设置 status
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取内容精简
     * @return contentshort
     */
    public String getContentshort() {
        // The short forms (contentshort, planshort, summaryshort, noteshort) are stored apart from
        // the full texts. Setting content, plan, summary or note does not refresh the matching
        // short form.
        return contentshort;
    }

    /**
     * 设置内容精简
     * @param contentshort the contentshort to set
     */
    public void setContentshort(String contentshort) {
        this.contentshort = contentshort;
    }

    /**
     * 结束时间
     * @return endtime
     */
    public String getEndtime() {
        return endtime;
    }

    /**
     * 结束时间
     * @param endtime the endtime to set
     */
    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * 责任人
     * @return dutyuser
     */
    public Member getDutyuser() {
        return dutyuser;
    }

    /**
     * 责任人
     * @param dutyuser the dutyuser to set
     */
    public void setDutyuser(Member dutyuser) {
        this.dutyuser = dutyuser;
    }

    /**
     * 任务参与人
     * @return userlist
     */
    public List<Member> getUserlist() {
        // userlist and userids both describe participants but are kept separately. Neither setter
        // updates the other, so they can disagree.
        return userlist;
    }

    /**
     * 任务参与人
     * @param userlist the userlist to set
     */
    public void setUserlist(List<Member> userlist) {
        this.userlist = userlist;
    }

    /**
     * 参与人ID
     * @return userids
     */
    public String getUserids() {
        return userids;
    }

    /**
     * 参与人ID
     * @param userids the userids to set
     */
    public void setUserids(String userids) {
        this.userids = userids;
    }

    /**
     * 审批信息
     * @return userdata
     */
    public String getUserdata() {
        return userdata;
    }

    /**
     * 审批信息
     * @param userdata the userdata to set
     */
    public void setUserdata(String userdata) {
        this.userdata = userdata;
    }

    /**
     * 审批记录
     * @return approvalrecord
     */
    public ApprovalRecord getApprovalrecord() {
        // Holds one ApprovalRecord. approvallist holds ApproRecord items, which are a different
        // class, and the two fields are not linked.
        return approvalrecord;
    }

    /**
     * 审批记录
     * @param approvalrecord the approvalrecord to set
     */
    public void setApprovalrecord(ApprovalRecord approvalrecord) {
        this.approvalrecord = approvalrecord;
    }

    /**
     * 申请用户
     * @return applyuser
     */
    public Member getApplyuser() {
        return applyuser;
    }

    /**
     * 申请用户
     * @param applyuser the applyuser to set
     */
    public void setApplyuser(Member applyuser) {
        this.applyuser = applyuser;
    }

    /**
     * CRM 信息
     * @return crmhead
     */
    public CrmHead getCrmhead() {
        return crmhead;
    }

    /**
     * CRM 信息
     * @param crmhead the crmhead to set
     */
    public void setCrmhead(CrmHead crmhead) {
        this.crmhead = crmhead;
    }

    /**
     * 职位信息
     * @return crmlabel
     */
    public String getCrmlabel() {
        return crmlabel;
    }

    /**
     * 职位信息
     * @param crmlabel the crmlabel to set
     */
    public void setCrmlabel(String crmlabel) {
        this.crmlabel = crmlabel;
    }

    /**
     * 内容详情信息
     * @return contentdata
     */
    public String getContentdata() {
        return contentdata;
    }

    /**
     * 内容详情信息
     * @param contentdata the contentdata to set
     */
    public void setContentdata(String contentdata) {
        this.contentdata = contentdata;
    }

    /**
     * 获取日志类型
     * @return logtype
     */
    public int getLogtype() {
        // logtype is an int that reads 0 until set. This class does not define the meaning of any
        // value.
        return logtype;
    }

    /**
     * 设置日志类型
     * @param logtype the logtype to set
     */
    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    /**
     * 计划
     * @return plan
     */
    public String getPlan() {
        return plan;
    }

    /**
     * 计划
     * @param plan the plan to set
     */
    public void setPlan(String plan) {
        this.plan = plan;
    }

    /**
     * 计划精简
     * @return planshort
     */
    public String getPlanshort() {
        return planshort;
    }

    /**
     * 计划精简
     * @param planshort the planshort to set
     */
    public void setPlanshort(String planshort) {
        this.planshort = planshort;
    }

    /**
     * 总结
     * @return summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * 总结
     * @param summary the summary to set
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * 总结精简
     * @return summaryshort
     */
    public String getSummaryshort() {
        return summaryshort;
    }

    /**
     * 总结精简
     * @param summaryshort the summaryshort to set
     */
    public void setSummaryshort(String summaryshort) {
        this.summaryshort = summaryshort;
    }

    /**
     * 获取总结是否点击全文  1:收起 2:展开
     * @return shortsummarystatus
     */
    public int getShortsummarystatus() {
        // Uses the same 1 and 2 values as shortstatus, and also reads 0 until it is set.
        return shortsummarystatus;
    }

    /**
     * 设置 总结是否点击全文  1:收起 2:展开
     * @param shortsummarystatus the shortsummarystatus to set
     */
    public void setShortsummarystatus(int shortsummarystatus) {
        this.shortsummarystatus = shortsummarystatus;
    }

    /**
     * 备注
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * 备注
     * @param note the note to set
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 备注精简
     * @return noteshort
     */
    public String getNoteshort() {
        return noteshort;
    }

    /**
     * 备注精简
     * @param noteshort the noteshort to set
     */
    public void setNoteshort(String noteshort) {
        this.noteshort = noteshort;
    }

    /**
     *  备注是否点击全文 1:收起 2:展开
     * @return shortnotestatus
     */
    public int getShortnotestatus() {
        // Uses the same 1 and 2 values as shortstatus, and also reads 0 until it is set.
        return shortnotestatus;
    }

    /**
     * 设置 备注是否点击全文 1:收起 2:展开
     * @param shortnotestatus the shortnotestatus to set
     */
    public void setShortnotestatus(int shortnotestatus) {
        this.shortnotestatus = shortnotestatus;
    }

    /**
     * 是否赞过
     * @return iszan
     */
    public String getIszan() {
        // Documented as "1" for liked and "2" for not liked, stored as text. Compare it with
        // equals, and treat null as not set.
        return iszan;
    }

    /**
     * 是否赞过
     * @param iszan the iszan to set
     */
    public void setIszan(String iszan) {
        this.iszan = iszan;
    }

    /**
     * 位置
     * @return location
     */
    public String getLocation() {
        return location;
    }

    /**
     * 位置
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * 审批状态描述
     * @return crmname
     */
    public String getCrmname() {
        return crmname;
    }

    /**
     * 审批状态描述
     * @param crmname the crmname to set
     */
    public void setCrmname(String crmname) {
        this.crmname = crmname;
    }

    /**
     * 审批动态
     * @return appstring
     */
    public String getAppstring() {
        return appstring;
    }

    /**
     * 审批动态
     * @param appstring the appstring to set
     */
    public void setAppstring(String appstring) {
        this.appstring = appstring;
    }

    /**
     * 赞过的用户
     * @return zanuserids
     */
    public String getZanuserids() {
        return zanuserids;
    }

    /**
     * 赞过的用户
     * @param zanuserids the zanuserids to set
     */
    public void setZanuserids(String zanuserids) {
        this.zanuserids = zanuserids;
    }

    /**
     * 客户ID
     * @return crmid
     */
    public String getCrmid() {
        return crmid;
    }

    /**
     * 客户ID
     * @param crmid the crmid to set
     */
    public void setCrmid(String crmid) {
        this.crmid = crmid;
    }

    /**
     * 经度
     * @return longitude
     */
    public String getLongitude() {
        // longitude and latitude are separate strings with no range or format check. Parse both,
        // and handle failure, before using them as coordinates.
        return longitude;
    }

    /**
     * 经度
     * @param longitude the longitude to set
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 分享数量
     * @return sharenum
     */
    public String getSharenum() {
        return sharenum;
    }

    /**
     * 分享数量
     * @param sharenum the sharenum to set
     */
    public void setSharenum(String sharenum) {
        this.sharenum = sharenum;
    }

    /**
     * 订单类型
     * @return crmtype
     */
    public String getCrmtype() {
        return crmtype;
    }

    /**
     * 订单类型
     * @param crmtype the crmtype to set
     */
    public void setCrmtype(String crmtype) {
        this.crmtype = crmtype;
    }

    /**
     * 纬度
     * @return latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * 纬度
     * @param latitude the latitude to set
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * 最后一条评论内容
     * @return commentcontent
     */
    public String getCommentcontent() {
        // commentcontent, commentcreatetime, commentid, commentuser, commentcomefrom and
        // markuserid are independent fields. Nothing here keeps them describing the same comment.
        return commentcontent;
    }

    /**
     * 最后一条评论内容
     * @param commentcontent the commentcontent to set
     */
    public void setCommentcontent(String commentcontent) {
        this.commentcontent = commentcontent;
    }

    /**
     * 获取转发用户的用户ID和评论者的用户ID
     * @return markuserid
     */
    public String getMarkuserid() {
        return markuserid;
    }

    /**
     * 设置转发用户的用户ID和评论者的用户ID
     * @param markuserid the markuserid to set
     */
    public void setMarkuserid(String markuserid) {
        this.markuserid = markuserid;
    }

    /**
     * 获取转发和评论来源
     * @return commentcomefrom
     */
    public String getCommentcomefrom() {
        return commentcomefrom;
    }

    /**
     * 设置转发和评论来源
     * @param commentcomefrom the commentcomefrom to set
     */
    public void setCommentcomefrom(String commentcomefrom) {
        this.commentcomefrom = commentcomefrom;
    }

    /**
     * 最后一条评论时间
     * @return commentcreatetime
     */
    public String getCommentcreatetime() {
        return commentcreatetime;
    }

    /**
     * 最后一条评论时间
     * @param commentcreatetime the commentcreatetime to set
     */
    public void setCommentcreatetime(String commentcreatetime) {
        this.commentcreatetime = commentcreatetime;
    }

    /**
     * 最后一条评论用户ID
     * @return commentid
     */
    public String getCommentid() {
        return commentid;
    }

    /**
     * 最后一条评论用户ID
     * @param commentid the commentid to set
     */
    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    /**
     * 最后一条评论用户
     * @return commentuser
     */
    public Member getCommentuser() {
        return commentuser;
    }

    /**
     * 最后一条评论用户
     * @param commentuser the commentuser to set
     */
    public void setCommentuser(Member commentuser) {
        this.commentuser = commentuser;
    }

    /**
     * 转发者用户
     * @return relationuser
     */
    public Member getRelationuser() {
        return relationuser;
    }

    /**
     * 转发者用户
     * @param relationuser the relationuser to set
     */
    public void setRelationuser(Member relationuser) {
        this.relationuser = relationuser;
    }

    /**
     * 获取 审批记录实体类
     * @return approvallist
     */
    public List<ApproRecord> getApprovallist() {
        return approvallist;
    }

    /**
     * 设置 审批记录实体类 
     * @param approvallist the approvallist to set
     */
    public void setApprovallist(List<ApproRecord> approvallist) {
        this.approvallist = approvallist;
    }

    /**
     * 审批用户
     * @return approvaluser
     */
    public Member getApprovaluser() {
        return approvaluser;
    }

    /**
     * 审批用户
     * @param approvaluser the approvaluser to set
     */
    public void setApprovaluser(Member approvaluser) {
        this.approvaluser = approvaluser;
    }

    /**
     * 是否转发
     * @return
     */
    public String getIsforward() {
        return isforward;
    }

    /**
     * 赞数量
     * @return
     */
    public String getZannum() {
        // zannum and collectnum are separate counts, and neither setter touches the other.
        return zannum;
    }

    /**
     * 是否转发
     * @param isforward
     */
    public void setIsforward(String isforward) {
        this.isforward = isforward;
    }

    /**
     * 赞数量
     * @param zannum
     */
    public void setZannum(String zannum) {
        this.zannum = zannum;
    }

    /**
     * Prints every field, including nested users, every list element and the full originalevent
     * chain. Long texts such as content, plan and summary appear in full, and unset fields print
     * as "null".
     */
    @Override
    public String toString() {
        return "Event [shortstatus=" + shortstatus + ", createtime="
                + createtime + ", sysid=" + sysid + ", title=" + title
                + ", content=" + content + ", eventsonlist=" + eventsonlist
                + ", eventtype=" + eventtype + ", typeid=" + typeid
                + ", comefrom=" + comefrom + ", iscolleced=" + iscolleced
                + ", relaynum=" + relaynum + ", discussnum=" + discussnum
                + ", collectnum=" + collectnum + ", zannum=" + zannum
                + ", isforward=" + isforward + ", originalevent="
                + originalevent + ", user=" + user + ", departid=" + departid
                + ", status=" + status + ", contentshort=" + contentshort
                + ", endtime=" + endtime + ", dutyuser=" + dutyuser
                + ", userlist=" + userlist + ", userids=" + userids
                + ", userdata=" + userdata + ", approvalrecord="
                + approvalrecord + ", applyuser=" + applyuser + ", crmhead="
                + crmhead + ", crmlabel=" + crmlabel + ", contentdata="
                + contentdata + ", logtype=" + logtype + ", plan=" + plan
                + ", planshort=" + planshort + ", summary=" + summary
                + ", summaryshort=" + summaryshort + ", shortsummarystatus="
                + shortsummarystatus + ", note=" + note + ", noteshort="
                + noteshort + ", shortnotestatus=" + shortnotestatus
                + ", iszan=" + iszan + ", location=" + location + ", crmname="
                + crmname + ", appstring=" + appstring + ", zanuserids="
                + zanuserids + ", crmid=" + crmid + ", longitude=" + longitude
                + ", sharenum=" + sharenum + ", crmtype=" + crmtype
                + ", latitude=" + latitude + ", commentcontent="
                + commentcontent + ", relationuser=" + relationuser
                + ", commentuser=" + commentuser + ", commentcreatetime="
                + commentcreatetime + ", commentcomefrom=" + commentcomefrom
                + ", commentid=" + commentid + ", markuserid=" + markuserid
                + ", approvaluser=" + approvaluser + ", approvallist="
                + approvallist + ", eventtitle=" + eventtitle + "]";
    }

}
