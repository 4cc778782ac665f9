/*
 * Callback contract for one request outcome: onSuccess receives the data plus an int code,
 * onFailure an error string, and onError a throwable.
 */
package com.tortenex.userinfolibrary.net;

public interface KResponse2<T> {

    /**
     * 请求成功
     *
     * @param data 响应数据。
     */
    void onSuccess(T data, int code);

    /**
     * 请求失败。
     *
     * @param errInfo 错误码
     */
    void onFailure(String errInfo);

    /**
     * 请求发生异常
     *
     * @param t 异常信息。
     */
    void onError(Throwable t);


    /**
     * No-op bodies let callers override only the callbacks they need.
     */
    abstract class SimpleKResponse<T> implements KResponse2<T> {

        @Override
        public void onSuccess(T data, int code) {
        }

        @Override
        public void onFailure(String errInfo) {
        }

        @Override
        public void onError(Throwable t) {
        }

    }

}
