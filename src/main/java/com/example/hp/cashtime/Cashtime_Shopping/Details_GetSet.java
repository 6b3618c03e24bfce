/*
 * Plain holder for one order item, filled by OrderDetail_activity from each "orderdetail" row.
 * Each value keeps its JSON text.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

/**
 * Holds one item of an order. Every field is a String, null until set.
 */
public class Details_GetSet {
    /**
     * price and quan stay text, so any total must parse them first. single_id is the item's own id
     * as sent, separate from the order id.
     */
    String single_id, name, price, quan, status, product_image;

    public String getSingle_id() {
        return single_id;
    }

    public void setSingle_id(String single_id) {
        this.single_id = single_id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }
}
