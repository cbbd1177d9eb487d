/*
 * Base for the SDK's account dialogs. It builds, all in code, a vertical layout of a title, a
 * content area filled by the subclass and two buttons. Subclasses add their inputs in
 * addContentViews, then label and wire the buttons after super.onCreate.
 */
package com.brivivia.supersdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseDialog extends Dialog {
    protected Context context;
    /**
     * These are null until onCreate runs, so subclasses may use them, and the setters below, only
     * after super.onCreate.
     */
    protected Button loginButton, registerButton;
    private TextView title;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        root.addView(title);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Runs before the buttons exist, so subclass code here must not touch loginButton or
        // registerButton.
        addContentViews(content);
        root.addView(content);
        loginButton = new Button(context);
        registerButton = new Button(context);
        root.addView(loginButton);
        root.addView(registerButton);
        setContentView(root);
    }

    public abstract void addContentViews(LinearLayout content);

    public void setTitleText(String text) { title.setText(text); }
    public void setPrimaryButtonText(String text) { loginButton.setText(text); }
    public void setSecondaryButtonText(String text) { registerButton.setText(text); }
}
