package com.evrimex.core.data;

/**
 * 公共常量
 */
public final class Constants {
    /**
     * The code that every failure of this library reports to the game.
     */
    public static final int ERR_CODE = -1;
}
