/*
 * Base class for channel plugins. Static fields hold the SDK params JSON, the game's SdkCallback
 * and an app context shared by every plugin, while each instance tracks its own activity, user and
 * state callback. The game sets params and callback first, onCreate and onResume record the
 * current activity, and login is the one abstract step. Results go back only through the static
 * notify methods. httpRequest posts JSON to the params' server URL; tokenVerify uses it, and
 * createUsdkUserInfo turns the data it returns into a UserInfo.
 */
package com.brivivia.supersdk.connection;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brivivia.supersdk.common.bean.PayInfoBean;
import com.brivivia.supersdk.common.bean.RoleInfoBean;
import com.brivivia.supersdk.common.bean.UserInfo;
import com.brivivia.supersdk.e.ToastUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbsSdkPlugin {

    public interface SdkCallback {
        void onLoginSuccess(UserInfo userInfo);
        void onLoginFailed(String message);
        void onPaySuccess();
        void onPayFailed(String message);
    }

    public interface StateChangeCallback {
        void onLogout();
        void onSwitchAccount(String userId, String token);
    }

    public static class TokenVerifyResponse {
        private boolean success;
        private String respMsg;
        private JSONObject data;

        public boolean isSuccess() { return success; }
        public String getRespMsg() { return respMsg; }
    }

    /**
     * This is an empty object until setSDKParams runs, so until then httpRequest fails because
     * there is no server key.
     */
    private static String sdkParams = "{}";
    private static SdkCallback sdkCallback;
    /**
     * Each constructor overwrites this. ToastUtil and AccountStore read it, so a plugin must be
     * built before either is used.
     */
    private static Context appContext;
    protected Context mContext;
    private StateChangeCallback stateChangeCallback;
    private Activity currentActivity;
    private UserInfo currentUser;

    public AbsSdkPlugin(Context applicationContext) {
        mContext = applicationContext;
        appContext = applicationContext;
    }

    public static Context getAppContext() { return appContext; }

    public static void setSDKParams(String params) { sdkParams = params; }

    public String getSDKParams() { return sdkParams; }

    public static void setSdkCallback(SdkCallback callback) { sdkCallback = callback; }

    public StateChangeCallback getStateChangeCallback() { return stateChangeCallback; }

    public void setStateChangeCallback(StateChangeCallback callback) { stateChangeCallback = callback; }

    public Activity getCurrentActivity() { return currentActivity; }

    public void setCurrentUser(UserInfo userInfo) { currentUser = userInfo; }

    public void onApplicationCreate(Application application) {}

    public void onCreate(Activity activity) { currentActivity = activity; }

    public void onResume(Activity activity) { currentActivity = activity; }

    public abstract void login(Activity activity);

    public void setGameRoleInfo(RoleInfoBean roleInfo, boolean isLevelUp) {}

    public void pay(Activity activity, PayInfoBean payInfo) {}

    public void exit(Activity activity, RoleInfoBean roleInfo) {
        activity.finish();
    }

    /**
     * With no SdkCallback set, the event is dropped. The callback runs on the caller's thread.
     */
    public static void notifyLoginSuccess(UserInfo userInfo) {
        if (sdkCallback != null) sdkCallback.onLoginSuccess(userInfo);
    }

    public static void notifyLoginFailed(String message) {
        if (sdkCallback != null) sdkCallback.onLoginFailed(message);
    }

    public static void notifyPaySuccess() {
        if (sdkCallback != null) sdkCallback.onPaySuccess();
    }

    public static void notifyPayFailed(String message) {
        if (sdkCallback != null) sdkCallback.onPayFailed(message);
    }

    /**
     * Always posts, even when called from the main thread, so the runnable runs on a later turn of
     * the looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Re-reads the params on every call, POSTs params as one UTF-8 JSON object and returns the
     * whole body. The \\A delimiter makes the body a single token, and an empty body gives "".
     * Network, HTTP error and JSON failures all throw.
     */
    public static String httpRequest(Hashtable<String, Object> params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(new JSONObject(sdkParams).getString("server")).openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(new JSONObject(params).toString().getBytes("UTF-8"));
        out.close();
        Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    /**
     * Example: uid 7 on a MoFangSDKPlugin gives MoFangSDKPlugin_7, which keeps keys of different
     * plugin classes apart.
     */
    public String createUniqueKey(String uid) {
        return getClass().getSimpleName() + "_" + uid;
    }

    /**
     * Writes api and userKey into the caller's own table, then reads the first element of the JSON
     * array reply. Only code 1 counts as success.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String userKey, Hashtable<String, Object> params) throws Exception {
        params.put("api", 50012);
        params.put("userKey", userKey);
        JSONObject object = new JSONArray(httpRequest(params)).getJSONObject(0);
        TokenVerifyResponse response = new TokenVerifyResponse();
        response.success = object.getInt("code") == 1;
        response.respMsg = object.optString("message");
        response.data = object.optJSONObject("data");
        return response;
    }

    /**
     * Needs response.data from a reply that carried it. Missing keys become empty strings.
     */
    public UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(response.data.optString("userId"));
        userInfo.setUserName(response.data.optString("userName"));
        userInfo.setToken(response.data.optString("gameToken"));
        return userInfo;
    }

    public void showMsg(String message) { ToastUtil.show(message); }

    /**
     * With no launcher activity, the launch intent is null and nothing starts. Otherwise the app
     * relaunches in a new task with the old one cleared.
     */
    public void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
