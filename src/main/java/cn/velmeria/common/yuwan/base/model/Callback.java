/*
 * Receives the result of an asynchronous data request as a result code, a sub-code and an object,
 * or a timeout.
 */
package cn.velmeria.common.yuwan.base.model;

public interface Callback<T> {

    int RESULT_SUCCESS = 0;// 从网络获取数据成功

    int RESULT_FAILED = -1;// 从网络获取数据失败

    int RESULT_SUCCESS_FROM_LOCAL = -2;// 从本地获取数据成功

    void onCallback(int resultCode, int subResultCode, T obj);

    void onTimeout(int requestId);

}
