/*
 * Password-login dialog. It binds the account and password fields and two buttons, and fills the
 * account field from the stored user entity. Tapping the account field opens a popup of saved
 * account/password pairs. Pressing login validates the input locally; each rejection is reported
 * both to the SDK's login result callback and as a toast, and only valid input reaches
 * RemoteService. On a non-null login result it stores the typed password, marks the user as not
 * bound and closes the dialog. The other button swaps this dialog for LoginActivity.
 */
package com.tortenex;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.tortenex.base.BaseDialogActivity;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.utils.HistoryListView;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

public class LoginUsePasswordActivity extends BaseDialogActivity {

	private EditText usernameEditText;
	private EditText passwordEditText;
	/**
	 * Holds this activity. It is set in initViews and used as the context for the history popup
	 * and the login request.
	 */
	private LoginUsePasswordActivity context;
	private View loginBtn;
	
	private View jumpToDynamicloginBtn;// 点击到动态登录界面
	private HistoryListView historyListView;
	
	@Override
	public String layoutID() {
		return "qxz_dialog_activity_login_user_password";
	}

	@Override
	public void initEvents() {
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login();
			}
		});
		
		// Finishing here means the two login screens replace each other instead of stacking.
		jumpToDynamicloginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginUsePasswordActivity.this, LoginActivity.class));
				finish();
			}
		});

		// 点击用户名输入框弹出历史账号
		usernameEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every tap. The item listener reads historyListView when
				// an item is clicked, which is after the constructor has returned and the field
				// has been assigned.
				historyListView = new HistoryListView(context, usernameEditText, passwordEditText, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						@SuppressWarnings("unchecked")
						Pair<String, String> record = (Pair<String, String>) parent.getItemAtPosition(position);
						usernameEditText.setText(record.first);
						passwordEditText.setText(record.second);
						historyListView.close();
					}
				});
			}
		});
	}

	@Override
	public void initViews() {
		context = this;
		usernameEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_login_account_number_edittext"));
		passwordEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_login_password_edittext"));
		loginBtn = findViewById(ResourceUtils.getId(this, "qxz_login_use_password_btn"));
		jumpToDynamicloginBtn = findViewById(ResourceUtils.getId(this, "qxz_login_dynamic_login_btn"));
		
		// Only the account is prefilled. The password stays empty until the user types it or picks
		// a history entry.
		if (SharePrefUtil.getInstance(this).getUserEntity() != null) {
			usernameEditText.setText(SharePrefUtil.getInstance(this).getUserEntity().getUsername()+"");
		}
		
	}

	private void login() {
		final String username = usernameEditText.getText().toString();
		final String password = passwordEditText.getText().toString();
		
		// Checks run in this order and stop at the first failure, so with both fields empty the
		// password message is the one reported. Lengths are counted in chars, so a 1-char account
		// or a 5-char password is rejected.
		if (TextUtils.isEmpty(password)) {
			QxzSdkApi.sApiResultLogin.onFailure("请输入密码");
			ToastUtils.showToast(LoginUsePasswordActivity.this, "请输入密码");
		} else if (TextUtils.isEmpty(username)) {
			QxzSdkApi.sApiResultLogin.onFailure("请输入用户名");
			ToastUtils.showToast(LoginUsePasswordActivity.this, "请输入用户名");
		} else if (username.length() < 2) {
			QxzSdkApi.sApiResultLogin.onFailure("用户名过短");
			ToastUtils.showToast(LoginUsePasswordActivity.this, "用户名过短");
		} else if (password.length() < 6) {
			QxzSdkApi.sApiResultLogin.onFailure("密码过短");
			ToastUtils.showToast(LoginUsePasswordActivity.this, "密码过短");
		} else {
			/*
			 * 数据都填写满足条件后，向服务器发送请求
			 */
			
			RemoteService.getInstance(this).login(context, new LoginActivity.LoginResponse(getApplicationContext()) {
				@Override
				public void onSuccess(LoginEntity data) {
					// The base LoginResponse handling runs first. When the result is null, the
					// local saving below is skipped and the dialog stays open.
					super.onSuccess(data);
					if (data == null) {
						return;
					}
					
					// 保存密码到SharedPreferences
					QxzSharedPrefUtil.putPassword(LoginUsePasswordActivity.this.getApplicationContext(), password);
					SharePrefUtil.getInstance(LoginUsePasswordActivity.this).putUserBinded(false);
					LoginUsePasswordActivity.this.finish();
				}
				
			}, username, password, null);
		}
	}
}
