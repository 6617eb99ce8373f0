/*
 * Plain holder for one ABOUT_UNIT_COMPANY row, read and written by AboutUnitCompanyDao through its
 * getters, setters and full constructor.
 */
package com.valmetec.wuchat;

/**
 * Entity handled by AboutUnitCompanyDao. id is a Long so it can stay null until the row is inserted.
 */
public class AboutUnitCompany {

	private Long id;
	private String unitValue;
	private String unitName;
	private String companyId;
	private String mc;

	public AboutUnitCompany() {
	}

	public AboutUnitCompany(Long id) {
		this.id = id;
	}

	/**
	 * Argument order matches the table's column order, so the DAO's readEntity can pass cursor
	 * columns 0 to 4 straight through; swapping two String parameters would still compile but fill
	 * the wrong fields.
	 */
	public AboutUnitCompany(Long id, String unitValue, String unitName, String companyId, String mc) {
		this.id = id;
		this.unitValue = unitValue;
		this.unitName = unitName;
		this.companyId = companyId;
		this.mc = mc;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUnitValue() {
		return unitValue;
	}

	public void setUnitValue(String unitValue) {
		this.unitValue = unitValue;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getMc() {
		return mc;
	}

	public void setMc(String mc) {
		this.mc = mc;
	}
}
