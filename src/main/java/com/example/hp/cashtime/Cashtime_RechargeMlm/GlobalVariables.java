/*
 * Keeps app-wide state in memory as the Application subclass, so one instance exists per process
 * and any component reaches it by casting getApplicationContext(), as the MLM adapters in this
 * package do. It is a flat set of getter and setter pairs over String fields for the user,
 * recharge and bill choices, a selected shop product, shipping address and order data. It also
 * holds ArrayLists for offers, cart items, recent categories, products and transactions. No method
 * validates, converts, copies or saves anything: a field stays null until its setter runs, and its
 * getter then returns the last value stored. A screen must therefore set a value before another
 * screen reads it.
 */
package com.example.hp.cashtime.Cashtime_RechargeMlm;

import android.app.Application;

import com.example.hp.cashtime.Cashtime_Shopping.Product_GetSet;
import com.example.hp.cashtime.Cashtime_Shopping.usersCart_GetSet;

import java.util.ArrayList;

/**
 * Android creates this object itself when the manifest names it as the application class; an
 * instance made with new would be a separate, empty copy that other screens never see.
 */
public class GlobalVariables extends Application {

    /**
     * Every value here is kept as a String, including amounts, prices, totals, discount and dates,
     * so callers do any parsing; for example setTotal("250") stores the text "250", not a number.
     * The fields have package access, so classes in this package can also read or write them
     * directly without the accessors.
     */
    String operator,opName,promoCode,userID,userDesc,userimg,userAmnt,subCatID, userEmail, userMob, CatId, gender, oType,lmlAmnt, cartStatus,SubSubCatID,acctype,childId,address,otherMob,otherAmnt,otherurl,categoryID,lastSubCatId,bilstype, rechargeType,BoardCode,userName,payTag,userlName,QrCode,index,kNumber,reloadStatus,otherRefer,shop_name,Sproduct_name,Sproduct_price,Sproduct_description,Sproduct_image,dDate,cName,rStatus,tId,Sproduct_id,sAddress,sCity,sState,sCountry,sPincode,tDate,sName,sMob,total,orderId,rem_price,discount,userPass,paymentId,sideCode,reference,offer_amount,xActicity;
    /**
     * Holds whatever list was last passed to setOfferList, or null before that.
     */
    ArrayList<Slider_GetSet> offerList;

    /**
     * Like every getter here, this returns null until the matching setter is called, and then the
     * most recent value; after setUserName("A") and then setUserName("B") it returns "B".
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserMob() {
        return userMob;
    }

    public void setUserMob(String userMob) {
        this.userMob = userMob;
    }

    public String getCartStatus() {
        return cartStatus;
    }

    public void setCartStatus(String cartStatus) {
        this.cartStatus = cartStatus;
    }

    public String getPayTag() {
        return payTag;
    }

    public void setPayTag(String payTag) {
        this.payTag = payTag;
    }

    /**
     * Accessor names follow each field's spelling, so kNumber gives getkNumber and setkNumber
     * rather than getKNumber.
     */
    public String getkNumber() {
        return kNumber;
    }

    public void setkNumber(String kNumber) {
        this.kNumber = kNumber;
    }

    public String getBilstype() {
        return bilstype;
    }

    public void setBilstype(String bilstype) {
        this.bilstype = bilstype;
    }

    public String getOtherRefer() {
        return otherRefer;
    }

    public void setOtherRefer(String otherRefer) {
        this.otherRefer = otherRefer;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOtherMob() {
        return otherMob;
    }

    public void setOtherMob(String otherMob) {
        this.otherMob = otherMob;
    }

    public String getOtherAmnt() {
        return otherAmnt;
    }

    public void setOtherAmnt(String otherAmnt) {
        this.otherAmnt = otherAmnt;
    }

    public String getLmlAmnt() {
        return lmlAmnt;
    }

    public void setLmlAmnt(String lmlAmnt) {
        this.lmlAmnt = lmlAmnt;
    }

    public String getCatId() {
        return CatId;
    }

    /**
     * The field is CatId with a capital C while the parameter is catId, so the plain assignment
     * already targets the field without this.
     */
    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getSubSubCatID() {
        return SubSubCatID;
    }

    public void setSubSubCatID(String subSubCatID) {
        SubSubCatID = subSubCatID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAcctype() {
        return acctype;
    }

    public void setAcctype(String acctype) {
        this.acctype = acctype;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getSideCode() {
        return sideCode;
    }

    public void setSideCode(String sideCode) {
        this.sideCode = sideCode;
    }

    public String getQrCode() {
        return QrCode;
    }

    /**
     * Same case difference as setCatId: the parameter qrCode writes the field QrCode.
     */
    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }

    public String getOffer_amount() {
        return offer_amount;
    }

    public void setOffer_amount(String offer_amount) {
        this.offer_amount = offer_amount;
    }

    public String getUserlName() {
        return userlName;
    }

    public void setUserlName(String userlName) {
        this.userlName = userlName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes what every other caller of getOfferList sees.
     */
    public ArrayList<Slider_GetSet> getOfferList() {
        return offerList;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list show up here
     * too; passing null clears it.
     */
    public void setOfferList(ArrayList<Slider_GetSet> offerList) {
        this.offerList = offerList;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getoType() {
        return oType;
    }

    public void setoType(String oType) {
        this.oType = oType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getUserAmnt() {
        return userAmnt;
    }

    public void setUserAmnt(String userAmnt) {
        this.userAmnt = userAmnt;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getSubCatID() {
        return subCatID;
    }

    public void setSubCatID(String subCatID) {
        this.subCatID = subCatID;
    }

    public String getLastSubCatId() {
        return lastSubCatId;
    }

    public void setLastSubCatId(String lastSubCatId) {
        this.lastSubCatId = lastSubCatId;
    }

    public String getBoardCode() {
        return BoardCode;
    }

    public void setBoardCode(String boardCode) {
        BoardCode = boardCode;
    }

    public String getOtherurl() {
        return otherurl;
    }

    public void setOtherurl(String otherurl) {
        this.otherurl = otherurl;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSproduct_name() {
        return Sproduct_name;
    }

    public void setSproduct_name(String sproduct_name) {
        Sproduct_name = sproduct_name;
    }

    public String getSproduct_price() {
        return Sproduct_price;
    }

    public void setSproduct_price(String sproduct_price) {
        Sproduct_price = sproduct_price;
    }

    public String getSproduct_description() {
        return Sproduct_description;
    }

    public void setSproduct_description(String sproduct_description) {
        Sproduct_description = sproduct_description;
    }

    public String getSproduct_image() {
        return Sproduct_image;
    }

    public void setSproduct_image(String sproduct_image) {
        Sproduct_image = sproduct_image;
    }

    public String getdDate() {
        return dDate;
    }

    public void setdDate(String dDate) {
        this.dDate = dDate;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getrStatus() {
        return rStatus;
    }

    public void setrStatus(String rStatus) {
        this.rStatus = rStatus;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getSproduct_id() {
        return Sproduct_id;
    }

    public void setSproduct_id(String sproduct_id) {
        Sproduct_id = sproduct_id;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsCity() {
        return sCity;
    }

    public void setsCity(String sCity) {
        this.sCity = sCity;
    }

    public String getsState() {
        return sState;
    }

    public void setsState(String sState) {
        this.sState = sState;
    }

    public String getsCountry() {
        return sCountry;
    }

    public void setsCountry(String sCountry) {
        this.sCountry = sCountry;
    }

    public String getsPincode() {
        return sPincode;
    }

    public void setsPincode(String sPincode) {
        this.sPincode = sPincode;
    }

    public String gettDate() {
        return tDate;
    }

    public void settDate(String tDate) {
        this.tDate = tDate;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsMob() {
        return sMob;
    }

    public void setsMob(String sMob) {
        this.sMob = sMob;
    }

    /**
     * total, rem_price and discount are separate Strings; nothing here keeps them consistent, so
     * updating one does not recompute the others.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRem_price() {
        return rem_price;
    }

    public void setRem_price(String rem_price) {
        this.rem_price = rem_price;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
    /**
     * prodCatList, recentTrans and recentMLMTrans share the element type payments_GetSet but are
     * independent fields; setting one leaves the others unchanged.
     */
    ArrayList<payments_GetSet> prodCatList;

    public ArrayList<payments_GetSet> getProdCatList() {
        return prodCatList;
    }

    public void setProdCatList(ArrayList<payments_GetSet> prodCatList) {
        this.prodCatList = prodCatList;
    }

    /**
     * index is a String like the rest, so a caller using it as a position must parse it, and gets
     * null if setIndex was never called.
     */
    public String getIndex() {

        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Cart contents are usersCart_GetSet items from the shopping package; like the other lists
     * they are shared by reference, so editing the returned list edits the one cart every screen
     * reads.
     */
    ArrayList<usersCart_GetSet>  cartList;

    public ArrayList<usersCart_GetSet> getCartList() {
        return cartList;
    }

    public void setCartList(ArrayList<usersCart_GetSet> cartList) {
        this.cartList = cartList;
    }

    ArrayList<CatList_GetSet>  recentCat;

    public ArrayList<CatList_GetSet> getRecentCat() {
        return recentCat;
    }

    public void setRecentCat(ArrayList<CatList_GetSet> recentCat) {
        this.recentCat = recentCat;
    }

    /**
     * Holds Product_GetSet items from the Cashtime_Shopping package, the same package the cart
     * item type is imported from.
     */
    ArrayList<Product_GetSet> recentPop;


    public ArrayList<Product_GetSet> getRecentPop() {
        return recentPop;
    }

    public void setRecentPop(ArrayList<Product_GetSet> recentPop) {
        this.recentPop = recentPop;
    }

    /**
     * reloadStatus is a free-form String; nothing here limits which values it may hold, so readers
     * must compare against the exact text the writer stored.
     */
    public String getReloadStatus() {
        return reloadStatus;
    }

    public void setReloadStatus(String reloadStatus) {
        this.reloadStatus = reloadStatus;
    }
    ArrayList<payments_GetSet> recentTrans;


    public ArrayList<payments_GetSet> getRecentTrans() {
        return recentTrans;
    }

    public void setRecentTrans(ArrayList<payments_GetSet> recentTrans) {
        this.recentTrans = recentTrans;
    }

    ArrayList<payments_GetSet> recentMLMTrans;


    public ArrayList<payments_GetSet> getRecentMLMTrans() {
        return recentMLMTrans;
    }

    public void setRecentMLMTrans(ArrayList<payments_GetSet> recentMLMTrans) {
        this.recentMLMTrans = recentMLMTrans;
    }

    /**
     * The accessor keeps the field's spelling xActicity, so callers must use getxActicity and
     * setxActicity exactly.
     */
    public String getxActicity() {
        return xActicity;
    }

    public void setxActicity(String xActicity) {
        this.xActicity = xActicity;
    }
}
