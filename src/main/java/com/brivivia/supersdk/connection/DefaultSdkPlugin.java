/*
 * Built-in plugin whose login opens the SDK's own account dialog.
 */
package com.brivivia.supersdk.connection;

import android.app.Activity;
import android.content.Context;

import com.brivivia.supersdk.ui.dialog.LoginDialog;
import com.brivivia.supersdk.ui.manager.SdkStateManager;

public class DefaultSdkPlugin extends AbsSdkPlugin {
    private SdkStateManager stateManager;

    public DefaultSdkPlugin(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public void login(Activity activity) {
        // Created on the first login and reused, so later dialogs share it even when a later login
        // passes a different activity.
        if (stateManager == null) {
            stateManager = new SdkStateManager(activity);
        }
        new LoginDialog(activity, this, stateManager).show();
    }
}
