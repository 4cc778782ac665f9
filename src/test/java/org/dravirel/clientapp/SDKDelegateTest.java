/*
 * Tests the game-facing SDK calls the way the example game makes them. Each test calls
 * Cocos2dxSDKHelper with a method name and payload. It then checks a reply by name, a started
 * screen, a toast or some SDK state. setUp starts the back end and a fresh GameActivity through
 * ExampleRun.startGame, which also clears replies left by earlier tests. The login tests depend on
 * stored account data: a user entity and password in shared preferences, plus the "autologin"
 * flag.
 */
package org.dravirel.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quicksdk.apiadapter.qixiazi.CheckGameRoleInfo;
import com.tortenex.LoginActivity;
import com.tortenex.PayCenterActivity;
import com.tortenex.TestSupport;
import com.tortenex.qxzapi.QxzSdkApi;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;

import game.ExampleRun;
import game.GameActivity;

import org.cocos2dx.lib.Cocos2dxSDKHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The game-side calls, sent through the engine to SDKDelegate as the example game does. */
@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {
    /**
     * The controller is kept so a test can pause and resume the game.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        controller = ExampleRun.startGame();
        game = controller.get();
    }

    @Test
    public void initReachesInitNotifier() {
        // Both values are read by reflection: the helper's private static sdk object and that
        // object's sdkInitBoolean flag.
        Object sdk = ReflectionHelpers.getStaticField(Cocos2dxSDKHelper.class, "sdk");
        assertEquals(true, ReflectionHelpers.getField(sdk, "sdkInitBoolean"));
        assertEquals("1001", QxzSdkApi.sAppId);
    }

    @Test
    public void loginOpensLoginScreenOrLogsInWithStoredAccount() throws Exception {
        Cocos2dxSDKHelper.callMethod("LoginRequest", "");
        TestSupport.waitFor(() -> true);
        // With no stored account, LoginRequest starts LoginActivity. getNextStartedActivity
        // removes that intent, so the later null check sees only screens started afterwards.
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // With player02 stored, the same request logs in with no screen and replies with JSON in
        // which uid and token are both 10002.
        JSONObject reply = new JSONObject(ExampleRun.login(game, "player02", "654321"));
        assertEquals("10002", reply.getString("uid"));
        assertEquals("10002", reply.getString("token"));
        assertEquals(171, reply.getInt("platid"));
        assertEquals(0, reply.getInt("ret"));
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void storedAccountFallsBackToLoginScreenWhenAutoLoginIsOffOrItsPasswordIsStale() throws Exception {
        UserEntity user = new UserEntity();
        user.setUsername("player01");
        SharePrefUtil.getInstance(game).putUserEntity(user);
        QxzSharedPrefUtil.putPassword(game, "123456");
        // The stored password is player01's, yet with "autologin" false the login screen still
        // opens.
        QxzSharedPrefUtil.putBoolean(game, "autologin", false);
        Cocos2dxSDKHelper.callMethod("LoginRequest", "");
        TestSupport.waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        QxzSharedPrefUtil.putBoolean(game, "autologin", true);
        // Auto-login is back on, but the stored password fails for player01. The result is a toast
        // and the login screen, and no LoginRequest reply reaches the game.
        QxzSharedPrefUtil.putPassword(game, "654321");
        Cocos2dxSDKHelper.callMethod("LoginRequest", "");
        TestSupport.waitToast("自动登录失败，请重新登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, Cocos2dxSDKHelper.reply("LoginRequest"));
    }

    @Test
    public void initWithApplicationContextShowsLoginScreenAndAutoLogsIn() throws Exception {
        Application app = game.getApplication();
        // The SDK is initialised with the Application instead of an activity, so started screens
        // are recorded on the application's shadow.
        QxzSdkApi.init(app, "1001", "moren", TestSupport.result());
        QxzSdkApi.showLogin(TestSupport.result());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserEntity user = new UserEntity();
        user.setUsername("player01");
        SharePrefUtil.getInstance(app).putUserEntity(user);
        QxzSharedPrefUtil.putPassword(app, "123456");
        // told is cleared so that the wait sees only this call's answer.
        TestSupport.told = null;
        QxzSdkApi.showLogin(TestSupport.result());
        TestSupport.waitFor(() -> TestSupport.told != null);
        assertEquals("ok", TestSupport.told);
    }

    @Test
    public void logoutReachesGame() {
        Cocos2dxSDKHelper.callMethod("LogoutSdk", "");
        // LogoutSdk answers the game at once, under the name LoginOut and with an empty payload.
        assertEquals("", Cocos2dxSDKHelper.reply("LoginOut"));
    }

    @Test
    public void exitDialogFinishesGame() {
        Cocos2dxSDKHelper.callMethod("SDKExit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the exit dialog finishes the game and kills the process. Idling the main
        // looper first runs the work the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void submitExtendDataSetsRoleInfo() {
        // The payload uses unquoted keys and single-quoted strings, which org.json's lenient
        // parser accepts. zoneName is what getServerName returns.
        Cocos2dxSDKHelper.callMethod("SubmitExtendData", "{zoneId:'3',zoneName:'三区',roleName:'剑客',roleId:'r77',"
                + "roleLevel:'42',vip:'5',balance:'900',partyName:'青云',type:'1'}");
        assertEquals("r77", CheckGameRoleInfo.getGameRoleID());
        assertEquals("42", CheckGameRoleInfo.getGameRoleLevel());
        assertEquals("三区", CheckGameRoleInfo.getServerName());
        assertEquals("5", CheckGameRoleInfo.getVipLevel());
        assertEquals("青云", CheckGameRoleInfo.getPartyName());
    }

    @Test
    public void payRequestOpensPayCenterOrAnswersParamError() {
        // The name extra joins count and goodsName, so 10 and 钻石 give 10钻石. The price extra is
        // money as a double, so 6 gives "6.0".
        Cocos2dxSDKHelper.callMethod("PayRequest", "{real_server:'1',serverName:'一区',role_name:'剑客',role_id:'r1',"
                + "role_level:'9',vip:'0',gold:'0',partName:'',order_num:'cp1',goodsName:'钻石',count:10,money:6,product_id:'p1'}");
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10钻石", intent.getStringExtra("name"));
        assertEquals("6.0", intent.getStringExtra("price"));

        // A payload holding only order_num opens no screen and is answered with "param error".
        Cocos2dxSDKHelper.callMethod("PayRequest", "{order_num:'cp2'}");
        assertEquals("param error", Cocos2dxSDKHelper.reply("PayRequest"));
    }

    @Test
    public void queriesAnswer() {
        assertEquals(1, Cocos2dxSDKHelper.callMethodInt("getVersionCode", ""));
        // getui_cid is static, so it is reset at the end to keep other tests from seeing it.
        SDKDelegate.getui_cid = "cid-42";
        assertEquals("cid-42", Cocos2dxSDKHelper.callMethodString("GeTuiCID", ""));
        SDKDelegate.getui_cid = "";
    }

    @Test
    public void floatButtonShownOnResumeWhenLoggedInHiddenOnPauseOrWhenSwitchedOff() throws Exception {
        // The float button needs a logged-in user. It is hidden on pause and shown again on
        // resume.
        ExampleRun.login(game, "player01", "123456");
        controller.pause();
        assertFalse(floatShown());
        controller.resume();
        assertTrue(floatShown());

        // Once switched off, the button stays hidden after a resume.
        QxzSdkApi.setFloatViewShow(false);
        controller.pause().resume();
        assertFalse(floatShown());
    }

    private boolean floatShown() {
        // The button counts as shown when any view the window manager holds contains
        // qxz_float_button.
        ShadowWindowManagerImpl wm = Shadow.extract(game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            if (view.findViewById(ResourceUtils.getId(game, "qxz_float_button")) != null) {
                return true;
            }
        }
        return false;
    }
}
