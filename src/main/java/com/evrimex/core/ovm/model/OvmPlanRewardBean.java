/*
 * A reward plan parsed from JSON by create, which throws IllegalArgumentException when the text is
 * not a valid plan.
 */
package com.evrimex.core.ovm.model;

/**
 * 激励广告计划
 */
public final class OvmPlanRewardBean extends OvmPlanBean {
    private String plan_name;
    private int plan_state; // 0 关闭

    public static OvmPlanRewardBean create(String json) {
        return fill(new OvmPlanRewardBean(), json);
    }

    public String getPlan_name() {
        return plan_name;
    }

    public int getPlan_state() {
        return plan_state;
    }
}
