/*
 * Runs the example game's login flow under Robolectric and provides helpers that SDKDelegateTest
 * reuses. Game calls go in through Cocos2dxSDKHelper.callMethod. The SDK's answers are read back
 * from its replies list, either by method name or by walking the whole list. SDK screens are
 * followed by taking each started intent and building the matching activity.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tortenex.TestSupport;
import com.tortenex.userinfolibrary.entity.UserEntity;
import com.tortenex.userinfolibrary.util.SharePrefUtil;
import com.tortenex.utils.QxzSharedPrefUtil;
import com.tortenex.utils.ResourceUtils;

import org.cocos2dx.lib.Cocos2dxSDKHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The example game under Robolectric: mvn test -Dtest=ExampleRun */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /** Starts the back end and the game, with the SDK's float button service bound. */
    public static ActivityController<GameActivity> startGame() throws Exception {
        TestSupport.startBackEnd();
        // replies is static, so clearing it here keeps answers from an earlier test out of this
        // one.
        Cocos2dxSDKHelper.replies.clear();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        TestSupport.waitFor(() -> true);
        return game;
    }

    /** The game asks to log in with an account the SDK stored earlier; returns the game's reply. */
    public static String login(Activity game, String username, String password) throws Exception {
        // Only the user name goes on the entity, and the password goes to separate preferences.
        // Together they form the stored account that the SDK logs in with.
        UserEntity user = new UserEntity();
        user.setUsername(username);
        SharePrefUtil.getInstance(game).putUserEntity(user);
        QxzSharedPrefUtil.putPassword(game, password);
        Cocos2dxSDKHelper.callMethod("LoginRequest", "");
        TestSupport.waitFor(() -> Cocos2dxSDKHelper.reply("LoginRequest") != null);
        return Cocos2dxSDKHelper.reply("LoginRequest");
    }

    /**
     * Takes the next started intent recorded for the from activity and builds the given screen
     * with it. The class is not checked against the intent, so the caller must pass the class the
     * intent names.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("SDK screen: " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        GameActivity game = startGame().get();
        System.out.println("game -> LoginRequest");
        Cocos2dxSDKHelper.callMethod("LoginRequest", "");
        TestSupport.waitFor(() -> true);
        // LoginRequest with no stored account opens LoginActivity, and its password button leads
        // on to LoginUsePasswordActivity.
        com.tortenex.LoginActivity login = open(game, com.tortenex.LoginActivity.class);
        login.findViewById(ResourceUtils.getId(login, "qxz_login_use_password_btn")).performClick();
        com.tortenex.LoginUsePasswordActivity pw = open(login, com.tortenex.LoginUsePasswordActivity.class);
        System.out.println("user types player01 / 123456 and taps login");
        ((EditText) pw.findViewById(ResourceUtils.getId(pw, "qxz_login_account_number_edittext"))).setText("player01");
        ((EditText) pw.findViewById(ResourceUtils.getId(pw, "qxz_login_password_edittext"))).setText("123456");
        pw.findViewById(ResourceUtils.getId(pw, "qxz_login_use_password_btn")).performClick();
        // The login answer reaches the game as the reply to LoginRequest.
        TestSupport.waitFor(() -> Cocos2dxSDKHelper.reply("LoginRequest") != null);
        // Each entry holds a method name followed by its payload.
        for (String[] reply : Cocos2dxSDKHelper.replies) {
            System.out.println("game got " + reply[0] + ": " + reply[1]);
        }
    }
}
