/*
 * Plain data holder for one stored image record, registered in DaoSession with UnfinishedImgDao;
 * it carries an id, a storeroom id, the image content as a string and a date string.
 */
package com.valmetec.wuchat;

public class UnfinishedImg {
	private Long id;
	/* 库房id */
	private String storeroomId;
	/* 图片内容 */
	private String imgString;
	/* 日期 */
	private String date;

	public UnfinishedImg() {
	}

	public UnfinishedImg(Long id) {
		this.id = id;
	}

	/**
	 * Sets all four fields at once; the one-argument form sets only id and leaves the rest null.
	 */
	public UnfinishedImg(Long id, String storeroomId, String imgString,
			String date) {
		this.id = id;
		this.storeroomId = storeroomId;
		this.imgString = imgString;
		this.date = date;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getStoreroomId() {
		return this.storeroomId;
	}

	public void setStoreroomId(String storeroomId) {
		this.storeroomId = storeroomId;
	}

	public String getImgString() {
		return this.imgString;
	}

	public void setImgString(String img) {
		this.imgString = img;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
