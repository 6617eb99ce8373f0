/*
 * Groups pending task entries under a process: each group carries a name, an id and a list of
 * details with keys, a link, a creation time and a subject.
 */
package com.valmetec.wuchat.bean;

import java.util.ArrayList;
import java.util.List;

public class DaiBan {

    public String processName; //流程的名称(AAA+BBB)，也就是分组的名称，组分为：AAA的名称和BBB的名称。
    public String PROC_DEF_ID;
    public List<DaiBanDetail> list = new ArrayList<>(); // 每个分组中的，具体的任务的描述

    /**
     * Every field is a plain string, so CREATE_TIME is kept as text and is not parsed or compared
     * here.
     */
    public static class DaiBanDetail {
        /**
         * 以下字段为，具体的每个任务的描述
         */
        public String name;    //任务的描述（AAA）
        public String ID;    // 某数据的唯一标识（BBB）（在UUID表中的唯一标识）
        public String BUSINESS_KEY; // 某业务表中的主键
        public String task_def_key;
        public String url; //跳到具体任务的地址
        public String PROC_DEF_NAME_; // 流程的名称，作为分组的key
        public String PROC_DEF_ID2;
        public String CREATE_TIME;
        public String subject;
        public String PROC_INST_ID_;

    }
}
