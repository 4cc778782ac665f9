/*
 * Walks the change-password screen for user 10001 through two local checks and two server replies.
 * Each step is judged by the latest toast, so the steps must run in this order.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tortenex.TestSupport;
import com.tortenex.motifypw.MotifyPwActivity;
import com.tortenex.utils.QxzSharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class MotifyPwActivityTest extends UiTestBase {

    private MotifyPwActivity screen;

    /**
     * Fills the old, new and repeated password fields, then taps confirm. The screen field must be
     * set before this is called.
     */
    private void submit(String oldPw, String newPw, String repeat) {
        this.<EditText>view(screen, "qxz_motify_pw_old_edittext").setText(oldPw);
        this.<EditText>view(screen, "qxz_motify_pw_new_edittext").setText(newPw);
        this.<EditText>view(screen, "qxz_motify_pw_repeat_edittext").setText(repeat);
        screen.findViewById(id("qxz_motify_pw_confirm_btn")).performClick();
    }

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        screen = Robolectric.buildActivity(MotifyPwActivity.class).setup().get();
        submit("123456", "abc", "abc");
        // The length and match checks show their toast at once, with no server call, so no wait is
        // needed.
        assertEquals("密码过短", ShadowToast.getTextOfLatestToast());
        submit("123456", "newpass1", "newpass2");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        submit("wrong00", "newpass1", "newpass1");
        // The server rejects a wrong old password asynchronously, and the screen stays open.
        TestSupport.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        submit("123456", "newpass1", "newpass1");
        // On success the screen finishes, and the new password is saved both on the server and in
        // the shared preferences.
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals("newpass1", PlatformServer.user("10001").password);
        assertEquals("newpass1", QxzSharedPrefUtil.getPassword(screen));
        assertTrue(ShadowToast.showedToast("密码修改成功"));
    }
}
