package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one operator row. Every field is a String, null until set.
 */
public class Recharge_GetSet {
	/**
	 * Values are kept exactly as given; no field is parsed or checked.
	 */
	String operator, code, type, status;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
