/*
 * Plain holder for one order, filled by OrderList_activity from each "orders" row. Each value
 * keeps its JSON text.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

/**
 * Holds one order of the user. Every field is a String, null until set.
 */
public class Orders_GetSet {
    /**
     * order_date and offer_amount stay text, so whoever reads them must format or parse them.
     */
    String status, order_id, order_no, order_date, offer_amount;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOffer_amount() {
        return offer_amount;
    }

    public void setOffer_amount(String offer_amount) {
        this.offer_amount = offer_amount;
    }
}
