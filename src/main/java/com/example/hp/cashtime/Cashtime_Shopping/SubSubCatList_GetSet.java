/*
 * Plain holder with the same six string fields and accessors as SubCatList_GetSet; the setters
 * store their argument without checks, and every field is null until set.
 */
package com.example.hp.cashtime.Cashtime_Shopping;

public class SubSubCatList_GetSet {

    /**
     * Package-private fields, so code in the same package can read or write them without the
     * accessors.
     */
    String SubId,Subname,Subslug,SubDes,SubImage,SubStatus;

    public String getSubId() {
        return SubId;
    }

    public void setSubId(String subId) {
        SubId = subId;
    }

    public String getSubname() {
        return Subname;
    }

    public void setSubname(String subname) {
        Subname = subname;
    }

    public String getSubslug() {
        return Subslug;
    }

    public void setSubslug(String subslug) {
        Subslug = subslug;
    }

    public String getSubDes() {
        return SubDes;
    }

    public void setSubDes(String subDes) {
        SubDes = subDes;
    }

    public String getSubImage() {
        return SubImage;
    }

    public void setSubImage(String subImage) {
        SubImage = subImage;
    }

    public String getSubStatus() {
        return SubStatus;
    }

    public void setSubStatus(String subStatus) {
        SubStatus = subStatus;
    }
}
