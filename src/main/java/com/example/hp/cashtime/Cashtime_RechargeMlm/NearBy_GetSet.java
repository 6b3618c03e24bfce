/*
 * Plain holder for one nearby shop: setters store values as given. Getters return message,
 * description, mobile, distance, lat and lng; id, category, subcategory and status have setters
 * only.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one nearby shop. Every field is a String, null until set; lat and lng are parsed by the
 * reader.
 */
public class NearBy_GetSet {
	/**
	 * distance, lat and lng are kept as text; nothing in this class checks that they hold numbers,
	 * so a caller converting them must handle a bad or null value.
	 */
	String id, message, description, category, subcategory, mobile, distance, lng, lat, status;

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
