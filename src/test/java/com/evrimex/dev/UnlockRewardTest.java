/*
 * Checks playADAndUnlockReward. For an item that needs several ads, it shows a progress dialog
 * that reads watched/needed. A tap on the dialog closes it and plays reward_default, and closing
 * that ad adds one to the count. The count is kept under the item id in PrefsStore, encrypted with
 * AES128, so a later call resumes from it; when the count reaches the target, the listener gets
 * the unlock and the key is removed.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrimex.base.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import example.GameActivity;
import example.GameHost;
import store.AES128;
import store.PrefsStore;

public class UnlockRewardTest extends GameTestBase {
    @Test
    public void threeWatchedAdsUnlockTheItem() throws Exception {
        GameActivity game = GameHost.launch();
        Dayz.getInstance().playADAndUnlockReward("sword", 3, events);
        assertEquals("0/3", progress());
        watchOneAd(game);
        assertEquals("1/3", progress());
        String stored = PrefsStore.prefs.getString("sword", null);
        // The stored value is not the plain count, but it decrypts to the count.
        assertNotEquals("1", stored);
        assertEquals("1", AES128.decrypt(stored));

        Dayz.getInstance().playADAndUnlockReward("sword", 3, events); // read back from the store
        assertEquals("1/3", progress());
        watchOneAd(game);
        assertEquals("2/3", progress());
        watchOneAd(game);
        assertEquals(List.of("unlock sword"), events.got);
        // Once the item is unlocked, its count is gone from the store.
        assertFalse(PrefsStore.prefs.contains("sword"));
    }

    @Test
    public void oneAdUnlocksWithoutTheDialogAndNoneAtOnce() throws Exception {
        GameActivity game = GameHost.launch();
        // A need of 0 unlocks at once, and a need of 1 plays the ad without a dialog, so shield's
        // unlock comes before bow's, which waits for the tap.
        Dayz.getInstance().playADAndUnlockReward("shield", 0, events);
        Dayz.getInstance().playADAndUnlockReward("bow", 1, events);
        GameHost.idle();
        assertNull(ShadowDialog.getLatestDialog());
        GameHost.adView(game, "reward_default").performClick();
        assertEquals(List.of("unlock shield", "unlock bow"), events.got);
    }

    @Test
    public void closingTheDialogOrNoItemIdUnlocksNothing() throws Exception {
        GameHost.launch();
        // An empty id is logged as null and answers nothing, so events stays empty until the
        // cancel below.
        Dayz.getInstance().playADAndUnlockReward("", 2, events);
        assertTrue(logged("zyLog", "Dayz#playADAndUnlockReward gameItemId is null."));
        Dayz.getInstance().playADAndUnlockReward("sword", 2, events);
        GameHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog and answers failed with the cancel message.
        dialog.findViewById(R.id.iv_pr_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("unlock failed 用户取消观看"), events.got);
    }

    private static String progress() {
        // Idling first lets the dialog, which is posted to the main looper, show or update before
        // its text is read.
        GameHost.idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pr_per)).getText().toString();
    }

    /**
     * Taps the progress dialog, which plays a reward ad, and closes that ad.
     */
    private static void watchOneAd(GameActivity game) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) dialog.findViewById(R.id.tv_pr_per).getParent()).performClick();
        assertFalse(dialog.isShowing());
        GameHost.adView(game, "reward_default").performClick();
    }
}
