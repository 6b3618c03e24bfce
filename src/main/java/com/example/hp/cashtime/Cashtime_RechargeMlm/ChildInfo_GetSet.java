/*
 * Plain holder for one referral-chain member: each setter stores its value unchanged, with no
 * checks. Only id, name and mobile_number have getters, and the other eight fields can be set
 * through this class but not read back through it.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one member of the referral chain. Every field is a String, null until set.
 */
public class ChildInfo_GetSet {
	/**
	 * Package-private, so the fields without getters are readable directly only from this package;
	 * a setter given null stores null.
	 */
	String id, parent_id, name, last_name, gender, email, mobile_number, image, acc_type, status,
		type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setAcc_type(String acc_type) {
		this.acc_type = acc_type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
