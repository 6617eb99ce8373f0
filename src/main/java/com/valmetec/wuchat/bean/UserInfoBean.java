package com.valmetec.wuchat.bean;

public class UserInfoBean {

    /**
     * Every value here, including tv_sex, is a String and stays null until assigned.
     */
    public String id;
    public String iv_avatar;
    public String tv_bianhao;
    public String tv_name;
    public String tv_zj_type;
    public String tv_zj_number;
    public String tv_re_number;
    public String tv_sex;
    public String tv_addr;
    public String tv_home_telphone;
    public String tv_email;
    public String tv_qq;
    /*
     *
     *
id：ID号
picone：用户头像的请求地址
empno：员工编号
empname：员工名称
docap：证件类型
docno：证件号码
hrphone：人事电话
sex：性别
homeaddr：家庭住址
phone：手机号
qq：QQ(qq号)
     *
     *
     * */
}
