package com.tortenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.qxzapi.QxzSdkApiResult;
import com.tortenex.service.FloatViewService;
import com.tortenex.userinfolibrary.net.RemoteService;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import platform.PlatformServer;

/** Test helpers: the back-end stand-in, the SDK started as a game starts it, and waiting for worker threads. */
public class TestSupport {

    /** What the game was last told about a login: "ok" or the failure text. */
    public static String told;

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** The back-end stand-in with its seed data, and the float button service ready to be bound. */
    public static void startBackEnd() throws Exception {
        PlatformServer.start();
        PlatformServer.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(new Intent()));
        ReflectionHelpers.setStaticField(QxzSDKAgent.class, "agent", null); // still bound to an earlier test's app
    }

    /** Runs a step while the back end's HTTP server has no handler, so it answers every request with its own 404 page. */
    public static void whileBackEndDown(ThrowingRunnable step) throws Throwable {
        HttpServer server = (HttpServer) System.getProperties().get("platform.server");
        server.removeContext("/");
        try {
            step.run();
        } finally {
            server.createContext("/", (HttpHandler) System.getProperties().get("platform.server.owner"));
        }
    }

    /** Starts the back end and inits the SDK from a game activity, float button off. */
    public static Activity startSdk() throws Exception {
        startBackEnd();
        Application app = RuntimeEnvironment.getApplication();
        QxzSharedPrefUtil.putBoolean(app, "shouldShowFloatView", false);
        QxzSdkApi.showToast = true;
        QxzSdkApi.sUid = null;
        told = null;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        QxzSdkApi.init(game, "1001", "moren", result());
        QxzSdkApi.sApiResultLogin = result();
        return game;
    }

    public static QxzSdkApiResult result() {
        return new QxzSdkApiResult() {
            public void onSuccess() {
                told = "ok";
            }

            public void onFailure(String szError) {
                told = szError;
            }
        };
    }

    /** Logs in through the SDK's login callback; returns what the game was told. */
    public static String login(String username, String password, String code) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        told = null;
        RemoteService.getInstance(app).login(app, new LoginActivity.LoginResponse(app), username, password, code);
        waitFor(() -> told != null);
        return told;
    }

    public static void waitToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends View> T view(Activity a, String name) {
        return a.findViewById(ResourceUtils.getId(a, name));
    }

    public static <T extends View> T view(View v, String name) {
        return v.findViewById(ResourceUtils.getId(v.getContext(), name));
    }

    public static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    public static String text(View v, String name) {
        return ((TextView) view(v, name)).getText().toString();
    }
}
