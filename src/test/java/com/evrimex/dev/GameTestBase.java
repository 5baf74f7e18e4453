package com.evrimex.dev;

import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.proxy.AdProxyCollection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.strategy.BannerStrategy;
import ad.strategy.UnlockRewardController;
import app.ads.BannerManager;
import app.ads.RewardAdManager;
import example.GameHost;
import strategy.InterstitialStrategy;

/**
 * Each test runs the example game (Robolectric creates ExampleGame, which calls appInit); the
 * library's singletons outlive a test in Robolectric's sandbox, so the state that gameInit keeps
 * from the first activity is dropped before each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final Events events = new Events();

    @BeforeClass
    public static void startPlanServer() throws Exception {
        GameHost.startPlanServer();
    }

    @Before
    public void forgetEarlierGame() {
        BannerManager.BannerManagerHolder.instance.activityRef = null;
        RewardAdManager.RewardManagerHolder.instance.activityRef = null;
        RewardAdManager.RewardManagerHolder.instance.bannerConfig = null;
        UnlockRewardController.InstanceHolder.instance.activityRef = null;
        AdProxyCollection.allAds().clear();
        BannerStrategy.InstanceHolder.instance.attemptIndex = 0;
        BannerStrategy.InstanceHolder.instance.pendingAds.clear();
        InterstitialStrategy.Holder.instance.pendingAdInfos.clear();
    }

    /**
     * What the library answered, in order.
     */
    protected static final class Events implements IOVMADListener, IUnlockRewardListener, IExitListener {
        public final List<String> got = new ArrayList<>();

        @Override
        public void onAdShow() {
            got.add("show");
        }

        @Override
        public void onAdClose() {
            got.add("close");
        }

        @Override
        public void onAdFail(int code, String msg) {
            got.add("fail " + msg);
        }

        @Override
        public void onUnlockReward(String gameItemId) {
            got.add("unlock " + gameItemId);
        }

        @Override
        public void onUnlockFailed(int code, String msg) {
            got.add("unlock failed " + msg);
        }

        @Override
        public void onExitConfirm() {
            got.add("exit");
        }

        @Override
        public void onExitCancel() {
            got.add("cancel");
        }
    }
}
