package com.valmetec.wuchat.bean;

/**
 * 结果，封装类
 */
public class LoginBean {

    /**
     * Named to match the isSuccess and msg keys; it is false when absent.
     */
    public boolean isSuccess;
    public String msg;
    public String pwd;

    /*
     *
     *return
ISSUCCESS参数，true表示执行成功，false表示执行失败。
MSG参数，对ISSUCESS进行描述。
ISSUCESS和MSG参数只在调用接口时才返回，方法执行则不返回。
{ ISSUCCESS:”true”, MSG:”随便说点什么都可以” }
                安卓端示例 {"isSuccess":false,"msg":"不可以拆线程啊"}

[color=red][b]现在是密码,原来是唯一标识(工号)[/b][/color]
                安卓端示例 {"isSuccess":true,"msg":"登录成功","uuid":"sxxdyxpltxdtxb"}
     *
     *
     * */
}
