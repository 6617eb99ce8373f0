/*
 * Flat record of eight public string fields, with no logic or validation.
 */
package com.valmetec.wuchat.bean;

public class KaoQin {
    public String addName;
    public String company;
    public String kqyf;
    public String cd;
    public String bx;
    public String qj;
    public String qq;
    public String sb;
}
