// Stand-in for the channel's sign-in and billing SDK (served by no registry): its own tokens and
// uids, every payment unpaid (only a test may set `paid`), a floating switch/logout view.
package com.kyzh.sdk2.init;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kyzh.sdk2.listener.*;

import java.util.*;

public class KyzhLib {
    public static boolean paid;
    /** The next sign-in's token; null makes one. */
    public static String token;
    /** Each role pushed, "server/roleId/roleName/level". */
    public static final List<String> roles = new ArrayList<>();
    private static LogoutListener logoutListener;
    private static AccountListener switchListener;
    private static int lastUid;

    public static void setChangeAmountListener(LogoutListener listener) { logoutListener = listener; }
    public static void setChangeSmallListener(AccountListener listener) { switchListener = listener; }

    public static void init(Activity activity, String appid, String appkey, String paykey, boolean debug, boolean landscape, InitListener listener) {
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(paykey)) listener.error();
        else listener.success();
    }

    private static void signIn(AccountListener listener) {
        listener.success(token != null ? token : UUID.randomUUID().toString(), String.valueOf(++lastUid));
    }

    public static void startLogin(AccountListener listener) { signIn(listener); }

    public static void startPay(Activity activity, String orderId, String serverId, String amount, String roleId, String extInfo, PayListener listener) {
        if (paid) listener.success(orderId);
        else listener.error("未支付");
    }

    public static void pushRoleInfo(String roleName, String roleId, String roleLevel, String vip, String serverId, String serverName, GuestLoginListener listener) {
        roles.add(serverId + "/" + roleId + "/" + roleName + "/" + roleLevel);
        listener.success();
    }

    public static void openFloatingView(Activity activity) {
        LinearLayout view = new LinearLayout(activity);
        Button switchButton = new Button(activity);
        switchButton.setText("切换账号");
        switchButton.setOnClickListener(v -> signIn(switchListener));
        Button logoutButton = new Button(activity);
        logoutButton.setText("注销");
        logoutButton.setOnClickListener(v -> logoutListener.success());
        view.addView(switchButton);
        view.addView(logoutButton);
        activity.addContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
