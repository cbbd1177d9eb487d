/*
 * Account sign-up form. Its primary button sends the name and hashed password to the server on a
 * worker thread; on success it stores the account and swaps back to a new LoginDialog. The
 * secondary button goes back at once. Server or network failures only show a toast and leave the
 * dialog open. The same plugin and SdkStateManager are passed on to each new dialog.
 */
package com.brivivia.supersdk.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivivia.supersdk.connection.DefaultSdkPlugin;
import com.brivivia.supersdk.e.PasswordEncoder;
import com.brivivia.supersdk.e.ToastUtil;
import com.brivivia.supersdk.storage.AccountStore;
import com.brivivia.supersdk.ui.manager.SdkStateManager;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/** Registers an account on the account server, then returns to the login dialog. */
public class RegisterDialog extends BaseDialog implements View.OnClickListener {
    private final DefaultSdkPlugin sdkPlugin;
    private final SdkStateManager stateManager;
    private EditText usernameInput, passwordInput;

    public RegisterDialog(Context context, DefaultSdkPlugin sdkPlugin, SdkStateManager stateManager) {
        super(context);
        this.sdkPlugin = sdkPlugin;
        this.stateManager = stateManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("注册");
        setPrimaryButtonText("注册");
        setSecondaryButtonText("返回");
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In this dialog registerButton is labelled 返回 and means go back. Every other click, that
        // is the 注册 button, registers.
        if (v == registerButton) {
            backToLogin();
            return;
        }
        // Both texts are read on the UI thread before the worker starts, since views must not be
        // touched from other threads.
        final String userName = usernameInput.getText().toString(), password = passwordInput.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("api", 50010);
                    params.put("userName", userName);
                    // Only the MD5 hex goes to the server; the raw password is kept for the local
                    // store below.
                    params.put("password", PasswordEncoder.encode(password));
                    JSONObject object = new JSONArray(DefaultSdkPlugin.httpRequest(params)).getJSONObject(0);
                    // Any code other than 1 stops here and shows the server's message as a toast.
                    // LoginDialogTest expects 账号已存在 for a name that is already taken.
                    if (object.getInt("code") != 1) {
                        ToastUtil.show(object.getString("message"));
                        return;
                    }
                    AccountStore.getInstance().saveUserName(userName);
                    // LoginDialogTest expects the next LoginDialog's fields to show these saved
                    // values.
                    AccountStore.getInstance().savePassword(password);
                    // Dialog changes must happen on the main thread, so the worker posts back to
                    // it.
                    DefaultSdkPlugin.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backToLogin();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("注册异常.");
                }
            }
        }).start();
    }

    private void backToLogin() {
        dismiss();
        new LoginDialog(context, sdkPlugin, stateManager).show();
    }

    @Override
    public void addContentViews(LinearLayout content) {
        usernameInput = new EditText(context);
        usernameInput.setHint("账号");
        content.addView(usernameInput);
        passwordInput = new EditText(context);
        passwordInput.setHint("密码");
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        content.addView(passwordInput);
    }
}
