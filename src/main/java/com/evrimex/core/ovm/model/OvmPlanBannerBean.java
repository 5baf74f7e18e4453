/*
 * A banner plan parsed from JSON by create, which throws IllegalArgumentException when the text is
 * not a valid plan.
 */
package com.evrimex.core.ovm.model;

/**
 * 横幅广告计划
 */
public final class OvmPlanBannerBean extends OvmPlanBean {
    private String plan_name;
    private int plan_state; // 0 关闭

    public static OvmPlanBannerBean create(String json) {
        return fill(new OvmPlanBannerBean(), json);
    }

    public int getPlan_state() {
        return plan_state;
    }
}
