// Stand-in for the channel SDK's application hook (served by no registry).
package com.kyzh.sdk2.init;

import android.app.Application;

public class KyzhSdk {
    public static void init(Application app) {
    }
}
