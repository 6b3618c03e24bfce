/*
 * Carries one cart row as strings for UsersCartAdapter, which reads shop name, name, price,
 * quantity and image through the getters. Status, shopId and prdctId can be set but have no
 * getter, and all fields have package access.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

/**
 * Holds one cart item. Every field is a String, null until set; the promocode is never set.
 */
public class usersCart_GetSet {
    /**
     * Price and quan stay strings; the adapter prints them unchanged, and no arithmetic happens
     * here.
     */
    String status, shopId, shopName, prdctId, name, price, quan, image, promocode;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPrdctId(String prdctId) {
        this.prdctId = prdctId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuan() {
        return quan;
    }

    public void setQuan(String quan) {
        this.quan = quan;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPromocode() {
        return promocode;
    }
}
