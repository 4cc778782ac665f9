/*
 * Gson fills it; HttpGift passes it on only when success is true, otherwise it reports msg.
 */
package com.tortenex.gift;

/**
 * 领取或淘号的结果，data 为礼包码
 */
public class GiftCodeBean {

	private boolean success;
	private String msg;
	private String data;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

}
