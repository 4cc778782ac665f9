/*
 * Gets either a non-empty reply or an exception, tagged with the caller's type.
 */
package com.tortenex.gc.httprequesttest;

/**
 * 网络请求回调，在请求线程上调用
 */
public interface RequestInte {

	void textLoaded(String result, int type);

	void textfail(int type, Exception exception);

}
