/*
 * In this stub, init runs synchronously and needs only a non-null context.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

/**
 * Stand-in for the Mimo ad SDK, which no registry serves: init only records that it ran, so that
 * MimoAd can load. It is no ad service.
 */
public final class MimoSdk {
    static boolean initialized;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, InitCallback callback) {
        initialized = context != null;
        if (initialized) {
            callback.success();
        } else {
            callback.fail(-1, "context is null");
        }
    }
}
