/*
 * A process-wide holder for one IOVMConfig, created by the nested holder class on the first get().
 * setConfig replaces the value, and readers such as OvmManager and InterstitialStrategy see
 * whatever was set last.
 */
package com.evrimex.core.data;

import com.evrimex.core.ovm.interf.IOVMConfig;

/**
 * Holds the game's ad settings. getConfig() is null until the game calls setConfig, which it does
 * before Dayz#gameInit.
 */
public final class SdkConfig {
    private IOVMConfig config;

    public static SdkConfig get() {
        return InstanceHolder.instance;
    }

    public IOVMConfig getConfig() {
        return config;
    }

    public void setConfig(IOVMConfig config) {
        this.config = config;
    }

    public static final class InstanceHolder {
        public static final SdkConfig instance = new SdkConfig();
    }
}
