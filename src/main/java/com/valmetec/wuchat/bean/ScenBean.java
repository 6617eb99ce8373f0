/*
 * Holds one scene and a list of its sub-scenes, each with an id, name and subId.
 */
package com.valmetec.wuchat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 场景
 */
public class ScenBean {

    public String id;
    public String year;  // 有的场景，没有该字段
    public String scenName;  // 场景名称
    /**
     * Starts empty, so a scene without sub-scenes yields an empty list.
     */
    public List<ScenBeanDetail> list = new ArrayList<>();

    public static class ScenBeanDetail {

        public String id;
        public String subName;  // 子场景
        public String subId;
    }
}
