/*
 * Serializable task record; the constructor sets six fields and mirrors them into the data array,
 * while buildDate, the detail, id and people fields start null and are assigned directly.
 */
package com.valmetec.wuchat.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String title;
    public String progress;
    public String taskStatus;
    public String buildDate;
    public String name;
    public String startDate;
    public String endDate;

    public String taskDetail; // 任务描述
    public String taskId; // 任务的id
    public String addName; // 任务的负责人的名字
    public String addNameNumber; // 任务的负责人的工号
    /**
     * Set by the constructor; reassigning title or another field later does not update this array.
     */
    public String[] data;
    public String nameNumber;   // 负责人的工号

    public TaskBean(String title, String progress, String taskStatus, String name, String startDate, String endDate) {
        super();
        this.title = title;
        this.progress = progress;
        this.taskStatus = taskStatus;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;

        data = new String[]{title, progress, taskStatus, name, startDate, endDate};
    }
}
