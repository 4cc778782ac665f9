/*
 * Runs blocking HTTP GET and POST requests with Apache HttpClient and returns the response body as
 * text, an empty string on I/O errors. Each call checks the HttpRequestParames, builds the request
 * with optional If-Modified-Since and If-None-Match headers, and takes a new DefaultHttpClient
 * from getDefaultHttpClient that carries the shared retry handler. The body is read by
 * strResponseHandler. In finally, abortConnection aborts the request and shuts down that client.
 * The single instance holds only the two handlers, no per-request state.
 */
package com.tortenex.gc.httprequesttest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.AndroidHttpClient;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpUtils_2 {

	private final static String CHARSET_UTF8 = "UTF-8";
	/**
	 * Created on the first getSingleInstence call and reused afterwards.
	 */
	private static HttpUtils_2 httpUtils;
	/**
	 * 获取工具经可以
	 **/
	public static HttpUtils_2 getSingleInstence() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils_2();
		}
		return httpUtils;
	}

	private ResponseHandler<String> strResponseHandler = new ResponseHandler<String>() {

		@Override
		public String handleResponse(HttpResponse resp) throws ClientProtocolException, IOException {

			String result = "";
            HttpEntity entity = resp.getEntity();
			// Only a 2xx reply carries a result; an error page or a not-modified reply is empty.
			if (entity != null && resp.getStatusLine().getStatusCode() / 100 == 2) {
				// The charset comes from the Content-Type header when it names one, else UTF-8;
				// "text/html; charset=GBK" decodes as GBK.
				String charset = EntityUtils.getContentCharSet(entity) == null ? CHARSET_UTF8
						: EntityUtils.getContentCharSet(entity);
				result = new String(EntityUtils.toByteArray(entity), charset);
			}
			return result;
		}
	};

	/**
	 * get 执行get方法，得到返回的内容
	 * 
	 * @param galurl
	 * @return
	 */
	public String getHttp(HttpRequestParames galurl) {

		// A missing URL or the literal text "null" returns an empty string without any network
		// access.
		if (galurl == null || StringUtil.isEmpty(galurl.getUrl()) || "null".equals(galurl.getUrl())) {
			LogUtil.i("galurl 为空");
			return "";
		}
		HttpGet httpGet;

		if (galurl.getNameValuePairs()!=null) {
			 // Parameters are appended to the URL; with pairs a=1 and b="x y" the request goes to
			 // url?a=1&b=x+y.
			 httpGet = new HttpGet(galurl.getUrl() + concatParams(getNamevaluepair(galurl)));
		}else{
			 httpGet = new HttpGet(galurl.getUrl());
		}
		DefaultHttpClient httpClient = getDefaultHttpClient(null);
		// 设置请求头信息(Last-Modified, If-Modified-Since)
		if(!StringUtil.isEmpty(galurl.getLastModified())){
		httpGet.addHeader("If-Modified-Since", galurl.getLastModified());
		}
		
		// 设置请求头信息(ETag, If-None-Match)
		if(!StringUtil.isEmpty(galurl.getEtag())){
		httpGet.addHeader("If-None-Match", galurl.getEtag());
		}

		try {
			// A blocking call. Exceptions are printed and the method falls through to return an
			// empty string.
			return httpClient.execute(httpGet, strResponseHandler);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so each call releases its own client after the body
			// has been read.
			abortConnection(httpGet, httpClient);
		}
		return "";
	}

	private NameValuePair[] getNamevaluepair(HttpRequestParames galurl) {
		// Copies the list into an array in the same order, the form concatParams takes.
		NameValuePair[] nameValuePair = new NameValuePair[galurl.getNameValuePairs().size()];
		for (int i = 0; i < galurl.getNameValuePairs().size(); i++) {
			nameValuePair[i] = galurl.getNameValuePairs().get(i);
		}
		return nameValuePair;
	}

	/**
	 * 拼接url请求参数
	 * 
	 * @param params
	 *            请求参数
	 * @return
	 */
	private String concatParams(NameValuePair[] params) {
		if (params == null || params.length <= 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			NameValuePair nv = params[i];
			// Only the first pair gets "?"; every later pair is joined with "&".
			if (i == 0) {
				sb.append("?");
				// The one-argument URLEncoder.encode uses the platform default charset and turns
				// spaces into "+".
				sb.append(URLEncoder.encode(nv.getName()) + "=" + URLEncoder.encode(nv.getValue()));
			} else {
				sb.append("&");
				sb.append(URLEncoder.encode(nv.getName()) + "=" + URLEncoder.encode(nv.getValue()));
			}
		}

		return sb.toString();
	}

	/***
	 * 功能描述:post请求提交方法
	 * 
	 * @param galurl
	 * @return
	 */
	public String postHttps(HttpRequestParames galurl) {
		String result = "";
		 HttpPost httpPost = null;
		DefaultHttpClient httpClient = null;
		if (galurl == null ||  StringUtil.isEmpty(galurl.getUrl()) || "null".equals(galurl.getUrl())) {
			LogUtil.i("galurl 为空");
			return result;
		}
		try {

			 // The URL is trimmed here, unlike in getHttp.
			 httpPost = new HttpPost(galurl.getUrl().trim());
				// 设置请求头信息(Last-Modified, If-Modified-Since)
				if(!StringUtil.isEmpty(galurl.getLastModified())){
				httpPost.addHeader("If-Modified-Since", galurl.getLastModified());
				}
				// 设置请求头信息(ETag, If-None-Match)
				if(!StringUtil.isEmpty(galurl.getEtag())){
				httpPost.addHeader("If-None-Match", galurl.getEtag());
				}
			if (galurl.getNameValuePairs() != null) {
				 // Parameters go in the body as UTF-8 application/x-www-form-urlencoded, and
				 // nothing is added to the URL.
				 UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(	galurl.getNameValuePairs(), "UTF-8");

				httpPost.setEntity(reqEntity);
			}
			httpClient = getDefaultHttpClient(null);

			result = httpClient.execute(httpPost, strResponseHandler);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			abortConnection(httpPost, httpClient);
		}
		return result;
	}


/***
	 * post GZIP请求
	 */
	@SuppressLint("NewApi")
	public String postHttpsgzip(HttpRequestParames galurl, Context mContext) {
		// Starts as null, so an invalid request returns null rather than the empty string the
		// other two methods give; I/O failures still set an empty string.
		String result = null;
		HttpPost httpPost = null;
		DefaultHttpClient httpClient = null;
		if (galurl == null ||  StringUtil.isEmpty(galurl.getUrl()) || "null".equals(galurl.getUrl())) {
			LogUtil.i("galurl 为空");
		} else
			try {
				httpPost = new HttpPost(galurl.getUrl());

				if (galurl.getNameValuePairs() != null) {
					// The form-encoded pairs. The compressed entity replaces the form entity and
					// carries the gzip Content-Encoding only when it did compress them.
					byte[] params=URLEncodedUtils.format(galurl.getNameValuePairs(), "UTF-8").getBytes("UTF-8");
					httpPost.setHeader("Connection", "Keep-Alive");
					if (galurl.getNameValuePairs() != null) {
						UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(galurl.getNameValuePairs(), "UTF-8");
						httpPost.setEntity(reqEntity);
						httpPost.setEntity(AndroidHttpClient.getCompressedEntity(params,mContext.getContentResolver()));
					}
				}
				httpClient = getDefaultHttpClient(null);
				result = httpClient.execute(httpPost, strResponseHandler);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				result = "";
			} catch (IOException e) {
				e.printStackTrace();
				result = "";
			} finally {
				abortConnection(httpPost, httpClient);
			}
		return result;
	}



	/**
	 * 创建 DefaultHttpClient 对象
	 * 
	 * @param charSet
	 *            请求头CharSet
	 * @return
	 */
	private DefaultHttpClient getDefaultHttpClient(String charSet) {
		// Each request gets its own client, with 30 000 ms connect and read timeouts and an 8 192
		// byte socket buffer.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 得到client给请求设置相关信息
		HttpParams params = httpClient.getParams();
		// 设置连接超时和 Socket 超时，以及 Socket 缓存大小
		HttpConnectionParams.setConnectionTimeout(params, 1000 * 30);
		HttpConnectionParams.setSoTimeout(params, 1000 * 30);
		HttpConnectionParams.setSocketBufferSize(params, 1024 * 8);
		// 设置最大连接数
		ConnManagerParams.setMaxTotalConnections(params, 100);
		// 设置HttpResponce的content-charset
		httpClient.getParams().setParameter("http.protocol.content-charset", charSet == null ? CHARSET_UTF8 : charSet);
		httpClient.setHttpRequestRetryHandler(requestRetryHandler);
		return httpClient;
	}

	// 请求重试
	/**
	 * HttpRequestRetryHandler 是一个接口,该类是他的一个具体实现,称之为请求重试处理
	 */
	private HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// 自定义的恢复策略
		@Override
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
			// 设置恢复策略，在发生异常时候最多重试3次
			if (executionCount < 3) {
				if (exception instanceof NoHttpResponseException) {// 如果服务器丢掉了连接，那么就重试
					return true;
				} else if (exception instanceof SSLHandshakeException) {// 不要重试SSL握手异常
					return false;
				} else if (exception instanceof InterruptedIOException) {// 超时
					return false;
				} else if (exception instanceof UnknownHostException) {// 目标服务器不可达
					return false;
				} else if (exception instanceof ConnectException) {// 连接被拒绝
					return false;
				} else if (exception instanceof SSLException) {// ssl握手异常
					return false;
				}
				// For other I/O errors the request type decides. A GET, which carries no entity,
				// is retried; an HttpPost is an entity-enclosing request even with no body set, so
				// it is not.
				HttpRequest request = (HttpRequest) context.getAttribute("http.request");
				boolean idempotent = request instanceof HttpEntityEnclosingRequest;
				// 如果请求被认为是幂等的，那么就重试
				if (!idempotent) {
					return true;
				}
			}
			return false;
		}

	};

	/**
	 * 关闭连接
	 * 
	 * @param httpRequestBase
	 *            post或get对象
	 * @param httpclient
	 *            连接对象
	 */
	private void abortConnection(HttpRequestBase httpRequestBase, HttpClient httpclient) {
		// The request is null if building it threw before assignment; an already aborted request
		// is skipped.
		if (httpRequestBase != null && !httpRequestBase.isAborted()) {
			httpRequestBase.abort();
		}
		if (httpclient != null) {
			// The client is null when an exception came before getDefaultHttpClient, such as a bad
			// encoding in UrlEncodedFormEntity. Shutting down closes all connections of a client
			// used for this one request only.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
