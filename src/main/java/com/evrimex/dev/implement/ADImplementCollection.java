/*
 * Each construction registers a new OvmManager and a new OvmController with the proxy collection,
 * each under its own class.
 */
package com.evrimex.dev.implement;

import adimpl.OvmController;
import adimpl.OvmManager;

import com.evrimex.core.proxy.AdProxyCollection;

/**
 * 广告实现集合, loaded by name in AdProxyCollection#reflect.
 */
public final class ADImplementCollection extends AdProxyCollection {
    public ADImplementCollection() {
        addFuncImpl(OvmManager.class, new OvmManager());
        addFuncImpl(OvmController.class, new OvmController());
    }
}
