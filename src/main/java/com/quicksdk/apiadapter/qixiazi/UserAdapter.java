/*
 * Adapts the Qixiazi platform login to the QuickSDK user interface as a lazily created singleton.
 * login opens the platform login screen. Its result callback either reports a failure to the
 * registered login notifier, or builds a UserInfo through loginSuccessed and hands it to Connect
 * along with that notifier. The userInfo field is the shared state: it is set on login success,
 * cleared by logoutSuccessed and returned by getUserInfo. Logout makes no platform call and
 * reports success at once.
 */
package com.quicksdk.apiadapter.qixiazi;

import android.app.Activity;
import android.util.Log;

import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;

public class UserAdapter implements IUserAdapter {

	private UserInfo userInfo=null;
	private String logTag=ActivityAdapter.logTag;

	/**
	 * The holder class is loaded only on the first call, so the single instance is created then,
	 * and class loading ensures it is built once.
	 */
	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();

		private AdapterHolder() {
		}
	}

	/***
	 * 登陆
	 */
	@Override
	public void login(final Activity activity) {
		Log.d(logTag, "login");

		try {
			QxzSdkApi.showLogin(new QxzSdkApiResult() {

				@Override
				public void onSuccess() {
					// 登录成功
					String id = QxzSdkApi.getUserId();
					// The platform marks an invalid user with the ID "-1", so that value goes to
					// the failure path instead of starting a session.
					if (id.equals("-1")) {
						loginFailed("此ID为无效ID");
					} else {
						// The one platform user ID serves as UID, user name and token.
						loginSuccessed(activity, id, id, id);
					}
				}

				@Override
				public void onFailure(String msg) {
					// 登录失败
					loginFailed(msg);
				}
			});
		} catch (Exception ex) {
			// An exception thrown while opening the login screen is reported to the collector
			// first and then passed to the notifier as a failure.
			ExCollector.reportError(ex, ExNode.LOGIN);
			loginFailed(ex);
		}
	}

	public void loginCanceled() {
		Log.d(logTag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void loginFailed(String content) {
		Log.e(logTag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message is sent as an empty string, so this overload never hands null to the
			// notifier.
			QuickSDK.getInstance()
					.getLoginNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void loginFailed(Throwable e) {
		Log.e(logTag, "login failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// Unlike the string overload, the exception message is passed as is and may be null.
			QuickSDK.getInstance()
					.getLoginNotifier()
					.onFailed(e.getMessage(), "");
		}
	}

	public void loginSuccessed(Activity activity,String uid,String uname,String utoken) {
		Log.d(logTag, "login successed");
		// A new UserInfo replaces any earlier one, and the login notifier is passed on to Connect
		// rather than being called here.
		userInfo=new UserInfo();
		userInfo.setUID(uid);
		userInfo.setUserName(uname);
		userInfo.setToken(utoken);
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getLoginNotifier());
	}

	@Override
	public void logout(Activity activity) {
		Log.d(logTag, "logout");

		try {
			// Logout only clears local state, so it reaches the failure path only if the success
			// path throws.
			logoutSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.LOGOUT);
			logoutFailed(e);
		}
	}

	public void logoutFailed(String content) {
		Log.e(logTag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance()
					.getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void logoutFailed(Throwable e) {
		Log.e(logTag, "logout failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onFailed(e.getMessage(),"");
		}
	}

	public void logoutSuccessed() {
		Log.d(logTag, "logout successed");
		// Clearing the field makes getUserInfo return null until the next successful login.
		userInfo=null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	/***
	 * 上报角色信息
	 */
	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo,
			boolean isCreate) {
		Log.d(logTag, "setGameRoleInfo");
		// Only the role info is forwarded; the activity and isCreate arguments are not used here.
		CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return this.userInfo;
	}

}
