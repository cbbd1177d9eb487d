/*
 * Exercises MoFangSDKPlugin against KyzhLib and the local server, with a GameExample host
 * receiving the callbacks. Each test starts with a new host and a plugin already taken through
 * onApplicationCreate, onCreate and onResume on one activity. KyzhLib's static state carries over
 * between tests, so each test sets or snapshots what it relies on.
 */
package com.brivivia.supersdk.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;

import com.brivivia.supersdk.GameExample;
import com.brivivia.supersdk.common.bean.*;
import com.kyzh.sdk2.init.KyzhLib;

import java.util.Arrays;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MoFangSDKPluginTest {
    private GameExample host;
    private final Application app = RuntimeEnvironment.getApplication();
    private final MoFangSDKPlugin plugin = new MoFangSDKPlugin(app);
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        // Null makes KyzhLib issue a random token, which undoes an earlier test's "" value.
        KyzhLib.token = null;
        host = new GameExample();
        plugin.onApplicationCreate(app);
        plugin.onCreate(activity);
        plugin.onResume(activity);
    }

    private void tap(String text) {
        GameExample.tap(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void loginVerifiesTheChannelTokenOnTheServer() throws Exception {
        plugin.login(activity);
        // The user id is expected to carry the class-name prefix that createUniqueKey adds.
        assertTrue(host.next().startsWith("onLoginSuccess MoFangSDKPlugin_"));
        // An empty token is expected to fail server verification with token无效, both as a callback
        // and as a toast.
        KyzhLib.token = "";
        plugin.login(activity);
        assertEquals("onLoginFailed token无效", host.next());
        GameExample.toasted("token无效");
        // A plugin that never went through onApplicationCreate or onCreate is expected to report
        // 初始化失败.
        new MoFangSDKPlugin(app).login(activity);
        assertEquals("onLoginFailed 初始化失败", host.next());
    }

    @Test
    public void floatingViewSwitchesAccountAndLogsOutOrRestarts() throws Exception {
        // While a StateChangeCallback is set, the floating view's buttons reach the host. With
        // null, both buttons are expected to restart the app instead, which is why a launcher
        // activity is registered below.
        plugin.setStateChangeCallback(host);
        tap("切换账号");
        assertTrue(host.next().matches("onSwitchAccount MoFangSDKPlugin_\\d+ true"));
        tap("注销");
        assertEquals("onLogout", host.next());

        ComponentName game = new ComponentName(app, "Game");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        plugin.setStateChangeCallback(null);
        tap("注销");
        tap("切换账号");
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
        // Only the two earlier callbacks arrived; the restarts produced none.
        assertEquals(2, host.events.size());
    }

    @Test
    public void payIsUnpaidUntilTheChannelPays() throws Exception {
        PayInfoBean payInfo = new PayInfoBean();
        payInfo.setServerPayData("{\"amount\":\"6\",\"cpOrderId\":\"o1\",\"charid\":\"r1\",\"serverId\":\"2\"}");
        // paid is static and persists across tests, so each case sets it.
        KyzhLib.paid = false;
        plugin.pay(activity, payInfo);
        assertEquals("onPayFailed 未支付", host.next());
        KyzhLib.paid = true;
        plugin.pay(activity, payInfo);
        assertEquals("onPaySuccess", host.next());
        // Pay data that lacks the needed keys, or is not JSON at all, is expected to fail with
        // 支付失败.
        for (String data : new String[] {"{}", ""}) {
            payInfo.setServerPayData(data);
            plugin.pay(activity, payInfo);
            assertEquals("onPayFailed 支付失败.", host.next());
        }
    }

    @Test
    public void roleReportSkipsTheSameRoleAndFillsBlanks() {
        RoleInfoBean role = new RoleInfoBean();
        role.setRoleId("r9");
        // roles is static and shared, so the test compares only the entries it adds itself.
        int pushed = KyzhLib.roles.size();
        plugin.setGameRoleInfo(role, false);
        role.setServerId("2");
        role.setServerName("2服");
        role.setRoleName("勇者");
        role.setRoleLevel("5");
        plugin.setGameRoleInfo(role, true);
        plugin.setGameRoleInfo(role, false);
        // The first entry shows the blanks filled: server 1, name taken from roleId, level 1. The
        // third call, with the same role and isLevelUp false, adds nothing.
        assertEquals(Arrays.asList("1/r9/r9/1", "2/r9/勇者/5"), KyzhLib.roles.subList(pushed, KyzhLib.roles.size()));
    }

    @Test
    public void exitFinishesTheActivity() {
        plugin.exit(activity, new RoleInfoBean());
        assertTrue(activity.isFinishing());
    }
}
