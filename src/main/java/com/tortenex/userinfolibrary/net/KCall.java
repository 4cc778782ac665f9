package com.tortenex.userinfolibrary.net;

public interface KCall {

    /**
     * 取消请求
     */
    void cancel();

    /**
     * 请求是否已经取消。
     *
     * @return true:已取消。
     */
    boolean isCanceled();

}
