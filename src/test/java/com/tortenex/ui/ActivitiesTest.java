/*
 * Checks that choosing the second event in the home screen's list opens DetailWebviewActivity with
 * that event's title and page URL, and that its back button finishes it. It uses view, id and
 * nextStarted from UiTestBase.
 */
package com.tortenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenex.DetailWebviewActivity;
import com.tortenex.HomeActivity;
import com.tortenex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends UiTestBase {

    @Test
    public void anActivityOpensItsDetailPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = view(home, "qxz_activities_listview");
        // The list fills asynchronously, so the test waits for all three entries before clicking
        // position 1.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);

        DetailWebviewActivity detail = Robolectric.buildActivity(DetailWebviewActivity.class, nextStarted()).setup().get();
        assertEquals("首充双倍返利", this.<TextView>view(detail, "qxz_title_text_view").getText().toString());
        assertEquals("http://api.example/t100/activity/2",
                shadowOf(this.<WebView>view(detail, "qxz_detail_webview")).getLastLoadedUrl());
        detail.findViewById(id("qxz_back_image_view")).performClick();
        assertTrue(detail.isFinishing());
    }
}
