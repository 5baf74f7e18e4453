/*
 * Checks the plan fetch that appInit starts against the PlanServer on GameHost.PLAN_SERVER_PORT.
 * Each test first waits for that fetch's answer with GameHost.awaitPlans, then reads the parsed
 * plans from ServerData.getConfig. The failure test points ZY_DOMAIN first at a server answering
 * HTML and then at a closed port, reruns appInit, and expects all four plan lists to be empty. It
 * then asks HttpManager for a package the server has no plans for and expects the 404 in onFailed.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBean;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import example.GameHost;
import network.HttpManager;
import network.ResponseCallback;

public class PlansTest extends GameTestBase {
    @Test
    public void appInitFetchesThePackagesPlans() throws Exception {
        GameHost.awaitPlans();
        ServerData plans = ServerData.getConfig();
        List<String> rewardPlans = new ArrayList<>();
        for (OvmPlanRewardBean plan : plans.getOvmPlanReward()) {
            rewardPlans.add(plan.getPlan_name());
        }
        // Plans keep the order that plans.json gives them.
        assertEquals(List.of("revive", "skip_all", "default_listed"), rewardPlans);
        // Entries keep their order and their empty ids; the first entry, reward_off, has state 0,
        // and RewardAdsTest expects the revive plan to show reward_a.
        assertEquals(List.of("reward_off", "", "reward_a", "reward_b"), ids(plans.getOvmPlanReward().get(0)));
        assertEquals(0, plans.getOvmPlanReward().get(0).getOvmAdInfoList().get(0).getState());
        OvmPlanInterBean levelEnd = plans.getOvmPlanInter().get(0);
        assertEquals("level_end", levelEnd.getPlan_name());
        // A delay of 3 here matches the 3 seconds that VideoAdsTest waits before inter_a appears.
        assertEquals(3, levelEnd.getDelay_time());
        assertEquals(List.of("", "banner_a", "banner_b"), ids(plans.getOvmPlanBanner().get(0)));
        assertEquals(1, plans.getOvmPlanSplash().size());
    }

    @Test
    public void allSameSortOnlyWhenEveryEntrySharesItsSort() throws Exception {
        GameHost.awaitPlans();
        // The entries of the first inter plan differ in sort, while the entries of the second plan
        // all share one.
        assertFalse(ServerData.getConfig().getOvmPlanInter().get(0).isAllSameSort());
        assertTrue(ServerData.getConfig().getOvmPlanInter().get(1).isAllSameSort());
    }

    @Test
    public void noPlansWhenTheServerIsDownOrAnswersNoJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        notJson.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("<html>busy</html>".getBytes("UTF-8"));
            }
        });
        notJson.start();
        // Two failures run in turn: first the local server that answers 200 with HTML, then port 1
        // on loopback, where the request is expected not to connect.
        for (int port : new int[]{notJson.getAddress().getPort(), 1}) {
            // Waiting first lets the earlier fetch log its answer before the log is cleared;
            // without this, that old line could end the next wait before the new fetch answers.
            GameHost.awaitPlans();
            // ZY_DOMAIN is rewritten in the package's manifest meta-data that Robolectric holds,
            // and appInit is called again so the next fetch goes to the new domain.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData.putString("ZY_DOMAIN", "http://127.0.0.1:" + port);
            ShadowLog.clear();
            Dayz.getInstance().appInit(app);
            GameHost.awaitPlans();
            ServerData plans = ServerData.getConfig();
            // Neither failure keeps the plans fetched before: all four lists come back empty.
            assertTrue(plans.getOvmPlanReward().isEmpty() && plans.getOvmPlanInter().isEmpty()
                    && plans.getOvmPlanBanner().isEmpty() && plans.getOvmPlanSplash().isEmpty());
        }
        notJson.stop(0);

        List<String> answers = new ArrayList<>();
        // PlanServer answers 404 for a package it has no plans for, and HttpManager hands that
        // status to onFailed.
        HttpManager.HttpManagerHolder.instance.request("http://127.0.0.1:" + GameHost.PLAN_SERVER_PORT
                + "/patch_cp_ovm/?p=com.unknown.game", Collections.emptyMap(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add("failed " + code);
            }
        });
        // Polls up to 250 times at 20 ms each, about 5 s, and idles the main looper so that a
        // callback posted there can run.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            GameHost.idle();
        }
        assertEquals(List.of("failed 404"), answers);
    }

    /**
     * Returns the placement ids of a plan's entries in list order, with empty ids kept.
     */
    private static List<String> ids(OvmPlanBean plan) {
        List<String> ids = new ArrayList<>();
        for (OvmAdInfo info : plan.getOvmAdInfoList()) {
            ids.add(info.getPlacementId());
        }
        return ids;
    }
}
