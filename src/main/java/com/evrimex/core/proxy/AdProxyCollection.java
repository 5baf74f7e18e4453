/*
 * Keeps two process-wide registries shared by all callers, one for ad objects and one for function
 * objects, each a synchronized map keyed by any object. reflect creates an implementation object
 * from a fixed class name.
 */
package com.evrimex.core.proxy;

import com.evrimex.core.util.common.ZyLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AdProxyCollection {
    protected static Map<Object, Object> mAdCollection = Collections.synchronizedMap(new HashMap<>());
    protected static Map<Object, Object> mFuncCollection = Collections.synchronizedMap(new HashMap<>());

    /**
     * First registration wins: a later value for a key already present is ignored.
     */
    public static void addAdImpl(Object key, Object value) {
        if (mAdCollection.containsKey(key)) {
            return;
        }
        mAdCollection.put(key, value);
    }

    /**
     * Last registration wins: put replaces any earlier value for the key.
     */
    public static void addFuncImpl(Object key, Object value) {
        mFuncCollection.put(key, value);
    }

    /**
     * Returns the shared map itself, so callers see later additions.
     */
    public static Map<Object, Object> allAds() {
        return mAdCollection;
    }

    public static Object getAdImpl(Object key) {
        if (mAdCollection.containsKey(key)) {
            return mAdCollection.get(key);
        }
        ZyLog.showLog("集合中不存在目标对象:" + key);
        return null;
    }

    public static Object getFuncImpl(Object key) {
        if (mFuncCollection.containsKey(key)) {
            return mFuncCollection.get(key);
        }
        ZyLog.showLog("集合中不存在目标对象:" + key);
        return null;
    }

    // 广告实现class路径
    private static final String CLAZZ_PATH = "com.evrimex.dev.implement.ADImplementCollection";

    /**
     * Creates the class named by CLAZZ_PATH through its no-arg constructor. It returns null, after
     * logging, if the class is missing or cannot be instantiated.
     */
    public static AdProxyCollection reflect() {
        AdProxyCollection collection = null;
        try {
            collection = (AdProxyCollection) Class.forName(CLAZZ_PATH).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            ZyLog.showException("AProxyCollection#reflectCollection", e);
        }
        return collection;
    }
}
