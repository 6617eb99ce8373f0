package com.valmetec.wuchat.domain;

public class VideoEntity {
	public int ID; //视频的ID号
	public int duration; //持续时间
	public int size;//大小
    public String title;//视频名称 
    public String filePath;//视频路径

}
