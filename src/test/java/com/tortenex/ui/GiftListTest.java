/*
 * Drives the gift list on the home screen from start to finish. The first page loads, a footer tap
 * loads more, and a pull-down goes back to the first page. Then two gift rows are claimed. A
 * claimed code is passed as the "code" extra of the started intent into CopyCodeActivity, and that
 * screen's copy button puts it on the clipboard.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.tortenex.HomeActivity;
import com.tortenex.TestSupport;
import com.tortenex.gift.CopyCodeActivity;
import com.tortenex.userinfolibrary.util.ClipUtil;
import com.tortenex.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GiftListTest extends UiTestBase {

    @Test
    public void loadsLoadsMoreClaimsCopiesAndAmoys() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final XListView list = view(home, "qxz_gift_detail_list");
        // pull header + game info + a page of 3 gifts + footer
        TestSupport.waitFor(() -> list.getCount() == 6 && list.getVisibility() == View.VISIBLE);
        ListAdapter adapter = list.getAdapter();
        // Position 5 is the footer, after the header, the game-info row and three gifts. Tapping
        // it fetches the next page, which holds one gift, so the count goes from 6 to 7.
        adapter.getView(5, null, list).performClick();
        TestSupport.waitFor(() -> list.getCount() == 7);
        // pulling down at the top refreshes back to the first page
        for (int y = 10, action = MotionEvent.ACTION_DOWN; y <= 330; y += 40, action = MotionEvent.ACTION_MOVE) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 330, 0));
        TestSupport.waitFor(() -> list.getCount() == 6);

        // Position 2 is the first gift row, after the header at 0 and the game info at 1.
        adapter.getView(2, null, list).findViewById(id("qxz_receive_btn")).performClick();
        Intent intent = nextStarted();
        assertEquals("XS0001", intent.getStringExtra("code"));
        CopyCodeActivity copy = Robolectric.buildActivity(CopyCodeActivity.class, intent).setup().get();
        copy.findViewById(id("qxz_cpoy_btn")).performClick();
        assertEquals("XS0001", ClipUtil.paste(copy));

        // gift 3 has no codes left: its button amoys an issued one
        adapter.getView(4, null, list).findViewById(id("qxz_receive_btn")).performClick();
        String code = nextStarted().getStringExtra("code");
        // The code given out is the key of the second entry in giftRecords("10001", "tao").
        assertEquals(PlatformServer.giftRecords("10001", "tao").get(1).key, code);
    }
}
