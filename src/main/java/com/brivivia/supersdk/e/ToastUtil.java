/*
 * Shows short toasts through the main looper, using AbsSdkPlugin's shared context, which must
 * already be set by constructing a plugin.
 */
package com.brivivia.supersdk.e;

import android.widget.Toast;

import com.brivivia.supersdk.connection.AbsSdkPlugin;

public class ToastUtil {
    /** Shows the message on the main thread, from whatever thread calls it. */
    public static void show(final String message) {
        AbsSdkPlugin.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbsSdkPlugin.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
