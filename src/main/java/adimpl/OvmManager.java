/*
 * Starts the ad SDK from the Application and, per activity, the game service, then registers ad
 * objects with AdProxyCollection. Ids come first from the game's IOVMConfig, then from every
 * reward, inter and banner plan that ServerData holds at that moment, and each plan kind creates
 * its own ad class. When no config has been set, the game service still starts but no ad is
 * registered.
 */
package adimpl;

import android.app.Activity;
import android.app.Application;

import app.ads.XiaomiInitCallback;
import app.ads.ZyInitListener;

import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBean;
import com.evrimex.core.ovm.model.ServerData;
import com.evrimex.core.proxy.AdProxyCollection;
import com.miui.zeus.mimo.sdk.MimoSdk;

import gameservice.GameService;

import textutil.StringUtils;

/**
 * 广告管理: starts the ad SDK and the channel's game service, and registers the ads.
 */
public final class OvmManager {
    public void initApplication(Application application) {
        MimoSdk.init(application, new XiaomiInitCallback());
    }

    /**
     * Registers one ad for each non-empty placement id that the game's defaults and the server's
     * plans name (plans that arrive later are not registered); the default reward and inter ads
     * also under their class. gameInit then inits and loads them.
     */
    public void initActivity(Activity activity) {
        GameService.init(activity, new ZyInitListener());
        IOVMConfig config = SdkConfig.get().getConfig();
        if (config == null) {
            return;
        }
        // The default reward and inter ads are registered under their class even when their id is
        // empty, since only add() checks for emptiness; the default banner is registered by id
        // alone.
        GameRewardAdImpl rewardAd = new GameRewardAdImpl(config.getDefaultRewardId());
        AdProxyCollection.addAdImpl(GameRewardAdImpl.class, rewardAd);
        add(rewardAd);
        InterAdImpl interAd = new InterAdImpl(config.getDefaultInterId());
        AdProxyCollection.addAdImpl(InterAdImpl.class, interAd);
        add(interAd);
        add(new BannerAdImpl(config.getDefaultBannerId()));
        ServerData data = ServerData.getConfig();
        // Every entry is registered whatever its own state or its plan's plan_state.
        for (OvmPlanBean plan : data.getOvmPlanReward()) {
            for (OvmAdInfo info : plan.getOvmAdInfoList()) {
                add(new GameRewardAdImpl(info.getPlacementId()));
            }
        }
        for (OvmPlanBean plan : data.getOvmPlanInter()) {
            for (OvmAdInfo info : plan.getOvmAdInfoList()) {
                add(new InterAdImpl(info.getPlacementId()));
            }
        }
        for (OvmPlanBean plan : data.getOvmPlanBanner()) {
            for (OvmAdInfo info : plan.getOvmAdInfoList()) {
                add(new BannerAdImpl(info.getPlacementId()));
            }
        }
    }

    private static void add(BaseAd ad) {
        // Null or empty ids are dropped; e.g. an entry with placementId "" adds nothing.
        if (StringUtils.isNotEmpty(ad.placementId)) {
            AdProxyCollection.addAdImpl(ad.placementId, ad);
        }
    }
}
