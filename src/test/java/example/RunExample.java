/*
 * Runs the example end to end and prints its results instead of asserting them. The plan server
 * starts before the class, so ExampleGame's appInit can fetch plans, and launch waits for them
 * before starting the game. The run prints every plan with its entries and each ad's load state.
 * It then shows the revive reward, prints the ad view's text, taps the view and prints the lookup
 * again.
 */
package example;

import android.widget.TextView;

import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBean;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerData;
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.dev.Dayz;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adimpl.BaseAd;

/**
 * The example, run by the README's start command: the game starts, then shows one reward ad and
 * closes it, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    @BeforeClass
    public static void startPlanServer() throws Exception {
        // Runs before Robolectric creates ExampleGame for the test, and that app's appInit sends
        // the plan request.
        GameHost.startPlanServer();
    }

    @Test
    public void run() throws Exception {
        GameActivity game = GameHost.launch();
        ServerData plans = ServerData.getConfig();
        for (OvmPlanRewardBean plan : plans.getOvmPlanReward()) {
            System.out.println("reward plan " + plan.getPlan_name() + ": " + ids(plan));
        }
        for (OvmPlanInterBean plan : plans.getOvmPlanInter()) {
            System.out.println("video plan " + plan.getPlan_name() + " after " + plan.getDelay_time() + " s: " + ids(plan));
        }
        for (OvmPlanBean plan : plans.getOvmPlanBanner()) {
            System.out.println("banner plan: " + ids(plan));
        }
        System.out.println("splash plans: " + plans.getOvmPlanSplash().size());
        // Prints every registered ad, under the key AdProxyCollection uses, with whether it loaded
        // at gameInit.
        for (Map.Entry<Object, Object> ad : AdProxyCollection.allAds().entrySet()) {
            System.out.println("ad '" + ad.getKey() + "'" + (((BaseAd) ad.getValue()).isReady() ? " loaded" : " not loaded"));
        }
        Dayz.getInstance().showGameReward("revive", new IOVMADListener() {
            @Override
            public void onAdShow() {
                System.out.println("reward ad shown");
            }

            @Override
            public void onAdClose() {
                System.out.println("reward ad closed");
            }

            @Override
            public void onAdFail(int code, String msg) {
                System.out.println("reward ad failed " + code + ": " + msg);
            }
        });
        // The ad on screen is a TextView, which here reads "AD reward_a".
        System.out.println("on screen: " + ((TextView) GameHost.adView(game, "reward_a")).getText());
        GameHost.adView(game, "reward_a").performClick();
        // The tap removes the view, so this prints null.
        System.out.println("after the tap: " + GameHost.adView(game, "reward_a"));
    }

    private static List<String> ids(OvmPlanBean plan) {
        List<String> ids = new ArrayList<>();
        for (OvmAdInfo info : plan.getOvmAdInfoList()) {
            // State and sort are printed beside each id, and empty ids show as a pair of quotes.
            ids.add("'" + info.getPlacementId() + "' state " + info.getState() + " sort " + info.getSort());
        }
        return ids;
    }
}
