/*
 * Checks three Dayz entry points against the example game that GameHost runs: login through the
 * channel game service at gameInit, the exit question, and UMeng analytics. The login test counts
 * "login success" lines under the GameService tag, which appear once per GameActivity launch, and
 * it calls OvmController.login directly to reach the failure path. The exit test records the
 * player's answers in events, in order.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import ad.strategy.UnlockRewardController;
import adimpl.OvmController;
import app.ads.BannerManager;
import app.ads.LoginCallback;
import app.ads.RewardAdManager;
import example.GameActivity;
import example.GameHost;

public class LoginExitAnalyticsTest extends GameTestBase {
    @Test
    public void gameInitLogsInAndLoginCallbackHearsTheAnswer() throws Exception {
        GameHost.launch();
        assertTrue(logged("GameService", "login success"));
        // the first activity is destroyed and collected; the game's next one takes its place
        BannerManager.BannerManagerHolder.instance.activityRef.clear();
        RewardAdManager.RewardManagerHolder.instance.activityRef.clear();
        UnlockRewardController.InstanceHolder.instance.activityRef.clear();
        // A second launch runs gameInit again, so the count below is 2: one login per launch, not
        // one per process.
        GameActivity next = GameHost.launch();
        assertEquals(2, ShadowLog.getLogsForTag("GameService").stream().filter(log -> log.msg.equals("login success")).count());
        // The reward ad shows in the second activity, which the managers can reach only after
        // their old activityRef is cleared.
        Dayz.getInstance().showGameReward("revive", events);
        assertNotNull(GameHost.adView(next, "reward_a"));
        // A null activity fails in GameService.login even though init has run, because that stub
        // answers every failure with code -1 and the same message, and OvmController logs it under
        // zyLog.
        new OvmController().login(null, new LoginCallback());
        assertTrue(logged("zyLog", "OVMController#login failed code:-1;msg:game service not initialised"));
    }

    @Test
    public void userExitHandsOnThePlayersAnswer() throws Exception {
        GameHost.launch();
        // The positive button answers exit and the negative one answers cancel; each click goes to
        // the dialog that GameService.exit has just built.
        Dayz.getInstance().userExit(events);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dayz.getInstance().userExit(events);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.idle();
        // A null listener is only logged, and it adds nothing to events.
        Dayz.getInstance().userExit(null);
        assertTrue(logged("zyLog", "Dayz#userExit listener is null."));
        // With the reward manager's controller cleared, userExit still answers, and the third
        // cancel in the list below comes from this call.
        RewardAdManager.RewardManagerHolder.instance.ovmController = null;
        Dayz.getInstance().userExit(events);
        assertEquals(List.of("exit", "cancel", "cancel"), events.got);
    }

    @Test
    public void analyticsReachUMeng() throws Exception {
        GameHost.launch(); // UMeng is started once a process: by the first test of this JVM that launches
        // The app key is compared as a literal; onPause, onResume and uMengReport are only
        // required not to throw.
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("5f0000000000000000000000", UMConfigure.sAppkey);
        Dayz.getInstance().onPause();
        Dayz.getInstance().onResume();
        Dayz.getInstance().uMengReport("level_end", Map.of("level", 3));
    }
}
