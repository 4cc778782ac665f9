/*
 * Static entry points that hand GET, form POST and gzip POST requests to the shared HttpUtils_2
 * instance and return its response body as a string.
 */
package com.tortenex.gc.httprequesttest;

import android.content.Context;

public class HttpManager {

	/**get请求网络接口**/
	public static String requestGet(HttpRequestParames galurl) {
		return HttpUtils_2.getSingleInstence().getHttp(galurl);
	}

	/**post提交请求网络接口**/
	public static String requestPost(HttpRequestParames galurl) {
		return HttpUtils_2.getSingleInstence().postHttps(galurl);
	}

	/***
	 * post gzip请求
	 */
	public static String requestPostGiz(HttpRequestParames galurl, Context context) {
		return HttpUtils_2.getSingleInstence().postHttpsgzip(galurl,context);
	}

}
