/*
 * Collects the old password and the new one twice and checks them locally. Only then does it send
 * the change to RemoteService for the user held in App. On success, the new password is also saved
 * through QxzSharedPrefUtil and the screen closes. Server refusals and network errors are shown as
 * toasts, and the screen stays open.
 */
package com.tortenex.motifypw;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.net.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.userinfolibrary.view.user.base.CommonToolbarActivity;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;
import com.tortenex.utils.ToastUtils;

/**
 * 修改密码：原密码、新密码、确认新密码
 */
public class MotifyPwActivity extends CommonToolbarActivity {

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText repeatPasswordEditText;

    @Override
    protected void initFields() {
    }

    /**
     * Runs the base toolbar setup first, then sets the title and wires the confirm button to
     * modifyPassword.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mTitleTextView.setText("修改密码");
        oldPasswordEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_motify_pw_old_edittext"));
        newPasswordEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_motify_pw_new_edittext"));
        repeatPasswordEditText = (EditText) findViewById(ResourceUtils.getId(this, "qxz_motify_pw_repeat_edittext"));
        findViewById(ResourceUtils.getId(this, "qxz_motify_pw_confirm_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPassword();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getResId() {
        return ResourceUtils.getLayoutId(this, "qxz_activity_motify_pw");
    }

    /**
     * Checks run in order and stop at the first problem, so only one toast shows at a time. For
     * example, a five-character new password reports "密码过短" even when the repeat field differs.
     */
    private void modifyPassword() {
        String oldPassword = oldPasswordEditText.getText().toString();
        final String newPassword = newPasswordEditText.getText().toString();
        String repeatPassword = repeatPasswordEditText.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast(this, "请输入原密码");
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast(this, "请输入新密码");
        } else if (newPassword.length() < 6) {
            ToastUtils.showToast(this, "密码过短");
        } else if (!newPassword.equals(repeatPassword)) {
            ToastUtils.showToast(this, "两次输入的密码不一致");
        } else {
            // The uid comes from App.getUserEntity(), so a user must be signed in; the server
            // checks the old password.
            RemoteService.getInstance(this).modifyPassword(new KResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // The saved password changes only after the server accepts it. newPassword is
                    // final so this callback can read it.
                    QxzSharedPrefUtil.putPassword(getApplicationContext(), newPassword);
                    ToastUtils.showToast(MotifyPwActivity.this, "密码修改成功");
                    finish();
                }

                @Override
                public void onFailure(String errInfo) {
                    ToastUtils.showToast(MotifyPwActivity.this, errInfo);
                }

                @Override
                public void onError(Throwable t) {
                    ToastUtils.showToast(MotifyPwActivity.this, "网络出现异常");
                }
            }, App.getUserEntity().getUid(), oldPassword, newPassword);
        }
    }
}
