/*
 * Public entry point a game calls for the ad SDK, reached through one shared instance. gameInit
 * depends on appInit having run: it reads the OvmManager and OvmController that appInit stores,
 * and skips their steps when those are null. appInit also starts the server plan request. gameInit
 * stores the game activity in the banner, reward and unlock managers, initializes and loads every
 * registered ad, schedules the banner and starts login. The other methods route show, reward,
 * lifecycle, report and exit calls to those managers, using the activity gameInit stored.
 */
package com.evrimex.dev;

import app.ads.BannerManager;
import app.ads.LoginCallback;
import app.ads.RewardAdManager;

import ad.strategy.RewardAdStrategy;
import ad.strategy.UnlockRewardController;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.UMengSDK;
import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerData;
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.core.util.common.ZyLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import adimpl.BaseAd;
import adimpl.OvmController;
import adimpl.OvmManager;

import store.PrefsStore;

import textutil.StringUtils;

public final class Dayz {
    public static Dayz getInstance() {
        return InstanceHolder.instance;
    }

    public void appInit(Application application) {
        if (application == null) {
            ZyLog.showError("Dayz#appInit application is null.");
            return;
        }
        PrefsStore.open(application);
        RewardAdManager manager = RewardAdManager.RewardManagerHolder.instance;
        // 反射集合对象
        final AdProxyCollection collection = AdProxyCollection.reflect();
        if (collection == null) {
            ZyLog.showLog("广告集合对象获取失败");
        } else {
            manager.ovmManager = (OvmManager) AdProxyCollection.getFuncImpl(OvmManager.class);
            manager.ovmController = (OvmController) AdProxyCollection.getFuncImpl(OvmController.class);
            OvmManager ovmManager = manager.ovmManager;
            if (ovmManager != null) {
                ovmManager.initApplication(application);
            } else {
                ZyLog.showLog("OVMManager#initApplication mInit is null");
            }
        }


        // 请求并初始化
        ServerData.request(application.getApplicationContext());
    }

    /**
     * Only the first activity is stored, in BannerManager, RewardAdManager and the strategy. Later
     * calls do not replace it while it lives; once it is collected, the next call's activity is
     * stored in its place.
     */
    public void gameInit(Activity activity) {
        if (activity == null) {
            ZyLog.showError("Dayz#gameInit activity is null.");
            return;
        }
        BannerManager manager = BannerManager.BannerManagerHolder.instance;

        if (manager.activityRef == null || manager.activityRef.get() == null) {
            manager.activityRef = new WeakReference<>(activity);
        }
        RewardAdManager rewardManager = RewardAdManager.RewardManagerHolder.instance;
        final OvmManager ovmManager = rewardManager.ovmManager;
        if (ovmManager != null) {
            // UMeng is initialized only when appInit wired in an OvmManager.
            UMengSDK.sdk().realInit(activity.getApplicationContext());
            ovmManager.initActivity(activity);
        }
        // 广告
        Activity gameActivity = manager.activityRef.get();

        if (rewardManager.activityRef == null || rewardManager.activityRef.get() == null) {
            rewardManager.activityRef = new WeakReference<>(gameActivity);
        }

        // Each registered ad gets the game activity, then initAd before loadAd. Ads are skipped,
        // with a log, when SdkConfig has no config.
        for (Map.Entry<Object, Object> entry : AdProxyCollection.allAds().entrySet()) {
            BaseAd baseAd = (BaseAd) entry.getValue();
            if (baseAd != null) {
                if (gameActivity == null) {
                    ZyLog.showError("游戏Activity == null,检查传参 ...");
                    continue;
                }
                if (SdkConfig.get().getConfig() == null) {
                    ZyLog.showLog("SdkConfig.get().getConfig() == null 游戏未设置广告参数");
                    continue;
                }
                baseAd.activityRef = new WeakReference<>(gameActivity);
                baseAd.initAd();
                baseAd.loadAd();
            }
        }
        // Message 1 shows the banner after 30 s.
        manager.handler.sendEmptyMessageDelayed(1, 30 * 1000);

        final UnlockRewardController strategy = UnlockRewardController.InstanceHolder.instance;
        if (strategy.activityRef == null || strategy.activityRef.get() == null) {
            strategy.activityRef = new WeakReference<>(activity);
        }
        // 启动流程
        final OvmController ovmController = rewardManager.ovmController;
        if (ovmController != null) {
            ovmController.login(manager.activityRef.get(), new LoginCallback());
        } else {
            ZyLog.showLog("OVMController#login proxy is null.");
        }
    }

    public boolean isReadyAdReward() {
        return BannerManager.isRewardAdReady();
    }

    public boolean isReadyAdVideo() {
        return BannerManager.isInterAdReady();
    }

    /**
     * Releases every registered ad but leaves them in the registry, so a later gameInit would init
     * and load the same objects again.
     */
    public void onDestroy() {
        for (Map.Entry<Object, Object> entry : AdProxyCollection.allAds().entrySet()) {
            BaseAd baseAd = (BaseAd) entry.getValue();
            if (baseAd != null) {
                baseAd.release();
            }
        }
    }

    /**
     * Passes the activity stored by gameInit, which can be an earlier one than the activity now
     * pausing.
     */
    public void onPause() {
        BannerManager manager = BannerManager.BannerManagerHolder.instance;
        UMengSDK.sdk().onPause(manager.activityRef.get());
    }

    public void onResume() {
        BannerManager manager = BannerManager.BannerManagerHolder.instance;
        UMengSDK.sdk().onResume(manager.activityRef.get());
    }

    /**
     * 启动广告与奖励解耦
     *
     * @param gameItemId      游戏道具ID
     * @param amount          奖励数量
     * @param unlockRewardListener 奖励结果
     */
    public void playADAndUnlockReward(String gameItemId, int amount, IUnlockRewardListener unlockRewardListener) {
        if (StringUtils.isEmpty(gameItemId)) {
            ZyLog.showError("Dayz#playADAndUnlockReward gameItemId is null.");
            return;
        }
        if (unlockRewardListener == null) {
            ZyLog.showError("Dayz#playADAndUnlockReward listener is null.");
            return;
        }
        UnlockRewardController.InstanceHolder.instance.start(gameItemId, amount, unlockRewardListener);
    }

    /**
     * Picks a server reward plan by name, else the default reward ad. The first plan whose
     * plan_name equals type is taken, and a plan_state of 0 counts as off. Example: plans
     * [revive(state 0), revive(state 1)] with type "revive" stops at the first, finds it off and
     * falls back to getDefaultRewardId, never reaching the second.
     */
    public void showGameReward(String type, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showLog("Dayz#showGameReward listener is null.");
            return;
        }

        final RewardAdStrategy strategy = RewardAdStrategy.InstanceHolder.instance;
        final List<OvmPlanRewardBean> rewardPlans = ServerData.getConfig().getOvmPlanReward();
        OvmPlanRewardBean plan = null;
        if (!rewardPlans.isEmpty()) {
            // 查找名称匹配的点位，仅在开启状态时使用
            OvmPlanRewardBean matched = null;
            for (OvmPlanRewardBean bean : rewardPlans) {
                if (TextUtils.equals(bean.getPlan_name(), type)) {
                    matched = bean;
                    break;
                }
            }
            if (matched != null && matched.getPlan_state() != 0) {
                plan = matched;
            }
        }
        if (plan == null) {
            final IOVMConfig config = SdkConfig.get().getConfig();
            RewardAdManager.RewardManagerHolder.instance.showRewardAd(config.getDefaultRewardId(), listener);
        } else {
            // The shared strategy is reset for this request: plan, index 0 and listener are set
            // before loadAd(0), so a new call overwrites the state of one still in progress.
            strategy.planBean = plan;
            strategy.index = 0;
            strategy.listener = listener;
            strategy.loadAd(0);
        }
    }

    public void showGameVideo(String type, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showLog("Dayz#showGameVideo listener is null.");
            return;
        }
        BannerManager.showInterAd(type, listener);
    }

    /**
     * @param currentPlan 点位
     * @param listener    广告结果
     */
    public void showTrackVideo(String currentPlan, IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showLog("Dayz#showGameVideo listener is null.");
            return;
        }
        BannerManager.showInterAd(currentPlan, listener);
    }

    /**
     * 游戏终端设置自定义banner广告配置
     *
     * @param bannerConfig 自定义配置
     */
    public void startBanner(BannerConfig bannerConfig) {
        if (bannerConfig == null) {
            ZyLog.showLog("Dayz#startBanner bannerConfig||strategy is null.");
            return;
        }
        // Stored on RewardAdManager, not BannerManager; a null config is ignored, so the previous
        // one stays.
        RewardAdManager.RewardManagerHolder.instance.bannerConfig = bannerConfig;
    }

    public void uMengReport(String key, Map<String, Object> value) {
        BannerManager manager = BannerManager.BannerManagerHolder.instance;
        UMengSDK.sdk().customEvent(manager.activityRef.get(), key, value);
    }

    /**
     * Without a controller the listener gets onExitCancel at once, so the game is not left
     * waiting. With a controller, the callback is up to OvmController.exit.
     */
    public void userExit(IExitListener listener) {
        if (listener == null) {
            ZyLog.showError("Dayz#userExit listener is null.");
            return;
        }
        BannerManager manager = BannerManager.BannerManagerHolder.instance;
        final OvmController ovmController = RewardAdManager.RewardManagerHolder.instance.ovmController;
        if (ovmController != null) {
            ovmController.exit(manager.activityRef.get(), listener);
        } else {
            ZyLog.showLog("OVMController#exit proxy is null.");
            listener.onExitCancel();
        }
    }

    /**
     * The shared instance is created when InstanceHolder is first initialized, which getInstance
     * triggers.
     */
    public static final class InstanceHolder {
        public static final Dayz instance = new Dayz();
    }
}
