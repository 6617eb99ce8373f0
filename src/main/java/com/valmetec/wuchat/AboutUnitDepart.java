/*
 * Serializable holder for one ABOUT_UNIT_DEPART row with thirteen fields, filled by
 * AboutUnitDepartDao through the full constructor or the setters and read back through the
 * getters. Every field is a String except the Long id, and the whole object can be written to a
 * stream.
 */
package com.valmetec.wuchat;

import java.io.Serializable;

/**
 * Entity handled by AboutUnitDepartDao. id is a Long so it can stay null until the row is inserted.
 */
public class AboutUnitDepart implements Serializable {

	/**
	 * Fixes the stream version identifier, so instances written earlier still read back after
	 * compatible field changes as long as this stays 1L; changing it makes older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String companyId;
	private String companyName;
	private String departName;
	private String departId;
	private String city;
	private String contact;
	private String fax;
	private String payeename;
	private String payeeno;
	private String province;
	private String tel;
	private String avatarImg;

	public AboutUnitDepart() {
	}

	public AboutUnitDepart(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order follows the table's column order, id then companyId through avatarImg at
	 * columns 0 to 12, because the DAO's readEntity passes cursor columns in that sequence;
	 * swapping two String parameters here would compile but store values in the wrong fields.
	 */
	public AboutUnitDepart(Long id, String companyId, String companyName, String departName, String departId, String city, String contact, String fax, String payeename, String payeeno, String province, String tel, String avatarImg) {
		this.id = id;
		this.companyId = companyId;
		this.companyName = companyName;
		this.departName = departName;
		this.departId = departId;
		this.city = city;
		this.contact = contact;
		this.fax = fax;
		this.payeename = payeename;
		this.payeeno = payeeno;
		this.province = province;
		this.tel = tel;
		this.avatarImg = avatarImg;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPayeename() {
		return payeename;
	}

	public void setPayeename(String payeename) {
		this.payeename = payeename;
	}

	public String getPayeeno() {
		return payeeno;
	}

	public void setPayeeno(String payeeno) {
		this.payeeno = payeeno;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAvatarImg() {
		return avatarImg;
	}

	public void setAvatarImg(String avatarImg) {
		this.avatarImg = avatarImg;
	}
}
