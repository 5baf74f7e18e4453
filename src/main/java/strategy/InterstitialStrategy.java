/*
 * Tries the inter plan's placements until one shows or all fail, then falls back to the game's
 * default inter id. Every plan entry is shown with adListener, so each failure moves on; the
 * fallback uses the caller's listener and so ends the chain. planBean and listener must be set
 * before message 0 is handled. pendingAdInfos and index hold a run's progress between callbacks.
 */
package strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import adimpl.InterAdImpl;

import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.proxy.AdProxyCollection;
import com.evrimex.core.util.common.ZyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 插屏广告播放策略. Same-sort plans pick at random from pendingAdInfos, each entry tried once;
 * other plans go in list order by index, and a failure moves to the next entry. Past the end the
 * default inter id answers the caller's listener, unless the plan lists it with state 1.
 */
public final class InterstitialStrategy {
    public OvmPlanInterBean planBean; // 插屏广告计划
    public IOVMADListener listener; // 上层传递广告监听器
    public int index = 0; // 当前尝试的广告位索引
    public final ArrayList<OvmAdInfo> pendingAdInfos = new ArrayList<>();

    public static final class Holder {
        public static final InterstitialStrategy instance = new InterstitialStrategy();
    }

    /**
     * Message 0 starts the plan, sent after the plan's delay_time.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 0) {
                return;
            }
            // An empty plan counts as same sort, so it goes straight to the default.
            if (planBean.isAllSameSort()) {
                pendingAdInfos.addAll(planBean.getOvmAdInfoList());
                showAllSameSort();
            } else {
                // e.g. entries a, b, c with sorts 1, 2, 3 and index 0: failures at a and b move
                // index to 2, and a third failure moves it to 3, which is past the end.
                showAtIndex(index);
            }
        }
    };

    /**
     * Relays the close to the caller; a failure tries the next entry.
     */
    public final IOVMADListener adListener = new IOVMADListener() {
        // Shows of plan entries are not passed on; the caller hears of a show only when the
        // default is used.
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            // Clearing ends a same-sort run, so entries left untried are not carried into the next
            // run.
            pendingAdInfos.clear();
            listener.onAdClose();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("InterstitialStrategy#onAdFail code:" + code + ";msg:" + msg);
            if (planBean.isAllSameSort()) {
                showAllSameSort();
            } else {
                showAtIndex(++index);
            }
        }
    };

    public final void showAllSameSort() {
        if (pendingAdInfos.isEmpty()) {
            showDefault();
            return;
        }
        // Removing by index means no entry is tried twice; size is at least 1 here, as nextInt
        // needs. E.g. [x, y]: y fails, then x fails, the list is empty and the default follows.
        OvmAdInfo info = pendingAdInfos.remove(new Random().nextInt(pendingAdInfos.size()));
        show(info.getPlacementId(), adListener);
    }

    public final void showAtIndex(int index) {
        List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();
        if (index >= ovmAdInfoList.size()) {
            showDefault();
        } else {
            show(ovmAdInfoList.get(index).getPlacementId(), adListener);
        }
    }

    // 计划中的广告位都已尝试过: 默认插屏已在计划中启用时不再重试
    private void showDefault() {
        IOVMConfig config = SdkConfig.get().getConfig();
        for (OvmAdInfo info : planBean.getOvmAdInfoList()) {
            // An entry with the default id and state 0 does not block the fallback.
            if (TextUtils.equals(info.getPlacementId(), config.getDefaultInterId()) && info.getState() == 1) {
                listener.onAdFail(Constants.ERR_CODE, "InterstitialStrategy#all placementId failed");
                return;
            }
        }
        // The caller's own listener, so a failure of the default reaches the game and does not
        // loop.
        show(config.getDefaultInterId(), listener);
    }

    private static void show(String placementId, IOVMADListener listener) {
        // The id must be registered as an InterAdImpl. An unregistered id yields onAdFail, which
        // during a plan run moves on to the next entry.
        InterAdImpl interAd = (InterAdImpl) AdProxyCollection.getAdImpl(placementId);
        if (interAd == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showInterAD is null.");
        } else {
            ZyLog.showLog("OVMManager#showInterAD placementId:" + placementId);
            interAd.show(listener);
        }
    }
}
