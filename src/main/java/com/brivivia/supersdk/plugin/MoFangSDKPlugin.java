/*
 * Connects AbsSdkPlugin's lifecycle, login, payment and role-report calls to the KyzhLib API.
 * onApplicationCreate reads appid, appkey and paykey from the SDK params JSON. The first login()
 * runs KyzhLib.init with those values and then goes straight on to KyzhLib.startLogin; later calls
 * skip init because isInited is set. Every login and every account switch ends in tokenCheck,
 * which verifies the token on a worker thread and uses isSwitchAccount to send the result to
 * either the switch-account callback or the login callback. Role reports are kept in the five role
 * fields so that an identical report is not pushed twice.
 */
package com.brivivia.supersdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.brivivia.supersdk.common.bean.PayInfoBean;
import com.brivivia.supersdk.common.bean.RoleInfoBean;
import com.brivivia.supersdk.common.bean.UserInfo;
import com.brivivia.supersdk.connection.AbsSdkPlugin;
import com.kyzh.sdk2.init.KyzhLib;
import com.kyzh.sdk2.init.KyzhSdk;
import com.kyzh.sdk2.listener.AccountListener;
import com.kyzh.sdk2.listener.GuestLoginListener;
import com.kyzh.sdk2.listener.InitListener;
import com.kyzh.sdk2.listener.LogoutListener;
import com.kyzh.sdk2.listener.PayListener;

import java.util.Hashtable;

import org.json.JSONObject;

public class MoFangSDKPlugin extends AbsSdkPlugin {


    /**
     * These are the last role values pushed by onSubmitGameInfo, and they serve both the duplicate
     * check and the fallbacks. zoneId and serverName start with values so that an empty serverId
     * in the first report still gives a zone.
     */
    private String zoneId="1";
    private String serverName="1服";
    private String roleId="";
    private String roleName="";
    private String roleLevel="";
    /**
     * These credentials are parsed from the SDK params in onApplicationCreate and passed to
     * KyzhLib.init. They stay null for any key that was not read before parsing failed.
     */
    private String appid;
    private String mAppKey;
    private String mPaykey;
    /**
     * This is set only after KyzhLib.init reports success, so login() repeats init on every call
     * until init succeeds.
     */
    private boolean isInited;
    /**
     * Tells tokenCheck whether a verified token came from an account switch. The account-change
     * listener sets it, and both doSDKLogin and tokenCheck clear it once the switch has been
     * reported.
     */
    private boolean isSwitchAccount;


    public MoFangSDKPlugin(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Bad JSON or a missing key jumps to the catch, which leaves the later credentials null,
        // but KyzhSdk.init below still runs.
        try {
            String sdkParams = getSDKParams();
            JSONObject object = new JSONObject(sdkParams);
            appid = object.getString("appid");
           mAppKey =object.getString("appkey");
           mPaykey = object.getString("paykey");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        KyzhSdk.init(application);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Fires when the SDK side logs out. The game is told through the state-change callback, or
        // the app is restarted if no callback is registered.
        KyzhLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void error(String message) {
            }

            @Override
            public void success() {
                if(getStateChangeCallback()!= null)
                {
                    getStateChangeCallback().onLogout();
                }else
                {
                    restartApp(mContext);
                }
            }
        });

        // Fires when the account changes inside the SDK. If a callback is present, the new token
        // is verified as a switch; if not, the app is restarted because nothing can receive the
        // switch.
        KyzhLib.setChangeSmallListener(new AccountListener() {

            @Override
            public void error(String message) {

            }

            @Override
            public void success(String token, String uid) {
               if(getStateChangeCallback()!= null)
               {
                   isSwitchAccount = true;
                   tokenCheck(uid,token);
               }else
               {
                   restartApp(mContext);
               }
            }
        });
    }

    private void doSDKInit(final Activity activity)
    {
        // On success this goes directly into doSDKLogin, so one login() call covers both init and
        // login. On failure the game receives a login failure instead.
        KyzhLib.init(activity, appid, mAppKey, mPaykey,true, true,new InitListener() {
            //初始化成功
            @Override
            public void success() {
                Log.i("examplegamesdk", "初始化成功");
                isInited = true;
                doSDKLogin(activity);

            }

            /**
             *    初始化失败
             */
            @Override
            public void error() {
                Log.i("examplegamesdk", "初始化失败");
                notifyLoginFailed("初始化失败");
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        if(isInited)
        {
            doSDKLogin(activity);
        }else{
            doSDKInit(activity);
        }
    }

    private void doSDKLogin(Activity activity)
    {
        // Cleared here so that a login started after an unfinished switch is reported as a normal
        // login, not as a switch.
        isSwitchAccount = false;
        KyzhLib.startLogin(new AccountListener() {
            @Override
            public void error(@NonNull String message) {
                Log.e("examplegamesdk",message+"----");
                notifyLoginFailed(message);
            }

            @Override
            public void success(@NonNull String token, @NonNull String uid) {
               Log.e("examplegamesdk",uid+"----");
               tokenCheck(uid,token);
            }
        });
    }

    private void tokenCheck(final String uid,final String token) {
        // Verification runs on a new thread so the SDK listener that called this method returns at
        // once. As a result, every notify call below happens off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // createUniqueKey turns the SDK uid into the key that tokenVerify receives
                // together with the token.
                String userKey = createUniqueKey(uid);
                try {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("token", token);
                    TokenVerifyResponse response = tokenVerify(getCurrentActivity(), userKey, params);
                    // A null response, a rejected token and any exception all end in
                    // notifyLoginFailed. Only a successful response sets the current user.
                    if (response != null) {
                        if (response.isSuccess()) {
                            UserInfo userInfo = createUsdkUserInfo(response);
                            setCurrentUser(userInfo);
                            // The flag is consumed here, so only the first verification after a
                            // switch is reported as a switch.
                            if(isSwitchAccount)
                            {
                                isSwitchAccount = false;
                                getStateChangeCallback().onSwitchAccount(userInfo.getUserId(),userInfo.getToken());
                            }else
                            {
                                notifyLoginSuccess(userInfo);
                            }
                        } else {
                            showMsg(response.getRespMsg());
                            notifyLoginFailed(response.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("登录失败.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("登录失败.");
                }

            }
        }).start();
    }

    @Override
    public void pay(final Activity activity, PayInfoBean payInfo) {
           // serverPayData must be a JSON object with amount, cpOrderId, charid and serverId;
           // extInfo is optional and defaults to an empty string. An empty string, or any missing
           // required key, ends in notifyPayFailed.
           String serverPayData = payInfo.getServerPayData();
           if(!TextUtils.isEmpty(serverPayData))
           {
                try {
                    JSONObject object = new JSONObject(serverPayData);

                    String amount = object.getString("amount");

                    String extInfo=object.optString("extInfo","");

                    String orderId = object.getString("cpOrderId");
                    //角色id
                    String charid=object.getString("charid");
                    // For example, {"amount":"6","cpOrderId":"A1","charid":"r9","serverId":"3"}
                    // results in startPay(activity, "A1", "3", "6", "r9", "").
                    KyzhLib.startPay(activity, orderId, object.getString("serverId"),amount , charid,extInfo
                            , new PayListener() {

                                //支付成功支付回调
                                @Override
                                public void success(String s) {

                                    notifyPaySuccess();
                                }

                                //支付失败回调
                                @Override
                                public void error(String message) {
                                    notifyPayFailed(message);
                                }
                            });

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.i("examplegamesdk",""+e.getMessage());
                        notifyPayFailed("支付失败.");
                    }
           }else
           {
                notifyPayFailed("支付失败.");
           }
    }


    @Override
    public void exit(Activity activity, RoleInfoBean roleInfo) {
        super.exit(activity, roleInfo);
    }

    @Override
    public void setGameRoleInfo(RoleInfoBean roleInfo, boolean isLevelUp) {

        // isLevelUp is ignored, so every report goes through the same duplicate check in
        // onSubmitGameInfo.
        onSubmitGameInfo(roleInfo);
    }

    public void onSubmitGameInfo(RoleInfoBean roleInfo) {
        // The incoming fields are compared with the stored values, which have already had defaults
        // applied. For example, a report with an empty server name is stored with serverName equal
        // to zoneId, so an identical later report passes this check and is pushed again.
        if(roleLevel.equals(roleInfo.getRoleLevel())&&zoneId.equals(roleInfo.getServerId())&&roleId.equals(roleInfo.getRoleId())&&roleName.equals(roleInfo.getRoleName())&&serverName.equals(roleInfo.getServerName())){
            Log.i("examplegamesdk", "角色信息相等，不能重复上传！");
            return;
        }
            // An empty serverId keeps the previous zone.
            zoneId=TextUtils.isEmpty(roleInfo.getServerId())?zoneId:roleInfo.getServerId();
            try{

            roleId=roleInfo.getRoleId();
            }catch (Exception e){

            }
            // roleId is assigned before roleName because an empty name falls back to it. For the
            // same reason zoneId is assigned before serverName. An empty level becomes "1".
            roleName=TextUtils.isEmpty(roleInfo.getRoleName())?roleId:roleInfo.getRoleName();
            roleLevel=TextUtils.isEmpty(roleInfo.getRoleLevel())?"1":roleInfo.getRoleLevel();
            serverName=TextUtils.isEmpty(roleInfo.getServerName())?zoneId:roleInfo.getServerName();

            // The error result is ignored, and the fields are already updated at this point, so a
            // repeat call with the same role does not retry a failed push.
            KyzhLib.pushRoleInfo(roleName, roleId, roleLevel, "", zoneId, serverName, new GuestLoginListener() {
                @Override
                public void success() {
                    Log.i("examplegamesdk", "上传success！");
                }
                @Override
                public void error(String error) {

                }
            });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // This runs on every resume, so the floating view is requested again each time the
        // activity returns to the foreground.
        KyzhLib.openFloatingView(activity);
    }
}
