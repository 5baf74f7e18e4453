/*
 * The three outcomes an ad show reports back to the game.
 */
package com.evrimex.core.ovm.interf;

/**
 * 广告结果, implemented by the game.
 */
public interface IOVMADListener {
    void onAdShow();

    void onAdClose();

    void onAdFail(int code, String msg);
}
