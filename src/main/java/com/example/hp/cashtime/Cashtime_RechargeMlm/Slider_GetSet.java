/*
 * Plain holder for one offer, filled through the setters and read back through the getters with no
 * checks or conversions in between. Values such as amount and offer_type have only setters here,
 * and same-package code can still read the package-private fields directly.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one offer from the offers list. Every field is a String, null until set; the deal category
 * shown on the offer's page is its category name.
 */
public class Slider_GetSet {
	/**
	 * These fields are package-private, so any class in Cashtime_RechargeMlm can read or change
	 * them without the accessors. Amounts and dates stay as the text they were set to.
	 */
	String id, coupon_deal, code, amount, offer_type, offer_value, type, date, category,
		mini_rupees, cat_name, description, image, banner_image, term_condition;

	public void setId(String id) {
		this.id = id;
	}

	public String getCoupon_deal() {
		return coupon_deal;
	}

	public void setCoupon_deal(String coupon_deal) {
		this.coupon_deal = coupon_deal;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setOffer_type(String offer_type) {
		this.offer_type = offer_type;
	}

	public void setOffer_value(String offer_value) {
		this.offer_value = offer_value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getMini_rupees() {
		return mini_rupees;
	}

	public void setMini_rupees(String mini_rupees) {
		this.mini_rupees = mini_rupees;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	/**
	 * Returns the same field as getCat_name, so setCat_name changes both and there is no separate
	 * deal category to set.
	 */
	public String getDeal_category() {
		return cat_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBanner_image() {
		return banner_image;
	}

	public void setBanner_image(String banner_image) {
		this.banner_image = banner_image;
	}

	public String getTerm_condition() {
		return term_condition;
	}

	public void setTerm_condition(String term_condition) {
		this.term_condition = term_condition;
	}
}
