package com.tortenex;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tortenex.base.BaseDialogActivity;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.CodeEntity;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.net.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog login by phone number and SMS code. Every outcome is reported to
 * QxzSdkApi.sApiResultLogin as well as toasted.
 */
public class LoginActivity extends BaseDialogActivity {

	private View loginButton;
	private EditText phoneNumberEditText;
	private EditText identifyCodeEditText;
	private Button identifyCodeButton;
	private View loginWithPasswordButton;
	private LoginActivity context;

	@Override
	public String layoutID() {
		return "qxz_dialog_activity_login";
	}

	@Override
	public void initViews() {
		context = this;
		phoneNumberEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_login_phone_number_edittext"));
		identifyCodeEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_login_indentify_code_edittext"));
		identifyCodeButton = (Button) findViewById(ResourceUtils.getId(this, "qxz_login_indentify_code_get_btn"));
		loginButton = findViewById(ResourceUtils.getId(this, "qxz_login_btn"));
		loginWithPasswordButton = findViewById(ResourceUtils.getId(this, "qxz_login_use_password_btn"));
		if (SharePrefUtil.getInstance(this).getUserEntity() != null) {
			// Prefills the number of the last stored user. Concatenating with "" turns the value
			// into text.
			phoneNumberEditText.setText(SharePrefUtil.getInstance(this).getUserEntity().getCellphone() + "");
		}
	}

	@Override
	public void initEvents() {
		loginWithPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, LoginUsePasswordActivity.class));
				// Finishes this dialog so only the password login stays on screen.
				LoginActivity.this.finish();
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		identifyCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requstIndentifyCode();
			}
		});
	}

	/**
	 * Gates code requests for 60 s after a successful send. Each tick shows the seconds left, e.g.
	 * 59000 ms gives "59s".
	 */
	private boolean mCountDownFinished = true;
	private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			identifyCodeButton.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			mCountDownFinished = true;
			identifyCodeButton.setText("获取验证码");
		}
	};

	@Override
	protected void onDestroy() {
		mCountDownTimer.cancel();
		super.onDestroy();
	}

	private void requstIndentifyCode() {
		// While the countdown runs, taps are ignored silently.
		if (mCountDownFinished) {
			final String phoneNumber = phoneNumberEditText.getText().toString();
			if (!isPhoneNumber(phoneNumber)) {
				ToastUtils.showToast(this, "手机号格式不正确");
				return;
			}
			RemoteService.getInstance(this).askForLoginCode(new KResponse.SimpleKResponse<CodeEntity>() {
				@Override
				public void onSuccess(CodeEntity data) {
					// The countdown starts only after the server accepts, so a failed request can
					// be retried at once.
					mCountDownTimer.start();
					mCountDownFinished = false;
					ToastUtils.showToast(getApplicationContext(), "短信验证码发送成功");
				}

				public void onFailure(String errInfo) {
					ToastUtils.showToast(LoginActivity.this, errInfo);
				};

				@Override
				public void onError(Throwable t) {
					ToastUtils.showToast(LoginActivity.this, "网络异常");
				}
			}, phoneNumber);
		}
	}

	/**
	 * Checks the number and the code before calling the server; each rejection also fails
	 * sApiResultLogin. The number is only checked for being non-empty.
	 */
	private void login() {
		final String phoneNumber = phoneNumberEditText.getText().toString();

		if (TextUtils.isEmpty(phoneNumber)) {
			QxzSdkApi.sApiResultLogin.onFailure("请填写手机号");
			ToastUtils.showToast(getApplicationContext(), "请填写手机号");
			return;
		}
		final String identifyCode = identifyCodeEditText.getText().toString();
		if (TextUtils.isEmpty(identifyCode)) {
			QxzSdkApi.sApiResultLogin.onFailure("请填写验证码");
			ToastUtils.showToast(getApplicationContext(), "请填写验证码");
			return;
		}
		// The code must be exactly 4 characters; its content is not checked.
		if (identifyCode.length() != 4) {
			QxzSdkApi.sApiResultLogin.onFailure("验证码格式不正确");
			ToastUtils.showToast(getApplicationContext(), "验证码格式不正确");
			return;
		}

		RemoteService.getInstance(this).login(context, new LoginResponse(getApplicationContext()) {
			@Override
			public void onSuccess(LoginEntity data) {
				// The base class stores the user and signals success before this activity marks
				// the account bound and closes; an empty payload is a failure and keeps it open.
				super.onSuccess(data);
				if (data == null) {
					return;
				}
				SharePrefUtil.getInstance(LoginActivity.this).putUserBinded(true);
				QxzSharedPrefUtil.putIdentifyCode(getApplicationContext(), identifyCode);
				finish();
			}
		}, phoneNumber, null, identifyCode);
	}

	/**
	 * Accepts exactly 11 digits starting with 1, since the first alternative admits 1 followed by
	 * any two digits. For example, 13812345678 matches, while 10- or 12-digit strings do not.
	 */
	public boolean isPhoneNumber(String phoneNumber) {
		Pattern p = Pattern.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * Shared login callback. On success it stores the user, sets sUid and shows the float view
	 * before calling onSuccess, so the listener sees the new uid.
	 */
	public static class LoginResponse implements KResponse<LoginEntity> {

		private Context context;

		public LoginResponse(Context context) {
			this.context = context;
		}

		@Override
		public void onSuccess(LoginEntity data) {
			// A null payload is reported like a server error.
			if (data == null) {
				QxzSdkApi.sApiResultLogin.onFailure("服务器异常");
				ToastUtils.showToast(context, "登录失败-服务器异常");
			} else {
				UserEntity userEntity = data.getArr();
				App.setUserEntity(context, userEntity);
				ToastUtils.showToast(context, "登录成功，欢迎用户" + userEntity.getUsername() + "进入游戏");
				QxzSdkApi.sUid = userEntity.getUid();
				QxzSdkApi.showFloatView();
				QxzSdkApi.sApiResultLogin.onSuccess();
			}
		}

		@Override
		public void onFailure(String errInfo) {
			QxzSdkApi.sApiResultLogin.onFailure(errInfo);
			ToastUtils.showToast(context, errInfo);
		}

		@Override
		public void onError(Throwable t) {
			QxzSdkApi.sApiResultLogin.onFailure("服务器异常");
			ToastUtils.showToast(context, "登录失败-服务器异常");
		}
	}
}
