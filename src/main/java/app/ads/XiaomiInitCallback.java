package app.ads;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.evrimex.core.util.common.ZyLog;

/**
 * The shared manager's xiaomiInitSuccess flag follows the Mimo init result: true on success,
 * false on failure.
 */
public final class XiaomiInitCallback implements MimoSdk.InitCallback {
    @Override
    public void fail(int code, String msg) {
        ZyLog.showError("xiaomi init failed code:" + code + ";msg:" + msg);
        RewardAdManager.RewardManagerHolder.instance.xiaomiInitSuccess = false;
    }

    @Override
    public void success() {
        RewardAdManager.RewardManagerHolder.instance.xiaomiInitSuccess = true;
    }
}
