/*
 * Generic result of a request: success flag, message, a back-style string, typed data, untyped
 * extras, and paging state (an end-of-list flag plus the current page). It does not extend
 * BaseData, so unlike MessageEvent it is not Serializable. All fields start false, null or 0 until
 * set.
 */
package com.rensavel.common.model;

/**
 * 请求结果数据（通用模型）
 */

public class RequestResult<T> {

    private boolean mIsSuccess;
    private String mMsg;
    private String mBackStyle;
    private T mData;
    private Object mExtras;
    /**
     * Paging marker for list requests. A false value with page 0 is also what an unset result
     * looks like.
     */
    private boolean mIsEnd;
    private int mCurrentPage;



    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean success) {
        mIsSuccess = success;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public String getBackStyle() {
        return mBackStyle;
    }

    public void setBackStyle(String backStyle) {
        mBackStyle = backStyle;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public Object getExtras() {
        return mExtras;
    }

    public void setExtras(Object extras) {
        mExtras = extras;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public void setEnd(boolean end) {
        mIsEnd = end;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

}
