/*
 * Drives the login screens through their views under Robolectric: SMS-code login, password login
 * with its field checks, the SDK toast switch and the saved-account history popup. openLogin
 * starts the SDK, calls showLogin and builds LoginActivity from the intent the game activity
 * started, so it must run before any view is read. Tests read the latest outcome from
 * TestSupport.told and compare it alongside the toasts the shadow recorded.
 */
package com.tortenex.screens;

import static com.tortenex.TestSupport.text;
import static com.tortenex.TestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tortenex.LoginActivity;
import com.tortenex.LoginUsePasswordActivity;
import com.tortenex.TestSupport;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.utils.HistoryRecords;
import com.tortenex.utils.QxzSharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private LoginActivity openLogin() throws Exception {
        Activity game = TestSupport.startSdk();
        QxzSdkApi.showLogin(TestSupport.result());
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * The activity finishes on a successful login, so waiting for isFinishing marks the login as
     * done.
     */
    private static void waitFinished(final Activity a) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    @Test
    public void smsLoginChecksNumberAndCodeThenLogsInWithTheSentCode() throws Exception {
        LoginActivity login = openLogin();
        EditText phone = view(login, "qxz_login_phone_number_edittext");
        EditText code = view(login, "qxz_login_indentify_code_edittext");
        Button ask = view(login, "qxz_login_indentify_code_get_btn");

        // Ten digits, one short: rejected locally with a toast, and the server issues no code.
        phone.setText("1380000000");
        ask.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(PlatformServer.lastCode("1380000000"));

        phone.setText("13800000002");
        ask.performClick();
        TestSupport.waitToast("短信验证码发送成功");
        // Once a code is sent, the button shows a countdown made of digits followed by "s".
        assertTrue(ask.getText().toString().matches("\\d+s"));

        // A three-digit code is rejected before any request is made, and the activity stays open.
        code.setText("123");
        view(login, "qxz_login_btn").performClick();
        assertEquals("验证码格式不正确", TestSupport.told);
        assertFalse(login.isFinishing());

        // Uses the code the server actually issued for this number.
        code.setText(PlatformServer.lastCode("13800000002"));
        view(login, "qxz_login_btn").performClick();
        waitFinished(login);
        assertEquals("ok", TestSupport.told);
        assertEquals("10002", QxzSdkApi.sUid);
    }

    /**
     * Fills both fields, clicks and returns TestSupport.told at once: validation errors are set
     * synchronously, while a real login has to be awaited by the caller.
     */
    private static String tryLogin(Activity a, String user, String password) {
        ((EditText) view(a, "qxz_login_account_number_edittext")).setText(user);
        ((EditText) view(a, "qxz_login_password_edittext")).setText(password);
        view(a, "qxz_login_use_password_btn").performClick();
        return TestSupport.told;
    }

    @Test
    public void passwordLoginChecksItsFieldsAndRemembersTheLogin() throws Exception {
        LoginActivity login = openLogin();
        // The password-login button on LoginActivity switches screens: the activity finishes and
        // starts LoginUsePasswordActivity.
        view(login, "qxz_login_use_password_btn").performClick();
        assertTrue(login.isFinishing());
        Activity a = Robolectric.buildActivity(LoginUsePasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // Checks in order: empty password, empty username, one-letter username, then a
        // five-character password; the last message is also shown as a toast.
        assertEquals("请输入密码", tryLogin(a, "player01", ""));
        assertEquals("请输入用户名", tryLogin(a, "", "123456"));
        assertEquals("用户名过短", tryLogin(a, "p", "123456"));
        assertEquals("密码过短", tryLogin(a, "player01", "12345"));
        assertEquals("密码过短", ShadowToast.getTextOfLatestToast());

        tryLogin(a, "player01", "123456");
        waitFinished(a);
        assertEquals("ok", TestSupport.told);
        Application app = RuntimeEnvironment.getApplication();
        // A successful login stores the password and puts player01 first in the history.
        assertEquals("123456", QxzSharedPrefUtil.getPassword(app));
        assertEquals("player01", HistoryRecords.getAllRecords(app).get(0).first);
    }

    @Test
    public void toastSwitchSilencesTheSdksToasts() throws Exception {
        LoginActivity login = openLogin();
        // With toasts off, the message still reaches told but no toast appears; once switched back
        // on, the same message is shown as a toast.
        QxzSdkApi.isShowToast(false);
        view(login, "qxz_login_btn").performClick();
        assertEquals("请填写手机号", TestSupport.told);
        assertEquals(0, ShadowToast.shownToastCount());

        QxzSdkApi.isShowToast(true);
        view(login, "qxz_login_btn").performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsOneRecordPerNameAndThePopupPicksAndDeletes() throws Exception {
        TestSupport.startSdk();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.login("player01", "123456", null);
        // Logging in added player01 with 123456; adding player0 and then player01 again leaves 2
        // records, and player01's first record still holds 123456, so a repeated name does not
        // replace the stored password.
        HistoryRecords.add(app, "player0", "000000");
        HistoryRecords.add(app, "player01", "changed");
        List<Pair<String, String>> records = HistoryRecords.getAllRecords(app);
        assertEquals(2, records.size());
        assertEquals("123456", records.get(0).second);

        Activity a = Robolectric.buildActivity(LoginUsePasswordActivity.class).setup().get();
        EditText account = view(a, "qxz_login_account_number_edittext");
        EditText password = view(a, "qxz_login_password_edittext");
        account.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = view(popup.getContentView(), "qxz_lstvw_history");
        // Row 1 is player0; clicking it fills both fields with its name and password and closes
        // the popup.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("player0", text(row, "qxz_txt_account"));
        list.performItemClick(row, 1, 1);
        assertEquals("player0", account.getText().toString());
        assertEquals("000000", password.getText().toString());
        assertFalse(popup.isShowing());

        account.performClick();
        list = view(shadowOf(app).getLatestPopupWindow().getContentView(), "qxz_lstvw_history");
        // Deleting row 0 (player01) leaves player0 first; deleting again empties the history, and
        // both fields end up empty.
        view(list.getAdapter().getView(0, null, list), "qxz_button_delete").performClick();
        assertEquals("player0", HistoryRecords.getAllRecords(app).get(0).first);
        view(list.getAdapter().getView(0, null, list), "qxz_button_delete").performClick();
        assertTrue(HistoryRecords.getAllRecords(app).isEmpty());
        assertEquals("", account.getText().toString() + password.getText());
    }
}
