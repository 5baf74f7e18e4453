/*
 * The game's ad settings: one default placement id per ad kind, and its orientation.
 */
package com.evrimex.core.ovm.interf;

/**
 * 游戏广告参数, implemented by the game and handed to SdkConfig.
 */
public interface IOVMConfig {
    String getDefaultBannerId();

    String getDefaultRewardId();

    String getDefaultInterId();

    /**
     * @return true when the game runs in portrait (竖屏)
     */
    boolean getGameIsShu();
}
