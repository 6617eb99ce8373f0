package com.valmetec.wuchat;

/**
 * Entity handled by DepartmentDao. id is a Long so it can stay null until the row is inserted.
 */
public class Department {

	private Long id;
	private String departId;
	private String departName;

	public Department() {
	}

	public Department(Long id) {
		this.id = id;
	}

	public Department(Long id, String departId, String departName) {
		this.id = id;
		this.departId = departId;
		this.departName = departName;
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
}
