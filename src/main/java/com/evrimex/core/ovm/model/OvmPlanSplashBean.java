/*
 * A splash plan that create parses from JSON, throwing IllegalArgumentException on bad text.
 */
package com.evrimex.core.ovm.model;

/**
 * 开屏广告计划: only created and logged
 */
public final class OvmPlanSplashBean extends OvmPlanBean {
    private String plan_name;
    private int plan_state; // 0 关闭

    public static OvmPlanSplashBean create(String json) {
        return fill(new OvmPlanSplashBean(), json);
    }
}
