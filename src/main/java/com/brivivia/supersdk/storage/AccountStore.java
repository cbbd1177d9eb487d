/*
 * Remembers one account's user name and password in the private "account" SharedPreferences, using
 * a single shared instance. prefs() looks the file up on every call through
 * AbsSdkPlugin.getAppContext(), so a plugin must exist first. The getters return "" when nothing
 * is stored. The saves use apply, which writes asynchronously, and the password is stored exactly
 * as given.
 */
package com.brivivia.supersdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivivia.supersdk.connection.AbsSdkPlugin;

public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AbsSdkPlugin.getAppContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public String getUserName() { return prefs().getString("userName", ""); }
    public String getPassword() { return prefs().getString("password", ""); }
    public void saveUserName(String userName) { prefs().edit().putString("userName", userName).apply(); }
    public void savePassword(String password) { prefs().edit().putString("password", password).apply(); }
}
