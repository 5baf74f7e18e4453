/*
 * Handles the callbacks of a banner shown by BannerStrategy, reading and changing that strategy's
 * public fields (listener, planBean, attemptIndex, pendingAds) as shared state. A close empties
 * the strategy's pending pool and is passed up to the caller's listener. A failure either calls
 * showBanner again, when the plan reports all entries share one sort, or moves attemptIndex to the
 * next plan entry and shows it with this same listener. Once the index passes the end of the list,
 * the default banner is shown with the caller's listener, or a failure is reported instead.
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
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.core.util.common.ZyLog;

import java.util.List;

public final class BannerAdListener implements IOVMADListener {
    public final BannerStrategy strategy;

    public BannerAdListener(BannerStrategy strategy) {
        this.strategy = strategy;
    }
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
        // The pool is emptied before the close goes upward, so a later showBanner starts from an
        // empty pool and takes its default-banner path.
        strategy.pendingAds.clear();
        strategy.listener.onAdClose();
    }
    @Override
    public void onAdFail(int code, String msg) {
        ZyLog.showError("BannerStrategy#onAdFail code:" + code + ";msg:" + msg);
        // In this mode the next try comes from the strategy's random pending pool, and
        // attemptIndex is left unchanged.
        if (strategy.planBean.isAllSameSort()) {
            strategy.showBanner();
        } else {
            boolean useDefault = true;
            // The index moves forward before it is used. For example, with attemptIndex at 0 and
            // three entries, failures move it to 1, then 2, then 3, and 3 triggers the fallback.
            strategy.attemptIndex++;
            List<OvmAdInfo> ovmAdInfoList = strategy.planBean.getOvmAdInfoList();

            if (strategy.attemptIndex >= ovmAdInfoList.size()) {
                IOVMConfig config = SdkConfig.get().getConfig();
                for (OvmAdInfo info : ovmAdInfoList) {
                    // A default id that is in the plan with state 1 blocks the fallback, and the
                    // caller gets a failure instead.
                    if (TextUtils.equals(info.getPlacementId(), config.getDefaultBannerId()) && info.getState() == 1) {
                        useDefault = false;
                        break;
                    }
                }
                if (useDefault) {
                    IOVMADListener listener = strategy.listener;
                    String defaultBannerId = config.getDefaultBannerId();
                    if (listener == null) {
                        ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
                        return;
                    }
                    BannerAdImpl adImpl = (BannerAdImpl) AdProxyCollection.getAdImpl(defaultBannerId);
                    if (adImpl == null) {
                        listener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
                        return;
                    }
                    ZyLog.showLog("OVMManager#showBanner placementId:" + defaultBannerId);
                    // The default banner reports to the caller's listener, not this one, so its
                    // own failure ends the chain here.
                    adImpl.show(RewardAdManager.RewardManagerHolder.instance.bannerConfig, listener);
                } else {
                    strategy.listener.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed");
                }

            } else {
                OvmAdInfo info = ovmAdInfoList.get(strategy.attemptIndex);
                String placementId = info.getPlacementId();
                BannerAdListener adListener = strategy.adListener;
                if (adListener == null) {
                    ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
                } else {
                    BannerAdImpl adImpl = (BannerAdImpl) AdProxyCollection.getAdImpl(placementId);
                    if (adImpl == null) {
                        // A missing implementation re-enters this method at once, which advances
                        // the index past that entry.
                        adListener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
                    } else {
                        ZyLog.showLog("OVMManager#showBanner placementId:" + placementId);
                        // Passing this listener means a failure of this placement comes back here
                        // for the next index.
                        adImpl.show(RewardAdManager.RewardManagerHolder.instance.bannerConfig, adListener);
                    }
                }
            }
        }

    }
}
