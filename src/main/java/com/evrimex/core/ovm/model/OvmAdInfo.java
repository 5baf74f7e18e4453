/*
 * One placement entry of a plan: its id, whether it is on, and the sort that OvmPlanBean compares
 * across entries.
 */
package com.evrimex.core.ovm.model;

/**
 * 计划中的一个广告位. Filled by ServerData#generateObj from the keys of the same names.
 */
public final class OvmAdInfo {
    private String placementId;
    private int state; // 1 开启, 0 关闭
    private int sort;

    public String getPlacementId() {
        return placementId;
    }

    public int getState() {
        return state;
    }

    public int getSort() {
        return sort;
    }
}
