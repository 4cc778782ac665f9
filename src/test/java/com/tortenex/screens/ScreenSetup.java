package com.tortenex.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tortenex.LoginActivity;
import com.tortenex.TestSupport;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.tortenex.service.FloatViewService;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import platform.PlatformServer;

/** Starts the back end and the SDK as a game does; keeps what the game was told about a login. */
class ScreenSetup {

    static String told;

    static Activity startSdk() throws Exception {
        PlatformServer.start();
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(new Intent()));
        QxzSharedPrefUtil.putBoolean(app, "shouldShowFloatView", false);
        QxzSdkApi.showToast = true;
        QxzSdkApi.sUid = null;
        told = null;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QxzSdkApi.init(game, "1001", "moren", result());
        QxzSdkApi.sApiResultLogin = result();
        return game;
    }

    static QxzSdkApiResult result() {
        return new QxzSdkApiResult() {
            public void onSuccess() {
                told = "ok";
            }

            public void onFailure(String szError) {
                told = szError;
            }
        };
    }

    static void login(String username, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteService.getInstance(app).login(app, new LoginActivity.LoginResponse(app), username, password, null);
        waitToast("登录成功，欢迎用户" + username + "进入游戏");
    }

    static void waitToast(final String text) throws Exception {
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static <T extends View> T view(Activity a, String name) {
        return a.findViewById(ResourceUtils.getId(a, name));
    }

    static <T extends View> T view(View v, String name) {
        return v.findViewById(ResourceUtils.getId(v.getContext(), name));
    }

    static String text(View v, String name) {
        return ((TextView) view(v, name)).getText().toString();
    }
}
