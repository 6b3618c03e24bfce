/*
 * Plain holder for five text values of a sub-entry, reached only through getters and setters with
 * no checks.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

public class NearByCatSub_GetSet {
	/**
	 * All five start null until set, and values are stored exactly as passed, with no trimming or
	 * conversion.
	 */
	String subId,subMsg, subDes, subImage, subStatus;

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getSubMsg() {
		return subMsg;
	}

	public void setSubMsg(String subMsg) {
		this.subMsg = subMsg;
	}

	public String getSubDes() {
		return subDes;
	}

	public void setSubDes(String subDes) {
		this.subDes = subDes;
	}

	public String getSubImage() {
		return subImage;
	}

	public void setSubImage(String subImage) {
		this.subImage = subImage;
	}

	public String getSubStatus() {
		return subStatus;
	}

	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}



}
