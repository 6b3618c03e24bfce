/*
 * Carries one shipping address as received strings, with a getter for every field except status.
 * Nothing here validates or formats the values, so a pincode or mobile number keeps whatever
 * spacing or leading zeros it arrived with.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

/**
 * Holds one shipping address. Every field is a String, null until set.
 */
public class Shipping_GetSet {
    /**
     * Package access lets same-package code read the fields directly, including status, which has
     * no getter.
     */
    String status, address, city, state, country, pincode, name, mobile_number;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }
}
