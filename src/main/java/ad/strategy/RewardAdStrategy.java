/*
 * Tries the placements of the reward plan in list order, showing each usable one through
 * RewardAdManager with its own adListener. A failure with any code except 11259615 moves to the
 * next index. That code is passed straight to the caller's listener, which stops the search. After
 * the last entry, the default reward id is shown with the caller's listener, unless the plan lists
 * that id with state 1, in which case the caller gets a failure. planBean and listener must be set
 * before loadAd is called.
 */
package ad.strategy;

import android.text.TextUtils;

import app.ads.RewardAdManager;

import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.util.common.ZyLog;

import textutil.StringUtils;

import java.util.List;

/**
 * 激励广告播放策略
 */
public final class RewardAdStrategy {
    public OvmPlanRewardBean planBean; // 激励广告计划
    public IOVMADListener listener; // 上层的监听器
    public int index = 0; // 当前尝试的广告位索引

    public static final class InstanceHolder {
        public static final RewardAdStrategy instance = new RewardAdStrategy();
    }

    public final IOVMADListener adListener = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClose() {
            listener.onAdClose();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("RewardAdStrategy#onAdFail code:" + code + ";msg:" + msg);
            if (code == 11259615){
                // Only this exact code skips the remaining placements.
                listener.onAdFail(code, msg);
            } else {
                // Pre-increment updates the field and passes the new value, so the field and the
                // argument stay equal.
                loadAd(++index);
            }

        }
    };

    // 按索引依次尝试广告位，全部尝试后回退到默认广告位
    public final void loadAd(int index) {
        List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();
        int size = ovmAdInfoList.size();

        if (index >= size) {
            boolean useDefault = true;
            IOVMConfig config = SdkConfig.get().getConfig();
            for (OvmAdInfo info : ovmAdInfoList) {
                if (TextUtils.equals(info.getPlacementId(), config.getDefaultRewardId()) && info.getState() == 1){
                    useDefault = false;
                    break;
                }
            }
            if (useDefault) {
                // The default ad reports to the caller's listener, so its failure does not come
                // back here for another try.
                RewardAdManager.RewardManagerHolder.instance.showRewardAd(config.getDefaultRewardId(), listener);
            } else {
                listener.onAdFail(Constants.ERR_CODE, "RewardAdStrategy#all placementId failed");
            }

        } else {
            OvmAdInfo info = ovmAdInfoList.get(index);
            int enableState = info.getState();
            // Skipping recurses once for each unusable entry. For example, with entries [state 0,
            // enabled], loadAd(0) calls loadAd(1), which shows the second entry.
            if (enableState == 0 || StringUtils.isEmpty(info.getPlacementId())) {
                loadAd(this.index = index + 1);
            } else {
                RewardAdManager.RewardManagerHolder.instance.showRewardAd(info.getPlacementId(), adListener);
            }
        }
    }
}
