/*
 * Reports how an exit request passed to GameService ended.
 */
package com.evrimex.core.interf.normal;

/**
 * 退出结果: the player confirmed the exit or cancelled it.
 */
public interface IExitListener {
    void onExitConfirm();

    void onExitCancel();
}
