/*
 * init adds a white-on-blue "SDK" TextView to the activity's content and sets a static flag;
 * setVisible then shows or hides that label.
 */
package com.brivivia.supersdk.ui.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A small floating label on the game's activity that shows the SDK's account is logged in. */
public class SdkStateManager {
    /**
     * Static, so once any instance runs init this reads true for all instances, and nothing here
     * clears it.
     */
    private static boolean initialized;
    private final Activity activity;
    private TextView label;

    public SdkStateManager(Activity activity) {
        this.activity = activity;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void init() {
        label = new TextView(activity);
        label.setText("SDK");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.parseColor("#3366CC"));
        activity.addContentView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initialized = true;
    }

    /**
     * init must run first, because label is null until then.
     */
    public void setVisible(boolean visible) {
        label.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
