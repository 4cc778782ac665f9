package com.tortenex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.tortenex.TestSupport;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.userinfolibrary.app.App;
import com.tortenex.userinfolibrary.entity.LoginEntity;
import com.tortenex.userinfolibrary.net.KResponse;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.utils.ResourceUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** Starts the back-end stand-in and signs player01 in, as LoginActivity.LoginResponse does. */
public abstract class UiTestBase {

    protected Application app;

    @Before
    public void signIn() throws Exception {
        PlatformServer.start();
        PlatformServer.reset();
        app = RuntimeEnvironment.getApplication();
        QxzSdkApi.sAppId = "1001";
        final boolean[] done = {false};
        RemoteService.getInstance(app).login(app, new KResponse.SimpleKResponse<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity data) {
                App.setUserEntity(app, data.getArr());
                QxzSdkApi.sUid = data.getArr().getUid();
                done[0] = true;
            }
        }, "player01", "123456", null);
        TestSupport.waitFor(() -> done[0]);
    }

    protected int id(String name) {
        return ResourceUtils.getId(app, name);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Activity activity, String name) {
        return (T) activity.findViewById(id(name));
    }

    protected Intent nextStarted() throws Exception {
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
