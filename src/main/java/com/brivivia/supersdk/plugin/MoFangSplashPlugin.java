/*
 * A splash plugin that adds nothing of its own and relies entirely on AbsSplashPlugin.
 */
package com.brivivia.supersdk.plugin;

import android.content.Context;

import com.brivivia.supersdk.connection.AbsSplashPlugin;

public class MoFangSplashPlugin extends AbsSplashPlugin {
    public MoFangSplashPlugin(Context applicationContext) {
        super(applicationContext);
    }
}
