/*
 * Shows banner and interstitial ads from server-delivered plans, and falls back to the configured
 * default placement id when no active plan applies. Banners run on a main-thread handler: message
 * 1 calls showBanner, and adListener's onAdClose posts message 1 again, so each closed banner
 * leads to another lookup. showBanner and showInterAd store the plan and listener on shared
 * strategy singletons before showing anything. Both take bannerConfig or the activity reference
 * from the RewardAdManager singleton.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import adimpl.BannerAdImpl;
import adimpl.InterAdImpl;
import adimpl.GameRewardAdImpl;
import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.ServerData;
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.core.util.common.ZyLog;
import ad.strategy.BannerStrategy;
import strategy.InterstitialStrategy;
import util.ForegroundUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public final class BannerManager {
    public WeakReference<Activity> activityRef;

    /**
     * Bound to the main Looper, so showBanner runs on the UI thread whichever thread posted the
     * message; only what 1 is handled, and other messages are dropped.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BannerManager.this.showBanner();
                    break;
            }
        }
    };

    /**
     * Holder idiom: class initialization creates the single instance once, on first access to this
     * holder.
     */
    public static final class BannerManagerHolder {
        public static final BannerManager instance = new BannerManager();
    }

    /**
     * 展现Banner.
     */
    private void showBanner() {
        BannerStrategy strategy = BannerStrategy.InstanceHolder.instance;
        IOVMADListener listener = adListener;
        List<OvmPlanBannerBean> planList = ServerData.getConfig().getOvmPlanBanner();
        OvmPlanBannerBean plan;
        // Only the first banner plan is used; an empty list or a first plan with plan_state 0 both
        // take the default path below.
        if (planList.isEmpty() || (plan = planList.get(0)).getPlan_state() == 0) {
            plan = null;
        }
        if (plan == null) {
            // 没有可用的计划时展示默认banner
            IOVMConfig config = SdkConfig.get().getConfig();
            RewardAdManager manager = RewardAdManager.RewardManagerHolder.instance;
            String defaultBannerId = config.getDefaultBannerId();
            if (listener == null) {
                ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
            } else {
                // The implementation is looked up by placement id; a null result is reported
                // through onAdFail with Constants.ERR_CODE instead of throwing.
                BannerAdImpl bannerAd = (BannerAdImpl) AdProxyCollection.getAdImpl(defaultBannerId);
                if (bannerAd == null) {
                    listener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
                } else {
                    ZyLog.showLog("OVMManager#showBanner placementId:" + defaultBannerId);
                    bannerAd.show(manager.bannerConfig, listener);
                }
            }
            return;
        }
        // Plan and listener go on the shared strategy before branching and replace those of any
        // earlier call, so both paths below read this plan.
        strategy.planBean = plan;
        strategy.listener = listener;
        if (plan.isAllSameSort()) {
            // The plan's ad infos are appended to whatever pendingAds already holds, and
            // attemptIndex is not read on this path.
            strategy.pendingAds.addAll(strategy.planBean.getOvmAdInfoList());
            strategy.showBanner();
            return;
        }
        // attemptIndex is only read here; for a plan of 3 ad infos, index 0 to 2 shows that
        // placement and 3 or more takes the exhausted branch.
        int index = strategy.attemptIndex;
        List<OvmAdInfo> adInfoList = strategy.planBean.getOvmAdInfoList();
        if (index >= adInfoList.size()) {
            // 计划中的广告位都已尝试过; 默认banner已在计划中启用时不再重试
            IOVMConfig config = SdkConfig.get().getConfig();
            boolean defaultInPlan = false;
            for (OvmAdInfo info : adInfoList) {
                // A default entry counts only with state 1; a matching entry in any other state
                // still lets the fallback below show the default.
                if (TextUtils.equals(info.getPlacementId(), config.getDefaultBannerId()) && info.getState() == 1) {
                    defaultInPlan = true;
                    break;
                }
            }
            if (defaultInPlan) {
                strategy.listener.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed");
                return;
            }
            // The fallback reports to strategy.listener, which was set above to this class's
            // adListener, so closing this banner restarts the 30-second cycle.
            IOVMADListener strategyListener = strategy.listener;
            RewardAdManager manager = RewardAdManager.RewardManagerHolder.instance;
            String defaultBannerId = config.getDefaultBannerId();
            if (strategyListener == null) {
                ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
                return;
            }
            BannerAdImpl bannerAd = (BannerAdImpl) AdProxyCollection.getAdImpl(defaultBannerId);
            if (bannerAd == null) {
                strategyListener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
                return;
            }
            ZyLog.showLog("OVMManager#showBanner placementId:" + defaultBannerId);
            bannerAd.show(manager.bannerConfig, strategyListener);
            return;
        }
        // Otherwise the placement at strategy.attemptIndex is shown. Results go to
        // strategy.adListener, not to the plan listener.
        OvmAdInfo info = adInfoList.get(index);
        RewardAdManager manager = RewardAdManager.RewardManagerHolder.instance;
        String placementId = info.getPlacementId();
        IOVMADListener callback = strategy.adListener;
        if (callback == null) {
            ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
        } else {
            BannerAdImpl bannerAd = (BannerAdImpl) AdProxyCollection.getAdImpl(placementId);
            if (bannerAd == null) {
                callback.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
            } else {
                ZyLog.showLog("OVMManager#showBanner placementId:" + placementId);
                bannerAd.show(manager.bannerConfig, callback);
            }
        }
    }

    /**
     * Banner关闭后30秒重新展现.
     */
    public final IOVMADListener adListener = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            // Posts what 1, the handler case that runs showBanner, so the plan is re-read on each
            // cycle; messages are not deduplicated, so repeated closes queue one showBanner each.
            handler.sendEmptyMessageDelayed(1, 30000);
        }

        @Override
        public void onAdFail(int code, String msg) {
            // A failure only logs and schedules nothing, so unlike onAdClose it does not continue
            // the banner cycle.
            ZyLog.showError("OVMController#bannerCallback onAdFail code：" + code + ";msg:" + msg);
        }
    };

    /**
     * This returns false when no InterAdImpl is registered.
     */
    public static boolean isInterAdReady() {
        // Looked up by class rather than by placement id, unlike the show paths.
        InterAdImpl interAd = (InterAdImpl) AdProxyCollection.getAdImpl(InterAdImpl.class);
        if (interAd == null) {
            return false;
        }
        return interAd.isReady();
    }

    /**
     * 按计划展现插屏,没有可用的计划时展现默认插屏.
     */
    public static void showInterAd(String planName, IOVMADListener listener) {
        InterstitialStrategy strategy = InterstitialStrategy.Holder.instance;
        List<OvmPlanInterBean> planList = ServerData.getConfig().getOvmPlanInter();
        OvmPlanInterBean plan = null;
        if (!planList.isEmpty()) {
            OvmPlanInterBean matched = null;
            // The first plan whose plan_name equals planName wins; TextUtils.equals lets a null
            // name match a null planName. A matched plan with plan_state 0 leads to the default
            // even if a later plan has the same name.
            for (OvmPlanInterBean item : planList) {
                if (TextUtils.equals(item.getPlan_name(), planName)) {
                    matched = item;
                    break;
                }
            }
            if (matched != null && matched.getPlan_state() != 0) {
                plan = matched;
            }
        }
        if (plan == null) {
            IOVMConfig config = SdkConfig.get().getConfig();
            RewardAdManager manager = RewardAdManager.RewardManagerHolder.instance;
            String defaultInterId = config.getDefaultInterId();
            // Checks stop at the first failure: a null listener is only logged, then a background
            // app, another ad already showing, or a missing default implementation each reach
            // onAdFail.
            if (listener == null) {
                ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
            } else if (!ForegroundUtil.isForeground(manager.activityRef.get())) {
                listener.onAdFail(Constants.ERR_CODE, "OVMManager#showInterAD 应用不在前台.");
            } else if (RewardAdManager.isAnyAdShowing()) {
                listener.onAdFail(Constants.ERR_CODE, "OVMManager#showInterAD,Another ad is showing.");
            } else {
                InterAdImpl interAd = (InterAdImpl) AdProxyCollection.getAdImpl(defaultInterId);
                if (interAd == null) {
                    listener.onAdFail(Constants.ERR_CODE, "OVMManager#showInterAD is null.");
                } else {
                    interAd.show(listener);
                }
            }
        } else {
            // index is reset to 0 so each call starts at the plan's first ad, wherever an earlier
            // plan left it.
            strategy.index = 0;
            strategy.planBean = plan;
            strategy.listener = listener;
            // delay_time is in seconds: a value of 3 posts message 0 after 3000 ms, and this
            // method then starts neither the same-sort nor the index path itself.
            if (plan.getDelay_time() > 0) {
                strategy.handler.sendEmptyMessageDelayed(0, plan.getDelay_time() * 1000L);
            } else if (strategy.planBean.isAllSameSort()) {
                strategy.pendingAdInfos.addAll(strategy.planBean.getOvmAdInfoList());
                strategy.showAllSameSort();
            } else {
                strategy.showAtIndex(strategy.index);
            }
        }
    }

    /**
     * This returns false when no GameRewardAdImpl is registered.
     */
    public static boolean isRewardAdReady() {
        GameRewardAdImpl rewardAd = (GameRewardAdImpl) AdProxyCollection.getAdImpl(GameRewardAdImpl.class);
        if (rewardAd == null) {
            return false;
        }
        return rewardAd.isReady();
    }
}
