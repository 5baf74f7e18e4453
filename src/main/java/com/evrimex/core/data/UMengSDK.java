/*
 * Starts UMeng analytics and forwards pause, resume and custom events to MobclickAgent. realInit
 * calls preInit, then records the policy consent as granted, then init, in that order. Without
 * meta-data it logs an error and starts nothing. The shared instance comes from the nested holder.
 */
package com.evrimex.core.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrimex.core.util.common.ZyLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * 友盟统计. The app key and channel come from the app's manifest meta-data UMENG_APPKEY and
 * UMENG_CHANNEL.
 */
public final class UMengSDK {
    public static UMengSDK sdk() {
        return InstanceHolder.instance;
    }

    public void realInit(Context context) {
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            ZyLog.showException("UMengSDK#realInit", e);
        }
        // Null both when the package lookup failed and when the manifest declares no meta-data at
        // all.
        if (metaData == null) {
            ZyLog.showError("UMengSDK#realInit UMENG_APPKEY is missing.");
            return;
        }
        // A missing key gives null, which is passed on to UMeng unchanged.
        String appKey = metaData.getString("UMENG_APPKEY");
        String channel = metaData.getString("UMENG_CHANNEL");
        UMConfigure.preInit(context, appKey, channel);
        // gameInit, which calls this, runs once the game has the player's consent to its privacy policy.
        UMConfigure.submitPolicyGrantResult(context, true);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Pairs with onResume for the same activity.
     */
    public void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    public void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public void customEvent(Context context, String key, Map<String, Object> value) {
        MobclickAgent.onEventObject(context, key, value);
    }

    public static final class InstanceHolder {
        public static final UMengSDK instance = new UMengSDK();
    }
}
