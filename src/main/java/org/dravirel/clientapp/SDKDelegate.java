/*
 * Bridges a Cocos2d-x game layer to QuickSDK. Init stores the activity and registers the login,
 * init, logout, switch-account, pay and exit notifiers before initialising the SDK. It must run
 * first, because every later path uses mActivity. The game calls in by method name through
 * callMethodCallback and the typed callMethod methods, which start login, logout, exit, role
 * reporting and payment. Results come back later through the notifiers, which send JSON or empty
 * strings to the native side via Cocos2dxSDKHelper. Helpers read the Wi-Fi MAC and IP and convert
 * IPv4 addresses between dotted text and numbers.
 */
package org.dravirel.clientapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxSDKHelper;
import org.cocos2dx.lib.SDKProtocal;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKDelegate implements SDKProtocal {
	private static final String TAG = "SDKDelegateMi";

	/**
	 * Returned to the game by callMethodString for "GeTuiCID"; nothing in this class assigns it.
	 */
	public static String getui_cid = "";
	private Cocos2dxActivity mActivity = null;
	private String macAdd, ipAdd;
	/**
	 * Set by the init notifier to the outcome of SDK initialisation.
	 */
	private Boolean sdkInitBoolean = false;

	public void Init(Cocos2dxActivity activity) {
		mActivity = activity;
		initSDK();
	}

	public void initSDK() {
		QuickSDK.getInstance().setIsLandScape(true);
		
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

			@Override
			public void onFailed(String code, String arg1) {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onSuccess(UserInfo result) {
				// Login success sends {"uid","token","platid","ret":0} to the game as the response
				// to "LoginRequest", with platid set to the channel type.
				String uid = result.getUID();
				String token = result.getToken();
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("uid", uid);
					jsonObj.put("token", token);
					jsonObj.put("platid", Extend.getInstance().getChannelType());
					jsonObj.put("ret", 0);

					try {
						// The two-second sleep blocks whichever thread delivers the callback
						// before the game is told. An interruption only cuts the wait short.
						Thread.sleep(2000);
					} catch (Exception e) {
					}
					Cocos2dxSDKHelper.nativeSDKCallMethodResp("LoginRequest",jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		// 初始化监听器。
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				sdkInitBoolean = true;
			}

			@Override
			public void onFailed(String arg0, String arg1) {
				sdkInitBoolean = false;
			}
		});

		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

			@Override
			public void onSuccess() {
				Log.e(TAG, "setLogoutNotifier");
				// 注销成功，通知游戏层登出账号。
				Cocos2dxSDKHelper.nativeSDKCallRegisterResp("LoginOut", "");
			}

			@Override
			public void onFailed(String arg0, String arg1) {

			}
		});

		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onFailed(String code, String arg1) {

			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onSuccess(UserInfo result) {

				Log.e(TAG, "setSwitchAccountNotifier");
				String uid = result.getUID();
				String token = result.getToken();
				try {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("uid", uid);
					jsonObj.put("token", token);
					jsonObj.put("platid", Extend.getInstance().getChannelType());
					jsonObj.put("ret", 0);

					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}
					// Switch-account results go out through the register channel under
					// "SwitchAccount", not as a method response. They carry the same JSON fields
					// and the same delay as login.
					Cocos2dxSDKHelper.nativeSDKCallRegisterResp("SwitchAccount",jsonObj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		// 初始化支付结果监听器。
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onFailed(String arg0, String arg1, String arg2) {

			}

			@Override
			public void onCancel(String arg0) {

			}

			@Override
			public void onSuccess(String arg0, String arg1, String arg2) {
				Log.e(TAG, "setPayNotifier");
			}
		});

		// 退出监听器。
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onFailed(String arg0, String arg1) {

			}

			@Override
			public void onSuccess() {
				Log.e(TAG, "setExitNotifier");
				// 执行游戏退出动作
				mActivity.finish();
				// Finishing the activity alone would leave the process running, so killing the
				// process ends the app right away.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		// 最后SDK的初始化，监听器在此之前设置
		Sdk.getInstance().init(mActivity);
		Sdk.getInstance().onCreate(mActivity);

	}

	@Override
	public void callMethodCallback(String method_name, String method_param) {
		// 登录
		Log.i(TAG, "callMethodCallback:"+method_name );
		// Names that match no branch do nothing. Login and exit UI work is posted to the UI
		// thread, while logout runs on the calling thread.
		if (method_name.equals("LoginRequest")) {
			Log.i(TAG, "LoginRequest Start!----" + method_param);
			mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					User.getInstance().login(mActivity);
				}});
		}
		// 登出
		else if (method_name.equals("LogoutSdk")) {
			User.getInstance().logout(mActivity);
		}
		// SDK退出
		else if (method_name.equals("SDKExit")) {

			// If the platform provides its own exit dialog, it is used directly. Otherwise a local
			// confirmation dialog is shown, and Sdk.exit runs only after "确定"; "取消" just dismisses
			// it.
			if (QuickSDK.getInstance().isShowExitDialog()) {
				Log.e(TAG, "使用平台退出弹出框");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Sdk.getInstance().exit(mActivity);
					}
				});
			} else {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(mActivity).setTitle("退出")
								.setMessage("是否退出游戏?")
								.setPositiveButton("确定",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0,int arg1) {
												Sdk.getInstance().exit(mActivity);
											}
										}
								).setNegativeButton("取消", null)
								.show();
					}
				});
			}
		}
		// 回传角色扩展信息
		else if (method_name.equals("SubmitExtendData")) {
			Log.i(TAG, "SubmitExtendData Start!----" + method_param);
			GameRoleInfo roleInfo = new GameRoleInfo();
			try {
				// Every key below is required. A missing one throws JSONException, which is
				// printed, and the role report is skipped entirely.
				JSONObject json = new JSONObject(method_param);
				roleInfo.setServerID(json.getString("zoneId"));
				roleInfo.setServerName(json.getString("zoneName"));
				roleInfo.setGameRoleName(json.getString("roleName"));
				roleInfo.setGameRoleID(json.getString("roleId"));
				roleInfo.setGameUserLevel(json.getString("roleLevel"));
				roleInfo.setVipLevel(json.getString("vip"));
				roleInfo.setGameBalance(json.getString("balance"));
				roleInfo.setPartyName(json.getString("partyName"));
				String type = json.getString("type");
				Boolean createRole = false;
				// A type of "0" marks role creation; any other value, such as "1", reports an
				// existing role.
				if (type.equals("0")) {
					createRole = true;
				}
				User.getInstance().setGameRoleInfo(mActivity, roleInfo,
						createRole);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// 支付
		else if (method_name.equals("PayRequest")) {
			Log.i(TAG, "PayRequest Start!");
			try {
				JSONObject jsonObj = new JSONObject(method_param);
				pay(jsonObj);
			} catch (Exception e1) {
				e1.printStackTrace();
				Cocos2dxSDKHelper
						.nativeSDKCallMethodResp("PayRequest", "param error");
			}
		}
	}

	/**
	 * Maps the game's pay JSON onto QuickSDK role and order objects. Its key names differ from
	 * those of SubmitExtendData, for example "real_server" instead of "zoneId". The result arrives
	 * later through the pay notifier.
	 */
	private void pay(JSONObject jsonObj) throws JSONException {
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(jsonObj.getString("real_server"));
		gameRoleInfo.setServerName(jsonObj.getString("serverName"));
		gameRoleInfo.setGameRoleName(jsonObj.getString("role_name"));
		gameRoleInfo.setGameRoleID(jsonObj.getString("role_id"));
		gameRoleInfo.setGameUserLevel(jsonObj.getString("role_level"));
		gameRoleInfo.setVipLevel(jsonObj.getString("vip"));
		gameRoleInfo.setGameBalance(jsonObj.getString("gold"));
		gameRoleInfo.setPartyName(jsonObj.getString("partName"));

		// 按游戏层传入的参数设置订单参数
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(jsonObj.getString("order_num"));
		orderInfo.setGoodsName(jsonObj.getString("goodsName"));
		// getInt and getDouble also convert numeric strings, so "count":"1" or "money":"6.00" are
		// accepted; non-numeric values throw JSONException.
		orderInfo.setCount(jsonObj.getInt("count"));
		orderInfo.setAmount(jsonObj.getDouble("money"));
		orderInfo.setGoodsID(jsonObj.getString("product_id"));
		// order_num is used both as the CP order ID and as the extras value.
		orderInfo.setExtrasParams(jsonObj.getString("order_num")); // CP自定义信息

		Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);

	}

	@Override
	public boolean callMethodBool(String method_name, String method_param) {
		return false;
	}

	@Override
	public float callMethodFloat(String method_name, String method_param) {
		return 0f;
	}

	@Override
	public int callMethodInt(String method_name, String method_param) {
		int versionCode = 0;
		// Only "getVersionCode" is handled; other names and lookup failures return 0.
		if (method_name.equals("getVersionCode")) {
			try {
				String pkName = mActivity.getPackageName();
				PackageManager pm = mActivity.getPackageManager();
				PackageInfo pack_info = pm.getPackageInfo(pkName, 0);
				versionCode = pack_info.versionCode;
			} catch (Exception e) {
			}
		}
		return versionCode;
	}

	@Override
	public String callMethodString(String method_name, String method_param) {
		String ret = "";
		// Only "GeTuiCID" is handled; any other name yields an empty string.
		if (method_name.equals("GeTuiCID")) {
			ret = getui_cid;
		}
		return ret;
	}

	public void getMacIp() {
		try {
			String macAddress = null;
			String ip = null;
			WifiManager wifiMgr = (WifiManager) Cocos2dxActivity
					.getContext().getSystemService(Context.WIFI_SERVICE);
			// With no Wi-Fi service or connection info, both values stay null and null is stored.
			// On an exception the fields keep their earlier values.
			WifiInfo info = (null == wifiMgr ? null : wifiMgr
					.getConnectionInfo());
			if (null != info) {
				macAddress = info.getMacAddress();
				ip = int2ip(info.getIpAddress());
			}
			Log.i(TAG, "mac:" + macAddress + ",ip:" + ip);
			this.macAdd = macAddress;
			this.ipAdd = ip;
		} catch (Exception e) {
			Log.i(TAG, "没能获取到mac与ip");
		}
	}

	public static long ip2int(String ip) {
		String[] items = ip.split("\\.");
		return Long.valueOf(items[0]) << 24 | Long.valueOf(items[1]) << 16
				| Long.valueOf(items[2]) << 8 | Long.valueOf(items[3]);
	}

	public static String int2ip(long ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 0xFF).append(".");
		sb.append((ipInt >> 8) & 0xFF).append(".");
		sb.append((ipInt >> 16) & 0xFF).append(".");
		sb.append((ipInt >> 24) & 0xFF);
		return sb.toString();
	}
}
