/*
 * Base of the plan beans. It keeps the plan's ad infos in one live list, says whether they all
 * share one sort, and parses JSON into a subclass through fill. fill lets ServerData#generateObj
 * set the subclass fields, then adds one OvmAdInfo per element of ovmAdInfoList, in array order.
 */
package com.evrimex.core.ovm.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the four plan beans share: the plan's ad infos. generateObj sets only the fields that a
 * bean declares itself (plan_name, plan_state, ...), so the list is built here instead.
 */
public abstract class OvmPlanBean {
    private final List<OvmAdInfo> ovmAdInfoList = new ArrayList<>();

    public List<OvmAdInfo> getOvmAdInfoList() {
        // Returns the list itself, so changes made by a caller change the plan.
        return ovmAdInfoList;
    }

    /**
     * @return true when every ad info has the same sort
     */
    public boolean isAllSameSort() {
        // An empty list gives true; e.g. sorts [5, 5] give true, and [1, 2] give false at the
        // second entry.
        for (OvmAdInfo info : ovmAdInfoList) {
            if (info.getSort() != ovmAdInfoList.get(0).getSort()) {
                return false;
            }
        }
        return true;
    }

    static <T extends OvmPlanBean> T fill(T bean, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ServerData.generateObj(bean, jsonObject);
            // A missing or non-array ovmAdInfoList leaves the list empty; a non-object element
            // throws JSONException, which is rethrown below with the whole text.
            JSONArray infos = jsonObject.optJSONArray("ovmAdInfoList");
            for (int i = 0; infos != null && i < infos.length(); i++) {
                OvmAdInfo info = new OvmAdInfo();
                ServerData.generateObj(info, infos.getJSONObject(i));
                bean.getOvmAdInfoList().add(info);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("plan json: " + json, e);
        }
        return bean;
    }
}
