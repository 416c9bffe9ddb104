// Stand-in for ImmersionBar's FitsKeyboard: keeps the content above the soft keyboard by
// padding the content view's bottom with the keyboard height.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

public class FitsKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ImmersionBar bar;
    private final Window window;
    private final View decorView;
    private final View contentView;
    private boolean added;
    private int lastKeyboardHeight;

    public FitsKeyboard(ImmersionBar bar, Activity activity, Window window) {
        this.bar = bar;
        this.window = window;
        this.decorView = window.getDecorView();
        ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
        this.contentView = content;
    }

    /** Turns keyboard handling on with the soft input mode. */
    public void enable(int mode) {
        window.setSoftInputMode(mode);
        if (!added) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            added = true;
        }
    }

    /** Turns keyboard handling off. */
    public void disable() {
        if (added) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            added = false;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null) {
            return;
        }
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int keyboardHeight = decorView.getHeight() - r.bottom;
        if (keyboardHeight > 0 && bar.barConfig != null && bar.barConfig.hasNavigationBar && bar.barConfig.isNavigationAtBottom()) {
            keyboardHeight -= bar.barConfig.navigationBarHeight;
        }
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        if (keyboardHeight == lastKeyboardHeight) {
            return;
        }
        lastKeyboardHeight = keyboardHeight;
        // Only the content view's padding changes here. ImmersionBar's own FitsKeyboard also
        // passes each keyboard change to the listener set with setOnKeyboardListener, and this
        // stub reports nothing.
        contentView.setPadding(bar.paddingLeft, bar.paddingTop, bar.paddingRight,
                keyboardHeight > 0 ? keyboardHeight + bar.paddingBottom : bar.paddingBottom);
    }
}
