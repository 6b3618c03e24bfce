/*
 * Carries one product's fields as strings between JSON parsing and the screens. The wishlist
 * parser fills one object per row, with one setter per key. The wishlist click handler reads the
 * values back and copies them into GlobalVariables for the single-product screen.
 * SearchProduct_GetSet reuses these fields unchanged.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

/**
 * Holds one product row. Every field is a String, null until set, with no checks on content.
 */
public class Product_GetSet {
    /**
     * The fields have package access, so classes in this package can read them directly. Status,
     * seller_id, category, subcategory and lastcategory have setters but no getter here, so code
     * in other packages can only write them.
     */
    String status, seller_id, shop_name, sproduct_id, sproduct_name, sproduct_price,
        sproduct_description, category, subcategory, lastcategory, sproduct_image, discount,
        rem_price;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSproduct_id() {
        return sproduct_id;
    }

    public void setSproduct_id(String sproduct_id) {
        this.sproduct_id = sproduct_id;
    }

    public String getSproduct_name() {
        return sproduct_name;
    }

    public void setSproduct_name(String sproduct_name) {
        this.sproduct_name = sproduct_name;
    }

    public String getSproduct_price() {
        return sproduct_price;
    }

    public void setSproduct_price(String sproduct_price) {
        this.sproduct_price = sproduct_price;
    }

    public String getSproduct_description() {
        return sproduct_description;
    }

    public void setSproduct_description(String sproduct_description) {
        this.sproduct_description = sproduct_description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setLastcategory(String lastcategory) {
        this.lastcategory = lastcategory;
    }

    public String getSproduct_image() {
        return sproduct_image;
    }

    public void setSproduct_image(String sproduct_image) {
        this.sproduct_image = sproduct_image;
    }

    /**
     * Discount and rem_price are kept exactly as received; nothing here computes one from the
     * price or checks that they agree.
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getRem_price() {
        return rem_price;
    }

    public void setRem_price(String rem_price) {
        this.rem_price = rem_price;
    }
}
