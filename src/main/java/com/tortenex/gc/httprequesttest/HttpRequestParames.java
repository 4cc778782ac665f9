/*
 * Carries one request's URL, form pairs and cache validators to HttpRequestMy. HttpGift and
 * RemoteService set only the URL and pairs, so lastModified and etag stay null for them.
 */
package com.tortenex.gc.httprequesttest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求参数：url、参数对、Last-Modified、ETag
 */
public class HttpRequestParames {

	private String url;
	private List<NameValuePair> nameValuePairs;
	private String lastModified;
	private String etag;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NameValuePair> getNameValuePairs() {
		return nameValuePairs;
	}

	public void setNameValuePairs(List<NameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

}
