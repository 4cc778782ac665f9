/*
 * Exercises HomeActivity after sign-in: the side menu's user name and platform-coin line, the
 * three bottom tabs, the menu rows that open other screens, and the auto-login row. Coin values
 * are set on PlatformServer's record for user 10001 before the screen reads them. The coin line
 * fills in asynchronously, so the tests wait for it instead of asserting it at once.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.HomeActivity;
import com.tortenex.TestSupport;
import com.tortenex.coupon.CouponListActivity;
import com.tortenex.motifypw.MotifyPwActivity;
import com.tortenex.recharge.RechargeActivity;
import com.tortenex.userinfolibrary.view.record.GiftRecordActivity;
import com.tortenex.userinfolibrary.view.user.UserActivity;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.view.SlideSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends UiTestBase {

    @Test
    public void tabsDrawerHeaderAndMenu() throws Exception {
        // This is set before the activity is built, so the first balance fetch already sees 321.
        PlatformServer.user("10001").coin = 321;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals("player01", this.<TextView>view(home, "qxz_menu_username").getText().toString());
        final TextView coin = view(home, "qxz_menu_platform_coin");
        TestSupport.waitFor(() -> coin.getText().toString().equals("平台币余额: 321"));

        ViewGroup tabs = (ViewGroup) this.<ViewGroup>view(home, "qxz_home_tabs").getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        // The third tab is the support tab, labelled 客服.
        TextView support = (TextView) tabs.getChildAt(2);
        assertEquals("客服", support.getText().toString());
        support.performClick();
        // The page change from the tab click is posted to the main looper, and idling it lets
        // getCurrentItem report 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, this.<ViewPager>view(home, "qxz_home_viewpager").getCurrentItem());
        // The selected tab's text colour must differ from that of an unselected tab.
        assertNotEquals(((TextView) tabs.getChildAt(0)).getCurrentTextColor(), support.getCurrentTextColor());
        // The expected text is looked up by name as the string resource qxz_feedback_qq, so the
        // check follows whatever the resource holds.
        assertEquals(home.getString(home.getResources().getIdentifier("qxz_feedback_qq", "string", home.getPackageName())),
                this.<TextView>view(home, "qxz_feedback_qq_text").getText().toString());

        ListView menu = view(home, "qxz_menu_listview");
        Class<?>[] screens = {UserActivity.class, RechargeActivity.class, MotifyPwActivity.class,
                GiftRecordActivity.class, CouponListActivity.class};
        // Menu rows 0 to 4 open the five screens in array order. nextStarted removes each started
        // intent, so every pass sees only its own.
        for (int i = 0; i < screens.length; i++) {
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }

        PlatformServer.user("10001").coin = 400;
        // A RESULT_OK from RechargeActivity makes HomeActivity fetch the balance again, so the
        // line moves from 321 to 400.
        shadowOf(home).receiveResult(new Intent(home, RechargeActivity.class), Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> coin.getText().toString().equals("平台币余额: 400"));
    }

    @Test
    public void autoLoginRowFlipsAndSavesTheSwitch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView menu = view(home, "qxz_menu_listview");
        // Row 5 is the auto-login row, which holds the SlideSwitch.
        View row = menu.getAdapter().getView(5, null, menu);
        SlideSwitch autoLogin = (SlideSwitch) row.findViewById(id("qxz_menu_autologin"));
        assertTrue(autoLogin.isOpen);

        // Tapping the row flips the switch and stores its new state under "autologin".
        menu.performItemClick(row, 5, 5);
        assertFalse(autoLogin.isOpen);
        // The default of true means this check passes only if false was actually stored.
        assertFalse(QxzSharedPrefUtil.getBoolean(home, "autologin", true));

        autoLogin.performClick();
        assertTrue(autoLogin.isOpen);
        // The default of false means only a stored true passes. Tapping the switch itself stores
        // its state just as tapping the row does.
        assertTrue(QxzSharedPrefUtil.getBoolean(home, "autologin", false));
    }
}
