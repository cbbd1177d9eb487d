/*
 * Shows a login form for the default plugin and signs the user in against the server.
 * addContentViews builds the inputs; bindEvents then prefills them from AccountStore or the
 * built-in defaults and wires up the buttons. Pressing login runs startLogin on a worker thread,
 * which sends an api 50011 request and turns the matching reply entry into a UserInfo. It hands
 * that user to sdkPlugin and DefaultSdkPlugin, saves the credentials and shows stateManager on the
 * UI thread. Every outcome ends in showMessageAndDismiss, and the register button replaces this
 * dialog with a RegisterDialog.
 */
package com.brivivia.supersdk.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.brivivia.supersdk.common.bean.UserInfo;
import com.brivivia.supersdk.connection.DefaultSdkPlugin;
import com.brivivia.supersdk.storage.AccountStore;
import com.brivivia.supersdk.ui.manager.SdkStateManager;
import com.brivivia.supersdk.e.PasswordEncoder;
import com.brivivia.supersdk.e.ToastUtil;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginDialog extends BaseDialog {
    /**
     * Receives the signed-in user and is also passed on to RegisterDialog.
     */
    private DefaultSdkPlugin sdkPlugin;
    private SdkStateManager stateManager;

    /**
     * Used to prefill the form when AccountStore lacks a saved username or password.
     */
    private final String defaultUsername = "examplegame";

    private final String defaultPassword = "123456";

    private EditText usernameInput, passwordInput;

    public LoginDialog(@NonNull Context context, DefaultSdkPlugin sdkPlugin, SdkStateManager stateManager) {
        super(context);
        this.context = context;
        this.sdkPlugin = sdkPlugin;
        this.stateManager = stateManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("登录");
        setSecondaryButtonText("注册");
        setPrimaryButtonText("登录");
        // bindEvents dereferences both inputs and the buttons, so the inputs created in
        // addContentViews must already exist when it runs.
        bindEvents();
    }

    private void bindEvents() {
        //判断账号，密码是否存在
        String username = AccountStore.getInstance().getUserName();
        String password = AccountStore.getInstance().getPassword();
        // The saved pair is used only when both parts are non-empty. A saved name with no password
        // falls back to both defaults.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            usernameInput.setText(username);
            passwordInput.setText(password);
        } else {
            usernameInput.setText(defaultUsername);
            passwordInput.setText(defaultPassword);
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    ToastUtil.show("用户名不能为空");
                } else if(TextUtils.isEmpty(passwordInput.getText().toString()))
                {
                    ToastUtil.show("密码不能为空");
                }else{

                    // The button stays unclickable while the request runs, so repeated taps cannot
                    // start parallel logins. startLogin makes it clickable again when it finishes.
                    loginButton.setText("正在登录...");
                    loginButton.setClickable(false);
                    startLogin();
                }
            }
        });


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new RegisterDialog(context, sdkPlugin,stateManager)).show();
                // The RegisterDialog is shown first, and this dialog is dismissed afterwards only
                // if it is still visible.
                if(isShowing())
                {
                    LoginDialog.this.dismiss();
                }
            }
        });

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Erasing the username also clears the password, so a prefilled password does not
                // remain under an empty name.
                if (TextUtils.isEmpty(usernameInput.getText().toString())) {
                    passwordInput.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void startLogin() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // A one-second pause comes before the request; it runs on this worker thread,
                    // not on the UI thread.
                    Thread.sleep(1000);
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("api", 50011);
                    params.put("userName", usernameInput.getText().toString());
                    // The password is sent through PasswordEncoder.encode, while realName and
                    // idCard are sent empty.
                    params.put("password", PasswordEncoder.encode(passwordInput.getText().toString()));
                    params.put("realName", "");
                    params.put("idCard", "");

                    String resp = DefaultSdkPlugin.httpRequest(params);

                    // The reply is a JSON array. Only the first entry whose api is 50011 is
                    // handled, and the loop stops there. If no entry matches, neither success nor
                    // failure is reported and the dialog stays open.
                    JSONArray array = new JSONArray(resp);
                    for (int i = 0, max = array.length(); i < max; i++) {
                        JSONObject object = array.getJSONObject(i);
                        int api = object.getInt("api");
                        int code = object.getInt("code");
                        String message = object.getString("message");
                        if (api == 50011) {
                            // code 1 means success; any other code reports the entry's message as
                            // a login failure.
                            if (code == 1) {
                                UserInfo user = new UserInfo();
                                JSONObject data = object.getJSONObject("data");
                                user.setUserId(data.optString("userId"));
                                user.setUserName(data.optString("userName"));
                                user.setNickName(data.optString("nickName"));
                                user.setUnixTime(data.optString("systemTime"));
                                user.setTokenInner(data.optString("token"));
                                user.setToken(data.optString("gameToken"));
                                user.setCoinNum(data.optDouble("coin"));
                                // Missing fields get defaults: a firstRegisterStatus other than 1
                                // means not a new user, an empty birth becomes "19990909", and
                                // identityVerify defaults to 1.
                                user.setNewUser(data.optInt("firstRegisterStatus", 0) == 1);
                                user.setBirthDate(TextUtils.isEmpty(data.optString("birth")) ? "19990909" : data.optString("birth"));
                                user.setIdentityVerify(data.optInt("identityVerify", 1));

                                    sdkPlugin.setCurrentUser(user);
                                    DefaultSdkPlugin.notifyLoginSuccess(user);

                                //保存当前登入的账号密码
                                AccountStore.getInstance().saveUserName(usernameInput.getText().toString());
                                AccountStore.getInstance().savePassword(passwordInput.getText().toString());

                                // State manager setup touches views, so it is posted to the UI
                                // thread. Because isInitialized is checked first, init runs only
                                // once across repeated logins.
                                DefaultSdkPlugin.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!SdkStateManager.isInitialized())
                                        {
                                            stateManager.init();
                                        }
                                        stateManager.setVisible(true);
                                    }
                                });

                                showMessageAndDismiss("登录成功.",LoginDialog.this);

                                break;
                            } else {
                                DefaultSdkPlugin.notifyLoginFailed(message);
                                showMessageAndDismiss(message,LoginDialog.this);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a malformed reply or a missing code or message, is
                    // reported with the exception's own message.
                    DefaultSdkPlugin.notifyLoginFailed(e.getMessage());
                    showMessageAndDismiss("登录异常.",LoginDialog.this);
                }
                // This is reached after every outcome, including a thrown exception, so the button
                // works again even if the dialog stays open.
                loginButton.setClickable(true);
            }
        }).start();
    }


    /**
     * The toast is shown from the calling thread, while the dismiss is posted to the UI thread.
     * The null and isShowing checks make a call harmless after the dialog has already closed.
     */
    void showMessageAndDismiss(final String msg,final LoginDialog dialog)
    {
        ToastUtil.show(msg);
        DefaultSdkPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(dialog!= null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        });

    }
    @Override
    public void addContentViews(LinearLayout content) {

        // A red hint above the fields; its leading newline adds a blank line of space.
        TextView tip = new TextView(context);
        tip.setText("\n提示：建议使用运营提供的测试账号，自己注册的账号需要联系运营添加平台币！");
        tip.setTextSize(10);
        tip.setTextColor(Color.parseColor("#FF0000"));
        LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        tipParam.gravity = Gravity.CENTER;
        tipParam.leftMargin = 30;
        tipParam.rightMargin=20;
        tip.setLayoutParams(tipParam);
        content.addView(tip);

        usernameInput = new EditText(context);
        usernameInput.setHint("账号");
        usernameInput.setTextSize(14);
        usernameInput.setTextColor(Color.parseColor("#2F0000"));
        // This default is replaced by bindEvents when a saved account exists.
        usernameInput.setText(defaultUsername);
        usernameInput.setHintTextColor(Color.parseColor("#ADADAD"));
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);

        // Both inputs use a fixed height of 120 pixels and 30-pixel side margins.
        LinearLayout.LayoutParams usernameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 120);
        usernameParams.gravity = Gravity.CENTER;
        usernameParams.leftMargin = 30;
        usernameParams.rightMargin = 30;
        usernameParams.topMargin = 20;
        usernameInput.setLayoutParams(usernameParams);
        content.addView(usernameInput);

        passwordInput = new EditText(context);
        passwordInput.setHint("密码");
        passwordInput.setText(defaultPassword);
        passwordInput.setSingleLine();
        passwordInput.setTextSize(14);
        passwordInput.setTextColor(Color.parseColor("#2F0000"));
        // The password variation together with PasswordTransformationMethod masks the typed
        // characters.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setHintTextColor(Color.parseColor("#ADADAD"));

        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 120);
        passwordParams.gravity = Gravity.CENTER;
        passwordParams.leftMargin = 30;
        passwordParams.rightMargin = 30;
        passwordParams.topMargin = 20;
        passwordInput.setLayoutParams(passwordParams);
        content.addView(passwordInput);
    }
}
