package com.valmetec.wuchat.bean;

public class SystemInfoBean {

    public String date;  // 时间
    /**
     * Stays 0 when unset, which matches no listed type.
     */
    public int type; // 消息类型,1为森林警告
    public boolean isUnread = false; // 消息是否已读，默认为已读

    public String content; // 通知内容
    public String url;  // 详情图片地址
}
