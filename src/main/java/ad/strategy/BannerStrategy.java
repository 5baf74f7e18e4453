/*
 * Shared singleton, reached through InstanceHolder, that holds the state for showing a banner: the
 * caller's listener, the banner plan, an attempt index and a pool of pending ads. showBanner takes
 * a random entry from pendingAds, removes it and shows it with adListener, so its failure is
 * handled in BannerAdListener. When the pool is empty, the default banner id from SdkConfig is
 * shown with the caller's listener, unless the plan holds that id with state 1. listener and
 * planBean must be set before the first call.
 */
package ad.strategy;

import android.text.TextUtils;

import app.ads.RewardAdManager;

import adimpl.BannerAdImpl;

import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.core.util.common.ZyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BannerStrategy {
    public IOVMADListener listener; // 上层传递广告监听器
    public OvmPlanBannerBean planBean; // 横幅广告计划
    /**
     * Built with this instance, so the listener and the strategy read each other's fields.
     */
    public final BannerAdListener adListener = new BannerAdListener(this); // 广告监听
    public int attemptIndex = 0; // 尝试广告索引
    /**
     * Entries are removed as they are drawn, so each one is tried at most once until the pool is
     * refilled. BannerAdListener clears it when an ad closes.
     */
    public final ArrayList<OvmAdInfo> pendingAds = new ArrayList<>();

    public static final class InstanceHolder {
        public static final BannerStrategy instance = new BannerStrategy();
    }

    // 展示横幅广告
    public final void showBanner() {
        if (pendingAds.size() == 0) {
            List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();
            boolean useDefault = true;
            IOVMConfig config = SdkConfig.get().getConfig();
            // 默认广告位状态为 1 时不再回退到默认广告位
            for (OvmAdInfo info : ovmAdInfoList) {
                if (TextUtils.equals(info.getPlacementId(), config.getDefaultBannerId()) && info.getState() == 1) {
                    useDefault = false;
                    break;
                }

            }
            if (useDefault) {
                String defaultBannerId = config.getDefaultBannerId();
                if (listener == null) {
                    ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
                } else {
                    BannerAdImpl adImpl = (BannerAdImpl) AdProxyCollection.getAdImpl(defaultBannerId);
                    if (adImpl == null) {
                        listener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
                    } else {
                        ZyLog.showLog("OVMManager#showBanner placementId:" + defaultBannerId);
                        // With an empty pool, the caller's listener gets the default banner's
                        // events directly, so no further retry happens through adListener.
                        adImpl.show(RewardAdManager.RewardManagerHolder.instance.bannerConfig, listener);
                    }
                }
            } else {
                listener.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed");
            }

        } else {
            Random random = new Random();
            // For a pool of 3, the index falls in 0 to 2. After the removal the pool holds 2
            // entries, so the next draw picks from those.
            int index = random.nextInt(pendingAds.size());
            OvmAdInfo info = pendingAds.get(index);
            pendingAds.remove(info);
            String placementId = info.getPlacementId();
            if (adListener == null) {
                ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
            } else {
                BannerAdImpl adImpl = (BannerAdImpl) AdProxyCollection.getAdImpl(placementId);
                if (adImpl == null) {
                    // A missing implementation goes through the same failure path as a failed
                    // show, which for all-same-sort plans calls back into this method and draws
                    // the next entry.
                    adListener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
                } else {
                    ZyLog.showLog("OVMManager#showBanner placementId:" + placementId);
                    adImpl.show(RewardAdManager.RewardManagerHolder.instance.bannerConfig, adListener);
                }
            }
        }
    }


}
