/*
 * Checks reward ads through Dayz on the example game. A launch loads every ad in
 * AdProxyCollection, and showGameReward takes a plan name. The ad comes up as a view tagged with
 * its placement id, and a tap closes it. The expected event lists show the order of the show,
 * close and fail answers, and they show that a second ad is refused while one is on screen.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrimex.core.proxy.AdProxyCollection;

import org.junit.Test;

import java.util.List;

import adimpl.BaseAd;
import app.ads.RewardAdManager;
import example.GameActivity;
import example.GameHost;

public class RewardAdsTest extends GameTestBase {
    @Test
    public void gameInitLoadsEveryAdAndAPlanShowsItsFirstEnabledEntry() throws Exception {
        GameActivity game = GameHost.launch();
        for (Object ad : AdProxyCollection.allAds().values()) {
            assertTrue(((BaseAd) ad).isReady());
        }
        assertTrue(Dayz.getInstance().isReadyAdReward());

        Dayz.getInstance().showGameReward("revive", events);
        View ad = GameHost.adView(game, "reward_a");
        assertNotNull(ad);
        assertTrue(RewardAdManager.isAnyAdShowing());
        // Closing reports only close for this plan's ad, and reward_a is ready again afterwards.
        ad.performClick();
        assertEquals(List.of("close"), events.got);
        assertTrue(((BaseAd) AdProxyCollection.getAdImpl("reward_a")).isReady());

        // After onDestroy, no ad is ready.
        Dayz.getInstance().onDestroy();
        for (Object released : AdProxyCollection.allAds().values()) {
            assertFalse(((BaseAd) released).isReady());
        }
    }

    @Test
    public void theDefaultRewardAnswersPastThePlanOrWithoutOne() throws Exception {
        GameActivity game = GameHost.launch();
        Dayz.getInstance().showGameReward("skip_all", events);
        // skip_all ends on reward_default; the tap closes it before the unknown plan shows the
        // same default.
        GameHost.adView(game, "reward_default").performClick();
        Dayz.getInstance().showGameReward("no_such_plan", events);
        assertNotNull(GameHost.adView(game, "reward_default"));

        // The reward_default ad from the unknown plan is still on screen, so revive fails at once.
        Dayz.getInstance().showGameReward("revive", events);
        assertEquals(List.of("show", "close", "show", "fail OVMManager#showGameRewardAD,Another ad is showing."), events.got);
    }

    @Test
    public void aPlanThatListsTheDefaultFailsOnceAllEntriesFailed() throws Exception {
        GameActivity game = GameHost.launch();
        sendToBackground(game);

        // In the background both calls fail with different messages: default_listed fails after
        // trying all its entries, and revive fails on the foreground check.
        Dayz.getInstance().showGameReward("default_listed", events);
        Dayz.getInstance().showGameReward("revive", events);
        assertEquals(List.of("fail RewardAdStrategy#all placementId failed",
                "fail OVMManager#showGameRewardAD 应用不在前台."), events.got);
    }
}
