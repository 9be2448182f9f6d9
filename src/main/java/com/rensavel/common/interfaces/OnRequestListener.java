/*
 * Callback contract: a request hands back its typed result through onComplete.
 */
package com.rensavel.common.interfaces;

/**
 * 接口请求监听
 */

public interface OnRequestListener<T>{
    public void onComplete(T result);
}
