/*
 * Serializable holder for one staff row filled by DepartmentStaffDao: a Long id and eleven String
 * fields, plus the isSelect flag. The whole object, flag included, goes into its serialized form,
 * since no field is marked transient.
 */
package com.valmetec.wuchat;

import java.io.Serializable;

/**
 * Entity handled by DepartmentStaffDao. id is a Long so it can stay null until the row is inserted.
 */
public class DepartmentStaff implements Serializable {

	/**
	 * Fixed stream version, so serialized instances stay readable after compatible changes as long
	 * as it stays 1L.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String departId;
	private String departName;
	private String userName;
	private String sex;
	private String userId;
	private String avatarImg;
	private String homeNo;
	private String email;
	private String homeAddress;
	private String mobileNo;
	private String qq;

	/** Picked in SelectContactListActivity; not a column. */
	public boolean isSelect;

	/**
	 * No constructor sets isSelect, so every instance starts with it false, whichever constructor
	 * builds it.
	 */
	public DepartmentStaff() {
	}

	public DepartmentStaff(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order, id then departId through qq, must match the order in which the DAO reads
	 * columns; all eleven String arguments share one type, so a swap would still compile.
	 */
	public DepartmentStaff(Long id, String departId, String departName, String userName, String sex, String userId, String avatarImg, String homeNo, String email, String homeAddress, String mobileNo, String qq) {
		this.id = id;
		this.departId = departId;
		this.departName = departName;
		this.userName = userName;
		this.sex = sex;
		this.userId = userId;
		this.avatarImg = avatarImg;
		this.homeNo = homeNo;
		this.email = email;
		this.homeAddress = homeAddress;
		this.mobileNo = mobileNo;
		this.qq = qq;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvatarImg() {
		return avatarImg;
	}

	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}

	public String getHomeNo() {
		return homeNo;
	}

	public void setHomeNo(String homeNo) {
		this.homeNo = homeNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
