/*
 * In this stub an ad loads without any request, for any non-empty placement id once MimoSdk.init
 * has succeeded. show consumes the load, and its view is a TextView tagged with the placement id.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for an ad of the Mimo ad SDK (reward video, interstitial or banner), which no registry
 * serves. It loads for any non-empty placement id once MimoSdk.init has run; shown, it is a plain
 * view tagged with its placement id, and a tap on that view removes it and reports it closed.
 */
public final class MimoAd {
    public static final int ERROR_NOT_LOADED = 1001;

    public interface Listener {
        void onShown();

        void onClosed();

        void onFailed(int code, String msg);
    }

    private final String placementId;
    private boolean loaded;
    private View view;

    public MimoAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean load() {
        loaded = MimoSdk.initialized && placementId != null && !placementId.isEmpty();
        return loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(final ViewGroup container, ViewGroup.LayoutParams params, final Listener listener) {
        if (!loaded) {
            listener.onFailed(ERROR_NOT_LOADED, "ad not loaded: " + placementId);
            return;
        }
        loaded = false;
        TextView adView = new TextView(container.getContext());
        adView.setText("AD " + placementId);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(40, 90, 160));
        adView.setGravity(Gravity.CENTER);
        adView.setPadding(0, 24, 0, 24);
        adView.setTag(placementId);
        adView.setOnClickListener(v -> {
            destroy();
            listener.onClosed();
        });
        view = adView;
        container.addView(adView, params);
        listener.onShown();
    }

    public void destroy() {
        loaded = false;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
