package com.valmetec.wuchat.bean;

// 代阅（消息未读）
public class DaiYue {
}
