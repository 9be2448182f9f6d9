/*
 * Event payload with an integer status id, an optional message and optional typed data. The three
 * constructors set progressively more fields. It extends BaseData, so it is Serializable, but
 * serializing it only succeeds if the data object is serializable too.
 */
package com.rensavel.common.model;

/**
 * 事件传递数据
 */

public class MessageEvent <T> extends BaseData{

    public static final int CLOSE_UI = 1;//关闭页面
    public static final int RET_SUCCESS = 2;//返回成功消息

    private int mStatuId;
    private String mMsg;
    private T mData;

    public MessageEvent(int statuId) {
        mStatuId = statuId;
    }

    public MessageEvent(int statuId, String msg) {
        mStatuId = statuId;
        mMsg = msg;
    }

    public MessageEvent(int statuId, String msg, T data) {
        mStatuId = statuId;
        mMsg = msg;
        mData = data;
    }

    public int getStatuId() {
        return mStatuId;
    }

    public void setStatuId(int statuId) {
        mStatuId = statuId;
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
