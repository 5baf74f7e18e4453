/*
 * Gets the unlocked game item's id, or a failure code and message.
 */
package com.evrimex.core.interf.listener;

/**
 * 奖励解锁结果
 */
public interface IUnlockRewardListener {
    void onUnlockReward(String gameItemId);

    void onUnlockFailed(int code, String msg);
}
