package com.valmetec.wuchat.bean;

public class StoreroomBean {

    /**
     * DepartName : 综合事务室
     * Id : 1556179486-2656-929671131
     * Organization : 产差竞赛处
     * czy : admin
     * fsrq : 20160826
     * sn : 201603180000025-TZ000001
     * stockname : 馆字[2016]022号
     * totalamount : 860.64
     * xmid : 1
     * xmmc : 2.0版本
     */

    public String DepartName;
    public String Id;
    public String Organization;
    public String czy;
    public String fsrq;
    public String payeename;
    public String sn;
    public String stockname;
    /**
     * Held as a String such as 860.64; parse it before any arithmetic or comparison.
     */
    public String totalamount;

    /**
     * yssn and type are not in the sample above, so they may stay null.
     */
    public String xmid;
    public String xmmc;

    public String yssn;
    public String type;
}
