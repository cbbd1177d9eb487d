/*
 * Drives LoginDialog and RegisterDialog through DefaultSdkPlugin on one Robolectric activity,
 * using GameExample's helpers and a GameExample host for callbacks and the local server. open()
 * calls login and waits until a LoginDialog is showing.
 */
package com.brivivia.supersdk.ui.dialog;

import static com.brivivia.supersdk.GameExample.*;
import static org.junit.Assert.*;

import android.app.*;
import android.widget.*;

import com.brivivia.supersdk.GameExample;
import com.brivivia.supersdk.connection.DefaultSdkPlugin;
import com.brivivia.supersdk.e.PasswordEncoder;
import com.brivivia.supersdk.storage.AccountStore;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private final DefaultSdkPlugin plugin = new DefaultSdkPlugin(RuntimeEnvironment.getApplication());
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private LoginDialog open() throws Exception {
        plugin.login(activity);
        return latest(LoginDialog.class);
    }

    @Test
    public void loginSavesTheAccountAndShowsTheLabelOrFails() throws Exception {
        // The GameExample constructor must run before any request, because it starts the server
        // and sets the params that httpRequest reads.
        GameExample host = new GameExample();
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("api", 50010);
        params.put("userName", "examplegame");
        params.put("password", PasswordEncoder.encode("123456"));
        // Creates the examplegame/123456 account with the same api 50010 request that
        // RegisterDialog sends; the reply is ignored.
        DefaultSdkPlugin.httpRequest(params);
        // Logs in twice. The password check and the single "SDK" label afterwards show that a
        // repeat login neither loses the account nor adds a second label.
        for (int i = 0; i < 2; i++) {
            LoginDialog dialog = open();
            dialog.loginButton.performClick();
            // 10000 is the user id the test expects the server to give this account.
            assertEquals("onLoginSuccess 10000", host.next());
            await(() -> !dialog.isShowing());
        }
        assertEquals("123456", AccountStore.getInstance().getPassword());
        List<TextView> labels = views(activity.getWindow().getDecorView(), TextView.class, "SDK");
        assertTrue(labels.size() == 1 && labels.get(0).isShown());

        LoginDialog dialog = open();
        // A wrong password is expected to fail the login and close the dialog.
        fields().get(1).setText("654321");
        dialog.loginButton.performClick();
        assertEquals("onLoginFailed 账号或密码错误", host.next());
        await(() -> !dialog.isShowing());

        LoginDialog empty = open();
        fields().get(0).setText("");
        empty.loginButton.performClick();
        // Empty fields produce only toasts and no callback, which the final count of 3 events
        // checks.
        toasted("用户名不能为空");
        fields().get(0).setText("examplegame");
        empty.loginButton.performClick();
        toasted("密码不能为空");
        assertEquals(3, host.events.size());
    }

    @Test
    public void registerSavesTheAccountAndReturnsToLogin() throws Exception {
        new GameExample();
        open().registerButton.performClick();
        RegisterDialog register = latest(RegisterDialog.class);
        fields().get(0).setText("hero");
        fields().get(1).setText("pw1");
        register.loginButton.performClick();
        LoginDialog login = latest(LoginDialog.class);
        assertEquals("hero pw1", fields().get(0).getText() + " " + fields().get(1).getText());
        login.registerButton.performClick();
        RegisterDialog taken = latest(RegisterDialog.class);
        fields().get(0).setText("hero");
        taken.loginButton.performClick();
        toasted("账号已存在");
        taken.registerButton.performClick();
        assertFalse(taken.isShowing());
        latest(LoginDialog.class);
    }
}
