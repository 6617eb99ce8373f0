/*
 * Holds one department of a company and its staff list; each staff member has contact, address and
 * picture fields as plain strings.
 */
package com.valmetec.wuchat.bean;

import java.util.ArrayList;
import java.util.List;

public class DepartmentBean {

    public String id;  // 公司的id
    public String departId;  // 部门的id
    public String departName;  // 部门名称

    /**
     * Starts empty, so staff can be appended without a null check.
     */
    public List<StaffBean> list = new ArrayList<>();

    public static class StaffBean {
        public String userId;
        public String userName;
        public String sex;
        public String homeNo;
        public String mobileNo;
        public String email;
        public String qq;
        public String homeAddress;
        public String picture;
    }
}
