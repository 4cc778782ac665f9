/*
 * Builds gift requests (a list page, a grab, and the taohao call), posts them through
 * HttpRequestMy with type tag 1, and parses each reply with Gson into the given bean class. A
 * shared Result adapter moves every outcome onto the main thread. There it splits into onResponse
 * for a successful bean, onFailure with the server message, and onError for transport or JSON
 * failures. Subclasses only say how to read the success flag and the message from their bean.
 */
package com.tortenex.gift;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tortenex.gc.httprequesttest.HttpRequestMy;
import com.tortenex.gc.httprequesttest.HttpRequestParames;
import com.tortenex.gc.httprequesttest.RequestInte;
import com.tortenex.utils.EncryptHelp;
import com.tortenex.utils.ICallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 礼包请求，结果在主线程回调
 */
public class HttpGift {

	/**
	 * Fixed endpoints; each public call posts its form pairs to one of these.
	 */
	private static final String GIFT_LIST_URL = "http://sdk.example/mgc/grablist";
	private static final String GRAB_URL = "http://sdk.example/mgc/grab";
	private static final String TAO_URL = "http://sdk.example/mgc/taohao";

	/**
	 * Sends uid, page number and appid. The anonymous Result reads success and msg straight from
	 * GiftDetailListBean.
	 */
	public static void getGiftDetailList(String uid, int page, String appId, final ICallback<GiftDetailListBean> iCallback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("appid", appId));
		post(GIFT_LIST_URL, params, new Result<GiftDetailListBean>(GiftDetailListBean.class, iCallback) {
			@Override
			boolean isSuccess(GiftDetailListBean bean) {
				return bean.isSuccess();
			}

			@Override
			String getMsg(GiftDetailListBean bean) {
				return bean.getMsg();
			}
		});
	}

	/**
	 * Grab and taohao both return a GiftCodeBean whose data is the code, so they share CodeResult;
	 * only grab also sends a token.
	 */
	public static void getGrab(String uid, String grabId, String token, ICallback<GiftCodeBean> iCallback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("grabid", grabId));
		params.add(new BasicNameValuePair("token", token));
		post(GRAB_URL, params, new CodeResult(iCallback));
	}

	public static void getOtherGrab(String uid, String grabId, ICallback<GiftCodeBean> iCallback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("grabid", grabId));
		post(TAO_URL, params, new CodeResult(iCallback));
	}

	/**
	 * Every form list goes through EncryptHelp.encrypt before sending, and every request is sent
	 * as a POST.
	 */
	private static void post(String url, List<NameValuePair> params, RequestInte requestInte) {
		HttpRequestParames parames = new HttpRequestParames();
		parames.setUrl(url);
		parames.setNameValuePairs(EncryptHelp.encrypt(params));
		HttpRequestMy.getSingleInstance().post(parames, requestInte, 1);
	}

	private static class CodeResult extends Result<GiftCodeBean> {
		CodeResult(ICallback<GiftCodeBean> iCallback) {
			super(GiftCodeBean.class, iCallback);
		}

		@Override
		boolean isSuccess(GiftCodeBean bean) {
			return bean.isSuccess();
		}

		@Override
		String getMsg(GiftCodeBean bean) {
			return bean.getMsg();
		}
	}

	/**
	 * Bridges the worker-thread RequestInte callbacks to ICallback on the main thread. clazz tells
	 * Gson which bean to build.
	 */
	private abstract static class Result<T> implements RequestInte {
		private final Class<T> clazz;
		private final ICallback<T> iCallback;

		Result(Class<T> clazz, ICallback<T> iCallback) {
			this.clazz = clazz;
			this.iCallback = iCallback;
		}

		abstract boolean isSuccess(T bean);

		abstract String getMsg(T bean);

		@Override
		public void textfail(int code, final Exception exception) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					iCallback.onError(exception);
				}
			});
		}

		@Override
		public void textLoaded(final String response, int code) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					T bean;
					// Parsing runs inside the main-thread runnable, not on the request thread.
					try {
						bean = new Gson().fromJson(response, clazz);
					} catch (JsonSyntaxException e) {
						// 回复不是 JSON（如错误页面），按网络请求失败处理
						iCallback.onError(e);
						return;
					}
					// A reply that Gson maps to null, such as the JSON literal null, counts as a
					// server failure rather than a parse error.
					if (bean == null) {
						iCallback.onFailure("连接服务器失败");
					} else if (isSuccess(bean)) {
						iCallback.onResponse(bean);
					} else {
						iCallback.onFailure(getMsg(bean));
					}
				}
			});
		}
	}

}
