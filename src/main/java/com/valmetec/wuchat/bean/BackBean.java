/*
 * Plain result holder pairing a message text with a boolean flag.
 */
package com.valmetec.wuchat.bean;

public class BackBean {

    public String msg;
    public boolean isSu;
}
