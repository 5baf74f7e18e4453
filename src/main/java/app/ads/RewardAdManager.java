package app.ads;

import android.app.Activity;

import adimpl.GameRewardAdImpl;
import adimpl.BaseAd;
import adimpl.OvmController;
import adimpl.OvmManager;
import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.core.util.common.ZyLog;
import util.ForegroundUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * This is a singleton through the holder class, and its fields are assigned from outside. The
 * xiaomiInitSuccess field holds the Xiaomi init result; isAnyAdShowing reads each BaseAd.
 */
public final class RewardAdManager {
    public BannerConfig bannerConfig;
    //小米启动成功之后,这个为true.
    public boolean xiaomiInitSuccess;
    public WeakReference<Activity> activityRef;
    public OvmController ovmController;
    public OvmManager ovmManager;

    /**
     * The checks run in order. A null listener is only logged. A background app, another showing
     * ad, or a missing implementation each report Constants.ERR_CODE.
     */
    public void showRewardAd(String placementId, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showError("OVMManager#showGameRewardAD listener is null.");
            return;
        }
        if (!ForegroundUtil.isForeground(activityRef.get())) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD 应用不在前台.");
            return;
        }
        if (isAnyAdShowing()) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD,Another ad is showing.");
            return;
        }
        GameRewardAdImpl gameRewardAd = (GameRewardAdImpl) AdProxyCollection.getAdImpl(placementId);
        if (gameRewardAd == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD,gameReward is null.");
            return;
        }
        gameRewardAd.show(listener);
    }

    public static final class RewardManagerHolder {
        public static final RewardAdManager instance = new RewardAdManager();
    }

    /**
     * Every value in allAds must be a BaseAd, or the cast throws. An empty map yields false.
     */
    public static boolean isAnyAdShowing() {
        Map<Object, Object> allAds = AdProxyCollection.allAds();
        for (Map.Entry<Object, Object> entry : allAds.entrySet()) {
            BaseAd baseAd = (BaseAd) entry.getValue();
            if (baseAd.showing) {
                return true;
            }
        }
        return false;
    }
}
