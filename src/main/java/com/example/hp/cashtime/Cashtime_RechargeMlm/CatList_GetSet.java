/*
 * Plain holder for one category row: each setter stores its argument as given, and getters return
 * id, name, image and status, while slug and des have setters only.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

/**
 * Holds one shopping category row. Every field is a String, null until set.
 */
public class CatList_GetSet {
	/**
	 * Package-private, so classes in this package can read slug and des directly.
	 */
	String id, name, slug, des, image, status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getImage() {
		return image;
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
