/*
 * Base for Robolectric tests of the example game. Once per class it starts GameHost's plan server,
 * and before each test it resets the library singletons that the previous test's game changed.
 * Events implements the game-facing listeners and records each callback as a string in arrival
 * order, so a test can compare the whole list. logged searches Robolectric's captured logs, and
 * sendToBackground fakes the process state.
 */
package com.evrimex.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.proxy.AdProxyCollection;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty list.
     */
    protected final Events events = new Events();

    @BeforeClass
    public static void startPlanServer() throws Exception {
        GameHost.startPlanServer();
    }

    @Before
    public void forgetEarlierGame() {
        // Drops references to the earlier test's activity.
        BannerManager.BannerManagerHolder.instance.activityRef = null;
        RewardAdManager.RewardManagerHolder.instance.activityRef = null;
        RewardAdManager.RewardManagerHolder.instance.bannerConfig = null;
        UnlockRewardController.InstanceHolder.instance.activityRef = null;
        // Without this, ads registered by an earlier game would stay under their ids.
        AdProxyCollection.allAds().clear();
        // Keeps progress from an earlier test's failures from carrying over.
        BannerStrategy.InstanceHolder.instance.attemptIndex = 0;
        BannerStrategy.InstanceHolder.instance.pendingAds.clear();
        InterstitialStrategy.Holder.instance.pendingAdInfos.clear();
    }

    protected static boolean logged(String tag, String msg) {
        // The whole message must match; one that only contains msg does not count.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    /**
     * Makes the system report the game's process as in the background.
     */
    protected static void sendToBackground(Activity game) {
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = game.getPackageName();
        // Cached is not foreground, so ForegroundUtil.isForeground returns false; the list
        // replaces every process reported before.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(background));
    }

    /**
     * What the library answered, in order.
     */
    protected static final class Events implements IOVMADListener, IUnlockRewardListener, IExitListener {
        /**
         * e.g. an ad shown and then closed gives ["show", "close"]; a failure adds "fail "
         * followed by the message.
         */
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
