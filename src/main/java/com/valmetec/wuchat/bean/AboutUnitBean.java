/*
 * Holds a three-level tree: a unit with a name and value, a list of companies, and for each
 * company a list of departments carrying contact, payment, location and avatar fields.
 */
package com.valmetec.wuchat.bean;

import java.util.ArrayList;
import java.util.List;

public class AboutUnitBean {

    public String unitName;
    public String value;
    /**
     * Starts empty, so a new unit can be appended to or iterated without a null check.
     */
    public List<CompanyBean> cList = new ArrayList<>();

    public static class CompanyBean {
        public String Id;
        public String mc;
        public List<DepartBean> dList = new ArrayList<>();
    }

    public static class DepartBean {
        public String Id;
        public String DepartName;
        public String contact;
        public String tel;
        public String fax;
        public String payeename;
        public String payeeno;
        public String province;
        public String city;

        public String avatarImg;
    }

}
