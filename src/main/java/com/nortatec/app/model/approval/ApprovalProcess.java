/*
 * Models an approval process as a header plus a list of nested ProcessdetaillistBean entries. Each
 * entry carries its own ids, a numeric level and an optional Member. The header and every entry
 * are plain mutable holders: setters store what they get, getters return it unchanged, and no
 * method here sorts, filters or validates the entries. Unlike ApproRecord, the header holds the
 * approver as a String, while each entry holds a Member in its identity field, so code moving data
 * between these classes has to convert between the two forms. Neither class overrides toString, so
 * printing uses whatever BaseModel provides.
 */
package com.nortatec.app.model.approval;

import com.nortatec.app.model.contacts.Member;
import com.nortatec.core.model.BaseModel;

import java.util.List;

public class ApprovalProcess extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String approvaluser;
    /**
     * A single String on the header, while each entry keeps its own copyuser String. No code here
     * joins or splits the two.
     */
    private String copyusers;
    private String createtime;
    private String delflag;
    private String ids;
    private String listid;
    private String process_desc;
    private String process_name;
    private String sysid;
    private String type;
    /**
     * Entries keep the order in which the setter received them; nothing here sorts them by level.
     */
    private List<ProcessdetaillistBean> processdetaillist;

    public String getApprovaluser() {
        return approvaluser;
    }

    public String getCopyusers() {
        return copyusers;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDelflag() {
        return delflag;
    }

    public String getIds() {
        return ids;
    }

    public String getListid() {
        return listid;
    }

    public String getProcess_desc() {
        return process_desc;
    }

    public String getProcess_name() {
        return process_name;
    }

    /**
     * Returns the stored list reference rather than a copy, so a caller that modifies it changes
     * this process.
     */
    public List<ProcessdetaillistBean> getProcessdetaillist() {
        return processdetaillist;
    }

    public String getSysid() {
        return sysid;
    }

    public String getType() {
        return type;
    }

    public void setApprovaluser(String approvaluser) {
        this.approvaluser = approvaluser;
    }

    public void setCopyusers(String copyusers) {
        this.copyusers = copyusers;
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

    public void setListid(String listid) {
        this.listid = listid;
    }

    public void setProcess_desc(String process_desc) {
        this.process_desc = process_desc;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public void setProcessdetaillist(List<ProcessdetaillistBean> processdetaillist) {
        this.processdetaillist = processdetaillist;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Being a static nested class, an entry can be created without an ApprovalProcess instance and
     * holds no reference back to one. Its only tie to a header is whatever text is placed in its
     * String fields, and nothing here checks that it matches.
     */
    public static class ProcessdetaillistBean extends BaseModel {
        private static final long serialVersionUID = 1L;

        private String approvalusertype;
        private String copyuser;
        private String delflag;
        /**
         * May be null. getIdentity returns the same Member object that was passed to setIdentity.
         */
        private Member identity;
        private String ids;
        /**
         * A primitive int, so an entry whose level was never set reports 0 rather than null. A
         * caller cannot tell an unset level from an explicit 0.
         */
        private int level;
        private String levelname;
        private String listid;
        private String processName;
        private String processType;
        private String processid;
        private String sysid;

        public String getApprovalusertype() {
            return approvalusertype;
        }

        public String getCopyuser() {
            return copyuser;
        }

        public String getDelflag() {
            return delflag;
        }

        public Member getIdentity() {
            return identity;
        }

        public String getIds() {
            return ids;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelname() {
            return levelname;
        }

        public String getListid() {
            return listid;
        }

        public String getProcessName() {
            return processName;
        }

        public String getProcessType() {
            return processType;
        }

        public String getProcessid() {
            return processid;
        }

        public String getSysid() {
            return sysid;
        }

        public void setApprovalusertype(String approvalusertype) {
            this.approvalusertype = approvalusertype;
        }

        public void setCopyuser(String copyuser) {
            this.copyuser = copyuser;
        }

        public void setDelflag(String delflag) {
            this.delflag = delflag;
        }


        public void setIdentity(Member identity) {
            this.identity = identity;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public void setProcessType(String processType) {
            this.processType = processType;
        }

        public void setProcessid(String processid) {
            this.processid = processid;
        }

        public void setSysid(String sysid) {
            this.sysid = sysid;
        }
    }
}
