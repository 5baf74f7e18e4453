package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.net.BindException;

import planserver.PlanServer;

/**
 * Runs the example game under Robolectric, the host here: the plan server that ZY_DOMAIN in
 * src/test/AndroidManifest.xml points at, the app (Robolectric creates ExampleGame) and its activity.
 */
public final class GameHost {
    /**
     * The port is fixed so that the manifest's ZY_DOMAIN and the tests that build URLs by hand
     * reach the same server.
     */
    public static final int PLAN_SERVER_PORT = 18089;

    public static void startPlanServer() throws Exception {
        try {
            // A second start in the same JVM fails to bind, and the server that is already running
            // is kept.
            PlanServer.start(PLAN_SERVER_PORT);
        } catch (BindException alreadyServing) {
            // started by an earlier test class in this JVM
        }
    }

    /**
     * Waits for the answer to the plan request that appInit sent, then starts GameActivity.
     */
    public static GameActivity launch() throws InterruptedException {
        awaitPlans();
        // setup runs the activity up to resumed, so gameInit and onResume reach Dayz before this
        // returns.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    public static void awaitPlans() throws InterruptedException {
        // Runs at most 250 rounds of 20 ms, about 5 s; on timeout it returns without error, and
        // the caller's assertions fail instead.
        for (int i = 0; i < 250 && !plansAnswered(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static boolean plansAnswered() {
        // Any matching line counts, including one left by an earlier fetch, so a caller that
        // refetches clears ShadowLog first. The three prefixes mark a success, a failed request
        // and unparsable JSON.
        return ShadowLog.getLogsForTag("zyLog").stream().anyMatch(log -> log.msg.startsWith("parse server data success")
                || log.msg.startsWith("获取服务器广告配置失败") || log.msg.startsWith("server json exception"));
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks wait until time advances.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The ad of that placement id on screen in the activity, or null.
     */
    public static View adView(Activity activity, String placementId) {
        // findViewWithTag matches with equals and searches the content view and all its children.
        return activity.findViewById(android.R.id.content).findViewWithTag(placementId);
    }
}
