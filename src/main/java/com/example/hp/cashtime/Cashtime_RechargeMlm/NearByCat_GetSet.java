/*
 * Plain holder for one nearby-shop category: setters store values unchanged, and only id, message
 * and status come back through getters, while description and image are set but have no getter.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one nearby-shop category. Every field is a String, null until set.
 */
public class NearByCat_GetSet {
	String id, message, description, image, status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
