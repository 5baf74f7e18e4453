/*
 * Carries one gravity value that BannerAdImpl puts into the banner's layout params; a null config
 * means bottom.
 */
package com.evrimex.core.data;

/**
 * 游戏终端自定义banner配置: where BannerAdImpl places the banner in the game's activity.
 */
public final class BannerConfig {
    /**
     * A android.view.Gravity value, e.g. Gravity.TOP or Gravity.BOTTOM.
     */
    public int gravity;

    public BannerConfig(int gravity) {
        this.gravity = gravity;
    }
}
