package com.valmetec.wuchat.bean;

/**
 * 单据库图片（发票）
 */
public class StoreroomImgBean {

    public String imgName;
    /**
     * The sample path is relative, starting with UploadImg/.
     */
    public String imgPath;  // 图片路径
    /*
     *
     * buildDate ：建档日期
	   sortName : 业务统筹处
	   uuid : 我是UUID
	   imgType : 其他
	   imgName : 未规划图片1
	   imgPath : UploadImg/2016/8/0fd47d41-9a06-4b1c-8377-5be2fe97520a.jpg
     *
     *
     * */
}
