/*
 * Checks video (interstitial) ads through Dayz on the example game. showGameVideo and
 * showTrackVideo take a plan name, and the ad appears as a view tagged with its placement id. A
 * plan with a delay shows only after that many seconds of main-looper time. An unknown plan falls
 * back to inter_default, and the foreground check refuses it when the app is in the background.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import example.GameActivity;
import example.GameHost;

public class VideoAdsTest extends GameTestBase {
    @Test
    public void anUnknownPlanShowsTheDefaultVideo() throws Exception {
        GameActivity game = GameHost.launch();
        assertTrue(Dayz.getInstance().isReadyAdVideo());
        Dayz.getInstance().showGameVideo("no_such_plan", events);
        GameHost.adView(game, "inter_default").performClick();
        // showTrackVideo takes the same fallback for an unknown plan.
        Dayz.getInstance().showTrackVideo("no_such_plan", events);
        assertNotNull(GameHost.adView(game, "inter_default"));
        assertEquals(List.of("show", "close", "show"), events.got);
    }

    @Test
    public void aDelayedPlanShowsAfterItsDelayInListOrder() throws Exception {
        GameActivity game = GameHost.launch();
        Dayz.getInstance().showGameVideo("level_end", events);
        // level_end has a delay of 3, so nothing shows after 2 s and inter_a shows after the third
        // second.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(GameHost.adView(game, "inter_a"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        GameHost.adView(game, "inter_a").performClick();
        // Only close is recorded for this plan's ad.
        assertEquals(List.of("close"), events.got);
    }

    @Test
    public void aSameSortPlanShowsOneOfItsEntries() throws Exception {
        GameActivity game = GameHost.launch();
        Dayz.getInstance().showGameVideo("pause_menu", events);
        // Exactly one of the two ads shows, whichever the same-sort choice picks.
        assertTrue(GameHost.adView(game, "inter_c") != null ^ GameHost.adView(game, "inter_d") != null);
    }

    @Test
    public void pastThePlanTheDefaultShowsUnlessTheAppIsInTheBackground() throws Exception {
        GameActivity game = GameHost.launch();
        // The shop plan ends on inter_default.
        Dayz.getInstance().showGameVideo("shop", events);
        GameHost.adView(game, "inter_default").performClick();

        sendToBackground(game);
        // The background check refuses even the default.
        Dayz.getInstance().showGameVideo("no_such_plan", events);
        assertEquals(List.of("show", "close", "fail OVMManager#showInterAD 应用不在前台."), events.got);
    }
}
