/*
 * Holds the four ad plan lists (Inter, Splash, Banner, Reward) in one shared instance and fills
 * them from a server response. request builds a URL from the ZY_DOMAIN manifest meta-data, a fixed
 * path and the package name, and hands it to HttpManager. The callback passes the body, or null on
 * failure, to create. create parses the body and has each generate*List method build a fresh list
 * and set it on the singleton. Empty input or a parse error resets all four lists to empty.
 * Readers reach the lists through getConfig().
 */
package com.evrimex.core.ovm.model;

import textutil.StringUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evrimex.core.util.common.ZyLog;

import network.HttpManager;
import network.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器广告配置
 */
public final class ServerData {
    /**
     * Each list starts empty, so getters return a usable list before any response arrives. The
     * setters replace the whole reference, so code that kept an earlier list still sees the old
     * contents.
     */
    private List<OvmPlanInterBean> OvmPlanInter = new ArrayList<>();
    private List<OvmPlanSplashBean> OvmPlanSplash = new ArrayList<>();
    private List<OvmPlanBannerBean> OvmPlanBanner = new ArrayList<>();
    private List<OvmPlanRewardBean> OvmPlanReward = new ArrayList<>();

    /**
     * Replaces all four lists on the singleton from a server body. A null or empty body, as the
     * failure paths in request pass, goes straight to defaultData. Each generate call reads one
     * top-level array, and an absent key gives a null array and an empty list for that type only.
     */
    private static void create(String json) {
        if (StringUtils.isEmpty(json)) {
            defaultData();
            return;
        }
        ServerData config = getConfig();
        // 将 = 替换为 : 后再解析
        json = json.replace("=", ":");
        try {
            final JSONObject jsonObject = new JSONObject(json);
            ZyLog.showLog("parse server data success:" + json);
            final JSONArray ovmPlanInter = jsonObject.optJSONArray("OvmPlanInter");
            final JSONArray ovmPlanSplash = jsonObject.optJSONArray("OvmPlanSplash");
            final JSONArray ovmPlanBanner = jsonObject.optJSONArray("OvmPlanBanner");
            final JSONArray ovmPlanReward = jsonObject.optJSONArray("OvmPlanReward");
            generateInterList(ovmPlanInter);
            generateBannerList(ovmPlanBanner);
            generateRewardList(ovmPlanReward);
            generateSplashList(ovmPlanSplash);
            ZyLog.showLog(Arrays.toString(config.getOvmPlanInter().toArray()));
            ZyLog.showLog(Arrays.toString(config.getOvmPlanBanner().toArray()));
            ZyLog.showLog(Arrays.toString(config.getOvmPlanReward().toArray()));
            ZyLog.showLog(Arrays.toString(config.getOvmPlanSplash().toArray()));
        } catch (JSONException e) {
            ZyLog.showException("server json exception:", e);
            defaultData();
        }
    }

    private static ServerData defaultData() {
        final ServerData serverAdConfig = getConfig();
        serverAdConfig.setOvmPlanInter(new ArrayList<>());
        serverAdConfig.setOvmPlanBanner(new ArrayList<>());
        serverAdConfig.setOvmPlanReward(new ArrayList<>());
        serverAdConfig.setOvmPlanSplash(new ArrayList<>());
        return serverAdConfig;
    }

    /**
     * 组装banner广告配置列表
     *
     * @param ovmPlanBanner 配置列表
     */
    private static void generateBannerList(JSONArray ovmPlanBanner) {
        // Builds into a local list and sets it only at the end, so the singleton never holds a
        // half-filled list. Each element is turned back into text and passed to
        // OvmPlanBannerBean.create. Null or empty input sets an empty list.
        final ServerData serverAdConfig = getConfig();
        final List<OvmPlanBannerBean> bannerList = new ArrayList<>();
        if (ovmPlanBanner == null || ovmPlanBanner.length() == 0) {
            serverAdConfig.setOvmPlanBanner(bannerList);
            return;
        }
        for (int i = 0; i < ovmPlanBanner.length(); i++) {
            final JSONObject optJSONObject = ovmPlanBanner.optJSONObject(i);
            bannerList.add(OvmPlanBannerBean.create(optJSONObject.toString()));
        }
        serverAdConfig.setOvmPlanBanner(bannerList);
    }

    /**
     * 组装插屏广告配置列表
     *
     * @param ovmPlanInter 配置列表
     */
    private static void generateInterList(JSONArray ovmPlanInter) {
        // Same pattern as generateBannerList, for the Inter array and OvmPlanInterBean.
        final ServerData serverAdConfig = getConfig();
        final List<OvmPlanInterBean> interList = new ArrayList<>();
        if (ovmPlanInter == null || ovmPlanInter.length() == 0) {
            serverAdConfig.setOvmPlanInter(interList);
            return;
        }
        for (int i = 0; i < ovmPlanInter.length(); i++) {
            final JSONObject optJSONObject = ovmPlanInter.optJSONObject(i);
            interList.add(OvmPlanInterBean.create(optJSONObject.toString()));
        }
        serverAdConfig.setOvmPlanInter(interList);
    }

    /**
     * 按字段名将数据赋给对象
     *
     * @param t          目标对象
     * @param jsonObject 数据
     */
    public static <T> void generateObj(T t, JSONObject jsonObject) {
        // Copies matching JSON values into t by reflection. Only fields declared on t's own
        // runtime class are visited, not inherited ones. A field is written only when jsonObject
        // has a key equal to its name, and it gets the raw value from opt, so a JSON null arrives
        // as JSONObject.NULL. Fields with no matching key keep their values.
        try {
            Class<?> clazz = Class.forName(t.getClass().getName());
            final Field[] declaredFields = clazz.getDeclaredFields();
            for (final Field field : declaredFields) {
                final String name = field.getName();
                if (jsonObject.has(name)) {
                    // Lets set reach private fields; without it they raise IllegalAccessException,
                    // which is caught and only logged below.
                    field.setAccessible(true);
                    field.set(t, jsonObject.opt(name));
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException e) {
            ZyLog.showException("ServerAdConfig#create", e);
        }
    }

    /**
     * 组装复活广告配置列表
     *
     * @param ovmPlanReward 配置列表
     */
    private static void generateRewardList(JSONArray ovmPlanReward) {
        // Same pattern as generateBannerList, for the Reward array and OvmPlanRewardBean.
        final ServerData serverAdConfig = getConfig();
        final List<OvmPlanRewardBean> rewardList = new ArrayList<>();
        if (ovmPlanReward == null || ovmPlanReward.length() == 0) {
            serverAdConfig.setOvmPlanReward(rewardList);
            return;
        }
        for (int i = 0; i < ovmPlanReward.length(); i++) {
            final JSONObject optJSONObject = ovmPlanReward.optJSONObject(i);
            rewardList.add(OvmPlanRewardBean.create(optJSONObject.toString()));
        }
        serverAdConfig.setOvmPlanReward(rewardList);
    }

    /**
     * 组装开屏广告配置列表
     *
     * @param ovmPlanSplash 配置列表
     */
    private static void generateSplashList(JSONArray ovmPlanSplash) {
        // Same pattern as generateBannerList, for the Splash array and OvmPlanSplashBean.
        final ServerData serverAdConfig = getConfig();
        final List<OvmPlanSplashBean> splashList = new ArrayList<>();
        if (ovmPlanSplash == null || ovmPlanSplash.length() == 0) {
            serverAdConfig.setOvmPlanSplash(splashList);
            return;
        }
        for (int i = 0; i < ovmPlanSplash.length(); i++) {
            final JSONObject optJSONObject = ovmPlanSplash.optJSONObject(i);
            splashList.add(OvmPlanSplashBean.create(optJSONObject.toString()));
        }
        serverAdConfig.setOvmPlanSplash(splashList);
    }

    /**
     * Every static method here reads and writes this one object, which SingleTon creates when that
     * holder class is first initialized.
     */
    public static ServerData getConfig() {
        return SingleTon.config;
    }

    public List<OvmPlanBannerBean> getOvmPlanBanner() {
        return OvmPlanBanner;
    }

    public List<OvmPlanInterBean> getOvmPlanInter() {
        return OvmPlanInter;
    }

    public List<OvmPlanRewardBean> getOvmPlanReward() {
        return OvmPlanReward;
    }

    public List<OvmPlanSplashBean> getOvmPlanSplash() {
        return OvmPlanSplash;
    }

    public void setOvmPlanBanner(List<OvmPlanBannerBean> ovmPlanBanner) {
        OvmPlanBanner = ovmPlanBanner;
    }

    public void setOvmPlanInter(List<OvmPlanInterBean> ovmPlanInter) {
        OvmPlanInter = ovmPlanInter;
    }

    public void setOvmPlanReward(List<OvmPlanRewardBean> ovmPlanReward) {
        OvmPlanReward = ovmPlanReward;
    }

    public void setOvmPlanSplash(List<OvmPlanSplashBean> ovmPlanSplash) {
        OvmPlanSplash = ovmPlanSplash;
    }

    /**
     * 请求服务器广告配置并初始化
     *
     * @param context 上下文
     */
    public static void request(Context context) {
        final HashMap<String, Object> params = new HashMap<>();
        final HashMap<String, String> headers = new HashMap<>();
        Bundle metaData = null;
        try {
            // Reads the app's own manifest meta-data; on NameNotFoundException metaData stays null
            // and the domain keeps its default.
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            ZyLog.showLog("ManifestUtil#getApplicationMetaInfo is null");
        }
        // Base address from the manifest meta-data key ZY_DOMAIN. It stays "" when the application
        // info cannot be read or has no such key.
        String domain = "";
        if (metaData != null) {
            domain = metaData.getString("ZY_DOMAIN", "");
        }
        params.put("p", context.getPackageName());
        // Both outcomes end in create, so the lists are reset or replaced after each response.
        // Failure passes null, giving four empty lists, and an exception while parsing a success
        // body also falls back to create(null).
        final ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onFailed(int code, String msg) {
                create(null);
                ZyLog.showError("获取服务器广告配置失败 code=" + code + ";msg=" + msg);
            }

            @Override
            public void onSuccess(String response) {
                try {
                    create(response);
                } catch (Exception e) {
                    ZyLog.showException("获取服务器广告配置失败 JSONException", e);
                    create(null);
                }
            }
        };
        // Joins domain and path with one slash: a trailing slash on the domain is dropped before
        // "/patch_cp_ovm/" is added, so both "D" and "D/" become "D/patch_cp_ovm/".
        final String path = "patch_cp_ovm/";
        if (StringUtils.isEmpty(path)) {
            if (domain.endsWith("/")) {
                domain = domain.substring(0, domain.length() - 1);
            }
        } else {
            final String slashPath = "/" + path;
            StringBuilder builder = new StringBuilder();
            if (domain.endsWith("/")) {
                domain = domain.substring(0, domain.length() - 1);
            }
            builder.append(domain).append(slashPath);
            domain = builder.toString();
        }
        // params always holds p here. Each entry becomes key=UTF-8-encoded value followed by '&',
        // and the last '&' is then deleted. With package com.a.b the URL ends in
        // "/patch_cp_ovm/?p=com.a.b".
        if (!params.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append(domain).append("?");
            StringBuilder encodeParam = new StringBuilder();
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    encodeParam.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                }
                encodeParam.deleteCharAt(encodeParam.length() - 1);
            } catch (UnsupportedEncodingException e) {
                ZyLog.showLog("generate http param exception:" + e.getMessage());
            }
            builder.append(encodeParam.toString());
            domain = builder.toString();
        }
        ZyLog.showLog("request url:" + domain);
        HttpManager.HttpManagerHolder.instance.request(domain, headers, responseCallback);
    }

    /**
     * Holder that creates the shared ServerData; its private constructor blocks instances of the
     * holder itself.
     */
    public static final class SingleTon {
        private static final ServerData config = new ServerData();

        private SingleTon() {
        }
    }
}
