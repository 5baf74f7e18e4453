/*
 * Drops clicks that come too soon after the last accepted one, then hands the rest to
 * onSingleClick.
 */
package com.evrimex.core.interf;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击: a click that comes within MIN_CLICK_INTERVAL of the last one is ignored.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting at minus the interval lets the first click pass, since elapsedRealtime is never
     * negative.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime alone; e.g. clicks at 5000, 5600 and 6000 ms give
        // 5000 and 6000, because 1000 is not less than 1000.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }
}
