/*
 * Mutable line of a mall order holding item id and name, quantity, size and unit price, all stored
 * as given.
 */
package com.rensavel.home.model;

/**
 * 商城订单明细（商品、数量、规格、单价）
 */

public class orderDetailInfo {

    private String mCbid;
    private String mShopname;
    private int mShopcount;
    private String mShopsize;
    /**
     * Price of one item; the line amount is this times mShopcount, for example 2 at 3.5 gives 7.0.
     */
    private double mShopprice;

    public void setCbid(String cbid) {
        mCbid = cbid;
    }

    public String getShopname() {
        return mShopname;
    }

    public void setShopname(String shopname) {
        mShopname = shopname;
    }

    public int getShopcount() {
        return mShopcount;
    }

    public void setShopcount(int shopcount) {
        mShopcount = shopcount;
    }

    public void setShopsize(String shopsize) {
        mShopsize = shopsize;
    }

    public double getShopprice() {
        return mShopprice;
    }

    public void setShopprice(double shopprice) {
        mShopprice = shopprice;
    }
}
