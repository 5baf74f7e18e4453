/*
 * An inter plan parsed from JSON by create, failing with IllegalArgumentException on bad text;
 * InterstitialStrategy tries its ad infos in order or at random.
 */
package com.evrimex.core.ovm.model;

/**
 * 插屏广告计划
 */
public final class OvmPlanInterBean extends OvmPlanBean {
    private String plan_name;
    private int plan_state; // 0 关闭
    private int delay_time; // 秒

    public static OvmPlanInterBean create(String json) {
        return fill(new OvmPlanInterBean(), json);
    }

    public String getPlan_name() {
        return plan_name;
    }

    public int getPlan_state() {
        return plan_state;
    }

    public int getDelay_time() {
        return delay_time;
    }
}
