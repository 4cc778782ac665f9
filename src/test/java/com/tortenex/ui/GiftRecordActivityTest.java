/*
 * Checks the gift record screen. It claims gifts for user 10001 through HttpGift.getGrab, then
 * opens GiftRecordActivity, pages through its received tab and switches to its second tab. The
 * claimed field is shared by the claim calls and counts successful grab responses. Each claim
 * therefore waits for its own answer before the next one starts.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenex.TestSupport;
import com.tortenex.gift.GiftCodeBean;
import com.tortenex.gift.HttpGift;
import com.tortenex.userinfolibrary.view.record.GiftRecordActivity;
import com.tortenex.utils.ICallback;
import com.tortenex.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftRecordActivityTest extends UiTestBase {

    private int claimed;

    /**
     * Only onResponse raises the counter, so the wait ends only on a successful grab. The expected
     * value is read before the call, so a callback that arrives quickly is not missed.
     */
    private void claim(String gift) throws Exception {
        final int expected = claimed + 1;
        HttpGift.getGrab("10001", gift, "tk10001", new ICallback<GiftCodeBean>() {
            public void onResponse(GiftCodeBean response) { claimed++; }
            public void onFailure(String errorMsg) { }
            public void onError(Exception exception) { }
        });
        TestSupport.waitFor(() -> claimed == expected);
    }

    @Test
    public void twoTabsAndPaging() throws Exception {
        // Claiming gifts 1 and 2 adds to the account's received records, which the screen below
        // counts as four.
        claim("1");
        claim("2");

        GiftRecordActivity screen = Robolectric.buildActivity(GiftRecordActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) this.<ViewGroup>view(screen, "qxz_pager_tab").getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        ViewPager pager = view(screen, "qxz_view_pager");
        // 4 received records, 3 to a page; the list adds a pull header and a footer
        final XListView received = (XListView) pager.getChildAt(0).findViewById(id("qxz_list_view"));
        TestSupport.waitFor(() -> received.getCount() == 5);
        // Position 4 is the footer, after the header and three records. Tapping it loads a second
        // page holding the fourth record, giving header, four records and footer.
        received.getAdapter().getView(4, null, received).performClick();
        TestSupport.waitFor(() -> received.getCount() == 6);
        // After the second page loads, position 4 holds the fourth record row.
        TextView key = (TextView) received.getAdapter().getView(4, null, received).findViewById(id("qxz_game_key_text_view"));
        assertEquals("兑换码:JJ0001", key.getText().toString());

        // the last page turned load-more off; a pull to refresh that finds another page turns it on
        claim("4");
        // All three events share the down time t, and the move from y = 0 to y = 400 is the pull.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            received.onTouchEvent(MotionEvent.obtain(t, t, e[0], 0, e[1], 0));
        }
        // The refresh goes back to the first page: header, three records and footer.
        TestSupport.waitFor(() -> received.getCount() == 5);
        received.getAdapter().getView(4, null, received).performClick();
        // The count of 7 is the header, the five records that exist after claiming gift 4, and the
        // footer.
        TestSupport.waitFor(() -> received.getCount() == 7);

        tabs.getChildAt(1).performClick();
        // The page change from the tab click runs on the main looper, so the looper is idled
        // before the second page's list is read.
        shadowOf(Looper.getMainLooper()).idle();
        final XListView tao = (XListView) pager.getChildAt(1).findViewById(id("qxz_list_view"));
        TestSupport.waitFor(() -> tao.getCount() == 3);
    }
}
