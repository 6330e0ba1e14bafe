package com.nortatec.app.model.space;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

/**
 * 审批记录实体类
 */
public class ApprovalRecord extends BaseModel{

    
    /**
     * Kept at 1 so that instances written with Java serialization can still be read back. Changing
     * it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 操作
     */
    private String conclusion;
    
    /**
     * 部门
     */
    private String departname;
    
    /**
     * 描述
     */
    private String desc;
    
    /**
     * 操作人
     */
    private Member user;

    /**
     * 操作
     * @return
     */
    public String getConclusion() {
        return conclusion;
    }

    /**
     * 部门
     * @return
     */
    public String getDepartname() {
        return departname;
    }

    /**
     * 描述
     * @return
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 操作人
     * @return
     */
    public Member getUser() {
        return user;
    }

    /**
     * 操作
     * @param conclusion the conclusion to set
     */
    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    /**
     * 部门
     * @param departname the departname to set
     */
    public void setDepartname(String departname) {
        this.departname = departname;
    }

    /**
     * 描述
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 操作人
     * @param user the user to set
     */
    public void setUser(Member user) {
        this.user = user;
    }

    /**
     * Lists every field. A field that was never set prints as the text "null", for example
     * "ApprovalRecord [departname=null, ...]". The user part comes from Member's own toString.
     */
    @Override
    public String toString() {
        return "ApprovalRecord [departname=" + departname + ", desc=" + desc
                + ", user=" + user + ", conclusion=" + conclusion + "]";
    }

}
