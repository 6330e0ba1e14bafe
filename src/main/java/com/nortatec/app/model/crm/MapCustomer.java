/*
 * Carries a customer's name, sysid and map coordinates together with a list of contacts, each a
 * nested bean of four Strings. Coordinates are primitive doubles, so an unset position reads as
 * 0.0, 0.0 and cannot be told apart from a real zero. The contact list is stored by reference,
 * without copying, and is null until set.
 */
package com.nortatec.app.model.crm;

import com.nortatec.core.model.BaseModel;

import java.util.List;

public class MapCustomer extends BaseModel {
    private List<ContactlistBean> contactlist;
    private String customername;
    /**
     * Held as a double, unlike Customer's text coordinates, so no parsing is needed once it is
     * set.
     */
    private double latitude;
    private double longitude;
    private String sysid;

    public List<ContactlistBean> getContactlist() {
        return contactlist;
    }

    public String getCustomername() {
        return customername;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSysid() {
        return sysid;
    }

    public void setContactlist(List<ContactlistBean> contactlist) {
        this.contactlist = contactlist;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    /**
     * Static nested, so it can be created without a MapCustomer instance. Unlike its outer class,
     * it does not extend BaseModel.
     */
    public static class ContactlistBean {
        private String accountid;
        private String mobile;
        private String sysid;
        private String username;

        public String getAccountid() {
            return accountid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSysid() {
            return sysid;
        }

        public String getUsername() {
            return username;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSysid(String sysid) {
            this.sysid = sysid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
