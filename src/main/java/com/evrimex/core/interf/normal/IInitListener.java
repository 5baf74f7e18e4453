/*
 * Reports whether initialisation worked, with code and message on failure.
 */
package com.evrimex.core.interf.normal;

public interface IInitListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
