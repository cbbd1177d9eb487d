/*
 * Each construction starts AccountServer.start(0), puts the address it returns into the static
 * params and registers itself as the SdkCallback, so the most recent GameExample receives every
 * event. Callbacks append to an events list, and next() consumes that list in order while pumping
 * the Robolectric main looper. The static helpers find views by type and text, tap buttons and
 * wait for dialogs and toasts, and the other tests reuse them.
 */
package com.brivivia.supersdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.brivivia.supersdk.common.bean.*;
import com.brivivia.supersdk.connection.*;
import com.brivivia.supersdk.plugin.*;
import com.brivivia.supersdk.server.AccountServer;
import com.brivivia.supersdk.ui.dialog.LoginDialog;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The start: a game's use of each plugin, printing every callback. The tests' game too. */
@RunWith(RobolectricTestRunner.class)
public class GameExample implements AbsSdkPlugin.SdkCallback, AbsSdkPlugin.StateChangeCallback {
    /**
     * Thread-safe, because callbacks may arrive from worker threads while the test reads the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Index of the next event next() returns; every event before it has been consumed.
     */
    private int taken;

    public GameExample() throws Exception {
        // Built as a JSON string; httpRequest reads only its server key.
        AbsSdkPlugin.setSDKParams("{\"server\":\"" + AccountServer.start(0) + "\",\"appid\":\"1\",\"appkey\":\"k\",\"paykey\":\"p\"}");
        AbsSdkPlugin.setSdkCallback(this);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MoFangSplashPlugin(app);
        MoFangSDKPlugin channel = new MoFangSDKPlugin(app);
        channel.onApplicationCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel.onCreate(activity);
        channel.onResume(activity);
        // Each next() waits for and returns the event the preceding call produced.
        channel.login(activity);
        next();
        RoleInfoBean role = new RoleInfoBean();
        role.setRoleId("1001");
        role.setRoleName("勇者");
        channel.setGameRoleInfo(role, false);
        PayInfoBean payInfo = new PayInfoBean();
        payInfo.setServerPayData("{\"amount\":\"6\",\"cpOrderId\":\"order1\",\"charid\":\"1001\",\"serverId\":\"1\"}");
        channel.pay(activity, payInfo);
        next();
        channel.exit(activity, role);
        System.out.println("channel exit, activity finishing: " + activity.isFinishing());

        // This part drives the built-in dialogs: open register, fill in name and password, submit,
        // then expect a LoginDialog showing the saved name.
        new DefaultSdkPlugin(app).login(Robolectric.buildActivity(Activity.class).setup().get());
        tap(dialog(), "注册");
        fields().get(0).setText("player1");
        fields().get(1).setText("secret");
        tap(dialog(), "注册");
        latest(LoginDialog.class);
        System.out.println("registered; login dialog shows " + fields().get(0).getText());
        tap(dialog(), "登录");
        next();
    }

    private void record(String event) {
        System.out.println(event);
        events.add(event);
    }

    public void onLoginSuccess(UserInfo user) { record("onLoginSuccess " + user.getUserId()); }
    public void onLoginFailed(String message) { record("onLoginFailed " + message); }
    public void onPaySuccess() { record("onPaySuccess"); }
    public void onPayFailed(String message) { record("onPayFailed " + message); }
    public void onLogout() { record("onLogout"); }
    public void onSwitchAccount(String userId, String token) { record("onSwitchAccount " + userId + " " + !token.isEmpty()); }

    public String next() throws Exception {
        // Fails through await's assertion if no new event arrives.
        await(() -> events.size() > taken);
        return events.get(taken++);
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void await(BooleanSupplier condition) throws Exception {
        // 500 rounds of idling the main looper and sleeping 20 ms give the 10 s limit. Idling runs
        // pending posts such as those from runOnUiThread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    public static void toasted(String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The views of a type under root; with a text, those that show it. */
    public static <T extends View> List<T> views(View root, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        // The TextView cast is reached only when a text is given, so matching by text needs a
        // TextView type such as Button or EditText.
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type, text));
        }
        return found;
    }

    public static void tap(View root, String text) {
        // Clicks the first match in depth-first order; when nothing matches, get(0) throws
        // IndexOutOfBoundsException.
        views(root, Button.class, text).get(0).performClick();
    }

    public static <T extends Dialog> T latest(Class<T> type) throws Exception {
        // The latest dialog must be of the given type and still showing, so a dismissed dialog of
        // that type does not count.
        await(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static List<EditText> fields() {
        return views(dialog(), EditText.class, null);
    }
}
