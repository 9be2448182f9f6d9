/*
 * Generic response holder pairing a status code and message with a payload of type T; the
 * two-argument constructor leaves the payload null until setData is called.
 */
package com.rensavel.common.model;

/**
 * 通用请求返回数据（状态、提示信息、数据）
 */

public class CommonRequestModel<T> extends BaseData {

    private int mStatus;
    private String mMsg;
    private T mData;

    public CommonRequestModel() {
    }

    public CommonRequestModel(int status, String msg) {
        mStatus = status;
        mMsg = msg;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
