/*
 * Base for splash plugins; it only stores the context that subclasses receive.
 */
package com.brivivia.supersdk.connection;

import android.content.Context;

public abstract class AbsSplashPlugin {
    protected Context mContext;

    public AbsSplashPlugin(Context applicationContext) {
        mContext = applicationContext;
    }
}
