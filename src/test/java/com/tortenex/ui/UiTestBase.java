/*
 * Base for the screen tests. signIn runs before each test and stores the application, which the
 * helpers use to resolve resource ids by name.
 */
package com.tortenex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tortenex.TestSupport;
import com.tortenex.utils.ResourceUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the SDK with the back-end stand-in and signs player01 in. */
public abstract class UiTestBase {

    protected Application app;

    @Before
    public void signIn() throws Exception {
        TestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
        TestSupport.login("player01", "123456", null);
    }

    protected int id(String name) {
        return ResourceUtils.getId(app, name);
    }

    protected <T extends View> T view(Activity activity, String name) {
        return TestSupport.view(activity, name);
    }

    /**
     * Waits until an activity start is recorded, then removes and returns it, so successive calls
     * return successive starts.
     */
    protected Intent nextStarted() throws Exception {
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
