/*
 * Drives the banner through the Robolectric main looper's clock. The first test checks that the
 * plan's banner appears only at 30 s, at the bottom, and that a BannerConfig given before a close
 * places the next banner. The others replace the banner plan after GameHost.awaitPlans and before
 * launch.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.ServerData;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import example.GameActivity;
import example.GameHost;

public class BannerTest extends GameTestBase {
    @Test
    public void thePlansBannerShowsEvery30sAfterTheLastClosed() throws Exception {
        GameActivity game = GameHost.launch();
        // 29 s and then one more: absent at 29 s and present at 30 s pins the delay exactly.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(GameHost.adView(game, "banner_a"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View banner = GameHost.adView(game, "banner_a"); // after the plan's first entry, with no id, failed
        // Bottom, as when no BannerConfig is given.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // Given before the close, so only the banner shown after it takes the new gravity.
        Dayz.getInstance().startBanner(new BannerConfig(Gravity.TOP));
        banner.performClick();
        assertNull(GameHost.adView(game, "banner_a"));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        banner = GameHost.adView(game, "banner_a");
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void withoutABannerPlanTheDefaultShows() throws Exception {
        GameHost.awaitPlans();
        // Replaced before launch, since OvmManager#initActivity reads the plans when the activity
        // starts.
        ServerData.getConfig().setOvmPlanBanner(List.of());
        GameActivity game = GameHost.launch();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNotNull(GameHost.adView(game, "banner_default"));
    }

    @Test
    public void aSameSortPlanShowsOneOfItsEntries() throws Exception {
        GameHost.awaitPlans();
        // org.json accepts unquoted keys and single-quoted strings; both entries share sort 5, so
        // the plan counts as same sort.
        ServerData.getConfig().setOvmPlanBanner(List.of(OvmPlanBannerBean.create("{plan_name: 'same', plan_state: 1,"
                + " ovmAdInfoList: [{placementId: 'banner_x', state: 1, sort: 5}, {placementId: 'banner_y', state: 1, sort: 5}]}")));
        GameActivity game = GameHost.launch();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // != binds tighter than ^, so this asserts that exactly one of the two banners is on
        // screen.
        assertTrue(GameHost.adView(game, "banner_x") != null ^ GameHost.adView(game, "banner_y") != null);
    }
}
