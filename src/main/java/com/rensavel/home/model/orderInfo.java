/*
 * Mutable order header for printing: order id, submit time, buyer name and phone numbers, address,
 * delivery fields, freight, a BigDecimal total and the list of detail lines. Every setter stores
 * its argument as given, so the total is whatever the caller sets and is not summed from the
 * detail lines.
 */
package com.rensavel.home.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商城订单（打印用）
 */

public class orderInfo {

    private String mZbid;
    private String mSubtime;
    private String mUName;
    private String mPhone;
    private String mZjdh;
    private String mUsernum;
    private String mAddress;
    /**
     * 总金额
     */
    private BigDecimal mZongjine;
    private String mDelivertype;
    private String mKdy;
    private String mKdyname;
    /**
     * Kept as a string, unlike the BigDecimal total, so it must be parsed before any arithmetic.
     */
    private String mYfyufei;
    private List<orderDetailInfo> mDetailInfos;

    public String getZbid() {
        return mZbid;
    }

    public void setZbid(String zbid) {
        mZbid = zbid;
    }

    public String getSubtime() {
        return mSubtime;
    }

    public void setSubtime(String subtime) {
        mSubtime = subtime;
    }

    public String getuName() {
        return mUName;
    }

    public void setuName(String uName) {
        mUName = uName;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getZjdh() {
        return mZjdh;
    }

    public void setZjdh(String zjdh) {
        mZjdh = zjdh;
    }

    public String getUsernum() {
        return mUsernum;
    }

    public void setUsernum(String usernum) {
        mUsernum = usernum;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public BigDecimal getZongjine() {
        return mZongjine;
    }

    /**
     * BigDecimal keeps the total exact, while detail lines hold double prices; nothing here
     * reconciles the two.
     */
    public void setZongjine(BigDecimal zongjine) {
        mZongjine = zongjine;
    }

    public String getDelivertype() {
        return mDelivertype;
    }

    public void setDelivertype(String delivertype) {
        mDelivertype = delivertype;
    }

    public void setKdy(String kdy) {
        mKdy = kdy;
    }

    public String getKdyname() {
        return mKdyname;
    }

    public void setKdyname(String kdyname) {
        mKdyname = kdyname;
    }

    public String getYfyufei() {
        return mYfyufei;
    }

    public void setYfyufei(String yfyufei) {
        mYfyufei = yfyufei;
    }

    public List<orderDetailInfo> getDetailInfos() {
        return mDetailInfos;
    }

    public void setDetailInfos(List<orderDetailInfo> detailInfos) {
        // Stores the caller's list itself; if it was never set it stays null, so readers must
        // check before iterating.
        mDetailInfos = detailInfos;
    }
}
