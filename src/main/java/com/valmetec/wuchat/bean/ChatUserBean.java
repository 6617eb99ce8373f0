/*
 * Plain holder for a chat participant's display nickname and avatar address.
 */
package com.valmetec.wuchat.bean;

public class ChatUserBean {

    public String nickName;
    public String avatarUrl;
}
