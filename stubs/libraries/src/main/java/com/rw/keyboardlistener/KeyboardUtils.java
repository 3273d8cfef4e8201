/*
 * Stands in for the keyboard listener library (com.rw.keyboardlistener), which no registry serves.
 * Written from its callers: only the members utils/KeyboardUtilsCompat and StoreParentFragment use.
 */
package com.rw.keyboardlistener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells listeners when the soft keyboard opens or closes, by watching the activity's root view: the
 * keyboard is taken as shown while the window's visible frame ends more than
 * {@link #KEYBOARD_MIN_HEIGHT_DP} above the bottom of the root view.
 */
public final class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    /** Told the keyboard's new state each time it opens or closes. */
    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    /** More than this (in dp) hidden under the visible frame is a keyboard; a navigation bar is less. */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    private static final Map<SoftKeyboardToggleListener, KeyboardUtils> watchers = new HashMap<>();

    private final View rootView;
    private final SoftKeyboardToggleListener listener;
    /** Last state told to the listener; null until the first layout. */
    private Boolean keyboardVisible;

    private KeyboardUtils(Activity activity, SoftKeyboardToggleListener listener) {
        this.listener = listener;
        rootView = activity.findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int hiddenHeight = rootView.getRootView().getHeight() - visibleFrame.bottom;
        boolean visible = hiddenHeight / rootView.getResources().getDisplayMetrics().density > KEYBOARD_MIN_HEIGHT_DP;

        // Told once at the first layout, then only when the state changes.
        if (keyboardVisible == null || keyboardVisible != visible) {
            keyboardVisible = visible;
            listener.onToggleSoftKeyboard(visible);
        }
    }

    /** Starts telling the listener about the keyboard over this activity; a listener added again replaces its earlier watch. */
    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        removeKeyboardToggleListener(listener);
        watchers.put(listener, new KeyboardUtils(activity, listener));
    }

    /** Stops telling the listener; a listener never added is ignored. */
    public static void removeKeyboardToggleListener(SoftKeyboardToggleListener listener) {
        KeyboardUtils watcher = watchers.remove(listener);
        if (watcher != null) {
            watcher.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
        }
    }
}
