package com.valmetec.wuchat;

/**
 * Entity handled by AboutUnitDao. id is a Long so it can stay null until the row is inserted.
 */
public class AboutUnit {

	private Long id;
	private String value;
	private String unitName;

	public AboutUnit() {
	}

	public AboutUnit(Long id) {
		this.id = id;
	}

	public AboutUnit(Long id, String value, String unitName) {
		this.id = id;
		this.value = value;
		this.unitName = unitName;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
