/*
 * Checks the floating menu that FloatViewService adds as its own window: opening it, choosing an
 * item that starts HomeActivity on the matching page or with the drawer open, and removing it
 * again. find searches every window's root view, because the float belongs to no activity.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.tortenex.HomeActivity;
import com.tortenex.service.FloatViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest extends UiTestBase {

    private View find(String name) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id(name));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Opens the menu, taps the item, checks that the menu is hidden again and returns the intent
     * it started.
     */
    private Intent choose(String item) throws Exception {
        find("qxz_float_button").performClick();
        assertEquals(View.VISIBLE, find("qxz_float_menu").getVisibility());
        find(item).performClick();
        assertEquals(View.GONE, find("qxz_float_menu").getVisibility());
        return nextStarted();
    }

    @Test
    public void menuOpensHomeOnTheChosenPage() throws Exception {
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        FloatViewService bound = ((FloatViewService.FloatViewServiceBinder) service.onBind(new Intent())).getService();
        bound.showFloat();

        Intent intent = choose("qxz_float_activities");
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(1, this.<ViewPager>view(home, "qxz_home_viewpager").getCurrentItem());

        home = Robolectric.buildActivity(HomeActivity.class, choose("qxz_float_usercenter")).setup().get();
        DrawerLayout drawer = view(home, "qxz_drawer_layout");
        // The drawer opens with an animation; 40 rounds of computeScroll with 16 ms of main-looper
        // idling, about 640 ms in all, let it finish.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(view(home, "qxz_drawer")));

        bound.hideFloat();
        // Idling lets the window removal run, so find then returns null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find("qxz_float_button"));
    }
}
