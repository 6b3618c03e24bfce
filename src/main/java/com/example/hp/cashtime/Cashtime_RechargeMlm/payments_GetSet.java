/*
 * Plain holder for one passbook entry, filled through the setters and read through the getters.
 * Each value is stored as the text given, so amounts and times must be parsed by whoever reads
 * them.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one passbook row. Every field is a String, null until set, with no checks on content.
 */
public class payments_GetSet {
	/**
	 * These fields are package-private, so same-package code can reach them without the accessors.
	 */
	String status, id, user_id, transection_amount, type, transection_no, from_to, description,
		created, modified;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTransection_amount() {
		return transection_amount;
	}

	public void setTransection_amount(String transection_amount) {
		this.transection_amount = transection_amount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTransection_no() {
		return transection_no;
	}

	public void setTransection_no(String transection_no) {
		this.transection_no = transection_no;
	}

	public String getFrom_to() {
		return from_to;
	}

	public void setFrom_to(String from_to) {
		this.from_to = from_to;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}
}
