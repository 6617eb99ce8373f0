/*
 * Plain data holder for one business entry, with unvalidated public fields.
 */
package com.valmetec.wuchat.bean;

public class BusinessBean {

    public String name;  // 业务名称
    public String imgUrl; // 业务图标
    public String url;  // 业务连接地址
}
