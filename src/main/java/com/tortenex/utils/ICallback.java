/*
 * Receives a request's result as a response, a failure message or an exception.
 */
package com.tortenex.utils;

/**
 * 网络请求结果回调，在主线程调用
 */
public interface ICallback<T> {

    void onResponse(T response);

    void onFailure(String errorMsg);

    void onError(Exception exception);

}
