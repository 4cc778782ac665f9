/*
 * Runs each GET or POST on its own new thread through HttpManager and logs the URL with the reply.
 * It then calls RequestInte on that same thread, so callers must switch to the main thread
 * themselves before touching views.
 */
package com.tortenex.gc.httprequesttest;

/**
 * 在工作线程上执行请求，并在该线程上回调 RequestInte；空结果视为失败
 */
public class HttpRequestMy {

	private static HttpRequestMy httpRequestMy;

	public static synchronized HttpRequestMy getSingleInstance() {
		if (httpRequestMy == null) {
			httpRequestMy = new HttpRequestMy();
		}
		return httpRequestMy;
	}

	public void get(HttpRequestParames parames, RequestInte requestInte, int type) {
		request(parames, requestInte, type, false);
	}

	public void post(HttpRequestParames parames, RequestInte requestInte, int type) {
		request(parames, requestInte, type, true);
	}

	/**
	 * A null or empty reply goes to textfail with the URL in the message. Anything else, even an
	 * error page, goes to textLoaded. type is passed through unchanged.
	 */
	private void request(final HttpRequestParames parames, final RequestInte requestInte, final int type,
			final boolean post) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = post ? HttpManager.requestPost(parames) : HttpManager.requestGet(parames);
				LogUtil.i(parames.getUrl() + " -> " + result);
				if (StringUtil.isEmpty(result)) {
					requestInte.textfail(type, new Exception("请求失败: " + parames.getUrl()));
				} else {
					requestInte.textLoaded(result, type);
				}
			}
		}).start();
	}

}
