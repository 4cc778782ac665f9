/*
 * Checks under Robolectric that SplashActivity chooses its splash image by orientation and
 * finishes itself on a timer. The landscape test advances the main looper in two steps, which
 * places the finish after 1400 ms and no later than 1600 ms after setup.
 */
package com.tortenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.tortenex.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    @Config(qualifiers = "land")
    public void showsTheLandscapeSplashThenCloses() {
        // setup runs the activity through create, start and resume, so the image is set before the
        // checks run.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();
        ImageView image = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "qxz_splash_img"));
        // Both ids are looked up by resource name, and the image's background is matched to its
        // source drawable through the Robolectric shadow.
        assertEquals(ResourceUtils.getDrawableId(activity, "splash_h"),
                shadowOf(image.getBackground()).getCreatedFromResId());
        // Idling for 1400 ms runs only the tasks due by then, so the activity must still be open;
        // the next 200 ms must bring the finish.
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "port")
    public void showsThePortraitSplash() {
        // In portrait only the image is checked, and the main looper's clock is never advanced.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "qxz_splash_img"));
        assertEquals(ResourceUtils.getDrawableId(activity, "splash_v"),
                shadowOf(image.getBackground()).getCreatedFromResId());
    }
}
